/*
 * Walks from the learning tab's more menu to the bookshelf and then from screen to screen by their
 * shown texts, using StudyJobTest's view and tap helpers. The test ends on a chapter tree for
 * course C01 that studyTree opens directly.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ToolboxTest extends StudyJobTest {
    /** Learning tab -> more -> 我的书架 -> course -> resource package -> its resources; the shelf's wrong-answer
     *  entry counts the course's wrong answers and opens them; the course tree's 课程导向 plays a guide chapter. */
    @Test
    public void bookshelfAndToolbox() throws Exception {
        Activity main = logIn();
        tap(main, R.id.tab_study);
        tap(main, R.id.iv_more);
        // The more menu is a PopupWindow rather than an activity, so its bookshelf item is looked
        // up in the latest popup's content view.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(more.getContentView().findViewById(R.id.ll_wodeshujia));
        Activity shelf = next(main);
        tap(screen(shelf), "高等数学");
        Activity packs = next(shelf);
        tap(screen(packs), "高等数学资源包");
        Activity res = next(packs);
        view(screen(res), "第一章讲义");
        view(screen(res), "习题讲解");
        // The shelf stays open behind the package and resource screens, so its title-bar right
        // button is tapped on it directly.
        tap(shelf, R.id.tv_title_right);
        Activity errors = next(shelf);
        view(screen(errors), "共1道题");
        tap(screen(errors), "高等数学");
        view(screen(next(errors)), "2×3=");
        // studyTree builds StudyTreeActivity with the courseNo and courseName extras instead of
        // reaching it through the UI.
        Activity tree = studyTree("C01", "高等数学");
        tap(screen(tree), "学习工具");
        tap(screen(tree), "课程导向");
        Activity guide = next(tree);
        tap(screen(guide), "课程导学");
        assertEquals("课程导学", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
    }
}
