/*
 * Routes one home icon tap to a screen. clickHomeIcons loads the saved member and switches on the
 * module code. Modules that need login send the user to LoginActivity when no member is saved, and
 * some codes post a TimeEvent on RxBus after opening their page. getRealUrl fills member values
 * into H5 addresses before they reach the opened page.
 */
package cn.com.lorrania.edu.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.ui.activities.CourseExamsActivity;
import cn.com.lorrania.edu.ui.activities.CourseLearningActivity;
import cn.com.lorrania.edu.ui.activities.CustomerServiceActivity;
import cn.com.lorrania.edu.ui.activities.HomeHtmlActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MainActivity;
import cn.com.lorrania.edu.ui.activities.NonDegreeActivity;
import cn.com.lorrania.edu.ui.activities.RequestsActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Router of the home icons (and "informal##module##href##link##name" poster links). The server
 * names each icon by a module code; the codes are the keys the app also uses for its
 * click-frequency log: MAIN1 course study, MAIN2 course exams, MAIN4 learning service (customer
 * service page), MAIN6 personal applications. Any other module opens its H5 address
 * (iconHrefUrl, with the member's values filled in) or, without one, its plain link (iconLinkUrl).
 */
public class HomeIconsUtil {

    public static void clickHomeIcons(Activity activity, String module, String hrefUrl, String linkUrl, String name) {
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        // A switch on a null String throws NullPointerException, so null is mapped to "" and ends
        // in the default branch.
        if (module == null) module = "";
        switch (module) {
            case "MAIN1":
                // MAIN1 needs no login. Inside MainActivity it calls goToLearning instead of
                // starting a new activity.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).goToLearning();
                } else {
                    activity.startActivity(new Intent(activity, CourseLearningActivity.class));
                }
                // Only MAIN1, MAIN4 and MAIN6 post a TimeEvent; MAIN2 and the default branch post
                // none.
                RxBus.getInstance().post(new TimeEvent(true, "MAIN1", StringUtils.getSerialNo()));
                return;
            case "MAIN2":
                if (toLoginIfNeeded(activity, member)) return;
                activity.startActivity(new Intent(activity, CourseExamsActivity.class));
                return;
            case "MAIN4":
                if (toLoginIfNeeded(activity, member)) return;
                Intent kf = new Intent(activity, CustomerServiceActivity.class);
                // An empty hrefUrl falls back to MyApplication.kfUrl; otherwise the member-filled
                // address is used.
                kf.putExtra("url", TextUtils.isEmpty(hrefUrl) ? MyApplication.kfUrl : getRealUrl(hrefUrl, member));
                activity.startActivity(kf);
                RxBus.getInstance().post(new TimeEvent(true, "MAIN4", StringUtils.getSerialNo()));
                return;
            case "MAIN6":
                if (toLoginIfNeeded(activity, member)) return;
                activity.startActivity(new Intent(activity, RequestsActivity.class));
                RxBus.getInstance().post(new TimeEvent(true, "MAIN6", StringUtils.getSerialNo()));
                return;
            default:
                // hrefUrl takes precedence and needs login. linkUrl opens without login and is
                // passed unfilled.
                if (!TextUtils.isEmpty(hrefUrl)) {
                    if (toLoginIfNeeded(activity, member)) return;
                    Intent intent = new Intent(activity, NonDegreeActivity.class);
                    intent.putExtra("url", getRealUrl(hrefUrl, member));
                    activity.startActivity(intent);
                } else if (!TextUtils.isEmpty(linkUrl)) {
                    Intent intent = new Intent(activity, HomeHtmlActivity.class);
                    intent.putExtra("url", linkUrl);
                    activity.startActivity(intent);
                } else {
                    // A module with neither address only shows a toast.
                    MyToastUtil.showShort("暂未开放！");
                }
        }
    }

    private static boolean toLoginIfNeeded(Activity activity, MemberBean member) {
        if (member != null) return false;
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return true;
    }

    /**
     * Matches {name}, where the name is letters, digits or underscores.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");

    /** The URL with each {field} replaced by the member's value of that field (URL-encoded, "" if none). */
    public static String getRealUrl(String url, MemberBean member) {
        // With no member, the url is returned with its placeholders still in it.
        if (url == null || member == null) return url;
        // The member becomes a JSON tree, so placeholders are looked up by Gson field names. Gson
        // leaves out null fields by default, so those placeholders become "".
        JsonObject json = new Gson().toJsonTree(member).getAsJsonObject();
        Matcher m = PLACEHOLDER.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            JsonElement value = json.get(m.group(1));
            // Primitives give their text, while objects and arrays give their JSON text. A
            // placeholder with no matching field becomes "".
            String text = value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
            try {
                // UTF-8 form encoding turns a space into '+', so a value "x y" is filled in as
                // "x+y".
                text = URLEncoder.encode(text, "UTF-8");
            } catch (Exception ignored) {
            }
            // quoteReplacement keeps a '$' or '\' in the value from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(text));
        }
        // Copies the rest after the last placeholder; a url with no placeholders comes back
        // unchanged.
        m.appendTail(sb);
        return sb.toString();
    }
}
