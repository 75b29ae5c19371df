/*
 * Binds GuideVideoTreeActivity's views by id into its fields and routes clicks on the focus tab,
 * list tab and back icon to focus(), list() and back(). The constructor searches a source view, by
 * default the window's decor view, and keeps each clicked view so unbind can clear its listener.
 * unbind nulls the fields and listeners, and it may run only once per binding.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.MyJzvdStd;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class GuideVideoTreeActivity_ViewBinding implements Unbinder {
  private GuideVideoTreeActivity target;

  private View focusClickView;
  private View listClickView;
  private View backClickView;

  @UiThread
  public GuideVideoTreeActivity_ViewBinding(GuideVideoTreeActivity target) {
    // The one-argument form searches the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideVideoTreeActivity_ViewBinding(final GuideVideoTreeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here, naming the field in the message.
    target.myJzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'myJzvdStd'", MyJzvdStd.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.essential = Utils.findRequiredViewAsType(source, R.id.essential, "field 'essential'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'des'", TextView.class);
    // Views with both a field and a click method are looked up once, cast for the field and kept
    // for the listener.
    view = Utils.findRequiredView(source, R.id.tv_focus, "field 'focus' and method 'focus'");
    target.focus = Utils.castView(view, R.id.tv_focus, "field 'focus'", TextView.class);
    focusClickView = view;
    // The debouncing listener drops clicks that arrive before the previous one has finished being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focus();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list, "field 'tvlist' and method 'list'");
    target.tvlist = Utils.castView(view, R.id.tv_list, "field 'tvlist'", TextView.class);
    listClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.list();
      }
    });
    // iv_back has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideVideoTreeActivity target = this.target;
    // target doubles as the bound flag: nulling it first makes a second unbind throw instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myJzvdStd = null;
    target.multiStateView = null;
    target.trl = null;
    target.rv = null;
    target.essential = null;
    target.des = null;
    target.focus = null;
    target.tvlist = null;

    // Detaching the listeners drops their references to the activity.
    focusClickView.setOnClickListener(null);
    focusClickView = null;
    listClickView.setOnClickListener(null);
    listClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
