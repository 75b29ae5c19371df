/*
 * Scans a web-login QR code from the Me tab and confirms the PC login. The scanner is primed with
 * the code's text before the scan button is tapped, and both permission prompts are accepted in
 * turn. The check reads the request log for ccWebLogin.do calls: there must be exactly two, and
 * the second must carry the scanned token and type 1.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.com.lorrania.edu.R;
import com.google.gson.JsonObject;
import com.huawei.hms.hmsscankit.ScanUtil;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import standin.edu.EduServer;

/** Logging in on the PC web site by scanning its QR code from the Me tab. */
public class ScanLoginTest extends JobTest {
    @Test
    public void scanAndConfirm() throws Exception {
        Activity main = logIn("13800000001", "123456");
        tap(main, R.id.tab_my);
        // Waiting for the member's name makes sure the Me tab has loaded before its scan icon is
        // tapped.
        until(() -> texts(main.getWindow().getDecorView()).contains("张三"));
        ScanUtil.setNextScanText("{\"cType\":\"webLogin\",\"lToken\":\"PC-7731\"}");
        tap(main, R.id.iv_sao);
        answerPermission(true); // storage
        answerPermission(true); // camera
        result(main); // the scan
        until(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认登录到PC端吗？此设备将会离线"));
        tapInDialog(main, "确认");
        toast("登录成功");
        List<String> sent = new ArrayList<>();
        for (JsonObject o : rows("log")) {
            if (o.get("path").getAsString().endsWith("ccWebLogin.do")) sent.add(o.getAsJsonObject("params").toString());
        }
        assertEquals(2, sent.size());
        assertTrue(sent.toString(), sent.get(1).contains("\"lToken\":\"PC-7731\"") && sent.get(1).contains("\"type\":\"1\""));
    }
}
