/*
 * A dialog that fills the window with a layout the caller chooses. onCreate sets that layout,
 * stretches the window to match its parent, and makes this dialog the click listener of each given
 * id it finds. Each click passes the dialog and the clicked view to the OnBottomItemClickListener,
 * which decides what happens next, including dismissing. The listener is read at click time, so it
 * can be set before or after show.
 */
package cn.com.lorrania.edu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.lorrania.edu.R;

/**
 * Full-window tip over the exam list (first visit). The layout and the clickable ids come from
 * the caller; every click goes to the one listener.
 */
public class ExamTipDialog extends Dialog implements View.OnClickListener {

    public interface OnBottomItemClickListener {
        void onBottomItemClick(ExamTipDialog dialog, View view);
    }

    private final int layoutRes;
    private final int[] clickIds;
    private OnBottomItemClickListener listener;

    public ExamTipDialog(Context context, int layoutRes, int[] clickIds) {
        super(context, R.style.dialog_full);
        this.layoutRes = layoutRes;
        this.clickIds = clickIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setContentView(layoutRes);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        // A null id array means nothing is clickable; ids that are missing from the layout are
        // skipped instead of failing.
        if (clickIds != null) {
            for (int id : clickIds) {
                View v = findViewById(id);
                if (v != null) v.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks with no listener set are ignored, and the dialog never dismisses itself here.
        if (listener != null) listener.onBottomItemClick(this, view);
    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog unless it is showing. */
    public void bottmShow() {
        if (!isShowing()) show();
    }
}
