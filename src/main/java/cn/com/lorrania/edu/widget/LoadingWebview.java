/*
 * A WebView with JavaScript and DOM storage on, whose WebViewClient shows a ProgressDialog at each
 * page start and dismisses it when the page finishes. The dialog is created once and reused. It
 * needs an Activity context that is not finishing; otherwise no dialog is shown. Detaching the
 * view dismisses any dialog still open, so none is left over the window.
 */
package cn.com.lorrania.edu.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for server HTML that shows a loading dialog while a page loads. Cancelling the dialog
 * (back key) tells the OnDialogListener, whose owner loads the content again.
 */
public class LoadingWebview extends WebView {

    public interface OnDialogListener {
        void cancel();
    }

    private OnDialogListener onDialogListener;
    private ProgressDialog dialog;

    public LoadingWebview(Context context) {
        this(context, null);
    }

    public LoadingWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }
        });
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.onDialogListener = listener;
    }

    private void showDialog() {
        // A dialog needs an activity window, so with any other context, or a finishing activity,
        // the page loads without a dialog.
        if (!(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing()) return;
        if (dialog == null) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("加载中...");
            // Outside touches don't close it; it stays cancelable by the back key, which is the
            // path to the listener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(d -> {
                if (onDialogListener != null) onDialogListener.cancel();
            });
        }
        // Repeated onPageStarted calls, as with redirects, reuse the one dialog instead of
        // stacking new ones.
        if (!dialog.isShowing()) dialog.show();
    }

    private void dismissDialog() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissDialog();
        super.onDetachedFromWindow();
    }
}
