/*
 * Connects DiscussActivity's annotated fields and click methods to the views of a layout. The
 * constructor looks up each required view by id, casts it to the field's type, and sets debounced
 * click listeners that call teacherOnClick, isSendOnClick and back. unbind reverses this once,
 * nulling the fields and removing the listeners.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DiscussActivity_ViewBinding implements Unbinder {
  private DiscussActivity target;

  private View tvTeacherView;

  private View tvSendView;

  private View backView;

  public DiscussActivity_ViewBinding(DiscussActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DiscussActivity_ViewBinding(final DiscussActivity target, View source) {
    this.target = target;

    // The required lookups throw with the quoted field description when an id is absent or its
    // view has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTeacher' and method 'teacherOnClick'");
    target.tvTeacher = Utils.castView(view, R.id.tv_title_right, "field 'tvTeacher'", TextView.class);
    tvTeacherView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has cleared, so
    // rapid taps call the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'isSendOnClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isSendOnClick();
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    // The back view is kept only so its listener can be removed; no field is bound to it.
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
    DiscussActivity target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mMultiStateView = null;
    target.trl = null;
    target.tvTeacher = null;
    target.tvSend = null;
    target.etContent = null;
    target.ll = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    tvTeacherView.setOnClickListener(null);
    tvTeacherView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
