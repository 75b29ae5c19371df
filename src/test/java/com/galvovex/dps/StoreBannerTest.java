package com.galvovex.dps;

import android.app.Activity;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The store's banners: a tap on the shown one opens its target (the first a topic's goods, the second a course). */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StoreBannerTest extends StoreTest {
    @Test
    public void tapOpensTarget() throws Exception {
        MainActivity main = signIn();
        tap(main, "首页");
        ViewPager pager = main.findViewById(R.id.banner_viewpager);
        View[] page = new View[1];
        until(() -> (page[0] = shown(pager)) != null);
        String expected = pager.getCurrentItem() % 2 == 0 ? "大学语文（样书）" : "高等数学专业课。"; // as the seed orders them
        page[0].findViewById(R.id.image).performClick();
        Activity target = next(main);
        until(() -> texts(target).contains(expected));
    }

    /** The page the pager shows (its left edge at the pager's scroll). */
    static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getWidth() > 0) return pager.getChildAt(i);
        }
        return null;
    }
}
