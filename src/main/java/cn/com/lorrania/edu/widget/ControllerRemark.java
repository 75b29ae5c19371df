/*
 * Builds a labelled remark input row from its own layout. It reads the label, hint, initial text
 * and the bottom-line and star flags from the ControllerView attribute set. Unlike
 * ControllerEditView, it applies no length limit and has no tip icon.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorrania.edu.R;

/**
 * 备注控制
 */
public class ControllerRemark extends LinearLayout {

    private TextView mNameText;
    private EditText mContentText;
    private TextView mStarText;

    private String mName, mHintContent, mContent;
    private boolean mIsBottom, mIsStar;

    public ControllerRemark(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.controller_remark, this);
        // Attributes are read by raw index, as in ControllerEditView: 6 label, 1 hint, 7 initial
        // text, 2 bottom line, 3 star. The array is recycled in finally even if setUpView throws.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ControllerView, 0, 0);
        try {
            mName = attributes.getString(6);
            mHintContent = attributes.getString(1);
            mContent = attributes.getString(7);
            mIsBottom = attributes.getBoolean(2, false);
            mIsStar = attributes.getBoolean(3, false);
            setUpView();
        } finally {
            attributes.recycle();
        }
    }

    private void setUpView() {
        mNameText = (TextView) findViewById(R.id.name);
        mNameText.setText(mName);

        mContentText = (EditText) findViewById(R.id.content);
        mContentText.setText(mContent);
        mContentText.setHint(mHintContent);

        findViewById(R.id.bottomLine).setVisibility(mIsBottom ? View.VISIBLE : View.GONE);

        mStarText = (TextView) findViewById(R.id.star);
        // INVISIBLE hides the star but keeps its space, unlike the bottom line, which uses GONE.
        mStarText.setVisibility(mIsStar ? View.VISIBLE : View.INVISIBLE);
    }

    public String getContent() {
        return mContentText.getText().toString();
    }

    public void setContent(String content) {
        // getContent reads the EditText, not mContent, so it returns any later typing rather than
        // this stored value.
        mContent=content;
        mContentText.setText(content);
    }

    public void setSingleLine(boolean singleLine){
        mContentText.setSingleLine(singleLine);
    }

    public EditText getContentEditText(){
        return mContentText;
    }

    public void setIsStar(boolean isStar){
        mIsStar=isStar;
        mStarText.setVisibility(mIsStar ?View.VISIBLE:View.INVISIBLE);
    }
}
