/*
 * Shows a full-screen dialog pinned to the bottom with a slide animation, inflating the layout the
 * caller supplies. Clicks on the given view ids go to one listener, along with this dialog,
 * through setOnBottomItemClickListener. bottmShow shows it only when it is not already visible.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.lorrania.edu.R;

public class StudyMoreTipDialog extends Dialog implements View.OnClickListener {

    private int[] clickIds;
    private Context context;
    private OnBottomItemClickListener listener;
    private int layoutRes;

    /**
     * The clickIds array may be null when nothing needs a click handler. Otherwise every id must
     * exist in layoutRes, because the findViewById result is used directly.
     */
    public StudyMoreTipDialog(Context context, int layoutRes, int[] clickIds) {
        super(context, R.style.dialog_full);
        this.context = context;
        this.layoutRes = layoutRes;
        this.clickIds = clickIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        setContentView(layoutRes);
        // The size is applied after setContentView.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (clickIds != null) {
            // Every listed view gets this dialog as its listener, so onClick tells the views apart
            // only by the View it receives.
            for (int i = 0; i < clickIds.length; i++) {
                findViewById(clickIds[i]).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The dialog is passed along so the listener can dismiss it.
        listener.onBottomItemClick(this, view);
    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener listener) {
        this.listener = listener;
    }

    public void bottmShow() {
        // The isShowing check keeps a second show call away from a visible dialog.
        if (!isShowing()) {
            show();
        }
    }

    public interface OnBottomItemClickListener {
        void onBottomItemClick(StudyMoreTipDialog dialog, View view);
    }
}
