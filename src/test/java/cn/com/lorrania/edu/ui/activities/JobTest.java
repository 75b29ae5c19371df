package cn.com.lorrania.edu.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import cn.com.lorrania.edu.SignedInTest;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;
import org.robolectric.shadows.ShadowDialog;

/** Screens a logged-in member works through: rows of lists, pickers. */
abstract class JobTest extends SignedInTest {
    /** The first row (child) of a list that shows text, once it shows. */
    static View row(ViewGroup list, String text) throws Exception {
        until(() -> child(list, text) != null);
        return child(list, text);
    }

    static View child(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** Sets a shown picker's wheels to the values given (null leaves one) and confirms it. */
    static void pick(Integer... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int[] n = {0};
        walk(root, v -> {
            if (v instanceof NumberPicker && n[0] < values.length && values[n[0]++] != null) ((NumberPicker) v).setValue(values[n[0] - 1]);
        });
        walk(root, v -> {
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) tap(v);
        });
    }

    /** Taps the view in the latest dialog that shows text. */
    static void choose(String text) {
        View[] hit = {null};
        walk(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> {
            if (hit[0] == null && v instanceof TextView && text.contentEquals(((TextView) v).getText())) hit[0] = v;
        });
        tap(hit[0]);
    }

    /** Types text into the latest dialog's input and confirms it. */
    static void enter(String text) {
        walk(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> {
            if (v instanceof EditText) ((EditText) v).setText(text);
        });
        choose("确定");
    }

    /** The screen from started for a result gives back code and data (e.g. the gallery the user picks in). */
    static void answer(Activity from, int resultCode, Intent data) throws Exception {
        Intent[] asked = {null};
        until(() -> (asked[0] = shadowOf(from).getNextStartedActivity()) != null);
        shadowOf(from).receiveResult(asked[0], resultCode, data);
    }

    /** What a screen started for a result set goes back to the screen that started it. */
    static void answer(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** A picture the user has, as the gallery hands it over. */
    static Uri picture() throws Exception {
        File f = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap b = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.BLUE);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    static void walk(View v, Consumer<View> f) {
        f.accept(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), f);
    }
}
