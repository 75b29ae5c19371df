/*
 * Follows the paper-cart checkout to the address list, adds a new address and checks that it is
 * stored on the server, listed, chosen and finally used as the paper order's delivery address. The
 * same seeding and navigation as the 19x-number test lead to the save screen. After saving, the
 * list's controller is paused and resumed so that the list reloads. The chosen row's result is
 * then handed back to the confirmation screen, and submitting the order must write the new address
 * into paperOrders.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.AddressActivity;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** A new delivery address from the paper order's confirmation: saved on the server, chosen, shown and ordered to. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddressTest extends StoreTest {
    /**
     * A collection of the server store as JSON text, read under its lock.
     */
    private static String stored(String col) {
        synchronized (ReaderServer.store()) {
            return ReaderServer.store().list(col).toString();
        }
    }

    @Test
    public void addAddressAndOrder() throws Exception {
        synchronized (ReaderServer.store()) {
            ReaderServer.store().list("paperCart").add(JsonParser.parseString(
                    "{\"userid\":\"10001\",\"paperbookId\":\"2001\",\"quantity\":1,\"id\":\"p1\",\"createDate\":\"2024-03-01 09:00:00\"}").getAsJsonObject());
        }
        MainActivity main = signIn();
        tap(main, "购物车");
        View frag = main.findViewById(R.id.cart_listview);
        while (frag.findViewById(R.id.tv_topmenu_left) == null) frag = (View) frag.getParent();
        frag.findViewById(R.id.tv_topmenu_left).performClick(); // the paper cart
        Activity paper = next(main);
        until(() -> texts(paper).contains("大学语文（纸质版）"));
        paper.findViewById(R.id.iv_select).performClick();
        paper.findViewById(R.id.tv_settlement).performClick();
        Activity confirm = next(paper);
        until(() -> texts(confirm).contains("学院路1号"));
        confirm.findViewById(R.id.rl_secondLayout).performClick();
        // The request intent is kept so that the reply can later be passed back as the answer to
        // this same request.
        Intent pick = started(confirm);
        // The controller is held so that the list can be paused and resumed after the save screen
        // closes.
        ActivityController<AddressActivity> back = Robolectric.buildActivity(AddressActivity.class, pick).setup();
        Activity list = back.get();
        until(() -> texts(list).contains("张三"));
        list.findViewById(R.id.my_addr_submit).performClick(); // add one
        Activity save = next(list);
        ((TextView) save.findViewById(R.id.my_addr_username)).setText("李四");
        ((TextView) save.findViewById(R.id.my_addr_phone)).setText("13900000002");
        ((TextView) save.findViewById(R.id.my_addr_detail)).setText("中关村大街5号");
        until(() -> { // the picker opens once the regions have come
            save.findViewById(R.id.my_addr_region).performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.window_listview) != null;
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(pop.getContentView(), "北京市");
        tap(pop.getContentView(), "海淀区");
        // The region field joins province and district with no space between them.
        assertTrue(texts(save).contains("北京市海淀区"));
        save.findViewById(R.id.my_addr_save).performClick();
        until(save::isFinishing);
        // The stored record must carry name, phone and area as adjacent keys in that order.
        assertTrue(stored("addresses").contains("\"receiverName\":\"李四\",\"receiverPhone\":\"13900000002\",\"receiverArea\":\"北京市海淀区\""));
        back.pause().resume(); // back on the list: it reloads
        until(() -> texts(list).contains("中关村大街5号"));
        tap(list, "李四"); // chosen: back to the confirmation
        // Robolectric does not carry a finished activity's result back by itself, so the list's
        // result code and intent are delivered to the confirmation as the reply to pick.
        shadowOf(confirm).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(texts(confirm).contains("李四") && texts(confirm).contains("中关村大街5号"));
        confirm.findViewById(R.id.tv_submit_order).performClick();
        // The order joins name, area and detail with single spaces; the area itself has no space
        // here, unlike the default address "北京市 海淀区".
        until(() -> stored("paperOrders").contains("\"expressAddress\":\"李四 北京市海淀区 中关村大街5号\""));
    }
}
