// Stand-in for FlycoDialog's BaseDialog (com.flyco.dialog.widget.base): shows the subclass's onCreateView at a width share of the screen.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    private float widthScale = 1f;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract android.view.View onCreateView();

    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T widthScale(float scale) {
        widthScale = scale;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        setUiBeforShow();
        int w = (int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
