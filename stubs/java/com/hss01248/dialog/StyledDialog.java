// Stand-in for StyledDialog / DialogUtil (com.hss01248.dialog): list, input, alert, loading and custom dialogs on the current activity.
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;

import java.util.List;

public class StyledDialog {
    private static Context appContext;
    private static Activity top;

    public static void init(Context context) {
        if (context instanceof Activity) top = (Activity) context;
        if (appContext != null) return;
        appContext = context.getApplicationContext();
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { top = a; }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { top = a; }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { if (top == a) top = null; }
        });
    }

    private static Context ctx() {
        return top != null ? top : appContext;
    }

    private static int dp(Context c, int v) {
        return (int) (v * c.getResources().getDisplayMetrics().density);
    }

    private static LinearLayout box(Context c) {
        LinearLayout l = new LinearLayout(c);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setBackgroundColor(Color.WHITE);
        int p = dp(c, 12);
        l.setPadding(p, p, p, p);
        return l;
    }

    private static TextView text(Context c, CharSequence s, ViewGroup parent) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setGravity(Gravity.CENTER);
        int p = dp(c, 10);
        t.setPadding(p, p, p, p);
        parent.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return t;
    }

    private static void buttons(final Dialog d, ConfigBean b, ViewGroup parent, final MyDialogListener l, final Runnable first) {
        Context c = d.getContext();
        LinearLayout row = new LinearLayout(c);
        CharSequence[] names = {b.btn1, b.btn2};
        for (int i = 0; i < 2; i++) {
            final boolean isFirst = i == 0;
            Button btn = new Button(c);
            btn.setText(names[i]);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.btnSizeSp);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    if (isFirst) {
                        if (first != null) first.run();
                        l.onFirst();
                    } else {
                        l.onSecond();
                    }
                }
            });
            row.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        parent.addView(row);
    }

    public static ConfigBean buildBottomItemDialog(final List<? extends CharSequence> words, final CharSequence bottomTxt,
                                                   final MyItemDialogListener listener) {
        return new ConfigBean(ctx(), Gravity.BOTTOM, true, new ConfigBean.Content() {
            @Override
            public View make(final Dialog d, ConfigBean b) {
                LinearLayout root = box(d.getContext());
                for (int i = 0; i < words.size(); i++) {
                    final int pos = i;
                    text(d.getContext(), words.get(i), root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                            listener.onItemClick(words.get(pos), pos);
                        }
                    });
                }
                text(d.getContext(), bottomTxt, root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                return root;
            }
        });
    }

    public static ConfigBean buildNormalInput(final CharSequence title, final CharSequence hint1, final CharSequence hint2,
                                              final CharSequence firstTxt, final CharSequence secondTxt,
                                              final MyDialogListener listener) {
        return new ConfigBean(ctx(), Gravity.CENTER, true, new ConfigBean.Content() {
            @Override
            public View make(Dialog d, ConfigBean b) {
                Context c = d.getContext();
                LinearLayout root = box(c);
                text(c, title, root);
                final EditText e1 = new EditText(c), e2 = new EditText(c);
                e1.setHint(hint1);
                e1.setText(firstTxt);
                e2.setHint(hint2);
                e2.setText(secondTxt);
                if (hint1 != null) root.addView(e1);
                if (hint2 != null) root.addView(e2);
                buttons(d, b, root, listener, new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetInput(e1.getText(), e2.getText());
                    }
                });
                return root;
            }
        });
    }

    public static ConfigBean buildIosAlert(final CharSequence title, final CharSequence msg, final MyDialogListener listener) {
        return new ConfigBean(ctx(), Gravity.CENTER, false, new ConfigBean.Content() {
            @Override
            public View make(Dialog d, ConfigBean b) {
                LinearLayout root = box(d.getContext());
                text(d.getContext(), title, root);
                text(d.getContext(), msg, root);
                buttons(d, b, root, listener, null);
                return root;
            }
        });
    }

    public static ConfigBean buildLoading(final CharSequence msg) {
        return new ConfigBean(ctx(), Gravity.CENTER, false, new ConfigBean.Content() {
            @Override
            public View make(Dialog d, ConfigBean b) {
                LinearLayout root = box(d.getContext());
                ProgressBar bar = new ProgressBar(d.getContext());
                bar.setTag("styled_progress");
                root.addView(bar);
                text(d.getContext(), msg, root).setTag("styled_msg");
                return root;
            }
        });
    }

    public static ConfigBean buildCustom(final View view, int gravity) {
        return new ConfigBean(ctx(), gravity, false, new ConfigBean.Content() {
            @Override
            public View make(Dialog d, ConfigBean b) {
                return view;
            }
        });
    }

    public static ConfigBean buildCustomBottomSheet(final View view) {
        return new ConfigBean(ctx(), Gravity.BOTTOM, true, new ConfigBean.Content() {
            @Override
            public View make(Dialog d, ConfigBean b) {
                return view;
            }
        });
    }

    /** Sets the bar and message of a dialog from buildLoading; a null dialog is left alone. */
    public static void updateProgress(Dialog dialog, int progress, int max, CharSequence msg, boolean isHorizontal) {
        if (dialog == null || dialog.getWindow() == null) return;
        View root = dialog.getWindow().getDecorView();
        // isHorizontal is ignored: this stub finds the one bar buildLoading tagged, while
        // StyledDialog uses the flag to pick its horizontal or round bar.
        View bar = root.findViewWithTag("styled_progress");
        if (bar instanceof ProgressBar) {
            ((ProgressBar) bar).setIndeterminate(false);
            ((ProgressBar) bar).setMax(max);
            ((ProgressBar) bar).setProgress(progress);
        }
        View t = root.findViewWithTag("styled_msg");
        if (t instanceof TextView) ((TextView) t).setText(msg + "" + progress + "/" + max);
    }
}
