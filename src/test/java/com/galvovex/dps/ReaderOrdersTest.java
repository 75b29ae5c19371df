/*
 * Checks the evaluation of a paid order. paidOrder places an order through the server's order call
 * and marks it paid. The test rates the order's goods with four stars and a comment from the "my"
 * tab's unevaluated orders, then checks the comment on the server and the share of 好评 on the
 * goods' detail page. find searches the order pager's views for the first list that shows a data
 * row.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.EvaluateActivity;
import com.galvovex.dps.main.my.OrderActivity;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import standin.reader.server.ReaderServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Orders from the "my" tab: a paid order waits for evaluation; four stars and a comment reach the server and count
 *  as 好评 on the goods' detail. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderOrdersTest extends AccountBase {
    /** An order placed and paid beforehand (through the server's own order call and the test's pay hook). */
    static String paidOrder(String user, String... uuids) throws Exception {
        StringBuilder goods = new StringBuilder();
        // Each uuid becomes one JSON object, and "[" opens the array before the first. For
        // example, "1001" and "1010" give [{"uuid":"1001"},{"uuid":"1010"}]. With no uuids, the
        // text is only "]".
        for (String uuid : uuids) goods.append(goods.length() == 0 ? "[" : ",").append("{\"uuid\":\"").append(uuid).append("\"}");
        goods.append("]");
        // Calls the server directly, not through the app, so the order exists before the app loads
        // its lists.
        HttpURLConnection c = (HttpURLConnection) new URL(ReaderServer.url() + "/ossFront/service/OrderClient/submitOrders").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // This is a form body. The goods JSON is URL-encoded so its quotes and brackets
            // survive as a single field.
            out.write(("orderType=1&userName=" + user + "&goodsJson=" + URLEncoder.encode(goods.toString(), "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The server's reply is read in full before the store is queried, so the order is recorded
        // by then.
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String no = stored("orders", "loginName", user, "orderNo");
        // Fails if the server stored no order for the user, with the server's reply as the failure
        // message.
        org.junit.Assert.assertNotNull(body, no);
        // The test's pay hook marks the order paid, which puts it among the orders waiting for
        // evaluation.
        ReaderServer.setPaid(no);
        return no;
    }

    @Test
    public void evaluatePaidOrder() throws Exception {
        String no = paidOrder("reader02", "1001");
        MainActivity main = my("reader02", "read456");
        main.findViewById(R.id.my_unassess).performClick();
        OrderActivity orders = follow(main, OrderActivity.class);
        ListView[] shown = new ListView[1];
        // The pager's pages load asynchronously, so the test waits for a list that shows a row,
        // using find.
        until(() -> (shown[0] = find(orders.getWindow().getDecorView())) != null);
        View row = row(shown[0], 0);
        // A paid, unrated order must offer the evaluate button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_order_evaluate).getVisibility());
        row.findViewById(R.id.my_order_evaluate).performClick();
        EvaluateActivity ev = follow(orders, EvaluateActivity.class);
        ListView items = list(ev, R.id.my_evaluate_list);
        // Submitting before any star is chosen is refused with 请评价星级.
        assertEquals("请评价星级", toastAfter(() -> ev.findViewById(R.id.my_evaluate_submit).performClick()));
        View item = row(items, 0);
        item.findViewById(R.id.eva_img_four).performClick();
        ((android.widget.EditText) item.findViewById(R.id.my_evaluate_tv)).setText("讲解清楚");
        assertEquals("评价成功！", toastAfter(() -> ev.findViewById(R.id.my_evaluate_submit).performClick()));
        // The comment must reach the server, stored against this order number.
        assertEquals("讲解清楚", stored("comments", "orderId", no, "buyerEvaluate"));
        main.findViewById(R.id.tab_1).performClick(); // the store's goods detail: the seed's five stars and these four
        until(() -> withText(main.findViewById(R.id.main_viewpager), "大学语文（样书）") != null);
        StoreTest.tap(main, "大学语文（样书）");
        android.app.Activity detail = StoreTest.next(main);
        String[] shownText = new String[1];
        // Three comments are expected, namely the seed's two and this one.
        until(() -> (shownText[0] = StoreTest.texts(detail)).contains("商品评论 (3条)"));
        // 66 is two thirds with the fraction dropped, since a rounded share would read 67.
        assertTrue(shownText[0], shownText[0].contains("66%好评")); // two of three (the seed's two stars are 中评)
    }

    /** The list of the order pager's pages that shows a row. */
    static ListView find(View v) {
        // The pull-to-refresh wrapper holds the real list, which is the list that gets checked.
        if (v instanceof PullToRefreshListView) {
            ListView lv = ((PullToRefreshListView) v).getRefreshableView();
            // Header and footer rows are not counted, so a page whose list holds only those rows
            // is skipped.
            if (lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()) return lv;
        }
        // The search goes depth first in child order, and the first list found with a data row
        // wins.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView lv = find(((android.view.ViewGroup) v).getChildAt(i));
                if (lv != null) return lv;
            }
        }
        // Returns null while no page shows a row yet, which keeps the caller's wait going.
        return null;
    }
}
