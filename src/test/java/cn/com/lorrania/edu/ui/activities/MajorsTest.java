package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MajorsTest extends FormJobTest {
    /** J41: a level's major list (as the home's level section opens it) lists its majors; one opens. */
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

    /** J41: searching majors by name shows the matches as the member types; one opens. */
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
}
