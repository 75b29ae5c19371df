/*
 * Walks both carts end to end against the server store. A digital cart entry becomes order DD5001
 * at ¥22.40 and empties the cart. Paying with the coin and with Alipay both stay unpaid until
 * ReaderServer.setPaid marks the order, and only then does a result dialog show the amount. The
 * paper cart with quantity 2 then goes through settlement and confirmation with the default
 * address to a second payment screen. The stored paper order must carry that address.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** The digital cart to an order and its payment; the paper cart with addresses and order confirmation. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CartTest extends StoreTest {
    private static void put(String col, String json) {
        synchronized (ReaderServer.store()) {
            ReaderServer.store().list(col).add(com.google.gson.JsonParser.parseString(json).getAsJsonObject());
        }
    }

    private static String stored(String col) {
        synchronized (ReaderServer.store()) {
            return ReaderServer.store().list(col).toString();
        }
    }

    @Test
    public void cartsOrdersAndPay() throws Exception {
        put("cart", "{\"userid\":\"10001\",\"goodsuuid\":\"1010\",\"id\":\"c1\",\"createDate\":\"2024-03-01 09:00:00\"}");
        put("paperCart", "{\"userid\":\"10001\",\"paperbookId\":\"2001\",\"quantity\":2,\"id\":\"p1\",\"createDate\":\"2024-03-01 09:00:00\"}");
        MainActivity main = signIn();
        Throwable[] crash = {null};
        // Any thread's uncaught exception is kept rather than lost, so assertNull after settle
        // fails the test if the first open of the cart page threw.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e); // on Android it ends the app
        tap(main, "购物车"); // its first open: the pager shows the page before the page's view is made
        until(() -> texts(main.findViewById(R.id.cart_listview)).contains("高等数学（样书）"));
        settle();
        assertNull(crash[0]);
        main.findViewById(R.id.iv_select).performClick();
        main.findViewById(R.id.tv_settlement).performClick();
        Activity pay = next(main); // the order: 22.40, the cart emptied
        until(() -> texts(pay).contains("¥22.40") && texts(pay).contains("订单号: DD5001"));
        // "[]" is how an empty JSON array prints, so the cart collection must hold no records
        // after the order.
        assertEquals("[]", stored("cart"));
        pay.findViewById(R.id.iv_money_switch).performClick(); // virtual coin: unpaid
        pay.findViewById(R.id.tv_goto_pay).performClick();
        until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.iv_payway_1_select).performClick(); // Alipay's stand-in: unpaid too
        pay.findViewById(R.id.tv_goto_pay).performClick();
        settle();
        // An empty string means no dialog is showing.
        assertEquals("", dialogText()); // no payment result
        // The order is marked paid on the server, so the third attempt gets a result.
        ReaderServer.setPaid("DD5001"); // the test pays
        pay.findViewById(R.id.iv_money_switch).performClick();
        pay.findViewById(R.id.tv_goto_pay).performClick();
        until(() -> dialogText().contains("支付金额: ¥22.40")); // the result

        // As in the address tests, the climb reaches the ancestor holding the top menu's left
        // button.
        View frag = main.findViewById(R.id.cart_listview);
        while (frag.findViewById(R.id.tv_topmenu_left) == null) frag = (View) frag.getParent();
        frag.findViewById(R.id.tv_topmenu_left).performClick(); // the paper cart
        Activity paper = next(main);
        until(() -> texts(paper).contains("大学语文（纸质版）") && texts(paper).contains("x2"));
        java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean();
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this task only runs once
        // everything queued before it has finished.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true)); // after the page's cart and address loads (it loads twice)
        until(loaded::get);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // their results shown
        paper.findViewById(R.id.iv_select).performClick();
        paper.findViewById(R.id.tv_settlement).performClick();
        Activity confirm = next(paper); // the default address, postage 10 + 2
        until(() -> texts(confirm).contains("学院路1号") && texts(confirm).contains("¥90.00"));
        confirm.findViewById(R.id.rl_secondLayout).performClick();
        Activity addr = next(confirm);
        until(() -> texts(addr).contains("张三") && texts(addr).contains("默认地址"));
        // The submit button is clicked on the confirmation while the address list it started is
        // still open.
        confirm.findViewById(R.id.tv_submit_order).performClick();
        Activity pay2 = next(confirm);
        until(() -> texts(pay2).contains("¥90.00"));
        // The default address is joined with spaces between name, province, district and street.
        assertTrue(stored("paperOrders").contains("\"expressAddress\":\"张三 北京市 海淀区 学院路1号\""));
    }

    /**
     * Text of the latest dialog, or "" when there is none or it is not showing.
     */
    private static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }
}
