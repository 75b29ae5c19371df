/*
 * URL and image-crop helpers. They wrap PDF links from known hosts in that host's pdf.js viewer
 * page, add Android query parameters to portal links, and launch uCrop with JPEG output to a
 * timestamped file in the app's external Pictures folder.
 */
package cn.com.lorrania.edu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.blankj.utilcode.util.LogUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class UrlUtil {
    public static String getOnlinePdfUrl(String path){
        LogUtils.e("getOnlinePdfUrl:" + path);
        // A path qualifies if it contains ".pdf" anywhere. For a listed host prefix, the result is
        // that host's viewer page followed by ?file= and the original path, unencoded. Paths from
        // unlisted hosts are returned unchanged.
        if (-1 != path.indexOf(".pdf")) {
           if (path.startsWith("https://www.learning.example")){
                path = "https://www.learning.example/Public/pdfjs/web/viewer.html?file=" + path;
            }else if(path.startsWith("https://s.learning.example")){
                path = "https://s.learning.example/static/pdfjs/web/viewer.html?file=" + path;
            }else if(path.startsWith("https://t.learning.example")){
                path = "https://t.learning.example/pdfjs/web/viewer.html?file=" + path;
            }else if(path.startsWith("http://10.10.83.199")){
                path = "http://10.10.83.199/static/pdfjs/web/viewer.html?file=" + path;
            }else if(path.startsWith("https://txx.learning.example")){
                path = "https://txx.learning.example/static/pdfjs/web/viewer.html?file=" + path;
            }
        }
        LogUtils.e("getOnlinePdfUrl:" + path);
        return path;
    }

    public static Uri getDestinationUri(Context context) {
        // The millisecond timestamp keeps successive crops from overwriting each other's output
        // files.
        String destinationFileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
        return Uri.fromFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), destinationFileName));
    }

    public static void doCrop(Activity activity, Uri image) {
        //uCrop
        UCrop.Options options = new UCrop.Options();
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        options.setHideBottomControls(true);
        //ucrop压缩
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(80);
        // Uses a fixed 91:160 portrait aspect ratio with the grid, frame and bottom controls
        // hidden. uCrop delivers the result to the Activity's onActivityResult.
        UCrop.of(image, UrlUtil.getDestinationUri(activity))
                .withAspectRatio(91,160)
                .withOptions(options)
                .start(activity);
    }

    public static void doCrop(Activity activity,Uri image,int xRatio,int yRatio) {
        //uCrop
        UCrop.Options options = new UCrop.Options();
        //ucrop压缩
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(80);
        // Works like the other doCrop, except that the caller chooses the aspect ratio and uCrop's
        // default controls stay visible.
        UCrop.of(image, UrlUtil.getDestinationUri(activity))
                .withOptions(options)
                .withAspectRatio(xRatio,yRatio)
                .start(activity);
    }

    public static String addAndroidType(String url){
        if(url.startsWith("https://portal.training.example/")||
        url.startsWith("https://uat-portal.training.example/")){
            // Appends with & when the URL already has a query string, and with ? otherwise. Only
            // the two portal prefixes are changed; any other URL is returned as is.
            if(url.indexOf("?")>=0){
                url+="&type=android&login_type=auto";
            }else {
                url+="?type=android&login_type=auto";
            }}
        return  url;
    }
}
