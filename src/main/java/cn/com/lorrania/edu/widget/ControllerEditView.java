/*
 * Builds a labelled text-entry row. It inflates its own layout, reads the label, hint, initial
 * text, flags and a maximum length from the ControllerView attribute set, and applies them to the
 * child views. Getters expose the content text and child views. Setters change the content and the
 * tip and star visibility. setLengthFilters adds a truncating text watcher on top of the length
 * filter set from attributes.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorrania.edu.R;

public class ControllerEditView extends LinearLayout {

    private TextView mNameText;
    private EditText mContentText;
    private TextView mStarText;
    private ImageView mTipImg;

    /**
     * Stays Integer.MAX_VALUE unless the attribute sets it, which leaves input length effectively
     * unlimited.
     */
    private int mMaxLength=Integer.MAX_VALUE;
    private String mName, mHintContent, mContent;
    private boolean mIsBottom, mIsStar ,mIsTip;

    public ControllerEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.controller_editview, this);
        // Attributes are read by raw index: 6 label, 1 hint, 7 initial text, 2 bottom line, 3
        // star, 5 maximum length, 4 tip icon. The array is recycled in finally, so it is released
        // even if setUpView throws.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ControllerView, 0, 0);
        try {
            mName = attributes.getString(6);
            mHintContent = attributes.getString(1);
            mContent = attributes.getString(7);
            mIsBottom = attributes.getBoolean(2, false);
            mIsStar = attributes.getBoolean(3, false);
            mMaxLength= attributes.getInteger(5,mMaxLength);
            mIsTip=attributes.getBoolean(4,false);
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
        mContentText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength){} });

        findViewById(R.id.bottomLine).setVisibility(mIsBottom ? View.VISIBLE : View.GONE);

        mStarText = (TextView) findViewById(R.id.star);
        // INVISIBLE keeps the star's space in the row, while the bottom line and the tip use GONE
        // and free theirs.
        mStarText.setVisibility(mIsStar ? View.VISIBLE :View.INVISIBLE);

        mTipImg=(ImageView)findViewById(R.id.iv_tip);
        mTipImg.setVisibility(mIsTip? View.VISIBLE :View.GONE);
    }

    public String getContent() {
        return mContentText.getText().toString();
    }

    public void setContent(String content) {
        // mContent keeps the last value set here, but getContent reads the live EditText text,
        // which may have been edited since.
        mContent=content;
        mContentText.setText(content);
    }

    public void setSingleLine(boolean singleLine){
        mContentText.setSingleLine(singleLine);
    }

    public EditText getContentEditText(){
        return mContentText;
    }

    public TextView getLabelTextView(){
        return mNameText;
    }

    public ImageView getTipImageView(){ return mTipImg;}

    public void setIsTip(boolean isTip){
        mIsTip=isTip;
        mTipImg.setVisibility(mIsTip?View.VISIBLE:View.GONE);
    }
    public void setIsStar(boolean isStar){
        mIsStar=isStar;
        mStarText.setVisibility(mIsStar ?View.VISIBLE:View.INVISIBLE);
    }
    /**
     * Each call adds another watcher, so earlier limits stay active. When the text exceeds
     * maxLength it is cut and the cursor moved to the end: with maxLength 5, pasting "abcdefg"
     * gives "abcde" with the cursor at 5. The setText re-enters this watcher, but the length then
     * equals maxLength, so it stops.
     */
    public void setLengthFilters(final int maxLength) {

        mContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mContentText.getText().toString().length()>maxLength){
                    mContentText.setText(mContentText.getText().toString().substring(0,maxLength));
                    mContentText.setSelection(maxLength);
                }

            }
        });


    }
}
