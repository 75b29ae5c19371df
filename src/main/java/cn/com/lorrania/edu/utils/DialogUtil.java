/*
 * Builds and shows the app's modal dialogs: confirmations, tips, consent text with links, login
 * and member pickers, teacher contact cards, and exam and study summaries. Nearly every method
 * follows one pattern: it creates an AlertDialog (or a plain Dialog) with the transparent style,
 * sets the cancel behaviour, calls show(), then replaces the window content with a layout and
 * looks up its views by id. Results go back through the small listener interfaces declared in the
 * class, usually just before or just after the dialog is dismissed. Instance methods are reached
 * through getInstance(), which returns one shared object held by a nested holder class; the static
 * methods need no instance. No dialog is kept in a field, so each call builds a fresh dialog that
 * callers cannot close from outside.
 */
package cn.com.lorrania.edu.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.DialogGradeAdapter;
import cn.com.lorrania.edu.adapter.SampleAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.callback.RuleSampleCallBack;
import cn.com.lorrania.edu.module.CourseByTermBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.MyExamBean;
import cn.com.lorrania.edu.module.MyExamByCourseBean;
import cn.com.lorrania.edu.module.NewLoginBean;
import cn.com.lorrania.edu.module.QuestionRuleBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.module.VerificationAnnouncementBean;
import cn.com.lorrania.edu.module.gradeBean;
import cn.com.lorrania.edu.presenter.FragmentMyExamPresenter;
import cn.com.lorrania.edu.ui.activities.AgreementActivity;
import cn.com.lorrania.edu.ui.activities.ChartActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MyFeeActivity;
import cn.com.lorrania.edu.ui.activities.PrivacyPolicyActivity;
import cn.com.lorrania.edu.ui.activities.RegisterActivity;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.FragmentMyExamView;
import cn.com.lorrania.edu.widget.AdDialog;
import cn.com.lorrania.edu.widget.PointsDialog;
import cn.com.lorrania.edu.widget.mywebview.MyWebView;
import cn.com.lorrania.edu.wxapi.WXEntryActivity;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {

    /**
     * Returns the single instance created when DialogUtilManager is first loaded. The JVM
     * initialises that class once, on the first call, so every call gets the same object without
     * explicit locking. The object has no state of its own.
     */
    public static DialogUtil getInstance() {
        return DialogUtil.DialogUtilManager.dialogUtil;
    }

    /**
     * Shows a centred, non-cancelable dialog from dialog_exam with a title, scrollable content and
     * a confirm label. It takes a Context rather than an Activity. The close icon only dismisses.
     * Confirm calls the listener and then dismisses, so the listener must not be null.
     */
    public void showExamConfirm(Context context, String title, String content, String confirm, OnConfirmListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        // show() comes before setContentView because AlertDialog installs its own content when it
        // is first shown, which would replace a layout set on the window earlier. Every method
        // below keeps this order.
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_exam);
        try {
            // setGravity is wrapped so that a failure only prints a stack trace and leaves the
            // dialog at the window's default position.
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_title = window.findViewById(R.id.tv_title);
        TextView tv_content = window.findViewById(R.id.tv_content);
        TextView tv_confirm = window.findViewById(R.id.tv_confirm);
        ImageView iv_close = window.findViewById(R.id.iv_close);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_confirm.setText(confirm);
        // Lets long content scroll inside the text view instead of making the dialog taller than
        // the screen.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, so it sees this dialog still on screen.
                listener.onConfirm();
                ad_dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same dialog_exam layout as showExamConfirm but hides the close icon, so confirm is
     * the only way out of this non-cancelable dialog. The content is not made scrollable here.
     */
    public void showHintDialog(Activity activity, String title, String content, String confirm, OnConfirmListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_exam);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_title = window.findViewById(R.id.tv_title);
        TextView tv_content = window.findViewById(R.id.tv_content);
        TextView tv_confirm = window.findViewById(R.id.tv_confirm);
        ImageView iv_close = window.findViewById(R.id.iv_close);
        iv_close.setVisibility(View.GONE);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_confirm.setText(confirm);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                ad_dialog.dismiss();
            }
        });
    }

    /**
     * Two-button dialog from dialog_logout with a fixed title. Cancel only dismisses; confirm
     * calls the listener and then dismisses.
     */
    public void showLogout(Activity activity, OnConfirmListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_title = window.findViewById(R.id.tv_title);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        TextView tv_confirm = window.findViewById(R.id.tv_confirm);
        tv_title.setText("确认退出?");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                ad_dialog.dismiss();
            }
        });

    }

    /**
     * Consent dialog: explanatory text in which two titles are tappable and open the agreement and
     * privacy activities, plus an agree area and a disagree label. Agreeing always stores
     * isFirst=false in the "jame" preferences; disagreeing finishes the host activity.
     */
    public void showlabel(Activity activity, boolean flag, String title, String httpurl, boolean isFirst, OnConfirmListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        // setCancelable(false) runs after this line, and a Dialog cancels on an outside touch only
        // while it is cancelable, so neither the back key nor an outside tap closes it; the user
        // must agree or disagree.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.diglog_label);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SpannableStringBuilder builderII = new SpannableStringBuilder();
        builderII.append("为了更好地保障您的个人权益，请认真阅读《服务协议》和《隐私政策》了解我们申请使用相关权限的情况，以及对您个人隐私的保护措施");
        ClickableSpan myClickableSpanII1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(activity, AgreementActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour applied by super but removes the underline.
                ds.setUnderlineText(false);
            }
        };
        // Span offsets are character indexes into the appended text, with the end excluded. Here
        // 19 to 25 covers the first bracketed title including its brackets, and 26 to 32 covers
        // the second. If the sentence changes these offsets must be recounted, or the links fall
        // on the wrong characters, or setSpan throws when an offset passes the end.
        builderII.setSpan(myClickableSpanII1, 19, 25, 0);

        ClickableSpan myClickableSpanII2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        builderII.setSpan(myClickableSpanII2, 26, 32, 0);

        TextView description = window.findViewById(R.id.description1);
        // LinkMovementMethod routes taps on the text to the spans' onClick methods; without it the
        // titles are drawn but do nothing.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        description.setText(builderII, TextView.BufferType.SPANNABLE);

        RelativeLayout ly_agree = window.findViewById(R.id.ly_agree);
        ly_agree.setOnClickListener(v -> {
            // Both branches write the same preference key. With flag true the dialog only records
            // consent and closes. With flag false it dismisses, records consent and then calls the
            // listener, so the caller continues only in that branch.
            if (flag) {
                SharedPreferences.Editor editor = activity.getSharedPreferences("jame", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isFirst", false);
                // commit writes synchronously, so a read of isFirst made right after this sees
                // false.
                editor.commit();

                dialog.dismiss();
            } else {
                dialog.dismiss();
                SharedPreferences.Editor editor = activity.getSharedPreferences("jame", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isFirst", false);
                editor.commit();
                listener.onConfirm();
            }
        });

        TextView tv_unagree = window.findViewById(R.id.tv_unagree);
        tv_unagree.setOnClickListener(v -> {
            // Declining finishes the host activity and saves nothing to preferences.
            activity.finish();
        });
    }


    /**
     * Registration version of the consent dialog: the same link setup over a different sentence,
     * with link text forced to black. Agreeing only dismisses and writes no preferences.
     */
    public void showRegusterlabel(Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.diglog_register_label);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SpannableStringBuilder builderII = new SpannableStringBuilder();
        builderII.append("您可通过阅读完整版《星河学苑服务协议》和《星河学苑隐私政策》了解全部的条款内容。");
        ClickableSpan myClickableSpanII1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(activity, AgreementActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the link colour from super with black and drops the underline, so the
                // titles are drawn like the rest of the text but stay tappable.
                ds.setColor(Color.parseColor("#000000"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets 9 to 19 and 20 to 30 cover the two bracketed titles, brackets included, in the
        // sentence above. The ends are excluded, and the offsets must be recounted if the sentence
        // changes.
        builderII.setSpan(myClickableSpanII1, 9, 19, 0);

        ClickableSpan myClickableSpanII2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#000000"));
                ds.setUnderlineText(false);
            }
        };
        builderII.setSpan(myClickableSpanII2, 20, 30, 0);

        TextView description = window.findViewById(R.id.description1);
        description.setMovementMethod(LinkMovementMethod.getInstance());
        description.setText(builderII, TextView.BufferType.SPANNABLE);

        TextView tv_agree = window.findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(v -> {
            dialog.dismiss();
        });

        TextView tv_unagree = window.findViewById(R.id.tv_unagree);
        tv_unagree.setOnClickListener(v -> {
            activity.finish();
        });
    }

    /**
     * Sign-in prompt with three exits: close, login and registration. The last two dismiss before
     * starting their activity.
     */
    public void showLogin(Activity activity) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_login);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView iv_close = window.findViewById(R.id.iv_close);
        TextView tv_gologin = window.findViewById(R.id.tv_gologin);
        TextView tv_goregister = window.findViewById(R.id.tv_goregister);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        tv_gologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        tv_goregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                activity.startActivity(new Intent(activity, RegisterActivity.class));
            }
        });
    }

    /**
     * Fee reminder. Going to fees opens MyFeeActivity. Declining also sets the shared static
     * MyApplication.isNeedPay to 1, where other code can read it. The close icon dismisses without
     * touching that flag.
     */
    public void showFeeNotice(Activity activity) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_fee_notice);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView iv_close = window.findViewById(R.id.iv_close);
        TextView tv_gofee = window.findViewById(R.id.tv_gofee);
        TextView tv_notgofee = window.findViewById(R.id.tv_notgofee);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        tv_gofee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                activity.startActivity(new Intent(activity, MyFeeActivity.class));
            }
        });
        tv_notgofee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                MyApplication.isNeedPay = 1;
            }
        });

    }

    /**
     * First of two photo checks: shows a sample drawable beside the image loaded from url.
     * Confirming closes this dialog and opens showHeadConfirm2 with the same url and listener, so
     * the listener fires only after both checks are confirmed. Cancelling at either step ends the
     * flow with no callback.
     */
    public void showHeadConfirm1(Activity activity, String url, OnConfirmListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_headconfirm);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView iv_head1 = window.findViewById(R.id.iv_head1);
        ImageView iv_head2 = window.findViewById(R.id.iv_head2);
        TextView tv_content = window.findViewById(R.id.tv_content);
        TextView tv_confirm = window.findViewById(R.id.tv_confirm);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        iv_head1.setImageResource(R.drawable.headconfirm1);
        // Glide loads the image asynchronously, so the second slot fills in after the dialog is
        // already visible.
        Glide.with(activity).load(url).into(iv_head2);
        tv_content.setText("请您确认照片中人像是否姿势端正");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                showHeadConfirm2(activity, url, listener);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
    }

    /**
     * Second photo check with another sample drawable and text. Confirm calls the listener and
     * then dismisses.
     */
    public void showHeadConfirm2(Activity activity, String url, OnConfirmListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_headconfirm);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView iv_head1 = window.findViewById(R.id.iv_head1);
        ImageView iv_head2 = window.findViewById(R.id.iv_head2);
        TextView tv_content = window.findViewById(R.id.tv_content);
        TextView tv_confirm = window.findViewById(R.id.tv_confirm);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        iv_head1.setImageResource(R.drawable.headconfirm2);
        Glide.with(activity).load(url).into(iv_head2);
        tv_content.setText("请不要上传军装照，必须是便装免冠照");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                ad_dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
    }

    /**
     * Member picker: one RadioButton per list entry, labelled with getTitle, plus a search field
     * that filters the entries and a clear icon. It is a plain Dialog that the back key or an
     * outside tap can cancel, and in that case the listener is not called.
     */
    public void showMultiMemberLogin(Activity activity, List<NewLoginBean> list, OnItemConfirmListener listener) {
        final Dialog ad_dialog = new Dialog(activity, R.style.TransparentDialog);
        ad_dialog.setCanceledOnTouchOutside(true);
        ad_dialog.setCancelable(true);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_new_login);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A one-element array lets the anonymous listeners update the selection. The value -1
        // means nothing is chosen.
        final int[] checked = new int[1];
        checked[0] = -1;
        RadioGroup radiogroup = window.findViewById(R.id.radiogroup);
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = new RadioButton(activity);
            rb.setPadding(0, 0, 0, 0);
            // Each button's id is the entry's index in the full list, so the value passed on
            // confirm is a list position even when the visible buttons are filtered. Example: with
            // five entries and a search that matches only index 3, picking that button passes 3 to
            // the listener.
            rb.setId(i);
            rb.setText(list.get(i).getTitle());
            rb.setChecked(false);
            radiogroup.addView(rb, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        }
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checked[0] = checkedId;
                LogUtils.d(checked[0]);
            }
        });
        TextView tv_confirm = window.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing chosen just closes the dialog. The listener runs only
                // when checked[0] holds an index.
                if (checked[0] != -1) {
                    listener.onConfirm(checked[0]);
                }
                ad_dialog.dismiss();
            }
        });
        EditText et_search = window.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // clearCheck makes the group report -1 through the change listener, which resets
                // checked[0] before the buttons are rebuilt. A selection hidden by the filter
                // therefore cannot be confirmed.
                radiogroup.clearCheck();
                radiogroup.removeAllViews();
                // A trimmed, non-empty query keeps only the entries whose title
                // StringUtils.contains reports as matching. An empty or whitespace-only query
                // restores every entry.
                if (et_search.getText().toString().trim().length() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (StringUtils.contains(list.get(i).getTitle(), et_search.getText().toString().trim())) {
                            RadioButton rb = new RadioButton(activity);
                            rb.setPadding(0, 0, 0, 0);
                            rb.setId(i);
                            rb.setText(list.get(i).getTitle());
                            rb.setChecked(false);
                            radiogroup.addView(rb, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        RadioButton rb = new RadioButton(activity);
                        rb.setPadding(0, 0, 0, 0);
                        rb.setId(i);
                        rb.setText(list.get(i).getTitle());
                        rb.setChecked(false);
                        radiogroup.addView(rb, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        });
        ImageView iv_clear = window.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") runs afterTextChanged, which rebuilds the full list. The steps below
                // clear and rebuild it again, ending in the same state with nothing selected.
                et_search.setText("");
                radiogroup.clearCheck();
                radiogroup.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    RadioButton rb = new RadioButton(activity);
                    rb.setPadding(0, 0, 0, 0);
                    rb.setId(i);
                    rb.setText(list.get(i).getTitle());
                    rb.setChecked(false);

                    radiogroup.addView(rb, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);


                }
                // Hides the soft keyboard using the tapped icon's window token, since the search
                // has been cleared.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    /**
     * Same picker as showMultiMemberLogin, except that labels and filtering use getMemberName
     * instead of getTitle. Button ids are still list indexes, so the listener gets positions in
     * the full list.
     */
    public void showNewLogin(Activity activity, List<NewLoginBean> list, OnItemConfirmListener listener) {
        final Dialog ad_dialog = new Dialog(activity, R.style.TransparentDialog);
        ad_dialog.setCanceledOnTouchOutside(true);
        ad_dialog.setCancelable(true);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_new_login);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int[] checked = new int[1];
        checked[0] = -1;
        RadioGroup radiogroup = window.findViewById(R.id.radiogroup);
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = new RadioButton(activity);
            rb.setPadding(0, 0, 0, 0);
            rb.setId(i);
            rb.setText(list.get(i).getMemberName());
            rb.setChecked(false);
            radiogroup.addView(rb, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        }
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checked[0] = checkedId;
                LogUtils.d(checked[0]);
            }
        });
        TextView tv_confirm = window.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked[0] != -1) {
                    listener.onConfirm(checked[0]);
                }
                ad_dialog.dismiss();
            }
        });
        EditText et_search = window.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                radiogroup.clearCheck();
                radiogroup.removeAllViews();
                // The trimmed query is compared with member names, and an empty query shows every
                // member again.
                if (et_search.getText().toString().trim().length() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (StringUtils.contains(list.get(i).getMemberName(), et_search.getText().toString().trim())) {
                            RadioButton rb = new RadioButton(activity);
                            rb.setPadding(0, 0, 0, 0);
                            rb.setId(i);
                            rb.setText(list.get(i).getMemberName());
                            rb.setChecked(false);
                            radiogroup.addView(rb, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        RadioButton rb = new RadioButton(activity);
                        rb.setPadding(0, 0, 0, 0);
                        rb.setId(i);
                        rb.setText(list.get(i).getMemberName());
                        rb.setChecked(false);
                        radiogroup.addView(rb, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        });
        ImageView iv_clear = window.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                radiogroup.clearCheck();
                radiogroup.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    RadioButton rb = new RadioButton(activity);
                    rb.setPadding(0, 0, 0, 0);
                    rb.setId(i);
                    rb.setText(list.get(i).getMemberName());
                    rb.setChecked(false);

                    radiogroup.addView(rb, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);


                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }


    /**
     * Two-button dialog that reuses the dialog_logout layout with the caller's title. The content
     * line is hidden when content is null or empty. Cancel only dismisses; confirm calls the
     * listener, which must not be null, and then dismisses.
     */
    public void showCustomService(Activity activity, String title, String content, OnConfirmListener
            listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_logout);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_title = window.findViewById(R.id.tv_title);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        TextView tv_confirm = window.findViewById(R.id.tv_confirm);
        TextView tv_content = window.findViewById(R.id.tv_content);
        tv_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                ad_dialog.dismiss();
            }
        });
    }

    /**
     * One-button version built from dialog_onebtn. Confirm is the only way out, and it calls the
     * listener before dismissing.
     */
    public void showCustomDialog(Activity activity, String title, String content, OnConfirmListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_onebtn);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_title = window.findViewById(R.id.tv_title);
        TextView tv_confirm = window.findViewById(R.id.tv_confirm);
        TextView tv_content = window.findViewById(R.id.tv_content);
        tv_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                ad_dialog.dismiss();
            }
        });

    }

    /**
     * Sets the activity window's alpha to bgcolor (1.0 is opaque; lower values are more
     * transparent) and adds the dim-behind flag. setAttributes is what makes the changed
     * parameters take effect.
     */
    private static void darkenBackground(Activity activity, float bgcolor) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgcolor;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Holder for the lazily created singleton. Its field is initialised when this class is first
     * used, which happens inside getInstance.
     */
    private static class DialogUtilManager {
        private static DialogUtil dialogUtil = new DialogUtil();
    }


    /**
     * Builds an AdDialog around videoUrl and shows it as non-cancelable. The URL is set before
     * onCreateView and setUiBeforShow run, and show comes last.
     */
    public static void showAdvertDialog(Context context, String videoUrl) {
        final AdDialog mResumptive = new AdDialog(context);
        mResumptive.setVideoUrl(videoUrl);
        mResumptive.onCreateView();
        mResumptive.setUiBeforShow();
        mResumptive.setCanceledOnTouchOutside(false);
        mResumptive.setCancelable(false);
        mResumptive.show();
    }

    /**
     * Shows a PointsDialog using the same create, prepare, show order. Its cancel behaviour is
     * left to PointsDialog.
     */
    public static void showPointsDialog(Context context) {
        final PointsDialog mResumptive = new PointsDialog(context);
        mResumptive.onCreateView();
        mResumptive.setUiBeforShow();
        mResumptive.show();
    }


    /**
     * Single-action callback used by most dialogs here for their confirm or close button.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Receives the rule list that showSampleDialog builds.
     */
    public interface OnOkListener {
        void onConfirm(List<QuestionRuleBean> ruleList);
    }

    /**
     * Receives a list position from the member pickers, or a 0 or 1 result from
     * showExamMoneyDialog.
     */
    public interface OnItemConfirmListener {
        void onConfirm(int position);
    }

    /**
     * Two-way callback for dialogs whose cancel button also reports back, such as showExciseDialog
     * and showTip2Dialog.
     */
    public interface OnListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Shows exercise counts passed in as strings, with cancel and confirm buttons that each notify
     * the listener and then dismiss.
     */
    public void showExciseDialog(Activity activity, String count, String right, String wrong, String subjectSum, String objectiveSum, OnListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_excise);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_count = window.findViewById(R.id.tv_count);
        TextView tv_right = window.findViewById(R.id.tv_right);
        TextView tv_wrong = window.findViewById(R.id.tv_wrong);
        TextView tv_subjectSum = window.findViewById(R.id.tv_subjectSum);
        TextView tv_objectiveSum = window.findViewById(R.id.tv_objectiveSum);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        TextView tv_confirm = window.findViewById(R.id.tv_confirm);
        tv_count.setText(count);
        tv_right.setText(right);
        tv_wrong.setText(wrong);
        tv_subjectSum.setText(subjectSum);
        tv_objectiveSum.setText(objectiveSum);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                ad_dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                ad_dialog.dismiss();
            }
        });
        // wrong must be an integer string, or parseInt throws NumberFormatException. A value of 0
        // or less disables confirm; for example, "0" leaves cancel as the only working button.
        if (Integer.parseInt(wrong) <= 0) {
            tv_confirm.setEnabled(false);
        }
    }

    /**
     * Confirm dismisses and starts ChartActivity from the given context; cancel only dismisses.
     */
    public void showReport(Context context) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_report);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        TextView tv_confirm = window.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                context.startActivity(new Intent(context, ChartActivity.class));
            }
        });
    }

    /**
     * Non-cancelable tips dialog whose close label is its only exit.
     */
    public static void showExciseTipsDialog(Activity activity) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_tips);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_close = window.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
    }

    /**
     * Contact dialog with an image from wxUrl and a save button, free text, an address and a phone
     * number that can be dialled. Empty parts are hidden. The close label calls the optional
     * listener and then dismisses.
     */
    public static void showQuitSchoolDialog(Activity activity, String wxUrl, String iphone, String text, String address, OnConfirmListener onConfirmListener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_quit_school);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }


        ImageView mImageView = window.findViewById(R.id.iv_two_code);
        Glide.with(activity).load(wxUrl).into(mImageView);
        TextView tvSave = window.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity must be a BaseActivity, or these casts throw ClassCastException on tap.
                // When storage permission is missing, the host's permission dialog for code 2 is
                // shown first. Both permission callbacks hide it again, and only a grant downloads
                // the image.
                if (!PermissionsUtil.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ((BaseActivity) activity).showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        ((BaseActivity) activity).hidePermissionDialog();
                        ImageUtils.donwloadImg(activity, wxUrl);
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ((BaseActivity) activity).hidePermissionDialog();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);


            }
        });

        // The image and the save button are hidden together when wxUrl is empty, so saving is not
        // offered without an image URL.
        if (EmptyUtils.isEmpty(wxUrl)) {
            mImageView.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);
        }

        TextView mTextView = window.findViewById(R.id.tv_text1);
        mTextView.setText(text);


        TextView mTextView2 = window.findViewById(R.id.tv_text2);
        mTextView2.setText(address);
        if (EmptyUtils.isEmpty(address)) {
            mTextView2.setVisibility(View.GONE);
        } else {
            mTextView2.setVisibility(View.VISIBLE);
        }

        TextView phone = window.findViewById(R.id.tv_phone);
        phone.setText(iphone);
        if (EmptyUtils.isEmpty(iphone)) {
            phone.setVisibility(View.GONE);
        } else {
            phone.setVisibility(View.VISIBLE);
        }
        // Builds a tel: URI from the number and opens the dialer with ACTION_DIAL, which shows the
        // number without placing the call and needs no call permission.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + iphone));
                activity.startActivity(intent);
            }
        });
        TextView tv_close = window.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional here; with null the label just dismisses.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
                ad_dialog.dismiss();

            }
        });
    }

    /**
     * Full-size image viewer that the back key or an outside tap can cancel. When photoUrl is
     * non-empty the image loads, and tapping it also dismisses.
     */
    public static void showBigImg(Activity activity, String photoUrl) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(true);
        ad_dialog.setCancelable(true);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_big_img);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EmptyUtils.isNotEmpty(photoUrl)) {
            ImageView iv_big = window.findViewById(R.id.iv_big);
            Glide.with(activity).load(photoUrl).into(iv_big);
            iv_big.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad_dialog.dismiss();
                }
            });
        }
    }

    /**
     * Bottom sheet for sharing. It uses the default AlertDialog theme but removes its background,
     * stretches the window to the display width and pins it to the bottom.
     */
    public static void showShareDialog(Activity activity, String url, String title, String text) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity).create();
        ad_dialog.setCanceledOnTouchOutside(true);
        ad_dialog.setCancelable(true);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        // A null background removes the theme's frame, so only the layout's own background is
        // drawn.
        window.setBackgroundDrawable(null);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp;
        lp = ad_dialog.getWindow().getAttributes();
        // The width is written to the window attributes after show(), when the window exists, so
        // it overrides the width from the theme.
        lp.width = display.getWidth();
        ad_dialog.getWindow().setAttributes(lp);
        window.setContentView(R.layout.dialog_share);
        try {
            window.setGravity(Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout ll_weixin = window.findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both share rows start WXEntryActivity with the same url, title and text. Only
                // the flag extra differs, 0 here and 1 for the second row, and the receiving
                // activity acts on it.
                Intent intent = new Intent(activity, WXEntryActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("text", text);
                activity.startActivity(intent);
                ad_dialog.dismiss();
            }
        });
        LinearLayout ll_pengyouquan = window.findViewById(R.id.ll_pengyouquan);
        ll_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WXEntryActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("text", text);
                activity.startActivity(intent);
                ad_dialog.dismiss();
            }
        });
        TextView tv_close = window.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });

    }

    /**
     * An empty title, content or close text leaves the layout's own text. The close button always
     * closes the dialog and runs the listener when one is given. The dialog cannot be cancelled,
     * so that button is its only way to close.
     */
    public static void showTipDialog(Activity activity, String title, String
            content, String close, OnConfirmListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_tip);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EmptyUtils.isNotEmpty(title)) {
            ((TextView) (window.findViewById(R.id.tv_title))).setText(title);
        }
        if (EmptyUtils.isNotEmpty(content)) {
            ((TextView) (window.findViewById(R.id.tv_content))).setText(content);
        }
        if (EmptyUtils.isNotEmpty(close)) {
            ((TextView) (window.findViewById(R.id.tv_close))).setText(close);
        }
        ((TextView) (window.findViewById(R.id.tv_close))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                ad_dialog.dismiss();
            }
        });
    }

    /**
     * Two-button tip built from dialog_tip2. An empty string leaves the layout's text in place.
     * Both buttons are wired only when EmptyUtils.isNotEmpty accepts the listener; "no" reports
     * onCancel and "yes" reports onConfirm, each before dismissing.
     */
    public static void showTip2Dialog(Activity activity, String title, String content, String no, String yes, OnListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_tip2);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EmptyUtils.isNotEmpty(title)) {
            ((TextView) (window.findViewById(R.id.tv_title))).setText(title);
        }
        if (EmptyUtils.isNotEmpty(content)) {
            ((TextView) (window.findViewById(R.id.tv_content))).setText(content);
        }
        if (EmptyUtils.isNotEmpty(no)) {
            ((TextView) (window.findViewById(R.id.tv_no))).setText(no);
        }
        if (EmptyUtils.isNotEmpty(yes)) {
            ((TextView) (window.findViewById(R.id.tv_yes))).setText(yes);
        }
        if (EmptyUtils.isNotEmpty(listener)) {
            ((TextView) (window.findViewById(R.id.tv_no))).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancel();
                    ad_dialog.dismiss();
                }
            });
        }
        if (EmptyUtils.isNotEmpty(listener)) {
            ((TextView) (window.findViewById(R.id.tv_yes))).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onConfirm();
                    ad_dialog.dismiss();
                }
            });
        }
    }


    /**
     * An empty url leaves the WebView unloaded; the close button is wired only when
     * EmptyUtils.isNotEmpty accepts the listener.
     */
    public static void showWebTipDialog(Activity activity, String title, String url, String close, OnConfirmListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_web_tip);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EmptyUtils.isNotEmpty(title)) {
            ((TextView) (window.findViewById(R.id.tv_title))).setText(title);
        }
        // The URL loads in the layout's WebView; no WebView settings are changed here.
        if (EmptyUtils.isNotEmpty(url)) {
            ((WebView) (window.findViewById(R.id.local))).loadUrl(url);
        }
        if (EmptyUtils.isNotEmpty(close)) {
            ((TextView) (window.findViewById(R.id.tv_close))).setText(close);
        }
        if (EmptyUtils.isNotEmpty(listener)) {
            ((TextView) (window.findViewById(R.id.tv_close))).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onConfirm();
                    ad_dialog.dismiss();
                }
            });
        }
    }

    /**
     * Rule picker: SampleAdapter draws rows of QuestionRuleBean and reports each change through
     * its count callback. ruleList collects the latest bean for each question type, and OK passes
     * it to the listener.
     */
    public static void showSampleDialog(Activity activity, List<QuestionRuleBean> list, OnOkListener
            listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it finds no text input at creation. Clearing
        // the flag lets the soft keyboard open for input fields inside the list rows.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_sample);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView rv = window.findViewById(R.id.rv);
        TextView tv_close = window.findViewById(R.id.tv_close);
        TextView tv_ok = window.findViewById(R.id.tv_ok);
        List<QuestionRuleBean> ruleList = new ArrayList<>();
        // The adapter draws the caller's list, while ruleList is a separate collection filled only
        // from the adapter's callbacks.
        SampleAdapter adapter = new SampleAdapter(R.layout.item_sample, list, new RuleSampleCallBack() {
            @Override
            public void count(QuestionRuleBean bean) {
                // Removes any earlier bean of the same question type, so at most one entry per
                // type is kept and the newest is last. Example: type 1 with 3, then type 2 with 0,
                // then type 1 with 0 leaves [type 2:0, type 1:0].
                for (int i = 0; i < ruleList.size(); i++) {
                    if (ruleList.get(i).getQuestionType() == bean.getQuestionType()) {
                        ruleList.remove(i);
                        break;
                    }
                }
                ruleList.add(bean);

                // Sums getQuestionSum over the kept entries. OK is enabled only when the total is
                // above zero, so the example above disables it. Until a row reports a change, OK
                // keeps the state the layout gives it.
                int sum = 0;
                for (int i = 0; i < ruleList.size(); i++) {
                    sum = sum + ruleList.get(i).getQuestionSum();
                }
                if (sum > 0) {
                    tv_ok.setEnabled(true);
                } else {
                    tv_ok.setEnabled(false);
                }

            }
        }, activity);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            //设置item之间的间隔
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Zero offsets on every side, so rows sit flush with no gaps.
                outRect.set(0, 0, 0, 0);
            }
        });
        rv.setAdapter(adapter);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any keyboard that the row inputs opened, using the tapped view's window
                // token.
                ad_dialog.dismiss();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses, then passes ruleList itself to the listener rather than a copy.
                ad_dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(ruleList);
                }
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    /**
     * Information dialog that wires no buttons. It is cancelable, so the back key or an outside
     * tap closes it.
     */
    public static void showExamTipsDialog(Activity activity) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(true);
        ad_dialog.setCancelable(true);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_exam_tips);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * General submit/cancel dialog. An empty title hides the title view, empty content hides the
     * whole content block, and empty cancel text hides cancel. Content goes through Html.fromHtml,
     * so its tags are shown as styled text. Submit dismisses and then calls the optional listener.
     */
    public static void showBaseSubmitDialog(Activity context, String title, String content, String
            submitText, String cancelText, OnConfirmListener submitListener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_base_submit);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_name = window.findViewById(R.id.tv_name);
        TextView tv_content = window.findViewById(R.id.tv_content);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        TextView tv_submit = window.findViewById(R.id.tv_submit);
        LinearLayout ll_content = window.findViewById(R.id.ll_content);
        if (EmptyUtils.isEmpty(title)) {
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setText(title);
        }
        if (EmptyUtils.isEmpty(content)) {
            ll_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(Html.fromHtml(content));
        }
        tv_submit.setText(submitText);
        if (EmptyUtils.isEmpty(cancelText)) {
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setText(cancelText);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                if (submitListener != null) {
                    submitListener.onConfirm();
                }
            }
        });


    }

    /**
     * Submission confirmation gated by a checkbox. The content string is shown in tv_name, tapping
     * tv_content toggles the box, and each change of the box enables or disables submit.
     */
    public static void showPaperSubmitDialog(Activity context, String content, OnConfirmListener
            submitListener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_paper_submit);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_name = window.findViewById(R.id.tv_name);
        TextView tv_content = window.findViewById(R.id.tv_content);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        TextView tv_submit = window.findViewById(R.id.tv_submit);
        CheckBox checkbox = window.findViewById(R.id.checkbox);
        tv_name.setText(content);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does nothing while the box is unchecked, including the state before the
                // box is first touched, whatever enabled state the layout starts with.
                if (checkbox.isChecked()) {
                    ad_dialog.dismiss();
                    if (submitListener != null) {
                        submitListener.onConfirm();
                    }
                }
            }
        });
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling through setChecked fires the change listener below, so tapping the text
                // and tapping the box both update submit.
                if (checkbox.isChecked()) {
                    checkbox.setChecked(false);
                } else {
                    checkbox.setChecked(true);
                }
            }
        });
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_submit.setEnabled(true);
                } else {
                    tv_submit.setEnabled(false);
                }
            }
        });

    }

    /**
     * Notice with one OK button. Non-empty content is rendered from HTML; otherwise the layout's
     * text stays. OK dismisses and then calls the optional listener.
     */
    public static void showPaperNoticeDialog(Activity activity, String content, OnConfirmListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_paper_alert);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_content = window.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(Html.fromHtml(content));
        }
        TextView tv_ok = window.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Yes/no prompt in which only OK calls the optional listener, after dismissing.
     */
    public static void showIsNeedDownloadDialog(Activity context, OnConfirmListener submitListener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_is_download);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        TextView tv_ok = window.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                if (submitListener != null) {
                    submitListener.onConfirm();
                }
            }
        });

    }

    /**
     * Cache-clearing prompt. The size is formatted by FileUtil.getPrintSize and passed as the
     * format argument of the education_cache_size string resource. OK dismisses and then calls the
     * optional listener.
     */
    public static void showManageCacheDialog(Activity context, double size, OnConfirmListener
            submitListener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_out_cache);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_content = window.findViewById(R.id.tv_content);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        TextView tv_ok = window.findViewById(R.id.tv_ok);
        tv_content.setText(context.getString(R.string.education_cache_size, FileUtil.getPrintSize(size)));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                if (submitListener != null) {
                    submitListener.onConfirm();
                }
            }
        });

    }

    /**
     * Single-button notice. OK dismisses and then calls the optional listener.
     */
    public static void showPaperSignDialog(Activity context, OnConfirmListener
            submitListener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_paper_sign);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_ok = window.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                if (submitListener != null) {
                    submitListener.onConfirm();
                }
            }
        });


    }

    /**
     * Shows four study figures passed as ready-made strings. The cancel label is the only exit.
     */
    public static void showStudyDataDialog(Activity context, String covideSum, String covideStudy, String cwordsum, String cwordstudy) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_study_data);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_video_sum = window.findViewById(R.id.tv_video_sum);
        TextView tv_video_study = window.findViewById(R.id.tv_video_study);
        TextView tv_text_sum = window.findViewById(R.id.tv_text_sum);
        TextView tv_text_study = window.findViewById(R.id.tv_text_study);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_video_sum.setText(covideSum);
        tv_video_study.setText(covideStudy);
        tv_text_sum.setText(cwordsum);
        tv_text_study.setText(cwordstudy);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });


    }

    /**
     * Result dialog for an application record. recordtype 10 or 8 picks the title and the wording
     * of the result line; any other value leaves the layout's text. isPass 1 uses the pass icon
     * and green, 3 uses the "other" icon and blue, and any other value uses the no-pass icon and
     * red.
     */
    public static void showFinishSchoolDialog(Activity context, int isPass, String content, int recordtype) {

        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_finish_school);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_name = window.findViewById(R.id.tv_name);
        // Integer.parseInt of a literal gives that number, so this compares recordtype with 10,
        // and the next branch with 8.
        if (Integer.parseInt("10") == recordtype) {
            tv_name.setText("毕业申请结果说明");
        } else if (Integer.parseInt("8") == recordtype) {

            tv_name.setText("免修免考结果说明");

        }
        ImageView iv_pass = window.findViewById(R.id.iv_pass);
        if (1 == isPass) {
            iv_pass.setImageResource(R.drawable.icon_finish_school_pass);
        } else if (3 == isPass) {

            iv_pass.setImageResource(R.drawable.icon_finish_school_other);

        } else {

            iv_pass.setImageResource(R.drawable.icon_finish_school_no_pass);

        }

        TextView tv_pass = window.findViewById(R.id.tv_pass);
        // Example: isPass 3 with recordtype 8 sets the middle branch's text for 8 and colours it
        // blue. recordtype 5 keeps the layout's text whatever isPass is, but still applies the
        // branch's colour.
        if (1 == isPass) {
            if (Integer.parseInt("10") == recordtype) {
                tv_pass.setText("毕业申请结果：通过");
            } else if (Integer.parseInt("8") == recordtype) {

                tv_pass.setText("免修免考申请结果：通过");

            }
            tv_pass.setTextColor(context.getResources().getColor(R.color.green_00cc));
        } else if (3 == isPass) {
            if (Integer.parseInt("10") == recordtype) {

                tv_pass.setText("毕业申请结果：延期");

            } else if (Integer.parseInt("8") == recordtype) {

                tv_pass.setText("免修免考申请结果：延期");

            }
            tv_pass.setTextColor(context.getResources().getColor(R.color.blue_00));

        } else {
            if (Integer.parseInt("10") == recordtype) {

                tv_pass.setText("毕业申请结果：未通过");
            } else if (Integer.parseInt("8") == recordtype) {

                tv_pass.setText("免修免考申请结果：未通过");

            }
            tv_pass.setTextColor(context.getResources().getColor(R.color.red_ff66));

        }

        TextView tv_text = window.findViewById(R.id.tv_text);

        tv_text.setText(content);

        TextView tv_cancel = window.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });

        // Logs at error level each time this dialog is shown.
        LogUtils.e("showFinishSchoolDialog");
    }

    /**
     * The dialog is created but not shown until the verificationAnnouncement result for memberId
     * arrives. The listener gets 1 when the bean is null or its state is not "1". When the state
     * is "1", the dialog shows an image from getPhotoUrl, and closing it reports 0 if getExamState
     * is "0" and 1 otherwise.
     */
    public static void showExamMoneyDialog(Activity activity, int memberId, OnItemConfirmListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        // Only verificationAnnouncementSuccess reacts. Every other view callback, getDataFail
        // included, is empty, so on failure neither the dialog nor the listener is triggered.
        FragmentMyExamPresenter presenter = new FragmentMyExamPresenter(new FragmentMyExamView() {
            @Override
            public void getDataSuccess(MyExamBean myExamBean) {

            }

            @Override
            public void getNoticeListSuccess(MessageCenterDataBean messageCenterDataBean) {

            }

            @Override
            public void getDataFail(String message) {

            }

            @Override
            public void getNextExamSuccess(StudyBean.ExercisesExams nextExams) {

            }

            @Override
            public void getNextExamFail() {

            }

            @Override
            public void getSuccess(List<gradeBean> data) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void getTermListSuccess(List<TermBean.Term> termBeanList) {

            }

            @Override
            public void getDataByCourseSuccess(MyExamByCourseBean courseBean) {

            }

            @Override
            public void getCourseListSuccess(List<CourseByTermBean> data) {

            }

            @Override
            public void modifyRecordStatusSuccess(Object o) {

            }

            @Override
            public void verificationAnnouncementSuccess(VerificationAnnouncementBean verificationAnnouncementBean) {
                // Example: state "1" with examState "0" shows the image and reports 0 on close.
                // State "1" with examState "2" reports 1 on close. State "0" reports 1 at once and
                // shows nothing.
                if (verificationAnnouncementBean != null) {
                    if ("1".equals(verificationAnnouncementBean.getState())) {
                        ad_dialog.show();
                        Window window = ad_dialog.getWindow();
                        window.setContentView(R.layout.dialog_exam_money);
                        try {
                            window.setGravity(Gravity.CENTER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImageView iv_bg_img = window.findViewById(R.id.iv_bg_img);
                        Glide.with(activity).load(verificationAnnouncementBean.getPhotoUrl()).into(iv_bg_img);
                        Button iv_close = window.findViewById(R.id.iv_close);
                        iv_close.setOnClickListener(v -> {
                            ad_dialog.dismiss();
                            // Calling equals on the constant "0" means a null examState counts as
                            // not "0" and yields 1, with no NullPointerException.
                            boolean flag = !"0".equals(verificationAnnouncementBean.getExamState()) ? true : false;
                            listener.onConfirm(flag ? 1 : 0);
                        });

                    } else {
                        listener.onConfirm(1);
                    }

                } else {
                    listener.onConfirm(1);
                }

            }
        });
        // The request is sent only after the presenter has been given its view, so the result has
        // a receiver.
        presenter.verificationAnnouncement(memberId);


    }

    /**
     * Shows the content at photoUrl in the layout's MyWebView. Closing dismisses and then calls
     * the optional listener.
     */
    public static void showDegreeDialog(Activity context, String photoUrl, OnConfirmListener
            submitListener) {

        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_degree_layout);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyWebView webView = window.findViewById(R.id.web_view);
        webView.loadWebUrl(photoUrl);
        TextView tv_close = window.findViewById(R.id.tv_close);


        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                if (null != submitListener) {
                    submitListener.onConfirm();
                }
            }
        });
    }

    /**
     * Lists exam records through DialogGradeAdapter with rows that have no gaps. The close icon is
     * the only exit.
     */
    public static void showExamRecoreDialog(Activity context, List<gradeBean> mData) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        // Cleared for the same reason as in showSampleDialog, so input views inside the rows can
        // bring up the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_exam_record);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerView rv = window.findViewById(R.id.rv);
        ImageView tv_close = window.findViewById(R.id.iv_close);
        DialogGradeAdapter adapter = new DialogGradeAdapter(R.layout.item_exam_record, mData, context);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            //设置item之间的间隔
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }
        });
        rv.setAdapter(adapter);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
    }

    /**
     * Single-button notice with no callback.
     */
    public static void showExamNoRecoreDialog(Activity context) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_exam_norecord);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });

    }

    /**
     * Content goes through HtmlTextUtils.getHtmlText before it is shown. The cancel label only
     * dismisses.
     */
    public static void showExamInfoDialog(Activity context, String content) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_exam_info);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_exam_info = window.findViewById(R.id.tv_exam_info);
        tv_exam_info.setText(HtmlTextUtils.getHtmlText(context, content));
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });

    }

    /**
     * OK dismisses and then calls the optional listener; cancel only dismisses.
     */
    public static void showExamGoDialog(Activity context, OnConfirmListener submitListener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_exam_go);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_ok = window.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                if (submitListener != null) {
                    submitListener.onConfirm();
                }
            }
        });
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });

    }


    /**
     * Tutor contact card. The picture loads from photoUrl, or from phoneUrl when photoUrl is
     * empty, with the default teacher drawable as placeholder and on error; when both are empty
     * the layout's own image stays. Name, phone and email lines get a label prefix, or are hidden
     * when empty.
     */
    public static void showPaperTeachehrDialog(Activity context, String photoUrl,
                                               String phoneUrl, String wxPhone, String emaild, String tname) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_paper_teacher);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView iv_wx = window.findViewById(R.id.iv_wx);
        if (!TextUtils.isEmpty(photoUrl)) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.icon_paper_teacher_img)
                    .placeholder(R.drawable.icon_paper_teacher_img);
            Glide.with(context).load(photoUrl).apply(requestOptions).into(iv_wx);
        } else if (!TextUtils.isEmpty(phoneUrl)) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.icon_paper_teacher_img)
                    .placeholder(R.drawable.icon_paper_teacher_img);
            Glide.with(context).load(phoneUrl).apply(requestOptions).into(iv_wx);
        }
        ImageView iv_close = window.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        TextView tv_name = window.findViewById(R.id.tv_name);
        TextView tv_phone = window.findViewById(R.id.tv_phone);
        TextView tv_email = window.findViewById(R.id.tv_email);
        if (TextUtils.isEmpty(tname)) {
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setText("辅导教师：" + tname);
        }
        if (TextUtils.isEmpty(wxPhone)) {
            tv_phone.setVisibility(View.GONE);
        } else {
            tv_phone.setText("手机号：" + wxPhone);
        }
        if (TextUtils.isEmpty(emaild)) {
            tv_email.setVisibility(View.GONE);
        } else {
            tv_email.setText("邮箱：" + emaild);
        }
    }

    /**
     * Version of showPaperTeachehrDialog with an extra tip line and a combined name label. Its
     * image loads use the default drawable only on error, not as a placeholder.
     */
    public static void showHeadTeacherDialog(Activity context, String photoUrl,
                                             String phoneUrl, String wxPhone, String emaild, String tname, String tip) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(context, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_head_teacher);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView iv_wx = window.findViewById(R.id.iv_wx);
        if (!TextUtils.isEmpty(photoUrl)) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.icon_paper_teacher_img);
            Glide.with(context).load(photoUrl).apply(requestOptions).into(iv_wx);
        } else if (!TextUtils.isEmpty(phoneUrl)) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.icon_paper_teacher_img);
            Glide.with(context).load(phoneUrl).apply(requestOptions).into(iv_wx);
        }
        ImageView iv_close = window.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
            }
        });
        TextView tv_tip = window.findViewById(R.id.tv_tip);
        TextView tv_name = window.findViewById(R.id.tv_name);
        TextView tv_phone = window.findViewById(R.id.tv_phone);
        TextView tv_email = window.findViewById(R.id.tv_email);

        if (TextUtils.isEmpty(tip)) {
            tv_tip.setVisibility(View.GONE);
        } else {
            tv_tip.setText(tip);
        }
        if (TextUtils.isEmpty(tname)) {
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setText("班主任/辅导教师：" + tname);
        }
        if (TextUtils.isEmpty(wxPhone)) {
            tv_phone.setVisibility(View.GONE);
        } else {
            tv_phone.setText("手机号：" + wxPhone);
        }
        if (TextUtils.isEmpty(emaild)) {
            tv_email.setVisibility(View.GONE);
        } else {
            tv_email.setText("邮箱：" + emaild);
        }
    }

    /**
     * Alert with one OK button. Non-empty text is rendered from HTML; OK dismisses and then calls
     * the optional listener.
     */
    public static void showPopDialog(Activity activity, String text, OnConfirmListener listener) {
        final AlertDialog ad_dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog).create();
        ad_dialog.setCanceledOnTouchOutside(false);
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Window window = ad_dialog.getWindow();
        window.setContentView(R.layout.dialog_alert);
        try {
            window.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_content = window.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(text)) {
            tv_content.setText(Html.fromHtml(text));
        }
        TextView tv_ok = window.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
