// Stand-in for FlycoDialog's ActionSheetDialog (com.flyco.dialog.widget): a title, the items and 取消; a tap goes to OnOperItemClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {
    private final List<String> names = new ArrayList<>();
    private String title = "提示";
    private float titleSp = 14.5f;
    private OnOperItemClickL listener;

    public ActionSheetDialog(Context context, ArrayList<DialogMenuItem> items, View animateView) {
        super(context, animateView);
        // Only the names are kept and each item's resId is dropped in this stub, whereas
        // FlycoDialog shows an item's icon beside its name.
        for (DialogMenuItem item : items) names.add(item.operName);
    }

    public ActionSheetDialog title(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float sp) {
        titleSp = sp;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL l) {
        listener = l;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        TextView t = new TextView(mContext);
        t.setText(title);
        t.setTextColor(Color.GRAY);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSp);
        t.setGravity(Gravity.CENTER);
        t.setPadding(pad, pad, pad, pad);
        root.addView(t);
        ListView list = new ListView(mContext);
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onOperItemClick(parent, view, position, id);
            }
        });
        root.addView(list);
        TextView cancel = new TextView(mContext);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        return root;
    }

    /**
     * Empty in this stub, whereas FlycoDialog styles the title, items and cancel button here
     * before showing.
     */
    @Override
    public void setUiBeforShow() {
    }
}
