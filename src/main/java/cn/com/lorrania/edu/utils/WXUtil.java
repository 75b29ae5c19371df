/*
 * Static Android helpers for the WeChat SDK: they turn a Bitmap into PNG bytes, build a
 * transaction string from the current time, open a WeChat mini program and pick a customer service
 * id from a member's major name. The methods share no state. Only the mini program launcher reads
 * MyApplication.appContext, which it uses both for the API and for the toast.
 */
package cn.com.lorrania.edu.utils;

import android.graphics.Bitmap;
import android.widget.Toast;

import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.MemberBean;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXUtil {
    /**
     * Compresses the bitmap into PNG bytes in memory. When needRecycle is true the bitmap is
     * recycled after compressing, so the caller must not draw it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String buildTransaction(final String type) {
        // For example, "img" at 1500 ms gives "img1500", and a null type gives "1500". Two calls
        // in the same millisecond return equal strings.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 调用微信跳转第三方小程序
     *
     * @param userName 跳转的小程序ID
     * @param path 跳转的小程序路径
     */
    public static boolean gotoWXLaunchMiniProgram(String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.appContext, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {//判断是否安装了微信应用
            Toast.makeText(MyApplication.appContext, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        /*小程序版本类型 0：正式 1：测试 2：体验版  默认正式版本*/
        req.miniprogramType = 0;
        return api.sendReq(req);
    }

    /**
     * Tests the major name in order (law terms, then administration, then computer), so the first
     * match wins. An empty name, or one that matches none, keeps the default id. bean must not be
     * null.
     */
    public static String getKfid(MemberBean bean) {
        String kfid = "YOUR_KF_ID_DEFAULT"; //总客服
        if (!EmptyUtils.isEmpty(bean.getMajorName())) {
            if (bean.getMajorName().contains("法学") || bean.getMajorName().contains("法律")) {
                kfid = "YOUR_KF_ID_LAW";
            } else if (bean.getMajorName().contains("行政")) {
                kfid = "YOUR_KF_ID_ADMINISTRATION";
            } else if (bean.getMajorName().contains("计算机")) {
                kfid = "YOUR_KF_ID_COMPUTER";
            }
        }
        return kfid;
    }
}
