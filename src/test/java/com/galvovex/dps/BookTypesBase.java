/*
 * Gives the audio, video and image book tests one route into a player screen. It signs in as
 * reader01 and records the book in the local textbook database. It then downloads the server's
 * file into the local folder for its type and starts LoadingActivity with that path. The screen
 * LoadingActivity starts must be the expected player class, which is then opened and returned.
 */
package com.galvovex.dps;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.utils.file.FileHelper;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import run.StartApp;

/** For the audio, video and image books: reader01 signs in, the server's file is kept where the shelf keeps that type, LoadingActivity opens it. */
abstract class BookTypesBase extends DpubBase {
    /**
     * The system property reader.server must hold the server's base address, since the file URL is
     * built from it.
     */
    static <T extends Activity> T openBook(String id, String name, int type, String file, Class<T> player) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName c = new ComponentName(app, LoginActivity.class);
        StartApp.task(c, c);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartApp.allowPermissions(login);
        ((TextView) login.findViewById(R.id.username_activate)).setText("reader01");
        ((TextView) login.findViewById(R.id.password_activate)).setText("read123");
        login.findViewById(R.id.loginBtn_activate).performClick();
        follow(login, MainActivity.class, false);
        // The extension is taken from the last dot, so "audio-1004.wav" gives ".wav" and the file
        // is named "1004.wav"; a name with no dot makes substring(-1) throw.
        String ext = file.substring(file.lastIndexOf('.'));
        TextBook book = new TextBook();
        book.setTextBookId(id);
        book.setTextBookName(name);
        book.setBookType(type);
        book.setFileUrl(System.getProperty("reader.server") + "/files/" + file);
        book.setLocalBookName(id);
        book.setFileName(id + ext);
        new TextBookSQLiteDatabase(app).insertTextBook(book);
        // The copy lands in the folder for this type under the same id-plus-extension name given
        // to the record's fileName.
        Path local = Paths.get(FileHelper.getBookLocalPath(type) + id + ext);
        Files.createDirectories(local.getParent());
        try (InputStream in = new URL(book.getFileUrl()).openStream()) {
            // REPLACE_EXISTING lets a file left from an earlier run be overwritten, where a plain
            // copy would throw.
            Files.copy(in, local, StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(app, LoadingActivity.class);
        // LoadingActivity receives the local path under "FILEDATA" and the id under "bookID".
        intent.putExtra("FILEDATA", local.toString());
        intent.putExtra("bookID", id);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        return follow(loading, player);
    }
}
