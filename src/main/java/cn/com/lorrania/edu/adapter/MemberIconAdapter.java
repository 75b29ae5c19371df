/*
 * Builds the grid of member-centre entries and routes each tap to the matching screen or host
 * callback. The adapter's data is a list of Integer positions, and each position indexes the
 * parallel icon and title lists to bind one cell. Each cell stores its icon resource id as a tag,
 * and one click listener compares that tag against known drawables to pick an action. Most actions
 * first look up a stored MemberBean and send the user to LoginActivity when none exists. Account
 * switching, logout and the point shop are handed to the OnItemListener supplied by the host.
 */
package cn.com.lorrania.edu.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.ui.activities.AboutActivity;
import cn.com.lorrania.edu.ui.activities.ChartActivity;
import cn.com.lorrania.edu.ui.activities.CreditActivity;
import cn.com.lorrania.edu.ui.activities.ExamNoticeListActivity;
import cn.com.lorrania.edu.ui.activities.FileDisplayActivity;
import cn.com.lorrania.edu.ui.activities.InvoiceListActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MessageActivity;
import cn.com.lorrania.edu.ui.activities.MyFeeActivity;
import cn.com.lorrania.edu.ui.activities.NonDegreeActivity;
import cn.com.lorrania.edu.ui.activities.NoticeListActivity;
import cn.com.lorrania.edu.ui.activities.PaymentListActivity;
import cn.com.lorrania.edu.ui.activities.PersonalInformationActivity;
import cn.com.lorrania.edu.ui.activities.QuestionActivity;
import cn.com.lorrania.edu.ui.activities.RequestsActivity;
import cn.com.lorrania.edu.ui.activities.ScoreListActivity;
import cn.com.lorrania.edu.ui.activities.UseHelpActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.widget.MyPopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.tencent.qcloud.tim.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds Integer positions rather than beans, so every value in the data list must be a valid index
 * into both icons and titles.
 */
public class MemberIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Used to start activities and resolve strings, and cast to Activity for the dialogs, so it
     * must be an Activity context.
     */
    private Context mContext;

    private MyPopupWindow popupWindow;

    /**
     * Drawable ids indexed by position value; an id doubles as the cell's identity in the click
     * dispatch, so two entries sharing an icon would trigger the same action.
     */
    private List<Integer> icons = new ArrayList<>();

    /**
     * String resource ids parallel to icons: the same index gives an entry's title.
     */
    private List<Integer> titles = new ArrayList<>();

    /**
     * Same list instance handed to the base adapter as its data, kept alongside icons and titles
     * so all three are replaced together.
     */
    private List<Integer> positions = new ArrayList<>();

    /**
     * Count shown on the message entry's badge; it is read only when that entry is bound.
     */
    private Long mData;

    /**
     * May be null; every call through it is guarded, so without a listener those entries simply do
     * nothing.
     */
    private OnItemListener onItemListener;

    public MemberIconAdapter(int layoutResId, Long mData, List<Integer> positions, List<Integer> icons, List<Integer> titles,
                             Context mContext, OnItemListener onItemListener) {
        // The positions list becomes the base adapter's item list, so convert receives each
        // Integer from it as item.
        super(layoutResId, positions);
        this.mContext = mContext;
        this.icons = icons;
        this.titles = titles;
        this.positions = positions;
        this.mData = mData;
        this.onItemListener = onItemListener;
        popupWindow = new MyPopupWindow(mContext);
    }

    /**
     * Swaps all three lists before calling setNewData, because the rebind that follows reads icons
     * and titles by the new position values.
     */
    public void updateAdaper(List<Integer> positions, List<Integer> icons, List<Integer> titles) {
        this.icons = icons;
        this.titles = titles;
        this.positions = positions;
        // Triggers a full rebind; assigning the fields alone would not refresh visible cells.
        setNewData(positions);
    }

    /**
     * For item 3, icons.get(3) supplies the background and tag and titles.get(3) the label, so the
     * two lists must stay aligned by index.
     */
    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Only the message entry carries a badge, recognised by its icon id rather than by
        // position.
        if (icons.get(item) == R.drawable.member_messger_nontf) {
            // A null count leaves the badge view untouched; a count of 0 or below hides it with
            // INVISIBLE, keeping its layout space, and a count such as 5 shows "5".
            if (mData != null) {
                helper.setText(R.id.tv_message, String.valueOf(mData));
                if (mData > 0) {
                    helper.getView(R.id.tv_message).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_message).setVisibility(View.INVISIBLE);
                }
            }
        }
        helper.setBackgroundResource(R.id.iv_icon, icons.get(item))
                .setText(R.id.tv_text, mContext.getResources().getString(titles.get(item)));
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        RelativeLayout rlLayout = helper.getView(R.id.rl_layout);
        // The icon resource id identifies which entry was clicked
        rlLayout.setTag(icons.get(item));
        rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTag returns the boxed Integer stored above, and equals autoboxes the drawable
                // id, so values are compared rather than references.
                if (view.getTag().equals(R.drawable.member_personal_information)) {
                    // A stored "member" object is treated as the logged-in state; when it is
                    // absent the user is sent to LoginActivity instead of the entry's screen.
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        Intent intent = new Intent(mContext, PersonalInformationActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                } else if (view.getTag().equals(R.drawable.member_messger_nontf)) {
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        mContext.startActivity(new Intent(mContext, MessageActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else if (view.getTag().equals(R.drawable.member_exam_notice)) {
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        // Navigation to the exam notice list happens only inside
                        // permissionGranted, so the screen opens only once both storage
                        // permissions are granted.
                        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                mContext.startActivity(new Intent(mContext, ExamNoticeListActivity.class));
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {

                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                } else if (view.getTag().equals(R.drawable.member_notice)) {
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                mContext.startActivity(new Intent(mContext, NoticeListActivity.class));
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {

                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                } else if (view.getTag().equals(R.drawable.member_score_inquiry)) {
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        Intent intent = new Intent(mContext, ScoreListActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                } else if (view.getTag().equals(R.drawable.member_point)) {
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        mContext.startActivity(new Intent(mContext, CreditActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else if (view.getTag().equals(R.drawable.member_chart)) {
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        mContext.startActivity(new Intent(mContext, ChartActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else if (view.getTag().equals(R.drawable.member_question)) {
                    // Question, use-help, about and instructions open without checking for a
                    // stored member.
                    Intent intent = new Intent(mContext, QuestionActivity.class);
                    mContext.startActivity(intent);
                } else if (view.getTag().equals(R.drawable.member_customer_service)) {
                    // The phone number comes from the cached config; a missing config or an empty
                    // number means no dialog is shown.
                    ConfigBean configBean = SPUtil.getObject("cache_bean", ConfigBean.class);
                    String phone = configBean != null ? configBean.getPhone() : null;
                    if (!TextUtils.isEmpty(phone)) {
                        showDialog(phone);
                    }
                } else if (view.getTag().equals(R.drawable.member_use_help)) {
                    Intent intent = new Intent(mContext, UseHelpActivity.class);
                    mContext.startActivity(intent);
                } else if (view.getTag().equals(R.drawable.member_about)) {
                    Intent intent = new Intent(mContext, AboutActivity.class);
                    mContext.startActivity(intent);
                } else if (view.getTag().equals(R.drawable.ic_logo)) {
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        // Requests five permissions (storage, phone state, audio, camera) before
                        // opening the chat main screen; the screen opens only from the granted
                        // callback.
                        PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {

                                Intent mainIntent = new Intent(mContext, MainActivity.class);
                                // The member captured from the enclosing scope is effectively
                                // final, so the anonymous listener can read it later to pass its
                                // school number as an extra.
                                mainIntent.putExtra("schoolNumber", member.getSchoolNumber());
                                mContext.startActivity(mainIntent);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {

                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO
                                , Manifest.permission.CAMERA);

                    } else {

                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else if (view.getTag().equals(R.drawable.member_invoice)) {
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        mContext.startActivity(new Intent(mContext, InvoiceListActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else if (view.getTag().equals(R.drawable.member_apply)) {
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        mContext.startActivity(new Intent(mContext, NonDegreeActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else if (view.getTag().equals(R.drawable.member_pay)) {
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        mContext.startActivity(new Intent(mContext, PaymentListActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else if (view.getTag().equals(R.drawable.myfee)) {
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        mContext.startActivity(new Intent(mContext, MyFeeActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else if (view.getTag().equals(R.drawable.member_mapply)) {
                    // Requests opens only when a stored member exists.
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        mContext.startActivity(new Intent(mContext, RequestsActivity.class));
                    }
                } else if (view.getTag().equals(R.drawable.member_logout)) {
                    // Calls the no-argument overload, which shows the account cancellation
                    // confirmation rather than the phone dialog.
                    showDialog();
                } else if (view.getTag().equals(R.drawable.member_switch_account)) {
                    // Switching accounts is left entirely to the host through the listener.
                    if (onItemListener != null) {
                        onItemListener.onSwitchAccountClick();
                    }
                } else if (view.getTag().equals(R.drawable.member_instructions)) {
                    // Storage permissions are requested before touching the download directory,
                    // since the granted callback deletes and then displays a file there.
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            // Removes any local copy at the download path plus the name parsed
                            // from the document URL, before FileDisplayActivity is given that same
                            // URL.
                            FileUtil.deleteFile(Constants.FILE_PATH_DOWNLOAD + FileUtil.parseName("https://files.example/image-server/zhinan/xxzn2.0.pdf"));
                            FileDisplayActivity.actionStart(mContext, "https://files.example/image-server/zhinan/xxzn2.0.pdf", mContext.getString(R.string.member_instructions), -1, "");
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {

                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else if (view.getTag().equals(R.drawable.member_point_shop)) {
                    // Point shop requires a stored member; with one, control passes to the host's
                    // onPointShopClick.
                    MemberBean member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        if (onItemListener != null) {
                            onItemListener.onPointShopClick();
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            }
        });

    }

    /**
     * Shows a confirmation carrying the number; only on confirm is a dial intent started, and the
     * cast fails with ClassCastException if mContext is not an Activity.
     */
    private void showDialog(String phone) {
        DialogUtil.getInstance().showCustomService((Activity) mContext, "联系客服", "拨打电话: " + phone,
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // ACTION_DIAL with a tel: URI opens the dialer prefilled with the number
                        // without placing the call, so no call permission is needed here.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        mContext.startActivity(intent);
                    }
                });
    }

    /**
     * Confirmation for account cancellation; the adapter performs no logout itself and only
     * reports the confirmed choice to the host.
     */
    private void showDialog() {
        DialogUtil.getInstance().showCustomService((Activity) mContext, "温馨提示", "账号注销后将无法登录APP，且无法恢复，确认要注销吗？",
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Without a listener, confirming closes the dialog with no further effect.
                        if (onItemListener != null) {
                            onItemListener.onLogoutClick();
                        }
                    }
                });

    }

    /**
     * Callbacks the host implements for actions the adapter cannot perform itself; each is invoked
     * only from the matching entry's click path.
     */
    public interface OnItemListener {
        void onSwitchAccountClick();

        void onLogoutClick();

        void onPointShopClick();
    }
}
