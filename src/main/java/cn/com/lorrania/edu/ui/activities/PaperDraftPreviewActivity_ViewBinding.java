/*
 * Binds the PaperDraftPreviewActivity views and click handlers to an activity instance. The
 * constructor finds the bottom bar, three text buttons, the web view and the back icon by id under
 * a root view and assigns them to the activity's fields. It gives the four clickable views
 * debounced listeners that call memo, sign, go and back. unbind clears the fields, detaches those
 * listeners, and throws if called a second time.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;

public class PaperDraftPreviewActivity_ViewBinding implements Unbinder {
  private PaperDraftPreviewActivity target;

  private View memoUpdateView;

  private View writtenUpdateView;

  private View goView;

  private View backView;

  public PaperDraftPreviewActivity_ViewBinding(PaperDraftPreviewActivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public PaperDraftPreviewActivity_ViewBinding(final PaperDraftPreviewActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a LinearLayout.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_student_memo_update, "field 'tvStudentMemoUpdate' and method 'memo'");
    target.tvStudentMemoUpdate = Utils.castView(view, R.id.tv_student_memo_update, "field 'tvStudentMemoUpdate'", TextView.class);
    memoUpdateView = view;
    // Debounced so rapid repeated taps call memo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_student_written_update, "field 'tvStudentWrittenUpdate' and method 'sign'");
    target.tvStudentWrittenUpdate = Utils.castView(view, R.id.tv_student_written_update, "field 'tvStudentWrittenUpdate'", TextView.class);
    writtenUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sign();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'go'");
    target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go();
      }
    });
    // The web view gets a field but no listener.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", MyWebView.class);
    // The back icon is bound for its click only; backView keeps it so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PaperDraftPreviewActivity target = this.target;
    // target is nulled on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBottom = null;
    target.tvStudentMemoUpdate = null;
    target.tvStudentWrittenUpdate = null;
    target.tvGo = null;
    target.webView = null;

    // Removing the listeners drops their reference to the activity and stops clicks from reaching
    // it after unbind.
    memoUpdateView.setOnClickListener(null);
    memoUpdateView = null;
    writtenUpdateView.setOnClickListener(null);
    writtenUpdateView = null;
    goView.setOnClickListener(null);
    goView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
