/*
 * Connects PaperUpReportActivity's view fields and click handlers to views under a root, and
 * undoes the connection in unbind. The constructor looks up each id and assigns five views to the
 * activity's fields. It attaches debounced click listeners to eight views, which call pickFile,
 * pickReportFile or upFile, and keeps each clicked view so unbind can detach it. unbind clears the
 * fields and all the listeners, and may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class PaperUpReportActivity_ViewBinding implements Unbinder {
    /**
     * target is non-null only between construction and unbind, and unbind relies on that to detect
     * a second call.
     */
    private PaperUpReportActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View tvContentView;
    private View tvReportUpView;
    private View tvGoView;
    private View llUpView;
    private View tvUpView;
    private View ivArrowView;
    private View llReportUpView;
    private View tvReportContentView;

    /**
     * Uses the activity's decor view as the root, so every id is searched in the whole window.
     */
    public PaperUpReportActivity_ViewBinding(PaperUpReportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PaperUpReportActivity_ViewBinding(final PaperUpReportActivity target, View source) {
        this.target = target;
        // A required lookup throws if the id is absent, with the field or method name in the
        // message, so a layout missing any of these ids fails at bind time.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'pickFile'");
        target.tvContent = Utils.castView(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        tvContentView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after a previous one,
        // so a fast double tap does not open two choosers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickFile();
            }
        });
        // The tvReportContent field is bound to tv_report_up. The tv_report_content view further
        // down is only a click target, and both open pickReportFile.
        view = Utils.findRequiredView(source, R.id.tv_report_up, "field 'tvReportContent' and method 'pickReportFile'");
        target.tvReportContent = Utils.castView(view, R.id.tv_report_up, "field 'tvReportContent'", TextView.class);
        tvReportUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickReportFile();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'upFile'");
        target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
        tvGoView = view;
        // Clicks here start the upload chain through upFile.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.upFile();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_up, "method 'pickFile'");
        llUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickFile();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_up, "method 'pickFile'");
        tvUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickFile();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'pickFile'");
        ivArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickFile();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_report_up, "method 'pickReportFile'");
        llReportUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickReportFile();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report_content, "method 'pickReportFile'");
        tvReportContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickReportFile();
            }
        });
    }

    @Override
    public void unbind() {
        PaperUpReportActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etContent = null;
        target.tvNum = null;
        target.tvContent = null;
        target.tvReportContent = null;
        target.tvGo = null;

        // Removing the listeners before dropping the references means the views no longer call
        // into the activity after unbind.
        tvContentView.setOnClickListener(null);
        tvContentView = null;
        tvReportUpView.setOnClickListener(null);
        tvReportUpView = null;
        tvGoView.setOnClickListener(null);
        tvGoView = null;
        llUpView.setOnClickListener(null);
        llUpView = null;
        tvUpView.setOnClickListener(null);
        tvUpView = null;
        ivArrowView.setOnClickListener(null);
        ivArrowView = null;
        llReportUpView.setOnClickListener(null);
        llReportUpView = null;
        tvReportContentView.setOnClickListener(null);
        tvReportContentView = null;
    }
}
