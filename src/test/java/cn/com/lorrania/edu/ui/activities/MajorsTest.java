package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class MajorsTest extends FormJobTest {
    /** A level's major list (as the home's level section opens it) lists its majors; one opens. */
    @Test
    public void majorsOfALevel() throws Exception {
        Activity list = Robolectric.buildActivity(MajorListActivity.class,
                new Intent().putExtra("title", "本科").putExtra("type", 1)).setup().get();
        ViewGroup rows = list.findViewById(R.id.rcv);
        tap(row(rows, "计算机科学与技术"));
        assertEquals(null, child(rows, "会计学"));
        Activity detail = next(list);
        assertEquals(MajorDetailActivity.class, detail.getClass());
        assertEquals("MJ01", detail.getIntent().getStringExtra("id"));
    }

    /** Searching majors by name shows the matches as the member types; one opens. */
    @Test
    public void searchMajors() throws Exception {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup rows = search.findViewById(R.id.rcv);
        ((TextView) search.findViewById(R.id.et_search)).setText("会计");
        tap(row(rows, "会计学"));
        assertEquals(null, child(rows, "计算机科学与技术"));
        Activity detail = next(search);
        assertEquals(MajorDetailActivity.class, detail.getClass());
        assertEquals("会计学", detail.getIntent().getStringExtra("name"));
    }

    /** A major's detail fills its three pages (intro, courses, teachers) from its answer; the player shows once a
     *  video is tapped. */
    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen: the pages have room below the player
    public void majorDetailPages() throws Exception {
        Activity list = Robolectric.buildActivity(MajorListActivity.class,
                new Intent().putExtra("title", "本科").putExtra("type", 1)).setup().get();
        tap(row(list.findViewById(R.id.rcv), "计算机科学与技术"));
        Activity detail = next(list);
        ViewGroup pages = detail.findViewById(R.id.view_pager);
        until(() -> texts(pages).contains("赵老师"));
        assertTrue(texts(pages).contains("高等数学"));
        WebView intro = pages.findViewById(R.id.webview);
        assertEquals("培养计算机专业人才。", shadowOf(intro).getLastLoadDataWithBaseURL().data);
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        assertEquals(View.GONE, detail.findViewById(R.id.ll_video).getVisibility());
        tap(row(detail.findViewById(R.id.rcv_video), "专业介绍视频").findViewById(R.id.tv_text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_top).getVisibility());
    }
}
