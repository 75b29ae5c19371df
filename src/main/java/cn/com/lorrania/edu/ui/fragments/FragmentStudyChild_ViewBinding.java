/*
 * Connects FragmentStudyChild's four annotated fields to their views when constructed, failing
 * with the field name if an id is missing or has the wrong type. unbind nulls those fields, so it
 * can run only once; a second call throws.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentStudyChild_ViewBinding implements Unbinder {
  private FragmentStudyChild target;

  public FragmentStudyChild_ViewBinding(FragmentStudyChild target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerview'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMultiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.fff = Utils.findRequiredViewAsType(source, R.id.fff, "field 'fff'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentStudyChild target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.mMultiStateView = null;
    target.trl = null;
    target.fff = null;
  }
}
