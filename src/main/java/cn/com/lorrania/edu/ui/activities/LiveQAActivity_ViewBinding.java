/*
 * Connects LiveQAActivity's five view fields by id and makes a tap on ll_question call
 * isSendOnClick. unbind clears those fields, removes the click listener and drops the stored
 * views; calling it a second time throws.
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

public class LiveQAActivity_ViewBinding implements Unbinder {
    private LiveQAActivity target;

    /**
     * Kept only so that unbind can remove the click listener it installed.
     */
    private View llQuestionView;

    public LiveQAActivity_ViewBinding(LiveQAActivity target) {
        // Uses the window's decor view, so every id is looked up across the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public LiveQAActivity_ViewBinding(final LiveQAActivity target, View source) {
        this.target = target;

        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        View view;
        // Throws if ll_question is missing, and the message names the isSendOnClick method that
        // needed it.
        view = Utils.findRequiredView(source, R.id.ll_question, "method 'isSendOnClick'");
        llQuestionView = view;
        // The debouncing listener filters rapid repeat taps, so a quick double tap does not send
        // the same question twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.isSendOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        LiveQAActivity target = this.target;
        // Clearing target first turns a second unbind into an IllegalStateException instead of a
        // silent repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multiStateView = null;
        target.trl = null;
        target.recyclerView = null;
        target.etContent = null;
        target.ll = null;

        // Detaches the listener so the view no longer holds a reference that calls back into the
        // activity.
        llQuestionView.setOnClickListener(null);
        llQuestionView = null;
    }
}
