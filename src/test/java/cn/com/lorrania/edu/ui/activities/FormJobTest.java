package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import java.util.function.Consumer;
import org.robolectric.shadows.ShadowDialog;

/** Beside JobTest's steps: rows of lists found by their text, pickers and input dialogs as a user works them. */
abstract class FormJobTest extends JobTest {
    /** The first row of a list that shows text, once it shows. */
    static View row(ViewGroup list, String text) throws Exception {
        until(() -> child(list, text) != null);
        return child(list, text);
    }

    static View child(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** Sets the shown picker's wheels to the values given (null leaves one) and confirms it. */
    static void pick(Integer... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int[] n = {0};
        walk(root, v -> {
            if (v instanceof NumberPicker && n[0] < values.length && values[n[0]++] != null) ((NumberPicker) v).setValue(values[n[0] - 1]);
        });
        tap(find(root, "确定"));
    }

    /** Taps the row with text in the action sheet shown (a dialog's list), once it lists it; returns the sheet's list. */
    static ListView sheet(String text) throws Exception {
        ListView[] list = {null};
        until(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            list[0] = d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), ListView.class);
            return list[0] != null && child(list[0], text) != null;
        });
        View row = child(list[0], text);
        int pos = list[0].getPositionForView(row);
        list[0].performItemClick(row, pos, list[0].getItemIdAtPosition(pos));
        return list[0];
    }

    /** Types text into the latest dialog's input and confirms it. */
    static void enter(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        walk(root, v -> {
            if (v instanceof EditText) ((EditText) v).setText(text);
        });
        tap(find(root, "确定"));
    }

    /** Lets the app's requests and threads finish what they do, for a check that nothing more happens. */
    static void settle() throws InterruptedException {
        int[] n = {0};
        until(() -> n[0]++ > 15);
    }

    /** The first view of a type in a tree. */
    static <T extends View> T find(View v, Class<T> type) {
        View[] hit = {null};
        walk(v, c -> {
            if (hit[0] == null && type.isInstance(c)) hit[0] = c;
        });
        return type.cast(hit[0]);
    }

    static void walk(View v, Consumer<View> f) {
        f.accept(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), f);
    }
}
