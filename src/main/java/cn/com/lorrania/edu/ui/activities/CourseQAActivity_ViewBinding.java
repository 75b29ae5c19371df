/*
 * Binds CourseQAActivity's annotated view fields and its send handler to the layout, and releases
 * them again. Each view is looked up by ID under the given root, cast to the field's type and
 * assigned; the send button calls isSendOnClick through a debouncing listener. unbind nulls the
 * fields, detaches the listener, and throws if the bindings were already cleared.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CourseQAActivity_ViewBinding implements Unbinder {

    private CourseQAActivity target;
    private View questionView;

    public CourseQAActivity_ViewBinding(CourseQAActivity target) {
        // Searches the window's whole view tree, so the content layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public CourseQAActivity_ViewBinding(final CourseQAActivity target, View source) {
        this.target = target;
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        // Kept in a field so unbind can remove the listener.
        questionView = Utils.findRequiredView(source, R.id.tv_question, "method 'isSendOnClick'");
        questionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.isSendOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        CourseQAActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw instead of repeating the cleanup.
        this.target = null;

        target.multiStateView = null;
        target.trl = null;
        target.recyclerView = null;
        target.etContent = null;
        target.ll = null;

        questionView.setOnClickListener(null);
        questionView = null;
    }
}
