/*
 * Connects PaperUpActivity to its layout: finds the remark field, counter, chosen-file label and
 * go button, stores them in its fields, and wires taps. Taps on the file label, the upload row,
 * the upload text and the arrow all call pickFile, while the go button calls upFile. Each click
 * source is held in its own field so unbind can detach it, and unbind may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class PaperUpActivity_ViewBinding implements Unbinder {
  private PaperUpActivity target;

  private View view7f090864;

  private View view7f0908b3;

  private View view7f090512;

  private View view7f090a08;

  private View view7f09035b;

  /**
   * Searches the activity window's decor view, so the content layout must already be set.
   */
  public PaperUpActivity_ViewBinding(PaperUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaperUpActivity_ViewBinding(final PaperUpActivity target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    // tv_content is both a bound field and a click source, so it is found once and cast for the
    // field; tv_go below works the same way.
    view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'pickFile'");
    target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", TextView.class);
    view7f090864 = view;
    // The listener is debounced, so quick repeated taps don't open several choosers or start
    // several uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'upFile'");
    target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    view7f0908b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upFile();
      }
    });
    // These three views only forward clicks and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.ll_up, "method 'pickFile'");
    view7f090512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_up, "method 'pickFile'");
    view7f090a08 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'pickFile'");
    view7f09035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickFile();
      }
    });
  }

  @Override
  public void unbind() {
    PaperUpActivity target = this.target;
    // A second call fails; clearing target first marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvNum = null;
    target.tvContent = null;
    target.tvGo = null;

    // Detaching the listeners drops the views' references back to the activity.
    view7f090864.setOnClickListener(null);
    view7f090864 = null;
    view7f0908b3.setOnClickListener(null);
    view7f0908b3 = null;
    view7f090512.setOnClickListener(null);
    view7f090512 = null;
    view7f090a08.setOnClickListener(null);
    view7f090a08 = null;
    view7f09035b.setOnClickListener(null);
    view7f09035b = null;
  }
}
