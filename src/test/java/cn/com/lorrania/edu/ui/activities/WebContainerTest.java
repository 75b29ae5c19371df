package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import cn.com.lorrania.edu.widget.BannerAlertDialog;
import com.youth.banner.Banner;
import org.robolectric.shadows.ShadowDialog;
import cn.com.lorrania.edu.SignedInTest;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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

    /** The member's fees page in the web container; page is its web view. */
    private Activity fees() throws Exception {
        logIn("13800000001", "123456");
        Activity web = Robolectric.buildActivity(NonDegreeActivity.class,
                new Intent().putExtra("url", EduServer.url() + "/h5/fees")).setup().get();
        page = find(web.getWindow().getDecorView(), BridgeWebView.class);
        return web;
    }

    /** The fees page in the web container reads the member, keeps a session value, opens a native screen by
     *  name (a page naming none gets code 0) and closes the container. */
    @Test
    public void pageCallsTheApp() throws Exception {
        Activity web = fees();

        assertTrue(call("getLoginInfo", "").contains("\\\"memberNo\\\":\\\"100001\\\""));
        call("setSessionStorage", "{\"packageNo\":\"P1\",\"key\":\"step\",\"value\":\"2\"}");
        assertTrue(call("getSessionStorage", "{\"packageNo\":\"P1\",\"key\":\"step\"}").contains("\\\"value\\\":\\\"2\\\""));

        assertTrue(call("openAndroidPage", "{}").contains("\\\"code\\\":\\\"0\\\""));
        assertTrue(call("openAndroidPage", "{\"className\":\"" + PaymentListActivity.class.getName() + "\"}").contains("\\\"code\\\":\\\"1\\\""));
        assertEquals(PaymentListActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        call("close", "");
        assertTrue(web.isFinishing());
    }

    /** A page opens the bank's pay page; the member leaves it and confirms giving up, and the page is told "0". */
    @Test
    public void bankPayGivenUp() throws Exception {
        Activity web = fees();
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

    /** The home screen opens its pages: the start poster its notice, the learning service icon the web container,
     *  both with the member's address; a plain link icon the plain web page. */
    @Test
    public void homeIconsOpenPages() throws Exception {
        logIn("13800000001", "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> texts(main.getWindow().getDecorView()).contains("校园导览"));
        Dialog poster = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BannerAlertDialog && d.isShowing()).findFirst().get();
        find(find(poster.getWindow().getDecorView(), Banner.class), ImageView.class).performClick();
        Activity notice = next(main);
        assertEquals(ApplyNoticeActivity.class, notice.getClass());
        assertEquals("https://www.school.example/notice?memberNo=100001", notice.getIntent().getStringExtra("url"));
        tap(main, "学习服务");
        Activity kf = next(main);
        assertEquals(CustomerServiceActivity.class, kf.getClass());
        assertEquals("https://kf.school.example/?memberNo=100001", kf.getIntent().getStringExtra("url"));
        tap(main, "校园导览");
        Activity html = next(main);
        assertEquals(HomeHtmlActivity.class, html.getClass());
        assertEquals("https://www.school.example/map", shadowOf(find(html.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
    }

    /** The web container turned with the device holds one page, the one it was opened with. */
    @Test
    public void turnedContainerKeepsItsPage() throws Exception {
        logIn("13800000001", "123456");
        ActivityController<NonDegreeActivity> c = Robolectric.buildActivity(NonDegreeActivity.class,
                new Intent().putExtra("url", EduServer.url() + "/h5/fees")).setup();
        c.recreate();
        NonDegreeActivity web = c.get();
        assertEquals(1, web.getSupportFragmentManager().getFragments().size());
        assertTrue(shadowOf(find(web.getWindow().getDecorView(), BridgeWebView.class)).getLastLoadedUrl().startsWith(EduServer.url() + "/h5/fees"));
    }
}
