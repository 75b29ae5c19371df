/*
 * Connects FragmentMajor3's HTML text view and state view to its layout for ButterKnife.bind, and
 * nulls them on unbind.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class FragmentMajor3_ViewBinding implements Unbinder {
  private FragmentMajor3 target;

  public FragmentMajor3_ViewBinding(FragmentMajor3 target, View source) {
    this.target = target;

    // Both lookups are required and throw if the id is missing or the view has another type; a
    // second unbind throws IllegalStateException.
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", HtmlTextView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    FragmentMajor3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.multiStateView = null;
  }
}
