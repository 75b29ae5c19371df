/*
 * Signs in, opens the shelf and waits until a cloud book and the local sample both show. It then
 * reads every book the database holds for user 10001. The sorted ids must be the ten cloud books
 * from reader01's certificates plus the sample, whose id is its title.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;

import android.view.View;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import java.util.ArrayList;
import java.util.TreeSet;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The bookshelf: the cloud refresh from the person certificates and the local scan (the bundled sample). */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShelfTest extends StoreTest {
    @Test
    public void cloudRefreshAndLocal() throws Exception {
        MainActivity main = signIn();
        tap(main, "书架");
        View shelf = main.findViewById(R.id.shelf_layout);
        until(() -> texts(shelf).contains("大学语文（样书）") && texts(shelf).contains("简明远程教材编写指南（样章）"));
        TreeSet<String> ids = new TreeSet<>();
        // A TreeSet sorts the ids, so the check does not depend on the database's order.
        for (TextBook b : new TextBookSQLiteDatabase(main).getBookByUserId(new ArrayList<>(), "10001")) ids.add(b.getTextBookId());
        assertEquals("[1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1011, 1031, 简明远程教材编写指南（样章）]", ids.toString()); // reader01's 10 certificates
    }
}
