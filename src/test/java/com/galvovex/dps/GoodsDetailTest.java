/*
 * Signs in, opens three goods from the main screen, and drives their detail pages' favourite and
 * cart buttons, each time waiting until the test server's store lists the expected entry. The
 * second good also leads through its associate link to its printed edition, whose cart and
 * favourite are checked the same way.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** Detail pages of an e-book, its printed edition and an exam paper: comments, related, favourite, add to cart. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GoodsDetailTest extends StoreTest {
    /**
     * Returns a collection's entries as one string, so checks can look for a field such as
     * "uuid":"1010" by substring.
     */
    private static String stored(String col) {
        // Locks the store object so the listing is not taken while other code holding the same
        // lock changes it.
        synchronized (ReaderServer.store()) {
            return ReaderServer.store().list(col).toString();
        }
    }

    @Test
    public void detailPages() throws Exception {
        MainActivity main = signIn();
        // Waits for the title to appear before tapping it.
        until(() -> texts(main).contains("高等数学（样书）"));
        tap(main, "高等数学（样书）");
        Activity book = next(main);
        until(() -> texts(book).contains("高等数学样书，两页。") && texts(book).contains("微课：函数")); // related goods
        book.findViewById(R.id.rl_bottommenu_favor).performClick();
        until(() -> stored("favorites").contains("\"uuid\":\"1010\""));
        until(() -> shadowOf(((android.widget.ImageView) book.findViewById(R.id.iv_favor)).getDrawable()).getCreatedFromResId() == R.drawable.goods_favored); // 已收藏 from the reloaded list
        book.findViewById(R.id.tv_bottommenu_add_cart).performClick();
        until(() -> stored("cart").contains("\"goodsuuid\":\"1010\""));

        tap(main, "大学语文（样书）"); // held already; its comments and printed edition
        Activity held = next(main);
        until(() -> texts(held).contains("内容清楚") && texts(held).contains("商品评论 (2条)"));
        held.findViewById(R.id.tv_associate).performClick();
        Activity paper = next(held);
        until(() -> texts(paper).contains("16开"));
        paper.findViewById(R.id.tv_bottommenu_add_cart).performClick();
        // The printed edition goes to paperCart, not cart, and is matched by its id alone.
        until(() -> stored("paperCart").contains("2001"));
        paper.findViewById(R.id.rl_bottommenu_favor).performClick(); // a printed book is a favourite too
        until(() -> stored("favorites").contains("\"uuid\":\"2001\""));

        tap(main, "语文基础测试卷");
        Activity exam = next(main);
        until(() -> texts(exam).contains("语文基础测试卷"));
        exam.findViewById(R.id.rl_bottommenu_favor).performClick();
        until(() -> stored("favorites").contains("\"uuid\":\"1007\""));
    }
}
