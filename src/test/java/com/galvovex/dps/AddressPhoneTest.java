/*
 * Seeds a paper-cart record for user 10001 straight into the server's store, then drives the app
 * from the cart through the paper cart, settlement and order confirmation to the address list, and
 * adds an address whose mobile number starts with 199. After the name, number, detail and a
 * province and district from the region picker are filled in and saved, the test requires that the
 * save screen finishes rather than toasting the phone-number error. It also requires that the
 * server's addresses collection holds the new name and number.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.AddressActivity;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** A new delivery address (as in AddressTest) with a mobile number of the 19x range. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddressPhoneTest extends StoreTest {
    /** A new address with a mobile number from the 19x range is accepted and saved. */
    @Test
    public void addAddressWith19Number() throws Exception {
        // The record is added under the store's own monitor, the same lock stored() takes when it
        // reads.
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
        // The address list is built from the intent that started(confirm) gives back, with the
        // confirmation screen's extras.
        Activity list = Robolectric.buildActivity(AddressActivity.class, started(confirm)).setup().get();
        until(() -> texts(list).contains("张三"));
        list.findViewById(R.id.my_addr_submit).performClick(); // add one
        Activity save = next(list);
        ((TextView) save.findViewById(R.id.my_addr_username)).setText("王五");
        ((TextView) save.findViewById(R.id.my_addr_phone)).setText("19900000003");
        ((TextView) save.findViewById(R.id.my_addr_detail)).setText("学院路9号");
        // The click sits inside the poll, so a click that came before the regions is simply
        // repeated on the next 100 ms round.
        until(() -> { // the picker opens once the regions have come
            save.findViewById(R.id.my_addr_region).performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.window_listview) != null;
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Province and then district are picked inside the same popup's content view.
        tap(pop.getContentView(), "北京市");
        tap(pop.getContentView(), "海淀区");
        save.findViewById(R.id.my_addr_save).performClick();
        // The wait ends on either outcome, saved or rejected; the assertion then reports the
        // latest toast's text if the screen did not finish.
        until(() -> save.isFinishing() || ShadowToast.showedToast("请输入正确的手机号！"));
        assertTrue(ShadowToast.getTextOfLatestToast(), save.isFinishing());
        // The check matches the name and phone as adjacent keys in that order, so it relies on the
        // saved record's field order.
        assertTrue(stored().contains("\"receiverName\":\"王五\",\"receiverPhone\":\"19900000003\""));
    }

    /**
     * The addresses collection as JSON text, read under the store lock.
     */
    private static String stored() {
        synchronized (ReaderServer.store()) {
            return ReaderServer.store().list("addresses").toString();
        }
    }
}
