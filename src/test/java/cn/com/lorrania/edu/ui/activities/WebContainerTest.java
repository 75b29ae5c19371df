package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import org.robolectric.shadows.ShadowDialog;
import cn.com.lorrania.edu.SignedInTest;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.edu.EduServer;

public class WebContainerTest extends SignedInTest {
    private BridgeWebView page;

    /** What the app answers the page when the page calls a registered handler with data. */
    private String call(String handler, String data) {
        page.send(handler, data, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        return js.startsWith("WebViewJavascriptBridge._reply(\"cb\"") ? js : "";
    }

    /** J27: the fees page in the web container reads the member, keeps a session value, opens a native screen by
     *  name (a page naming none gets code 0) and closes the container. */
    @Test
    public void pageCallsTheApp() throws Exception {
        logIn("13800000001", "123456");
        Activity web = Robolectric.buildActivity(NonDegreeActivity.class,
                new Intent().putExtra("url", EduServer.url() + "/h5/fees")).setup().get();
        page = find(web.getWindow().getDecorView(), BridgeWebView.class);

        assertTrue(call("getLoginInfo", "").contains("\\\"memberNo\\\":\\\"100001\\\""));
        call("setSessionStorage", "{\"packageNo\":\"P1\",\"key\":\"step\",\"value\":\"2\"}");
        assertTrue(call("getSessionStorage", "{\"packageNo\":\"P1\",\"key\":\"step\"}").contains("\\\"value\\\":\\\"2\\\""));

        assertTrue(call("openAndroidPage", "{}").contains("\\\"code\\\":\\\"0\\\""));
        assertTrue(call("openAndroidPage", "{\"className\":\"" + PaymentListActivity.class.getName() + "\"}").contains("\\\"code\\\":\\\"1\\\""));
        assertEquals(PaymentListActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        call("close", "");
        assertTrue(web.isFinishing());
    }

    /** J27: a page opens the bank's pay page; the member leaves it and confirms giving up, and the page is told "0". */
    @Test
    public void bankPayGivenUp() throws Exception {
        logIn("13800000001", "123456");
        Activity web = Robolectric.buildActivity(NonDegreeActivity.class,
                new Intent().putExtra("url", EduServer.url() + "/h5/fees")).setup().get();
        page = find(web.getWindow().getDecorView(), BridgeWebView.class);
        call("openBankPay", "{\"url\":\"" + EduServer.url() + "/h5/bank\",\"backStr\":\"确定放弃支付吗？\"}");
        Activity bank = next(web);
        assertEquals(EduServer.url() + "/h5/bank", shadowOf(find(bank.getWindow().getDecorView(), BridgeWebView.class)).getLastLoadedUrl());
        bank.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定放弃支付吗？"));
        tap(ShadowDialog.getLatestDialog(), "是");
        assertTrue(bank.isFinishing());
        shadowOf(web).receiveResult(bank.getIntent(), shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WebViewJavascriptBridge._reply(\"cb\",\"0\")", shadowOf(page).getLastEvaluatedJavascript());
    }
}
