/*
 * Shows a short toast through the application context, ignoring null or empty text.
 */
package cn.com.lorrania.edu.utils;

import android.widget.Toast;

import cn.com.lorrania.edu.app.MyApplication;

public class MyToastUtil {
    public static void showShort(CharSequence text) {
        if (text == null || text.length() == 0) return;
        Toast.makeText(MyApplication.appContext, text, Toast.LENGTH_SHORT).show();
    }
}
