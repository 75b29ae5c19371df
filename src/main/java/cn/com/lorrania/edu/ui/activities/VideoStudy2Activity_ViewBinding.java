/*
 * Binds VideoStudy2Activity's views and click handlers. The constructor finds each required view
 * under the source view, assigns it to the activity field and wires debounced listeners from
 * tv_focus, tv_list and iv_back to focus(), list() and back(). unbind clears those fields and
 * listeners, and a second call throws.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.MyJzvdStd;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class VideoStudy2Activity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private VideoStudy2Activity target;
    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View focusView;

    private View listView;

    private View backView;

    public VideoStudy2Activity_ViewBinding(VideoStudy2Activity target) {
        // With no explicit source, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public VideoStudy2Activity_ViewBinding(final VideoStudy2Activity target, View source) {
        this.target = target;

        target.myJzvdStd = Utils.findRequiredViewAsType(source, R.id.videoplayer,
                "field 'myJzvdStd'", MyJzvdStd.class);
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView,
                "field 'multiStateView'", MultiStateView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl,
                "field 'trl'", TwinklingRefreshLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv,
                "field 'rv'", RecyclerView.class);
        target.essential = Utils.findRequiredViewAsType(source, R.id.essential,
                "field 'essential'", TextView.class);
        target.des = Utils.findRequiredViewAsType(source, R.id.tv_des,
                "field 'des'", TextView.class);
        // The clickable views are fetched as plain View first so they can serve as both a typed
        // field and a click source.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_focus,
                "field 'focus' and method 'focus'");
        target.focus = Utils.castView(view,
                R.id.tv_focus, "field 'focus'", TextView.class);
        focusView = view;
        focusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.focus();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_list,
                "field 'tvlist' and method 'list'");
        target.tvlist = Utils.castView(view,
                R.id.tv_list, "field 'tvlist'", TextView.class);
        listView = view;
        listView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.list();
            }
        });
        // The back view gets only a click handler; no activity field holds it.
        view = Utils.findRequiredView(source, R.id.iv_back,
                "method 'back'");
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        VideoStudy2Activity target = this.target;
        // Clears target first so that later calls fail fast, then nulls each bound field and
        // listener.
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
        focusView.setOnClickListener(null);
        focusView = null;
        listView.setOnClickListener(null);
        listView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
