/*
 * Fills the fragment's two view fields from its inflated layout and clears them on unbind. The
 * constructor looks up each id and casts it, and throws if the view is missing or has another
 * type. unbind drops its own target reference first, so a second call throws.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

public class FragmentCourseGuideInfo_ViewBinding implements Unbinder {
  private FragmentCourseGuideInfo target;

  public FragmentCourseGuideInfo_ViewBinding(FragmentCourseGuideInfo target, View source) {
    this.target = target;

    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", LoadingWebview.class);
  }

  @Override
  public void unbind() {
    FragmentCourseGuideInfo target = this.target;
    // A second unbind finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateView = null;
    target.webview = null;
  }
}
