package cn.com.lorrania.edu.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.com.lorrania.edu.EduTest;
import cn.com.lorrania.edu.R;
import org.robolectric.Robolectric;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;

/** The account jobs' steps: typing, tapping, the code the server texted, a logged-in main screen. */
abstract class JobTest extends EduTest {
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        while (shadowOf(a).getNextStartedActivityForResult() != null) ; // Robolectric keeps every start here too
        tap(a.findViewById(id));
    }

    /** Waits for the app to show this toast. */
    static void toast(String text) throws InterruptedException {
        try {
            until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", shown: " + ShadowToast.shownToastCount() + " last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The code the server last texted to the phone (waits for it). */
    static String code(String phone) throws InterruptedException {
        until(() -> EduServer.store().find("smsCodes", "mobilePhone", phone) != null);
        return EduServer.store().find("smsCodes", "mobilePhone", phone).get("code").getAsString();
    }

    /** Logs in on the login screen with phone and password; returns the main screen it opens. */
    static Activity logIn(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.checkbox);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_psd, password);
        tap(login, R.id.tv_login);
        return next(login);
    }

    /** The row at pos of a list, once it is laid out. */
    static View row(Activity a, int listId, int pos) throws InterruptedException {
        RecyclerView list = a.findViewById(listId);
        until(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps the text shown in the latest dialog. */
    static void tapInDialog(Activity a, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Answers the gallery a started with a picture (a plain image file). */
    static void pickPicture(Activity a) throws Exception {
        ShadowActivity.IntentForResult it = startedForResult(a);
        File f = new File(a.getCacheDir(), "picked.jpg");
        Bitmap b = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(a).receiveResult(it.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** The screen that from started for a result, shown. */
    static Activity opened(Activity from) throws Exception {
        Intent it = startedForResult(from).intent;
        return Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup().get();
    }

    /** What from started for a result since the last tap (taken off the plain list of starts as well). */
    static ShadowActivity.IntentForResult startedForResult(Activity from) throws InterruptedException {
        ShadowActivity.IntentForResult[] it = new ShadowActivity.IntentForResult[1];
        until(() -> (it[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        if (shadowOf(from).peekNextStartedActivity() == it[0].intent) shadowOf(from).getNextStartedActivity();
        return it[0];
    }

    /** Hands the result that a (opened by from) finished with back to from. */
    static void reply(Activity from, Activity a) throws Exception {
        until(a::isFinishing);
        shadowOf(from).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    /** Runs the screen that from started for a result (one that needs no input) and hands its result back. */
    static void result(Activity from) throws Exception {
        reply(from, opened(from));
    }
}
