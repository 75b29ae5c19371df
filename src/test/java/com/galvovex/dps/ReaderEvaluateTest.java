package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.EvaluateActivity;
import com.galvovex.dps.main.my.OrderActivity;
import standin.reader.server.ReaderServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The evaluation of a paid order of two goods (the orders of ReaderOrdersTest). */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderEvaluateTest extends AccountBase {
    /** Two goods rated at once, the server refusing one (rated meanwhile on another device): the screen says the
     *  rating failed and stays; once the refusal is gone a second submit sends only that one and closes. */
    @Test
    public void evaluateTwoGoodsOneRefused() throws Exception {
        String no = ReaderOrdersTest.paidOrder("reader02", "1001", "1010");
        MainActivity main = my("reader02", "read456");
        main.findViewById(R.id.my_unassess).performClick();
        OrderActivity orders = follow(main, OrderActivity.class);
        ListView[] shown = new ListView[1];
        until(() -> (shown[0] = ReaderOrdersTest.find(orders.getWindow().getDecorView())) != null);
        row(shown[0], 0).findViewById(R.id.my_order_evaluate).performClick();
        EvaluateActivity ev = follow(orders, EvaluateActivity.class);
        ListView items = list(ev, R.id.my_evaluate_list);
        row(items, 0).findViewById(R.id.eva_img_four).performClick();
        row(items, 1).findViewById(R.id.eva_img_five).performClick();
        put("comments", "{\"uuid\":\"1010\",\"orderId\":\"" + no + "\",\"buyer\":\"reader02\",\"buyerCredit\":1,\"buyerEvaluate\":\"\"}");
        assertEquals("评价失败！", toastAfter(() -> ev.findViewById(R.id.my_evaluate_submit).performClick()));
        assertFalse(ev.isFinishing());
        synchronized (ReaderServer.store()) {
            ReaderServer.store().list("comments").removeIf(c -> "1010".equals(c.get("uuid").getAsString()) && no.equals(c.get("orderId").getAsString()));
        }
        assertEquals("评价成功！", toastAfter(() -> ev.findViewById(R.id.my_evaluate_submit).performClick()));
        assertTrue(ev.isFinishing());
        synchronized (ReaderServer.store()) {
            assertEquals(2, ReaderServer.store().all("comments", "orderId", no).size()); // each good rated once
        }
    }
}
