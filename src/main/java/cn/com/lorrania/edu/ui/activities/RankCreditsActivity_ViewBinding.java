/*
 * Binds RankCreditsActivity's RadioGroup, ViewPager and indicator TextView by id and nulls them on
 * unbind. The one-argument constructor searches from the window's decor view, and a second unbind
 * is rejected.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class RankCreditsActivity_ViewBinding implements Unbinder {
  private RankCreditsActivity target;

  @UiThread
  public RankCreditsActivity_ViewBinding(RankCreditsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankCreditsActivity_ViewBinding(RankCreditsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_rank, "field 'radioGroup'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_rank, "field 'viewPager'", ViewPager.class);
    target.tv_srcolltext = Utils.findRequiredViewAsType(source, R.id.tv_srcolltext, "field 'tv_srcolltext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankCreditsActivity target = this.target;
    // Because target is nulled just after this check, only the first unbind clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.viewPager = null;
    target.tv_srcolltext = null;
  }
}
