/*
 * Wires AudioActivity's views and click handlers under a root view, which defaults to the window's
 * decor view. Four fields are looked up by id and type. The play bar is both a field and a click
 * target for palyBarOnClick, while iv_back and tv_title both call back(). The three clickable
 * views are kept in fields so unbind can remove their listeners and drop the references.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AudioActivity_ViewBinding implements Unbinder {
    private AudioActivity target;

    /**
     * These three fields hold the clickable views only so unbind can detach their listeners.
     */
    private View view7f090275;

    private View view7f09035d;

    private View view7f0909f3;

    @UiThread
    public AudioActivity_ViewBinding(AudioActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioActivity_ViewBinding(final AudioActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerview'", RecyclerView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
        // findRequiredView followed by castView lets one lookup serve both the field and the click
        // binding; the description names both uses, so a missing view reports each.
        view = Utils.findRequiredView(source, R.id.fl_play_bar, "field 'fl_play_bar' and method 'palyBarOnClick'");
        target.fl_play_bar = Utils.castView(view, R.id.fl_play_bar, "field 'fl_play_bar'", FrameLayout.class);
        view7f090275 = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap does not open AudioPlayActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.palyBarOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        view7f09035d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // The title text shares the back handler with the back icon.
        view = Utils.findRequiredView(source, R.id.tv_title, "method 'back'");
        view7f0909f3 = view;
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
        AudioActivity target = this.target;
        // A second unbind throws rather than touching the cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.trl = null;
        target.mMultiStateView = null;
        target.fl_play_bar = null;

        // Detaching the listeners stops the anonymous handlers, which capture the activity, from
        // being kept alive through the views.
        view7f090275.setOnClickListener(null);
        view7f090275 = null;
        view7f09035d.setOnClickListener(null);
        view7f09035d = null;
        view7f0909f3.setOnClickListener(null);
        view7f0909f3 = null;
    }
}
