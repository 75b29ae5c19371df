package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.home.ModuleView;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The home store front, a module's "more" list, search with its history. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StoreFrontTest extends StoreTest {
    static ModuleView module(View v, String name) {
        if (v instanceof ModuleView && view(v, name) != null) return (ModuleView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ModuleView m = module(((ViewGroup) v).getChildAt(i), name);
            if (m != null) return m;
        }
        return null;
    }

    @Test
    public void homeMoreAndSearch() throws Exception {
        MainActivity main = signIn();
        until(() -> texts(main).contains("精品教材"));
        assertEquals(View.GONE, main.findViewById(R.id.iv_applink_1).getVisibility()); // reader01 takes no platform courses
        assertEquals(View.GONE, main.findViewById(R.id.iv_applink_2).getVisibility());
        module(main.getWindow().getDecorView(), "精品教材").findViewById(R.id.topmenu_right_layout).performClick();
        Activity more = next(main);
        until(() -> texts(more).contains("语文基础测试卷")); // the module's tag t1: three goods
        assertTrue(texts(more).contains("大学语文（样书）") && texts(more).contains("英语阅读（PDF版）") && !texts(more).contains("数学"));

        main.findViewById(R.id.et_topmenu_search).performClick();
        Activity search = next(main);
        until(() -> texts(search).contains("语文"));
        tap(search, "语文"); // a hot key word
        until(() -> texts(search).contains("语文基础测试卷"));
        assertTrue(texts(search).contains("大学语文（样书）") && !texts(search).contains("高等数学"));
        // the history keeps its time to the second from the wall clock (not Robolectric's): the next search in the next second
        for (long s = System.currentTimeMillis() / 1000; System.currentTimeMillis() / 1000 == s; ) Thread.sleep(20);
        EditText et = search.findViewById(R.id.et_topmenu_search);
        et.setText("数学");
        et.onEditorAction(et.getImeOptions() & EditorInfo.IME_MASK_ACTION); // the keyboard's action key the field asks for
        until(() -> texts(search).contains("高等数学（样书）"));
        assertTrue(!texts(search).contains("大学语文"));
        // a word of no result: the page shows the word over an empty list
        for (long s = System.currentTimeMillis() / 1000; System.currentTimeMillis() / 1000 == s; ) Thread.sleep(20);
        search.findViewById(R.id.iv_topmenu_left_image).performClick(); // back from the results to the field
        et.setText("量子力学");
        et.onEditorAction(et.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        until(() -> texts(search.findViewById(R.id.tv_search_title)).equals("量子力学\n"));
        assertEquals("", texts(search.findViewById(R.id.result_content_layout)));
        search.finish();
        main.findViewById(R.id.et_topmenu_search).performClick();
        Activity again = next(main);
        until(() -> texts(again.findViewById(R.id.recent_flowlayout)).equals("量子力学\n数学\n语文\n")); // the history, newest first
    }
}
