// Stand-in for StyledDialog's ConfigBean (com.hss01248.dialog.config): options of a built dialog; show() makes and shows it.
package com.hss01248.dialog.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.FutureTask;

public class ConfigBean {
    /** Builds the content of the dialog being shown. */
    public interface Content {
        View make(Dialog dialog, ConfigBean bean);
    }

    private final Context context;
    private final Content content;
    private final int gravity;
    private final boolean fullWidth;
    public CharSequence btn1 = "确定", btn2 = "取消";
    public int btnSizeSp = 17;
    private boolean hasShadow = true, transparentBehind;

    public ConfigBean(Context context, int gravity, boolean fullWidth, Content content) {
        this.context = context;
        this.gravity = gravity;
        this.fullWidth = fullWidth;
        this.content = content;
    }

    public ConfigBean setHasShadow(boolean has) {
        hasShadow = has;
        return this;
    }

    public ConfigBean setTransparentBehind(boolean transparent) {
        transparentBehind = transparent;
        return this;
    }

    public ConfigBean setBtnText(CharSequence first, CharSequence second) {
        btn1 = first;
        btn2 = second;
        return this;
    }

    public ConfigBean setBtnSize(int sp) {
        btnSizeSp = sp;
        return this;
    }

    public Dialog show() {
        if (Looper.myLooper() != Looper.getMainLooper()) { // called from a worker thread: made and shown on the main thread
            FutureTask<Dialog> made = new FutureTask<>(this::show);
            new Handler(Looper.getMainLooper()).post(made);
            try {
                return made.get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content.make(d, this));
        Window w = d.getWindow();
        w.setGravity(gravity);
        if (fullWidth) w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!hasShadow) w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (transparentBehind) w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        d.show();
        return d;
    }
}
