/*
 * Shows a bottom-anchored, full-screen dialog whose layout comes from the caller, using the
 * DialogBottomAnimation window style. Views listed in clickIds report clicks, together with this
 * dialog, to one OnBottomItemClickListener. Touching outside or pressing back cancels it.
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

public class StudyTipDialog extends Dialog implements View.OnClickListener {

    private int[] clickIds;
    private Context context;
    private OnBottomItemClickListener listener;
    private int layoutRes;

    /**
     * A null clickIds wires no clicks. Any id it lists must be present in layoutRes, since
     * findViewById's result is dereferenced directly.
     */
    public StudyTipDialog(Context context, int layoutRes, int[] clickIds) {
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
        // This is set once the content view exists.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (clickIds != null) {
            // The loop registers this dialog on each id, so the listener receives the clicked View
            // and must branch on it.
            for (int i = 0; i < clickIds.length; i++) {
                findViewById(clickIds[i]).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Passing this lets the handler close or reuse the dialog.
        listener.onBottomItemClick(this, view);
    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener listener) {
        this.listener = listener;
    }

    public void bottmShow() {
        // Showing only when not already visible lets callers call bottmShow repeatedly.
        if (!isShowing()) {
            show();
        }
    }

    public interface OnBottomItemClickListener {
        void onBottomItemClick(StudyTipDialog dialog, View view);
    }
}
