/*
 * A category name cell that inflates a layout holding a vertical text view, sets its text, and
 * swaps its own background between a selected drawable and an unselected colour.
 */
package com.galvovex.dps.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galvovex.dps.founderreader.R;

public class CategoryNameItemView extends RelativeLayout {

    private VerticalTextView mNameTv;

    public CategoryNameItemView(Context context) {
        super(context);
    }

    public CategoryNameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout; an instance from the one-argument constructor
        // has no name view for setText or setSelected to use.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.category_name_item_view, this);
        mNameTv = (VerticalTextView) findViewById(R.id.category_name_item_vtv);
    }

    public void setText(String text) {
        mNameTv.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection is passed to the name view only; super.setSelected is not called, so this
        // layout's own selected state is left unchanged.
        mNameTv.setSelected(selected);
        if (selected) {
            setBackgroundResource(R.drawable.category_name_selected_bg);
        } else {
            setBackgroundColor(getResources().getColor(
                    R.color.category_name_item_bg_unselected));
        }
    }

}
