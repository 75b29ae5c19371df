/*
 * Connects SelectCourseActivity to its layout. It fills the title, grid, select-all box, confirm
 * button and the station and phone text fields. Clicks on the box, the confirm button and the two
 * change links go to checkAll, confirm, notPoint and notPhone. The four clickable views are kept
 * in fields so unbind can remove their listeners after nulling the activity's view fields. Unbind
 * works once; a second call throws IllegalStateException.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class SelectCourseActivity_ViewBinding implements Unbinder {
  private SelectCourseActivity target;

  private View view2131296588;

  private View view2131298598;

  private View view2131298641;

  private View view2131298655;

  public SelectCourseActivity_ViewBinding(SelectCourseActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCourseActivity_ViewBinding(final SelectCourseActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle'", TextView.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rcv'", RecyclerView.class);
    // The checkbox serves as both a field and a click source. A CheckBox toggles before its click
    // listener runs, so isChecked inside checkAll already shows the new state.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkBox' and method 'checkAll'");
    target.checkBox = Utils.castView(view, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    view2131296588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAll();
      }
    });
    // Clicks on the confirm button reach confirm only while it is enabled, and setLoginBackground
    // controls that.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvConfirm' and method 'confirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_ok, "field 'tvConfirm'", TextView.class);
    view2131298598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tvPointName'", TextView.class);
    target.tvPhoneName = Utils.findRequiredViewAsType(source, R.id.tv_phone_name, "field 'tvPhoneName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_point, "method 'notPoint'");
    view2131298655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "method 'notPhone'");
    view2131298641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notPhone();
      }
    });
  }

  @Override
  public void unbind() {
    SelectCourseActivity target = this.target;
    // Clearing target first makes any later unbind fail fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rcv = null;
    target.checkBox = null;
    target.tvConfirm = null;
    target.tvPointName = null;
    target.tvPhoneName = null;

    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131298598.setOnClickListener(null);
    view2131298598 = null;
    view2131298655.setOnClickListener(null);
    view2131298655 = null;
    view2131298641.setOnClickListener(null);
    view2131298641 = null;
  }
}
