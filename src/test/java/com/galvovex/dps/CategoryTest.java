package com.galvovex.dps;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.category.CategoryFragment;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The category tab: books, courses and publishers; a category's list page; a partner publisher's resources; the 22+ list's 更新 sort. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CategoryTest extends StoreTest {
    @Test
    public void tabsAndLists() throws Exception {
        MainActivity main = signIn();
        tap(main, "分类");
        View content = main.findViewById(R.id.frag_categoty_contect);
        until(() -> texts(content).contains("古代文学"));
        tap(content, "外国文学"); // no sub-categories: its list page
        Activity list = next(main);
        until(() -> texts(list).contains("英语学习套餐") && texts(list).contains("英语阅读（PDF版）"));
        assertTrue(!texts(list).contains("数学"));
        tap(content, "古代文学"); // the third level
        Activity third = next(main);
        until(() -> texts(third).contains("诗词"));
        tap(third, "诗词"); // its books, asked by the tag's id
        Activity poems = next(third);
        until(() -> texts(poems).contains("大学英语（词汇样书）") && texts(poems).contains("插件样书"));
        tap(main, "推"); // the recommend column: its 合作机构
        until(() -> texts(content).contains("开放教育出版社"));
        tap(content, "开放教育出版社");
        Activity cp = next(main);
        until(() -> texts(cp).contains("大学语文（样书）")); // its resources
        assertTrue(!texts(cp).contains("高等数学（样书）"));
        tap(content, "22+课程");
        Activity plus = next(main);
        until(() -> texts(plus).contains("高等数学（样书）"));
        plus.findViewById(R.id.tv_sort_4).performClick(); // 更新: a request is sent and its answer ends the spinner
        until(() -> plus.findViewById(R.id.categoty_booklist_progress_bar).getVisibility() == View.GONE);
        tap(main, "图"); // a third level tapped, and the page gone before its answer: nothing opens, nothing crashes
        view(content, "古代文学").performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CategoryFragment) f.getChildFragmentManager().beginTransaction()
                    .remove(f.getChildFragmentManager().findFragmentByTag("CategoryBookFragment")).commitNow();
        until(() -> main.findViewById(R.id.frag_categoty_progress_bar).getVisibility() == View.GONE); // its answer
        for (android.content.Intent it; (it = shadowOf(main).getNextStartedActivity()) != null; ) assertNull(it.getComponent());
    }
}
