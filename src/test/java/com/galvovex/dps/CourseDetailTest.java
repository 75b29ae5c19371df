package com.galvovex.dps;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The category tab's 课程: a major course (its id as the list gives it) opens its detail with the course's books and, under 课程简介, its fields. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CourseDetailTest extends StoreTest {
    @Test
    public void majorCourseShowsFields() throws Exception {
        MainActivity main = signIn();
        tap(main, "分类");
        ListView names = main.findViewById(R.id.frag_category_lv_category_name);
        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1); // 课程
        View content = main.findViewById(R.id.frag_categoty_contect);
        until(() -> texts(content).contains("高等数学"));
        tap(content, "高等数学");
        Activity detail = next(main);
        until(() -> texts(detail).contains("高等数学（样书）")); // the course's book in its resource list
        tap(detail.getWindow().getDecorView(), "课程简介");
        until(() -> {
            String t = texts(detail);
            return t.contains("高等数学专业课。") && t.contains("C102") && t.contains("开放学院") && t.contains("理工 > 数学");
        });
    }
}
