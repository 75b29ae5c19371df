/*
 * Binds PaperUpReviewActivity's three view fields from a root and routes debounced clicks on tv_go
 * to go() and on iv_back to back(). unbind clears those fields and both listeners, and throws if
 * it is called twice.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class PaperUpReviewActivity_ViewBinding implements Unbinder {
    private PaperUpReviewActivity target;

    private View tvGoView;
    private View ivBackView;

    /**
     * Uses the window's decor view as the lookup root.
     */
    public PaperUpReviewActivity_ViewBinding(PaperUpReviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PaperUpReviewActivity_ViewBinding(final PaperUpReviewActivity target, View source) {
        this.target = target;
        // A missing id makes this lookup throw, with the field name in the message.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'go'");
        target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
        tvGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        PaperUpReviewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind hit the IllegalStateException above.
        this.target = null;

        target.etContent = null;
        target.tvNum = null;
        target.tvGo = null;

        // The listeners are removed so the detached views stop calling into the activity.
        tvGoView.setOnClickListener(null);
        tvGoView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
