/*
 * Exercises the shelf tab's popup menus on the cloud shelf page. menu clicks a shelf button and
 * returns the content of the popup it opened. grid reaches the GridView of the cloud pager's first
 * child, and types and names read every TextBook that grid's adapter holds. The test switches to
 * list mode and sorts by type, checking the resulting order. It then searches for 语文 and returns
 * to the full list of 11 books.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.galvovex.dps.base.shelf.viewcloud.CloudShelfViewTest;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;
import run.ProgramRunner;

/** The bookshelf tab's function and search menus: list/grid switch, sort by type, search within the shelf. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShelfBrowseTest extends StoreTest {
    @Test
    public void listSortSearch() throws Exception {
        MainActivity main = signIn();
        tap(main, "书架");
        View shelf = main.findViewById(R.id.shelf_layout);
        until(() -> texts(shelf).contains("大学语文（样书）"));

        tap(menu(shelf, R.id.book_shelf_list), "列表模式");
        assertEquals(1, grid(shelf).getNumColumns()); // one book a row
        // After the switch, the same menu item reads 书架模式, the label that switches back.
        assertEquals("书架模式", ((TextView) menu(shelf, R.id.book_shelf_list).findViewById(R.id.tv_list_mode)).getText().toString());
        // Dismissed so the next menu call's latest popup window is the one it opens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        view(menu(shelf, R.id.book_shelf_list), "按类型").performClick(); // audio, image, web exam first, then paper, video, PDF, EPUBs, DPUBs
        // Eleven type codes in sorted order, one per book, matching the 11 names counted after the
        // search is left.
        assertEquals("[3, 5, 12, 6, 4, 1, 2, 2, 0, 0, 0]", types(shelf).toString());

        View search = menu(shelf, R.id.book_shelf_search);
        ((TextView) search.findViewById(R.id.edt_search)).setText("语文");
        tap(search, "搜索");
        // Only the two books whose names contain 语文 remain.
        assertEquals("[大学语文（样书）, 语文基础测试卷]", names(shelf).toString());
        tap(shelf, "返回");
        assertEquals(11, names(shelf).size());
    }

    static View menu(View shelf, int id) {
        shelf.findViewById(id).performClick();
        // The latest popup right after the click is the one this button opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static GridView grid(View shelf) {
        // Child 0 of the cloud pager is cast to CloudShelfViewTest, whose getGridView gives the
        // grid.
        return ((CloudShelfViewTest) ((ViewGroup) shelf.findViewById(R.id.viewpager_shelf_cloud)).getChildAt(0)).getGridView();
    }

    static List<Integer> types(View shelf) {
        List<Integer> l = new ArrayList<>();
        GridView g = grid(shelf);
        for (int i = 0; i < g.getAdapter().getCount(); i++) l.add(((TextBook) g.getAdapter().getItem(i)).getBookType());
        return l;
    }

    static List<String> names(View shelf) {
        List<String> l = new ArrayList<>();
        GridView g = grid(shelf);
        for (int i = 0; i < g.getAdapter().getCount(); i++) l.add(((TextBook) g.getAdapter().getItem(i)).getTextBookName());
        return l;
    }
}
