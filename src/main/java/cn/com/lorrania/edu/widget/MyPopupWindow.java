package cn.com.lorrania.edu.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down under an anchor: either a plain layout (init) or a menu of titles (initItems) whose
 * chosen index goes to the OnMenuItemListener. toggleBright dims the screen behind it while shown.
 */
public class MyPopupWindow extends PopupWindow {

    public interface OnMenuItemListener {
        void OnMenuItemClick(int index);
    }

    private final Context context;
    private OnMenuItemListener onMenuItemListener;

    public MyPopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    public void setOnMenuItemListener(OnMenuItemListener listener) {
        this.onMenuItemListener = listener;
    }

    /** Shows the layout under the anchor. */
    public void init(int layoutRes, View anchor) {
        setContentView(LayoutInflater.from(context).inflate(layoutRes, null));
        showAsDropDown(anchor);
    }

    /** Shows the titles (in the layout's root, or a plain list) under the anchor; selected is marked. */
    public void initItems(int layoutRes, View anchor, List<String> titles, int selected) {
        View root = LayoutInflater.from(context).inflate(layoutRes, null);
        LinearLayout list;
        if (root instanceof LinearLayout) {
            list = (LinearLayout) root;
        } else {
            list = new LinearLayout(context);
            list.setBackground(root.getBackground());
            root = list;
        }
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(titles.get(i));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setTextColor(i == selected ? Color.parseColor("#E64340") : Color.parseColor("#333333"));
            item.setOnClickListener(v -> {
                dismiss();
                if (onMenuItemListener != null) onMenuItemListener.OnMenuItemClick(index);
            });
            list.addView(item);
        }
        setContentView(root);
        showAsDropDown(anchor);
    }

    /** Dims the activity while the popup shows; restores it on dismiss. */
    public void toggleBright() {
        setBackgroundAlpha(isShowing() ? 0.6f : 1f);
    }

    private void setBackgroundAlpha(float alpha) {
        if (!(context instanceof Activity)) return;
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
