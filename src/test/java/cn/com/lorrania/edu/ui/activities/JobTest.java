package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import cn.com.lorrania.edu.SignedInTest;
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

    static void walk(View v, Consumer<View> f) {
        f.accept(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), f);
    }
}
