/*
 * Drives a cart checkout to the WeChat pay button twice, and checks that neither attempt gets any
 * further. The first attempt toasts that the client is missing. After a com.tencent.mm package is
 * registered with the package manager, the second attempt toasts that the launch failed. A cart
 * row is written into the server's store before sign-in so that the cart tab lists the good. At
 * the end the stored orders are read back to check that DD5001 still has payStatus 0.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** WeChat pay of a digital order: refused without the WeChat client, and by the WeChat SDK for the request
 *  WeiXinPay sends (no partner, nonce or sign: the code has no prepay call); the order stays unpaid. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WeChatPayTest extends StoreTest {
    @Test
    public void weChatPayUnpaid() throws Exception {
        // Both accesses to the store hold its monitor, because the server answers the app's
        // requests on other threads.
        synchronized (ReaderServer.store()) {
            ReaderServer.store().list("cart").add(JsonParser.parseString(
                    "{\"userid\":\"10001\",\"goodsuuid\":\"1010\",\"id\":\"c1\",\"createDate\":\"2024-03-01 09:00:00\"}").getAsJsonObject());
        }
        MainActivity main = signIn();
        tap(main, "购物车");
        until(() -> texts(main.findViewById(R.id.cart_listview)).contains("高等数学（样书）"));
        main.findViewById(R.id.iv_select).performClick();
        main.findViewById(R.id.tv_settlement).performClick();
        Activity pay = next(main);
        // The pay screen loads its total asynchronously, so the test waits for ¥22.40 before it
        // chooses a pay way.
        until(() -> texts(pay).contains("¥22.40"));
        pay.findViewById(R.id.iv_payway_2_select).performClick(); // WeChat
        pay.findViewById(R.id.tv_goto_pay).performClick();
        until(() -> ShadowToast.showedToast("未安装微信客户端！"));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Once this package is registered, the package manager reports the client as installed, so
        // the same button takes the next branch.
        shadowOf(main.getPackageManager()).installPackage(wx); // the user installs WeChat
        pay.findViewById(R.id.tv_goto_pay).performClick();
        until(() -> ShadowToast.showedToast("微信支付启动失败"));
        // settle polls 16 times at 100 ms of looper time each, about 1.6 s in all. Any late
        // activity start is therefore recorded before the check below.
        settle();
        assertTrue(shadowOf(pay).getNextStartedActivity() == null);
        String orders;
        synchronized (ReaderServer.store()) {
            orders = ReaderServer.store().list("orders").toString();
        }
        assertTrue(orders.contains("\"orderNo\":\"DD5001\"") && orders.contains("\"payStatus\":\"0\""));
    }
}
