package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.core.openflow.OpenFlowActivity;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.decompress.DeCompressService;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import run.Servers;
import run.StartApp;

/** For the DPUB reading tests: book 1001 from the stand-in server, unpacked as the shelf does, read through LoadingActivity. */
abstract class DpubBase {
    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Servers.start("reader");
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the looper until the activity starts another, and builds that one. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        return follow(from, type, true);
    }

    static <T extends Activity> T follow(Activity from, Class<T> type, boolean build) throws Exception {
        for (int i = 0; i < 300; i++) { // at most 45 s: a loaded machine signs in slowly
            idle(100);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                assertEquals(type.getName(), next.getComponent().getClassName());
                return build ? Robolectric.buildActivity(type, next).setup().get() : null;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started from " + from);
    }

    /** reader01 signs in through the login screen, up to the main screen's start. */
    static void signIn() throws Exception {
        ComponentName c = new ComponentName(RuntimeEnvironment.getApplication(), LoginActivity.class);
        StartApp.task(c, c);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartApp.allowPermissions(login);
        ((TextView) login.findViewById(R.id.username_activate)).setText("reader01");
        ((TextView) login.findViewById(R.id.password_activate)).setText("read123");
        login.findViewById(R.id.loginBtn_activate).performClick();
        follow(login, MainActivity.class, false);
    }

    /**
     * Book 1001 as the shelf leaves it: downloaded from the server, unpacked by the app's DeCompressService into
     * Constant.DOWNLOADSPATH/1001 (its Main.xml read from there), then opened: LoadingActivity, the cover flow,
     * a tap on page 1.
     */
    static ReaderActivity open() throws Exception {
        return open("1001", "大学语文（样书）");
    }

    /** Book id (files/book-ID.dpub) opened the same way. */
    static ReaderActivity open(String id, String name) throws Exception {
        OpenFlowActivity flow = flow(id, name);
        ViewGroup root = (ViewGroup) ((ViewGroup) flow.findViewById(android.R.id.content)).getChildAt(0);
        AdapterView<?> covers = (AdapterView<?>) root.getChildAt(0); // the cover flow: a tap on page 1
        covers.performItemClick(covers.getChildAt(0), 0, 0);
        ReaderActivity reader = follow(flow, ReaderActivity.class);
        shown(reader, 1);
        return reader;
    }

    /** Book id downloaded and unpacked as open() does, up to its cover flow. */
    static OpenFlowActivity flow(String id, String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000); // a card with room
        TextBook book = new TextBook();
        book.setTextBookId(id);
        book.setTextBookName(name);
        book.setBookType(0);
        book.setFileUrl(Constant.DOWNLOADSPATH + "/" + id + ".dpub");
        new TextBookSQLiteDatabase(app).insertTextBook(book);
        Files.createDirectories(Paths.get(Constant.DOWNLOADSPATH));
        try (InputStream in = new URL(System.getProperty("reader.server") + "/files/book-" + id + ".dpub").openStream()) {
            Files.copy(in, Paths.get(book.getFileUrl()), StandardCopyOption.REPLACE_EXISTING);
        }
        CountDownLatch done = new CountDownLatch(1);
        DeCompressService unpack = new DeCompressService();
        unpack.setOnDecompressCompleteListener(new DeCompressService.IDecompressCompleteListener() {
            public void onComplete(int type) { done.countDown(); }
            public void onErrorLog(String error) { throw new AssertionError(error); }
        });
        unpack.startDeCompressByDownLoad(app, book, "");
        done.await(10, TimeUnit.SECONDS);
        Constant.readMainxmlFromLocalFile = true;

        Intent intent = new Intent(app, LoadingActivity.class);
        intent.putExtra("FILEDATA", Constant.DOWNLOADSPATH + "/" + id);
        intent.putExtra("bookID", id);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        OpenFlowActivity flow = follow(loading, OpenFlowActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) flow.findViewById(android.R.id.content)).getChildAt(0);
        AdapterView<?> covers = (AdapterView<?>) root.getChildAt(0);
        waitFor(() -> covers.getChildCount() > 0); // its covers laid out
        return flow;
    }

    /** Waits until page n (from 1) shows, its content made and rendered (the reader opens a page on its pool threads,
     *  then makes its plugins' views and starts them on the main thread): its layout. */
    static ReaderLayout shown(ReaderActivity reader, int n) throws InterruptedException {
        ReaderLayout at = waitFor(() -> {
            ReaderLayout l = reader.getReaderLayout();
            return reader.getPageIndex() == n && l != null && l.isInitlized() && l.isFinish() && l.getPage() != null && l.getPage().getIndex() == n ? l : null;
        }, l -> l != null);
        if (at == null) throw new AssertionError("page " + n + " not shown; on page " + reader.getPageIndex());
        return at;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps row n of a list as the user would (the row view the adapter makes). */
    static void tapRow(ListView list, int n) {
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
    }

    /** Runs the looper until done holds, for at most a minute of the app's time (30 s or more of the machine's): the
     *  last answer, for a check that reads once a try. */
    static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        return waitFor(done::getAsBoolean, ok -> ok);
    }

    /** Reads until the value passes done (as waitFor) and gives the last value read: a check reads it once a try. */
    static <T> T waitFor(java.util.function.Supplier<T> read, java.util.function.Predicate<T> done) throws InterruptedException {
        T last = read.get();
        for (int i = 0; i < 600 && !done.test(last); i++) {
            idle(100);
            Thread.sleep(50);
            last = read.get();
        }
        return last;
    }
}
