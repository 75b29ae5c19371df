/*
 * Binds the five views of a FragmentPaperCustom to the target's fields from an inflated view, and
 * unbind sets them back to null.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class FragmentPaperCustom_ViewBinding implements Unbinder {
  private FragmentPaperCustom target;

  /**
   * Each required lookup fails at once with an error naming the quoted field if the id is missing
   * or the view has another type.
   */
  public FragmentPaperCustom_ViewBinding(FragmentPaperCustom target, View source) {
    this.target = target;

    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.llChoiceContent = Utils.findRequiredViewAsType(source, R.id.ll_choice_content, "field 'llChoiceContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentPaperCustom target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.tvNum = null;
    target.tvContent = null;
    target.rlContent = null;
    target.llChoiceContent = null;
  }
}
