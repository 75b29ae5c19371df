/*
 * Wraps an inflated row layout that shows a name, a content text with a hint, an optional bottom
 * divider, an optional right arrow and an optional star. The constructor reads these values from
 * the XML attributes, then setUpView looks up the child views and applies them. The public setters
 * change both the stored flag and the matching view afterwards, so they work only after
 * construction has bound the views.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorrania.edu.R;

public class ControllerTextView extends LinearLayout {
    private String mName;
    private String mContent;
    private String mHintContent;
    private boolean mIsBottom;
    private boolean mIsJump = true;
    private boolean mIsStar;

    private TextView mNameText;
    private TextView mContentText;
    private TextView mStarText;
    private ImageView mNavArrowView;


    public ControllerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.controller_textview, this);

        // The attributes are read by index into the ControllerView styleable, so each index
        // depends on the order of that styleable's attribute list.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ControllerView, 0, 0);

        try {
            mName = array.getString(6);
            mHintContent = array.getString(1);
            mContent = array.getString(7);
            mIsBottom = array.getBoolean(2, false);
            mIsJump = array.getBoolean(0, true);
            mIsStar = array.getBoolean(3, false);
            // Views are set up while the typed array is still open, and recycle in finally runs
            // even if setup throws.
            setUpView();
        } finally {
            array.recycle();
        }
    }

    private void setUpView() {
        mNameText = findViewById(R.id.name);
        mNameText.setText(mName);
        mContentText = findViewById(R.id.content);
        mContentText.setText(mContent);
        mContentText.setHint(mHintContent);
        mContentText.setOnTouchListener(null);
        findViewById(R.id.bottomLine).setVisibility(mIsBottom ? View.VISIBLE : View.GONE);
        mNavArrowView = findViewById(R.id.rightArrow);
        mNavArrowView.setVisibility(mIsJump ? View.VISIBLE : View.GONE);
        mStarText = findViewById(R.id.star);
        // The star uses INVISIBLE rather than GONE, so the name keeps the same position whether or
        // not the star shows.
        mStarText.setVisibility(mIsStar ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * This reads from the TextView, not from mContent, so it returns whatever the view currently
     * shows.
     */
    public String getContent() {
        return mContentText.getText().toString();
    }

    public void setContent(String content) {
        mContent = content;
        mContentText.setText(mContent);
    }

    // 是否显示省略号
    public void setSingleLine(boolean is) {
        mContentText.setSingleLine(is);
    }

    // 是否显示右侧箭头
    public void setCanNav(boolean is) {
        mIsJump = is;
        mNavArrowView.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    public void setIsStar(boolean is) {
        mIsStar = is;
        mStarText.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
    }
}
