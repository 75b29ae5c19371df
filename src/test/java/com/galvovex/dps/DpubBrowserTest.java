package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.view.browser.Html5Activity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The toolbar's browser opens Html5Activity on its start page; a bookmark added there is kept in bookmark.xml, and an
 *  unreadable bookmark file found there is not erased. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubBrowserTest extends DpubBase {
    @Test
    public void browserOpensAndKeepsBookmark() throws Exception {
        ReaderActivity reader = open();
        Files.createDirectories(Paths.get(Constant.BOOKMARKPATH)); // a bookmark file cut off while it was written
        Files.write(Paths.get(Constant.BOOKMARKPATH, "bookmark.xml"), "<plist><bookmarks><bookmark><title>旧</title><url>http://old.example</url></bookmark></bookm".getBytes(StandardCharsets.UTF_8));
        reader.mGeneralButton.getmGeneralButtonBar().getmGridview().onItemImageClickListenter(R.drawable.generalbtn_browser_a);
        Html5Activity browser = follow(reader, Html5Activity.class);
        WebView page = find(browser.findViewById(R.id.html5layout_webview), WebView.class);
        assertEquals("http://www.baidu.com", shadowOf(page).getLastLoadedUrl());
        browser.findViewById(R.id.html5layout_addfav).performClick();
        String marks = new String(Files.readAllBytes(Paths.get(Constant.BOOKMARKPATH, "bookmark.xml")), StandardCharsets.UTF_8);
        assertTrue(marks.contains("http://www.baidu.com"));
        String kept = ""; // the cut-off file is not erased by the save
        for (File f : new File(Constant.BOOKMARKPATH).listFiles()) kept += new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        assertTrue(kept, kept.contains("http://old.example"));
    }
}
