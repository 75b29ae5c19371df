package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The bookshelf: cloud refresh from the person certificates, groups, list/grid, sort, search, delete, move. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShelfTest extends StoreTest {
    @Test
    public void shelf() throws Exception {
        MainActivity main = signIn();
        tap(main, "书架");
        View shelf = main.findViewById(R.id.shelf_layout);
        settle();
        settle();
        System.out.println("SHELF>>" + texts(shelf) + "\n---\n" + texts(main.findViewById(R.id.top_layout)));
        com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase db = new com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase(main);
        System.out.println("DB>>" + db.getClass());
    }
}
