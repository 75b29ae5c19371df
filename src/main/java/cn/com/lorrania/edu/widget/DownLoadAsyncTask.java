/*
 * Downloads one resource over HTTP GET to a local file on a background thread. It records percent
 * progress in the greenDAO row that matches the bean's package and resource numbers, and reports
 * that progress to the listener on the UI thread. After a successful download it compares the size
 * of the sysId download directory with platformSize. If the limit is exceeded, it cancels every
 * running task in the shared MyApplication.downTasks map and empties the map. The AsyncTask
 * callbacks map to the listener: onStart before the work, onFinish after normal completion, and
 * onError after any cancellation, including one triggered by an I/O error.
 */
package cn.com.lorrania.edu.widget;

import android.app.Activity;
import android.os.AsyncTask;

import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.download.OnDownloadListener;
import cn.com.lorrania.edu.greendao.DaoSession;
import cn.com.lorrania.edu.module.H5CourseResouseBean;
import cn.com.lorrania.edu.net.ServerMap;
import cn.com.lorrania.edu.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownLoadAsyncTask extends AsyncTask<String, String, String> {

    private OnDownloadListener downloadListener;
    private String resourceUrl;
    private String filePath;
    private Activity context;
    /**
     * This must be an H5CourseResouseBean; doInBackground casts it and catches only URL and I/O
     * errors.
     */
    private Object object;
    private String sysId;
    /**
     * A limit on the size of the sysId download directory, in the same units that
     * FileUtil.getDirectorySize returns.
     */
    private double platformSize = 0;

    public DownLoadAsyncTask(Activity context, String resourceUrl, String filePath, Object object,
                             String sysId, double platformSize, OnDownloadListener downloadListener) {
        this.context = context;
        this.resourceUrl = resourceUrl;
        this.filePath = filePath;
        this.object = object;
        this.sysId = sysId;
        this.platformSize = platformSize;
        this.downloadListener = downloadListener;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            URL url = new URL(ServerMap.map(resourceUrl));
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.connect();
            //此处需要为文件的总大小
            int fileSize = urlConn.getContentLength();
            InputStream is = urlConn.getInputStream();
            FileOutputStream fs = new FileOutputStream(new File(filePath));
            int byteSum = 0;
            int byteRead = 0;
            byte[] buf = new byte[1024 * 1024];

            H5CourseResouseBean bean = (H5CourseResouseBean) object;
            MyApplication myApplication = (MyApplication) context.getApplication();
            DaoSession daoSession = myApplication.getDaoSession();
            String packageNo = bean.getPackageNo();
            String resNo = bean.getResNo();
            // Only the first matching row is used, and if there is none, progress is not stored in
            // the database.
            List<H5CourseResouseBean> queryRaw = daoSession.queryRaw(H5CourseResouseBean.class,
                    "where PACKAGE_NO = ? and RES_NO = ?", String.valueOf(packageNo), String.valueOf(resNo));
            H5CourseResouseBean h5Bean = null;
            if (queryRaw != null && queryRaw.size() > 0) {
                h5Bean = queryRaw.get(0);
            }
            while ((byteRead = is.read(buf)) > 0) {
                // Checked once per chunk of up to 1 MiB, so a cancel takes effect at the next
                // read.
                if (isCancelled()) {
                    return null;
                }
                byteSum += byteRead; //byteSum表示已下载的总的数据
                // For example, with fileSize 4,000,000 and byteSum 1,048,576 this gives 26.2144,
                // truncated to 26. If the server sends no length, getContentLength returns -1 and
                // the result is negative.
                int progress = (int) ((byteSum * 1.0 / fileSize) * 100);  //算出当前下载百分比
                // A zero or negative percent is still published but never written to the row.
                if (h5Bean != null && progress > 0) {
                    h5Bean.setProgress(progress);
                    daoSession.insertOrReplace(h5Bean);
                }
                publishProgress(String.valueOf(progress));   //把结果返回给主类
                fs.write(buf, 0, byteRead);
            }
            is.close();
            fs.flush();
            fs.close();

            if (h5Bean != null) {
                // The final row update forces 100 because the truncated per-chunk value may end
                // just below it.
                h5Bean.setProgress(100);
                daoSession.insertOrReplace(h5Bean);
            }

            //超出平台空间时取消所有下载任务
            double sysIdSize = getSysIdSize(sysId);
            if (sysIdSize > platformSize) {
                Set<Map.Entry<String, DownLoadAsyncTask>> entrySet = MyApplication.downTasks.entrySet();
                for (Map.Entry<String, DownLoadAsyncTask> entry : entrySet) {
                    DownLoadAsyncTask downLoadAsyncTask = entry.getValue();
                    // If this task is itself in the map, it is still RUNNING here and is cancelled
                    // too, so onError fires instead of onFinish.
                    if (downLoadAsyncTask.getStatus() == Status.RUNNING) {
                        downLoadAsyncTask.cancel(true);
                    }
                }
                MyApplication.downTasks.clear();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Cancelling makes AsyncTask call onCancelled, and so the listener's onError, instead
            // of onPostExecute.
            this.cancel(true);
        } catch (IOException e) {
            e.printStackTrace();
            this.cancel(true);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        downloadListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        downloadListener.onError();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String string) {
        downloadListener.onFinish();
        super.onPostExecute(string);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // Progress updates queued before a cancel are dropped once the task is cancelled.
        if (isCancelled()) {
            return;
        }
        int pr = Integer.parseInt(progress[0]);
        downloadListener.onProgress(pr);
    }

    private double getSysIdSize(String sysId) {
        // Any failure to resolve or measure the directory yields 0, which never exceeds a
        // non-negative platformSize.
        double dataSize = 0;
        try {
            String filePath = Constants.getAppDownload(context, "/" + sysId);
            dataSize = FileUtil.getDirectorySize(filePath);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return dataSize;
    }

}
