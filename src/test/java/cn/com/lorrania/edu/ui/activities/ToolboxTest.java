package cn.com.lorrania.edu.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ToolboxTest extends StudyJobTest {
    /** J12: learning tab -> more -> 我的书架 -> course -> its resource package -> the package's resources. */
    @Test
    public void bookshelf() throws Exception {
        Activity main = logIn();
        tap(main, R.id.tab_study);
        tap(main, R.id.iv_more);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(more.getContentView().findViewById(R.id.ll_wodeshujia));
        Activity shelf = next(main);
        tap(screen(shelf), "高等数学");
        Activity packs = next(shelf);
        tap(screen(packs), "高等数学资源包");
        Activity res = next(packs);
        view(screen(res), "第一章讲义");
        System.out.println("RES\n" + texts(screen(res)));
    }
}
