/*
 * Puts goods 1010 into user 10001's cart, settles it from the cart tab, and on the payment screen
 * selects UnionPay and then the virtual coin. Paying must then end with the unpaid toast, which
 * shows that the coin choice replaced the earlier one rather than leaving no payment way chosen.
 */
package com.galvovex.dps;

import android.app.Activity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** Choosing how to pay a cart order: UnionPay, then the virtual coin instead. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CartPayWayTest extends StoreTest {
    /**
     * Adds a JSON record to a collection of the server store under the store's lock.
     */
    private static void put(String col, String json) {
        synchronized (ReaderServer.store()) {
            ReaderServer.store().list(col).add(com.google.gson.JsonParser.parseString(json).getAsJsonObject());
        }
    }

    @Test
    public void virtualCoinAfterUnionPay() throws Exception {
        put("cart", "{\"userid\":\"10001\",\"goodsuuid\":\"1010\",\"id\":\"c1\",\"createDate\":\"2024-03-01 09:00:00\"}");
        MainActivity main = signIn();
        tap(main, "购物车");
        until(() -> texts(main.findViewById(R.id.cart_listview)).contains("高等数学（样书）"));
        settle();
        main.findViewById(R.id.iv_select).performClick();
        main.findViewById(R.id.tv_settlement).performClick();
        Activity pay = next(main);
        // ¥22.40 is the order total shown for goods 1010, and the wait also lets the payment
        // screen finish loading.
        until(() -> texts(pay).contains("¥22.40"));
        pay.findViewById(R.id.iv_payway_3_select).performClick(); // UnionPay first
        pay.findViewById(R.id.iv_money_switch).performClick(); // then the virtual coin instead
        pay.findViewById(R.id.tv_goto_pay).performClick();
        until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())); // paid with the coin (unpaid), not "请选择支付方式"
    }
}
