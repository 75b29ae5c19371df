package cn.com.lorrania.edu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import org.robolectric.Robolectric;

/** Tests that start with a member logged in through the login screen, as a user does. */
public abstract class SignedInTest extends EduTest {
    protected static void logIn(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.checkbox).performClick(); // the terms
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_psd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        until(() -> SPUtil.getBoolean("isLogin", false) && shadowOf(login).getNextStartedActivity() != null);
    }

    /** Lets the app's requests and threads finish what they do, for a check that nothing more happens. */
    protected static void settle() throws InterruptedException {
        int[] n = {0};
        until(() -> n[0]++ > 15);
    }

    /** The first view of a type in a tree. */
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
