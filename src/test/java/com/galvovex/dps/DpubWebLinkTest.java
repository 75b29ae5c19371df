/*
 * Opens book 1011 and scrolls to index 5. It then checks that the web view shown as page 6 does
 * not take over a mailto link, and that the reader stays open.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Book 1011's web page (page 6): a mail link the page follows (no slash in it) is left to the page. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubWebLinkTest extends DpubBase {
    @Test
    public void mailLinkKeepsReading() throws Exception {
        ReaderActivity reader = open("1011", "插件样书");
        reader.scrollPage(5);
        WebView web = find(shown(reader, 6), WebView.class);
        // False means the web view loads the link itself instead of the client handling it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:reader01@example.com"));
        assertFalse(reader.isFinishing());
    }
}
