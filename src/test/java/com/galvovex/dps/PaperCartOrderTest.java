/*
 * Seeds the server's store with a second paper title and two cart lines for user 10001, then opens
 * the paper cart, ticks only one title and submits the order. The pay page's total and the stored
 * paperOrders then show that the unticked title was left out.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** A paper cart order of some of a seller's titles. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaperCartOrderTest extends StoreTest {
    /**
     * Parses json into an object and appends it to the store's named list while holding the
     * store's lock.
     */
    private static void put(String col, String json) {
        synchronized (ReaderServer.store()) {
            ReaderServer.store().list(col).add(com.google.gson.JsonParser.parseString(json).getAsJsonObject());
        }
    }

    /**
     * Returns the named list's JSON text, read under the same lock as put.
     */
    private static String stored(String col) {
        synchronized (ReaderServer.store()) {
            return ReaderServer.store().list(col).toString();
        }
    }

    @Test
    public void orderHoldsOnlyTickedTitles() throws Exception {
        put("paperBooks", "{\"paperbookId\":\"2002\",\"Name\":\"大学英语（纸质版）\",\"Price\":\"30.00\",\"discountPrice\":\"25.00\",\"iconUrl\":\"cover-2001.jpg\",\"authors\":\"王芳\",\"cpLoginName\":\"cp01\",\"cpShowName\":\"开放教育出版社\"}");
        put("paperCart", "{\"userid\":\"10001\",\"paperbookId\":\"2001\",\"quantity\":1,\"id\":\"p1\",\"createDate\":\"2024-03-01 09:00:00\"}");
        put("paperCart", "{\"userid\":\"10001\",\"paperbookId\":\"2002\",\"quantity\":1,\"id\":\"p2\",\"createDate\":\"2024-03-01 09:00:00\"}");
        MainActivity main = signIn();
        tap(main, "购物车");
        until(() -> main.findViewById(R.id.cart_listview) != null);
        View frag = main.findViewById(R.id.cart_listview);
        while (frag.findViewById(R.id.tv_topmenu_left) == null) frag = (View) frag.getParent();
        frag.findViewById(R.id.tv_topmenu_left).performClick(); // the paper cart
        Activity paper = next(main);
        until(() -> texts(paper).contains("大学语文（纸质版）") && texts(paper).contains("大学英语（纸质版）"));
        java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in the order given, so this one runs only after
        // the AsyncTasks queued before it. Idling the main looper next delivers their results to
        // the page.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true)); // after the page's cart and address loads
        until(loaded::get);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = view(paper.getWindow().getDecorView(), "大学语文（纸质版）");
        while (row.findViewById(R.id.iv_select) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_select).performClick(); // one of the seller's two titles
        paper.findViewById(R.id.tv_settlement).performClick();
        Activity confirm = next(paper);
        // The address text is waited for so the order is only submitted once the confirm page has
        // its data.
        until(() -> texts(confirm).contains("学院路1号"));
        confirm.findViewById(R.id.tv_submit_order).performClick();
        Activity pay = next(confirm);
        // Had the second title been ticked, its 25.00 discount price would have added to this
        // total.
        until(() -> texts(pay).contains("¥49.00")); // 39.00 and postage 10.00
        String orders = stored("paperOrders");
        // The stored orders double as the failure message, so a failing run shows what was saved.
        assertTrue(orders, !orders.contains("\"paperBookId\":\"2002\""));
    }
}
