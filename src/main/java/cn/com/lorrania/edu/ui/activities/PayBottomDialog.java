/*
 * Full-width dialog anchored at the bottom of the screen. It shows a view supplied by the caller
 * and forwards clicks on the listed child ids to one listener, passing the dialog and the tapped
 * view.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.com.lorrania.edu.R;

/**
 * Bottom dialog for choosing the payment type, in the pattern of StudyTipDialog: the content view
 * and the clickable ids come from the caller, and every click goes to one listener.
 */
public class PayBottomDialog extends Dialog implements View.OnClickListener {
    private final View contentView;
    /**
     * Ids are looked up inside contentView, and each one must exist there because the findViewById
     * result is used without a check.
     */
    private final int[] clickIds;
    private OnBottomItemClickListener listener;

    public PayBottomDialog(Context context, View contentView, int[] clickIds) {
        super(context, R.style.dialog_full);
        this.contentView = contentView;
        this.clickIds = clickIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        setContentView(contentView);
        // Set after setContentView so the dialog spans the screen width and its height fits the
        // content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // A null array means no item is clickable.
        if (clickIds != null) {
            for (int id : clickIds) {
                contentView.findViewById(id).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped, and the dialog never dismisses
        // itself here, so closing it is up to the listener.
        if (listener != null) listener.onBottomItemClick(this, view);
    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing if the dialog is already showing.
     */
    public void bottmShow() {
        if (!isShowing()) {
            show();
        }
    }

    public interface OnBottomItemClickListener {
        void onBottomItemClick(PayBottomDialog dialog, View view);
    }
}
