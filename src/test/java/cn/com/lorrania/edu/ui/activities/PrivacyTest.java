/*
 * Opens the privacy policy and the user agreement from the Me tab's safety screen and checks each
 * page's title and loaded URL, then checks the login screen's link to the policy.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The privacy policy and the user agreement, from the Me tab's 安全和隐私 and from the login screen. */
public class PrivacyTest extends JobTest {
    /**
     * Returns the URL last loaded into the given WebView, read from Robolectric's shadow; the two
     * screens hold their pages in views with different ids.
     */
    private static String page(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void policyAndAgreement() throws Exception {
        Activity main = logIn("13800000001", "123456");
        Activity privacy = meMenu(main, "安全和隐私");
        assertTrue(texts(privacy.getWindow().getDecorView()).contains("安全和隐私"));
        tap(privacy, R.id.rl_privacy);
        Activity policy = next(privacy);
        assertTrue(texts(policy.getWindow().getDecorView()).contains("隐私政策"));
        // The match stops at time=, so the parameter's value is not checked.
        assertTrue(page(policy, R.id.local).contains("/PrivacyPolicy.html?time="));
        tap(privacy, R.id.rl_agreement);
        Activity agreement = next(privacy);
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("用户协议"));
        assertTrue(page(agreement, R.id.web_view).contains("/UserAgreement.html?time="));

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_yinsi);
        assertEquals(PrivacyPolicyActivity.class, next(login).getClass());
    }
}
