/*
 * Wraps a Dialog with the setdialog style that shows a message and OK/Cancel buttons inflated from
 * ok_cancel_dialog. Both buttons share one click listener. Each button first dismisses the dialog
 * and then calls the matching method of the callback, if one was given. show sets the message and
 * replaces the callback each time, so one instance can be reused for different prompts.
 */
package com.galvovex.dps.base.shelf.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

/**
 * dialog对话框
 */
public class OkCancelDialog  {

    private Context mContext;

    private Dialog mDialog;
    private TextView mTitle,mOk,mCancle;

    private onOkCancelListener mOkCancelListener;

    public OkCancelDialog(Context context){
        mContext=context;
        mDialog=new Dialog(context,R.style.setdialog);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setFeatureDrawableAlpha(0, 0);
        // Touching outside closes the dialog without calling either callback, because that path
        // does not go through onOkBtn or onCancelBtn.
        mDialog.setCanceledOnTouchOutside(true);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ok_cancel_dialog,
                null);
        mTitle=(TextView) layout.findViewById(R.id.ok_cancel_title);
        mOk=(TextView) layout.findViewById(R.id.ok_btn);
        mCancle=(TextView) layout.findViewById(R.id.cancel_btn);
        mDialog.setContentView(layout);
        mOk.setOnClickListener(onClickListener);
        mCancle.setOnClickListener(onClickListener);
    }

    private void onCancelBtn(){
        dismiss();
        if(mOkCancelListener!=null){
            mOkCancelListener.onCancelBtnClick();
        }
    }

    private void onOkBtn(){
        dismiss();
        if(mOkCancelListener!=null){
            mOkCancelListener.onOkBtnClick();
        }
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ok_btn) {
                onOkBtn();
            } else if (id == R.id.cancel_btn) {
                onCancelBtn();
            }
        }
    };

    /**
     * 显示dialog
     * @param msg
     * @param onOkCancelListener
     */
    public void show(String msg,onOkCancelListener onOkCancelListener){
        // The callback from the previous show is replaced. It may be null, in which case the
        // buttons only close the dialog.
        mOkCancelListener=onOkCancelListener;
        mTitle.setText(msg);
        mDialog.show();
    }

    /**
     * 隐藏dialog
     */
    public void dismiss(){
        mDialog.dismiss();
    }

    public interface onOkCancelListener{
         void onOkBtnClick();
         void onCancelBtnClick();
    }
}
