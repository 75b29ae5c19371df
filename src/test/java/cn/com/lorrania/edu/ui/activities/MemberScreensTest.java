package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h640dp")
public class MemberScreensTest extends FormJobTest {
    /** Me -> 我的缓存 sizes the member's downloaded study packages; its 教育 row opens the school's H5
     *  downloads page (from the home screen's first extend icon) in the web container. */
    @Test
    public void cacheShowsDownloads() throws Exception {
        Activity main = logIn("13800000001", "123456");
        row(main.findViewById(R.id.rcv_icon_extend), "在线学习");
        String dir = Constants.getAppDownload(RuntimeEnvironment.getApplication(), "/" + Constants.PROFESSION_EDUCATION);
        try (FileOutputStream out = new FileOutputStream(dir + "course.zip")) {
            out.write(new byte[3 * 1024]);
        }
        Activity cache = meMenu(main, "我的缓存");
        until(() -> "3.00KB".contentEquals(((TextView) cache.findViewById(R.id.tv_education_size)).getText()));
        tap(cache.findViewById(R.id.ll_education));
        Activity web = next(cache);
        assertEquals(NonDegreeActivity.class, web.getClass());
        assertEquals("https://h5.school.example/files/h5-study.html?type=android&login_page=MyDownLoad", web.getIntent().getStringExtra("url"));
    }

    /** The distance-education home shows the member's current term and the school's menus, which open
     *  their screens. */
    @Test
    public void educationHome() throws Exception {
        logIn("13800000001", "123456");
        Activity home = Robolectric.buildActivity(EducationSettingActivity.class).setup().get();
        until(() -> "2024年春季学期".contentEquals(((TextView) home.findViewById(R.id.tv_term)).getText()));
        row(home.findViewById(R.id.rcv_menu_before), "我的成绩");
        tap(row(home.findViewById(R.id.rcv_menu_other), "帮助中心").findViewById(R.id.rl_layout));
        assertEquals(HelpActivity.class, next(home).getClass());
    }

    /** Me -> 联系班主任 lists the school's service kinds. */
    @Test
    public void customerServiceKinds() throws Exception {
        Activity customer = meMenu(logIn("13800000001", "123456"), "联系班主任");
        row(customer.findViewById(R.id.rcv_list), "学籍咨询");
        row(customer.findViewById(R.id.rcv_list), "技术支持");
    }
}
