/*
 * Built on FlycoDialog's BaseDialog: onCreateView sets the width to 75% of the screen, inflates
 * the points layout and keeps the confirm view. setUiBeforShow, which the base calls before
 * showing, makes that view dismiss the dialog.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.lorrania.edu.R;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Notice that study points were earned; "知道了" closes it.
 */
public class PointsDialog extends BaseDialog<PointsDialog> {

    private final Context context;
    private TextView confirm;

    public PointsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.75f);
        View view = View.inflate(context, R.layout.dialog_points, null);
        confirm = view.findViewById(R.id.tv_points_confirm);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        confirm.setOnClickListener(v -> dismiss());
    }
}
