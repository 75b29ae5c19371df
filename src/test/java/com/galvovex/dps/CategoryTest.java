package com.galvovex.dps;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The category tab: books, courses and publishers; a category's list page. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CategoryTest extends StoreTest {
    @Test
    public void tabsAndLists() throws Exception {
        MainActivity main = signIn();
        tap(main, "分类");
        settle();
        System.out.println("CAT>>" + texts(main));
    }
}
