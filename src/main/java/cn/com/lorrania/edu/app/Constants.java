package cn.com.lorrania.edu.app;

import android.content.Context;
import android.os.Environment;

import cn.com.lorrania.edu.module.ApplyBasicsVoBean;
import cn.com.lorrania.edu.module.ApplyResgisterInfoBean;

import java.io.File;

/**
 * App-wide constants (storage folders, H5 offline-package platform, course-toolbox types) and the
 * few values screens hand to each other (WeChat OAuth result, admission form state).
 */
public class Constants {

    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/lorrania/";
    /** Downloaded documents (notices, course files); ends with '/'. */
    public static final String FILE_PATH_DOWNLOAD = ROOT + "download/";
    /** Admission / exam notice PDFs. */
    public static final String FILE_PATH_DOWNLOAD_NOTICE = ROOT + "notice/";
    /** Cloud-library (Yun resource) downloads. */
    public static final String FILE_PATH_YUN = ROOT + "yun/";
    /** Camera and crop images. */
    public static final String ROOT_DIR_IMG = ROOT + "img/";

    /** sysId of the vocational-education H5 platform whose packages are kept offline. */
    public static final String PROFESSION_EDUCATION = "profession_education";
    /** Default space (bytes) the platform's offline packages may take: 2 GB. */
    public static final String PROFESSION_EDUCATION_SIZE = "2147483648";
    /** Prefix that turns a local path into a URL the H5 pages can load. */
    public static final String PROFESSION_EDUCATION_LOCAL_URL = "file://";

    /** CourseVoListActivity types (bookshelf entries). */
    public static final int TYPE_COURSE_SELF = 0;
    public static final int TYPE_COURSE_GUIDE = 1;
    public static final int TYPE_COURSE_QUESTION = 2;
    public static final int TYPE_COURSE_EXERCISE = 3;
    public static final int TYPE_COURSE_DISCUSS = 4;

    /** WeChat OAuth result, filled by WXEntryActivity. */
    public static String wxCode;
    public static String access_token;
    public static String expires_in;
    public static String refresh_token;
    public static String openid;
    public static String scope;
    public static String unionid;

    /** Admission form state shared by the apply screens. */
    public static String credentialNo;
    public static ApplyResgisterInfoBean APPLYINFO;
    public static ApplyBasicsVoBean BASICSINFO;

    /** App-private download folder for the given sub path ("/" + sysId); created, ends with '/'. */
    public static String getAppDownload(Context context, String path) {
        File dir = new File(context.getExternalFilesDir(null), "download" + path);
        if (!dir.exists()) dir.mkdirs();
        return dir.getPath() + "/";
    }
}
