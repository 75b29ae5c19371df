package cn.com.lorrania.edu.widget.mywebview;

import android.content.Context;
import android.net.Uri;

import cn.com.lorrania.edu.utils.FileUtil;

/**
 * File path of a picked document/content Uri.
 */
public class GetPathFromUri4kitkat {
    public static String getPath(Context context, Uri uri) {
        return FileUtil.getPathFromUri(uri);
    }
}
