/*
 * Checks the help centre and the question search by finding list rows by their text: row() waits
 * until a direct child of the list shows it, child() only looks once. The help test expands a
 * kind, opens an answer in a WebView, confirms the hotline dialog to get a dial intent and opens
 * the two button screens; the search test types a word and waits for the rows that do not match to
 * drop out.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpTest extends FormJobTest {
    /** The help centre lists the school's questions by kind; an answer opens; the hotline is dialled; the
     *  guide and feedback buttons open their screens. */
    @Test
    public void helpCentre() throws Exception {
        logIn("13800000001", "123456");
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View kind = row(help.findViewById(R.id.rv_help), "登录问题");
        // Expanding the kind fills its nested question list.
        tap(kind.findViewById(R.id.iv_course_show));
        ViewGroup questions = kind.findViewById(R.id.rv_help_item);
        tap(row(questions, "忘记密码怎么办？").findViewById(R.id.tv_name));
        Activity answer = next(help);
        assertEquals(TextDataActivity.class, answer.getClass());
        // The answer goes into the WebView by loadDataWithBaseURL, which the shadow records.
        assertEquals("在登录页点击“忘记密码”，用手机验证码重设。",
                shadowOf(find(answer.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data);

        tap(help.findViewById(R.id.ll_phone_call));
        // The hotline asks for confirmation first; the app then starts a dial, not a call.
        tapInDialog(help, "确定");
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        ViewGroup buttons = help.findViewById(R.id.rv_btn);
        tap(row(buttons, "使用指南"));
        Activity guide = next(help);
        assertEquals(UseHelpActivity.class, guide.getClass());
        assertEquals("https://s.example/image-server/zhinan/useguide2.0.html", shadowOf((WebView) guide.findViewById(R.id.local)).getLastLoadedUrl());
        // The guide was already taken by next(), so this next() returns the feedback screen.
        tap(row(buttons, "问题反馈"));
        assertEquals(FeedbackActivity.class, next(help).getClass());
    }

    /** The question list searches as the member types; a question opens with its answer and kind. */
    @Test
    public void searchQuestions() throws Exception {
        logIn("13800000001", "123456");
        Activity list = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        ViewGroup rows = list.findViewById(R.id.rv);
        // Waits for the full list first, so the drop-out below follows from the search.
        row(rows, "学习时长怎么计算？");
        ((TextView) list.findViewById(R.id.et_search)).setText("密码");
        // child() does not wait, so until() polls until the other question is gone.
        until(() -> child(rows, "学习时长怎么计算？") == null);
        tap(row(rows, "忘记密码怎么办？").findViewById(R.id.layout));
        Activity detail = next(list);
        assertEquals(QuestionDetailActivity.class, detail.getClass());
        assertEquals("在登录页点击“忘记密码”，用手机验证码重设。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("登录问题", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
    }
}
