/*
 * Wraps a Dialog that holds a share layout with four share entries and a cancel button. The
 * constructor creates the dialog with the setdialog style, inflates the layout, routes clicks from
 * all five text views to this object, and sizes the content to the screen. Callers construct it,
 * then use show() and dismiss(), which pass straight through to the Dialog.
 */
package com.galvovex.dps.main.home;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;

public class ShareDialog implements View.OnClickListener
{
    private static final int WIDTH = AndroidUtils.transform(354);
    
    private static final int HEIGHT = AndroidUtils.transform(395);
    
    private Context mContext;
    
    private Dialog mDialog;
    
    private int mWidth; // 屏幕宽度
    
    private int mHeight; // 屏幕高度
    
    private TextView mTvShare1;
    private TextView mTvShare2;
    private TextView mTvShare3;
    private TextView mTvShare4;
    private TextView mTvCancel;

    public ShareDialog(Context context)
    {
        this.mContext = context;
        
        // The setdialog style decides how the dialog window looks.
        mDialog = new Dialog(mContext, R.style.setdialog);
        
        // Asks for a full-screen window, so the content size set later in initWindowSize controls
        // the visible area.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // A tap outside the content dismisses the dialog as a cancel.
        mDialog.setCanceledOnTouchOutside(true);
        
        final LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(DPSApplication.isPad?R.layout.goods_share_layout_phone:
        	R.layout.goods_share_layout_phone, null);
        
        mTvShare1 = (TextView) view.findViewById(R.id.tv_share1);
        mTvShare2 = (TextView) view.findViewById(R.id.tv_share2);
        mTvShare3 = (TextView) view.findViewById(R.id.tv_share3);
        mTvShare4 = (TextView) view.findViewById(R.id.tv_share4);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        
        mTvShare1.setOnClickListener(this);
        mTvShare2.setOnClickListener(this);
        mTvShare3.setOnClickListener(this);
        mTvShare4.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        
        initWindowSize(view);
    }
    
    /**
     * Reads the screen size, with index 0 as width and index 1 as height, and sets the inflated
     * view as the dialog content at that full size. Both the pad and the phone branch use the same
     * values.
     */
    private void initWindowSize(View view)
    {
        int[] screen = AndroidUtils.getScreenWidthAndHeight(mContext);
        
            if (!DPSApplication.isPad)
            {
                mWidth = screen[0];
                mHeight = screen[1];
            }
            else
            {
                mWidth = screen[0];
                mHeight = screen[1];
            }
        
        if (DPSApplication.isPad)
        {
            mDialog.setContentView(view, new ActionBar.LayoutParams(mWidth,
                    mHeight));
        }
        else
        {
            mDialog.setContentView(view, new ActionBar.LayoutParams(mWidth,
                    mHeight));
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Only tv_cancel acts here, by dismissing the dialog.
        int id = v.getId();
        if (id == R.id.tv_share1)
        {
        }
        else if (id == R.id.tv_share2)
        {
        }
        else if (id == R.id.tv_share3)
        {
        }
        else if (id == R.id.tv_share4)
        {
        }
        else if (id == R.id.tv_cancel)
        {
        	dismiss();
        }
    }
    
    public void show()
    {
        mDialog.show();
    }
    
    public void dismiss()
    {
        mDialog.dismiss();
    }
}
