/*
 * Connects FragmentMajor0's four @BindView fields (the HTML text view, state view, document list
 * and webview) to its layout and nulls them on unbind. ButterKnife.bind builds it, and
 * FragmentMajor0 keeps it as its Unbinder until onDestroyView.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class FragmentMajor0_ViewBinding implements Unbinder {
  private FragmentMajor0 target;

  public FragmentMajor0_ViewBinding(FragmentMajor0 target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type makes the constructor
    // throw, so the layout must contain all four views.
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", HtmlTextView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recyclerviewmajor, "field 'recycler'", RecyclerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", LoadingWebview.class);
  }

  @Override
  public void unbind() {
    FragmentMajor0 target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.multiStateView = null;
    target.recycler = null;
    target.webView = null;
  }
}
