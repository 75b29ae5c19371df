/*
 * Connects the views of a CertificateInfoActivity layout to that activity's fields, routes their
 * clicks to its methods, and undoes both on unbind. The constructor looks up each required view in
 * the source tree, casts it and stores it on the target. For the three clickable views it also
 * keeps a private reference so that unbind can detach their listeners. Clicks on the back view
 * call back(), while the save and share views both call click(View) with the clicked view, so the
 * activity must tell them apart by id. unbind may run only once per instance.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

/**
 * Desc 证书信息
 */
public class CertificateInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. unbind sets it to null, which also marks this binding
     * as used up.
     */
    private CertificateInfoActivity target;

    /**
     * Clickable views are kept only so unbind can clear their listeners after the activity's
     * fields are nulled.
     */
    private View view7f09035d;
    private View view7f090992;
    private View view7f0909a4;

    public CertificateInfoActivity_ViewBinding(CertificateInfoActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be in place when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public CertificateInfoActivity_ViewBinding(final CertificateInfoActivity target, View source) {
        this.target = target;

        View view;
        // The description string ends up in the exception raised if the view is missing or is not
        // of the expected class.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'back'");
        target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
        view7f09035d = view;
        // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
        // double tap reaches back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'click'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        view7f090992 = view;
        // Save and share use the same handler. click receives the tapped view itself (p0) so it
        // can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'click'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        view7f0909a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CertificateInfoActivity target = this.target;
        // A second unbind call fails here instead of clearing an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.tvTime = null;
        target.ivPic = null;
        target.tvSave = null;
        target.tvShare = null;

        // Removing the listeners stops the views from holding the anonymous listeners and, through
        // them, the activity.
        view7f09035d.setOnClickListener(null);
        view7f09035d = null;
        view7f090992.setOnClickListener(null);
        view7f090992 = null;
        view7f0909a4.setOnClickListener(null);
        view7f0909a4 = null;
    }
}
