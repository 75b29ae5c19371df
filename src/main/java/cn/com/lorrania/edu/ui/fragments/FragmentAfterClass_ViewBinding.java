/*
 * ButterKnife binding for FragmentAfterClass. The constructor finds each annotated view in the
 * inflated layout, assigns it to the fragment's field and attaches click listeners that call the
 * fragment's handler methods. It is the Unbinder that ButterKnife.bind returns, and unbind undoes
 * what the constructor set. Every lookup is required, so the layout must contain each id, or
 * binding fails at that point.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.youth.banner.Banner;

public class FragmentAfterClass_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released.
   */
  private FragmentAfterClass target;

  /**
   * Each clickable view is kept so that unbind can detach its listener.
   */
  private View tvNoLoginBtnView;
  private View messageView;
  private View woDeShuJiaView;
  private View keChengFuDaoView;
  private View keHouWenDaView;
  private View woDeXiTiView;
  private View classMoreView;
  private View teachingMoreView;

  public FragmentAfterClass_ViewBinding(final FragmentAfterClass target, View source) {
    this.target = target;

    // Reused temporary for views that need both a listener and a kept reference.
    View view;
    target.llNoLogin = Utils.findRequiredViewAsType(source, R.id.ll_nologin, "field 'llNoLogin'", LinearLayout.class);
    target.tvNoLoginHint1 = Utils.findRequiredViewAsType(source, R.id.tv_nologin_hint1, "field 'tvNoLoginHint1'", TextView.class);
    target.tvNoLoginHint2 = Utils.findRequiredViewAsType(source, R.id.tv_nologin_hint2, "field 'tvNoLoginHint2'", TextView.class);
    // tv_nologin_btn is both a field and a click target, so it is found once, cast to TextView,
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_nologin_btn, "field 'tvNoLoginBtn' and method 'clickNoLoginBtn'");
    target.tvNoLoginBtn = Utils.castView(view, R.id.tv_nologin_btn, "field 'tvNoLoginBtn'", TextView.class);
    tvNoLoginBtnView = view;
    // DebouncingOnClickListener drops any further click that arrives before its posted reset runs,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNoLoginBtn();
      }
    });
    target.ivClass = Utils.findRequiredViewAsType(source, R.id.iv_class, "field 'ivClass'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rvTeaching = Utils.findRequiredViewAsType(source, R.id.rv_teaching, "field 'rvTeaching'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'clickMessage'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wodeshujia, "method 'clickWoDeShuJia'");
    woDeShuJiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWoDeShuJia();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kechengfudao, "method 'clickKeChengFuDao'");
    keChengFuDaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeChengFuDao();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kehouwenda, "method 'clickKeHouWenDa'");
    keHouWenDaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickKeHouWenDa();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wodexiti, "method 'clickWoDeXiTi'");
    woDeXiTiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWoDeXiTi();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class_more, "method 'clickClassMore'");
    classMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClassMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_teaching_more, "method 'clickTeachingMore'");
    teachingMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTeachingMore();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAfterClass target = this.target;
    // A second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets it drop its views once onDestroyView has unbound them.
    target.llNoLogin = null;
    target.tvNoLoginHint1 = null;
    target.tvNoLoginHint2 = null;
    target.tvNoLoginBtn = null;
    target.ivClass = null;
    target.banner = null;
    target.rvTeaching = null;

    // Removing each listener releases the anonymous listener object, which holds a reference to
    // the fragment.
    tvNoLoginBtnView.setOnClickListener(null);
    tvNoLoginBtnView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    woDeShuJiaView.setOnClickListener(null);
    woDeShuJiaView = null;
    keChengFuDaoView.setOnClickListener(null);
    keChengFuDaoView = null;
    keHouWenDaView.setOnClickListener(null);
    keHouWenDaView = null;
    woDeXiTiView.setOnClickListener(null);
    woDeXiTiView = null;
    classMoreView.setOnClickListener(null);
    classMoreView = null;
    teachingMoreView.setOnClickListener(null);
    teachingMoreView = null;
  }
}
