/*
 * Refreshes shelf data through the DownLoadBook singleton as an AsyncTask. onPreExecute can show a
 * progress bar. doInBackground calls either the detail refresh, with goods type and textbook id,
 * or the general refresh. onPostExecute hides the bar, shows any returned message as a toast and
 * then calls the registered callback. setOnRefreshListenr must be called before execute, or no
 * callback fires.
 */
package com.galvovex.dps.main.shelf.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.galvovex.dps.db.cloudplatforms.dao.DownLoadBook;
import com.galvovex.dps.main.shelf.impl.IRefreshOnClickCallBack;
import com.galvovex.dps.utils.MyAlertMessage;

//刷新请求主页信息
public class RefreshTask extends AsyncTask<String, Integer, String> {
    private Context mContext;
    private boolean showProgressBar = false;
    private ProgressBar mProgressBar;
    private DownLoadBook downloadbook;
    private IRefreshOnClickCallBack mRefreshOnClickCallBack;
    private int mGoodsType;
    private boolean mFrom = false;
    private String textBookId;

    /**
     * fromDetail is not stored here, so mFrom stays false and doInBackground takes the general
     * refresh path.
     */
    public RefreshTask(Context context, boolean showProgressBar, ProgressBar progressBar, boolean fromDetail) {
        this.showProgressBar = false;
        mContext = context;
        this.showProgressBar = showProgressBar;
        this.mProgressBar = progressBar;

    }


    /**
     * isDetail set to true makes the background step call refreshDetail with mGoodsType and
     * textBookId.
     */
    public RefreshTask(Context context, boolean showProgressBar, ProgressBar progressBar, boolean isDetail, int mGoodsType, String textBookId) {
        this.showProgressBar = false;
        mContext = context;
        this.showProgressBar = showProgressBar;
        this.mProgressBar = progressBar;
        this.mGoodsType = mGoodsType;
        this.mFrom = isDetail;
        this.textBookId = textBookId;
    }

    public void setOnRefreshListenr(IRefreshOnClickCallBack refreshListener) {
        this.mRefreshOnClickCallBack = refreshListener;
    }


    @Override
    protected void onPreExecute() {
        // The singleton is fetched on the UI thread, before the background step uses it.
        downloadbook = DownLoadBook.getInstance();
        if (showProgressBar) {
            showProgressBar = false;
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String tipMsg = null;
        if (mFrom) {
            tipMsg = downloadbook.refreshDetail(mGoodsType, textBookId);
        }else{
            tipMsg = downloadbook.refresh();
        }
        return tipMsg;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i("", "refresh dismiss");
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // A null result means there is no message, so the toast is skipped.
        if (result != null) {
            MyAlertMessage.showToast(result, mContext);
        }
        // The callback runs even when the refresh returned a message, after the bar is hidden.
        if (mRefreshOnClickCallBack != null) {
            mRefreshOnClickCallBack.onRefresh();
        }
    }


}
