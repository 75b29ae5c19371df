package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.MyJzvdStd;
import org.junit.Test;

public class CourseStudyTest extends StudyJobTest {
    /** Learning tab -> course -> StudyInfo -> chapter tree with the course's tools; the last chapter studied is marked. */
    @Test
    public void myCourseToChapterTree() throws Exception {
        Activity main = logIn();
        main.findViewById(R.id.tab_study).performClick();
        tap(screen(main), "高等数学");
        Activity info = next(main);
        until(() -> texts(screen(info)).contains("4学分"));
        info.findViewById(R.id.tv_go).performClick();
        Activity tree = next(info);
        view(screen(tree), "1.2 极限");
        String shown = texts(screen(tree)).replaceAll("\n+", "\n");
        assertTrue(shown, shown.contains("练习\n形考\n终考\n讨论区\n第一章 函数与极限\n1.1 函数\n上次学习\n1.2 极限\n第二章 导数"));
        tap(screen(tree), "1.2 极限"); // the player gets the chapter's video
        assertTrue(((MyJzvdStd) tree.findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl().toString().endsWith("/c01/1-2.mp4"));
    }

    /** Learning tab -> 更多 -> 我的课程 lists the term's courses. */
    @Test
    public void moreCourses() throws Exception {
        Activity main = logIn();
        main.findViewById(R.id.tab_study).performClick();
        view(screen(main), "高等数学");
        tap(main, R.id.tv_learning_more);
        Activity list = next(main);
        view(screen(list), "高等数学"); // the first tab's rows
        view(screen(list), "大学英语");
    }
}
