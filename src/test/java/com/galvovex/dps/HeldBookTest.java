/*
 * Signs in, opens the sample book from the main page, and checks that its detail page offers
 * reading instead of buying. It then follows the read tap through LoadingActivity to the reader's
 * cover flow for book 1001.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.core.openflow.OpenFlowActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** A book the member holds is read from its detail page: 开始阅读 in place of 立即购买 downloads it and opens it. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HeldBookTest extends StoreTest {
    @Test
    public void readFromDetail() throws Exception {
        MainActivity main = signIn();
        until(() -> texts(main).contains("大学语文（样书）"));
        tap(main, "大学语文（样书）");
        Activity held = next(main);
        until(() -> texts(held).contains("开始阅读"));
        // The buy button may be gone or just invisible; only that it is not VISIBLE is checked.
        assertNotEquals(View.VISIBLE, held.findViewById(R.id.tv_bottommenu_buy).getVisibility());
        tap(held, "开始阅读");
        // The first activity the read tap starts must be LoadingActivity; that intent is then
        // shown, and the next one it starts is the reader.
        Intent it = started(held);
        assertEquals(LoadingActivity.class.getName(), it.getComponent().getClassName());
        Intent reader = started(show(it)); // the DPUB reader's cover flow
        assertEquals(OpenFlowActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("bookID"));
    }
}
