/*
 * Builds the user-center screen. It inflates the pad or phone layout, wires every row to one click
 * handler, and fills counts from a local download database, a user-info POST and a message POST.
 * onResume, and setUserVisibleHint when the page becomes visible, drive the refresh: first the
 * download count from TextBookSQLiteDatabase, then loadData and loadMsg, whose listeners write
 * into the views when replies arrive. The order-tab badges read the unpaid, unassess and paid
 * fields that loadData sets. The top notice dot reads the unread count that loadMsg stores into
 * MsgSQLiteDatabase. A recharge popup with six fixed amounts is built on first use and reused
 * until its close button discards it.
 */
package com.galvovex.dps.main.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.MsgSQLiteDatabase;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.founderreader.UnityPlayerNativeActivity;
import com.galvovex.dps.main.bean.MsgBean;
import com.galvovex.dps.main.bean.MsgListBean;
import com.galvovex.dps.main.bean.UserListBean;
import com.galvovex.dps.utils.ARUtil;
import com.galvovex.dps.utils.IntentUtil;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own OnClickListener, so initView can register it on every clickable row and
 * onClick dispatches by view id.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private TextBookSQLiteDatabase mTextBookSQLiteDatabase;
    private CircleImageView userImg;
    private TextView mUsername, mProperty, mFavorite, mHistory, mNote, mShare;
    private View mPropertyView, mFavoriteView, mHistoryView, mNoteView, mShareView, mSuggestView, mDownloadView,
            mSecurityView, mUnpaidView, mUnassessView, mServiceView, mScoreView, mMessageView, mSettingView, mSuggestView1, mOrderView;
    private int mDownloadCount;
    private TextView mTvDownloadCount;

    private PopupWindow mPopupWindow;
    private ImageView mIvTopMsgNotice;

    /**
     * Badge counts for the three order tabs; they stay 0 until loadData parses the server values,
     * so the badges start hidden.
     */
    private int unpaid, unassess, paid;
    private ImageView mUserLevelIcon;
    private MsgSQLiteDatabase msgSQLiteDatabase;
    private DisplayImageOptions options;

    /**
     * Public, static and created up front so it is non-null before any reply arrives; loadData
     * replaces it with the first record of each successful response.
     */
    public static UserListBean.UserBean userBean = new UserListBean.UserBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // isPadTemp picks the tablet layout. Both layouts must contain every id that initView
        // looks up, or a lookup returns null and the following setOnClickListener call throws.
        if (DPSApplication.isPadTemp){
             view = inflater.inflate(R.layout.my_fragment_pad, container, false);
        }else {
             view = inflater.inflate(R.layout.my_fragment, container, false);
        }
        initView(view);
        // Created before onResume runs, because onResume calls setNoticeImg, which queries this
        // database.
        msgSQLiteDatabase = new MsgSQLiteDatabase(getActivity());
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // the pager shows a new page before adding it: onResume loads the data then
        if (isVisibleToUser && getActivity() != null) {
            updateDownloadCount();
            loadData();
        }
    }

    /**
     * Public; the null check on mTvDownloadCount makes it do nothing before initView has run. It
     * fills a fresh list with the books reported as downloading and shows the list size, so three
     * rows show "3".
     */
    public void updateDownloadCount() {
        if (mTvDownloadCount != null) {
            // The database helper is created on first use and kept for later calls.
            if (mTextBookSQLiteDatabase == null) {
                mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(getActivity());
            }
            ArrayList list = new ArrayList<>();
            mTextBookSQLiteDatabase.getAllDownloadingBook(list);
            mTvDownloadCount.setText("" + list.size());
        }
    }

    private void initView(View view) {
        mIvTopMsgNotice = (ImageView) view.findViewById(R.id.my_msg_image);
        mSettingView = view.findViewById(R.id.my_setting);
        mSettingView.setOnClickListener(this);
        mMessageView = view.findViewById(R.id.my_msg);
        mMessageView.setOnClickListener(this);
        mPropertyView = view.findViewById(R.id.my_property);
        mPropertyView.setOnClickListener(this);
        userImg = (CircleImageView) view.findViewById(R.id.my_user_img);
        userImg.setOnClickListener(this);
        mUserLevelIcon = (ImageView) view.findViewById(R.id.my_user_level_icon);
        // 待付款
        mUnpaidView = view.findViewById(R.id.my_unpaid);
        // The three order tabs reuse one item layout, so the icon and title are set here for each
        // tab. Each badge starts from the current count, which is 0 on first creation.
        mUnpaidView.setOnClickListener(this);
        mUnpaidView.findViewById(R.id.my_notice_image).setBackgroundResource(R.drawable.my_unpaid);
        ((TextView) (mUnpaidView.findViewById(R.id.my_notice_title))).setText("待付款");
        setTabNum(mUnpaidView);

        mUnassessView = view.findViewById(R.id.my_unassess);
        mUnassessView.setOnClickListener(this);
        mUnassessView.findViewById(R.id.my_notice_image).setBackgroundResource(R.drawable.my_unassess);
        ((TextView) (mUnassessView.findViewById(R.id.my_notice_title))).setText("待评价");
        setTabNum(mUnassessView);

        mServiceView = view.findViewById(R.id.my_paid);
        mServiceView.setOnClickListener(this);
        mServiceView.findViewById(R.id.my_notice_image).setBackgroundResource(R.drawable.my_paid);
        ((TextView) (mServiceView.findViewById(R.id.my_notice_title))).setText("已购买");
        setTabNum(mServiceView);

        mScoreView = view.findViewById(R.id.my_score);
        mScoreView.setOnClickListener(this);

        mFavoriteView = view.findViewById(R.id.my_favorite);
        mFavoriteView.setOnClickListener(this);
        mHistoryView = view.findViewById(R.id.my_history);
        mHistoryView.setOnClickListener(this);
        mNoteView = view.findViewById(R.id.my_note);
        mNoteView.setOnClickListener(this);
        mShareView = view.findViewById(R.id.my_share);
        mShareView.setOnClickListener(this);
        mSuggestView = view.findViewById(R.id.my_suggest);
        mSuggestView.setOnClickListener(this);
        mSuggestView1 = view.findViewById(R.id.my_suggest1);
        mSuggestView1.setOnClickListener(this);
        mSecurityView = view.findViewById(R.id.my_security);
        mSecurityView.setOnClickListener(this);
        mOrderView = view.findViewById(R.id.my_orders);
        mOrderView.setOnClickListener(this);
        mDownloadView = view.findViewById(R.id.my_download);
        mDownloadView.setOnClickListener(this);
        mUsername = (TextView) view.findViewById(R.id.fullname);
        mProperty = (TextView) view.findViewById(R.id.my_property_total);
        mFavorite = (TextView) view.findViewById(R.id.my_favorite_total);
        mHistory = (TextView) view.findViewById(R.id.my_history_total);
        mNote = (TextView) view.findViewById(R.id.my_note_total);
        mShare = (TextView) view.findViewById(R.id.my_share_total);
        mTvDownloadCount = (TextView) view.findViewById(R.id.my_download_total);
        // Avatar and level images load with these options: cached in memory and on disk, decoded
        // as RGB_565, and falling back to icon_head when the URL is empty or the load fails.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_head)
                .showImageOnFail(R.drawable.icon_head).build();
        // Shows the download count as soon as the views exist.
        updateDownloadCount();
    }

    // 设置标签显示数量
    private void setTabNum(View view) {
        // The null guard lets callers pass a tab view that was never found.
        if (view == null) {
            return;
        }
        TextView numText = (TextView) view.findViewById(R.id.my_notice_num);
        View numImage = view.findViewById(R.id.my_notice_num_image);
        // The count is chosen by the tab's view id, so a view with any other id always hides its
        // badge.
        int num = 0;
        int id = view.getId();
        if (id == R.id.my_paid) {
            num = paid;
        } else if (id == R.id.my_unpaid) {
            num = unpaid;
        } else if (id == R.id.my_unassess) {
            num = unassess; // 待评价
        } else {
            num = 0;
        }
        // A count of 1 to 99 shows the number, 0 or less hides the badge, and 100 or more shows an
        // ellipsis. For example, unpaid = 150 shows "···" and unpaid = 0 hides both views.
        if (num > 0 && num < 100) {
            numImage.setVisibility(View.VISIBLE);
            numText.setVisibility(View.VISIBLE);
            numText.setText("" + num);
        } else if (num < 1) {
            numImage.setVisibility(View.GONE);
            numText.setVisibility(View.GONE);
        } else if (num > 99) {
            numImage.setVisibility(View.VISIBLE);
            numText.setVisibility(View.VISIBLE);
            numText.setText("···");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment refreshes the local download count and starts both server
        // requests. It then shows the notice dot from messages already stored; loadMsg calls
        // setNoticeImg again once its reply is saved.
        updateDownloadCount();
        loadData();
        loadMsg();
        userImg.invalidate();
        setNoticeImg();
    }

    private void setNoticeImg() {
        // Read flag "0" marks unread, which is how loadMsg stores messages the server reports as
        // new; any unread row shows the dot.
        int noticeNum = msgSQLiteDatabase.getMsgCountByRead("0");
        if (noticeNum > 0) {
            mIvTopMsgNotice.setVisibility(View.VISIBLE);
        } else {
            mIvTopMsgNotice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; my_property and any id without a branch do nothing.
        int id = v.getId();
        if (id == R.id.my_favorite) {
            FavoriteActivity.startActivity(getActivity());
        } else if (id == R.id.my_history) {
            HistoryActivity.startActivity(getActivity());
        } else if (id == R.id.my_msg) {
            MessageActivity.startActivity(getActivity());
        } else if (id == R.id.my_note) {
            NotesActivity.startActivity(getActivity());
        } else if (id == R.id.my_property) {
            // 暂无操作
        } else if (id == R.id.my_score) {
            MyAlertMessage.showToast("此功能正在开发中,敬请期待!", getActivity());
        } else if (id == R.id.my_setting) {
            SettingActivity.startActivity(getActivity());
        } else if (id == R.id.my_share) {
            ShareActivity.startActivity(getActivity());
        } else if (id == R.id.my_suggest) {
            FeedbackActivity.startActivity(getActivity());
        } else if (id == R.id.my_suggest1) {
            // The static model field is set before the Unity activity is started.
            ARUtil.MODEL = "model";
            startActivity(new Intent(getActivity(), UnityPlayerNativeActivity.class));
        } else if (id == R.id.my_paid) {
            // The int passed to OrderActivity depends on the row: 0 for all orders, 1 for
            // purchased, 2 for unpaid, 3 for awaiting review.
            OrderActivity.startActivity(getActivity(), 1);
        } else if (id == R.id.my_unassess) {
            OrderActivity.startActivity(getActivity(), 3);
        } else if (id == R.id.my_unpaid) {
            OrderActivity.startActivity(getActivity(), 2);
        } else if (id == R.id.my_orders) {
            OrderActivity.startActivity(getActivity(), 0);
        } else if (id == R.id.my_user_img) {
            UserInfoActivity.startActivity(getActivity());
        } else if (id == R.id.my_download) {
            IntentUtil.startActivity(getActivity(), MyDownloadActivity.class);
        }
    }

    private void loadData() {

        // With no stored activation info the method returns without sending any request.
        ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(this.getActivity());
        final ActivateInfos myActivateInfos = info;
        if (myActivateInfos == null) {

            return;
        }
        // 获取用户中心个人数据
        NetworkTask networkTaskSub = new HttpClientNetworkTask(NetworkTask.POST);

        // The request posts a single userid form field.
        networkTaskSub.execute(
                "http://api.example/clientInterface/tbUserInfoClientController/getUserInfoClientList.do",
                "userid=" + myActivateInfos.getUserid());
        networkTaskSub.setResponceLintener(new NetworkTask.ResponceLintener() {

            @Override
            public void onSuccess(String json) {
                Log.i("bean", json);
                // A reply that cannot be parsed gives null and is ignored. Only status "1" with a
                // non-empty data list updates anything, and only the first element of that list is
                // used.
                UserListBean bean = JsonTool.toBean(json, UserListBean.class);
                if (bean == null) {
                    return;
                }

                // 判断json回传结果
                if (!"1".equals(bean.status)) {
                } else { // 请求成功

                    // 判断data是否为空
                    if (bean.data == null || bean.data.size() <= 0) {
                        return;
                    }
                    // Replaces the shared static record, so it holds the latest successful fetch
                    // even after this fragment's views are gone.
                    userBean = bean.data.get(0);
                    // The balance defaults to "0.00" and is reformatted to two decimals when it
                    // parses, so "12.5" becomes "12.50"; a null or non-numeric value keeps the
                    // default.
                    String androidMoney = "0.00";
                    try {
                        androidMoney = String.format("%.2f", Double.valueOf(userBean.androidMoney));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each view is null-checked before its text is set.
                    if (mUsername != null) {
                        mUsername.setText(userBean.loginname);
                    }
                    if (mProperty != null) {
                        mProperty.setText(androidMoney);
                    }
                    if (mFavorite != null) {
                        mFavorite.setText(userBean.myCollectionNum);
                    }
                    if (mHistory != null) {
                        mHistory.setText(userBean.mechandiseLogNum);
                    }
                    if (mNote != null) {
                        mNote.setText("" + userBean.recordsNum);
                    }
                    if (mShare != null) {
                        mShare.setText("" + (userBean.shareGoodsNum + userBean.recordsSharedNum));
                    }

                    // The three counts are parsed in order. If one fails, it and the ones after it
                    // keep their previous values: a bad notCreditNum leaves unassess, unpaid and
                    // paid all unchanged.
                    try {
                        unassess = Integer.valueOf(userBean.notCreditNum);
                        unpaid = Integer.valueOf(userBean.noPayNum);
                        paid = Integer.valueOf(userBean.yesPayNum);
                    } catch (Exception e) {
                    }
                    // The server returns a relative path, so the host is put in front; the options
                    // supply icon_head for an empty or failed load.
                    ImageLoader.getInstance().displayImage("http://api.example" + userBean.face, userImg, options);
                    // With no level icon the level image is hidden rather than showing the
                    // fallback head.
                    if (StringUtil.isEmpty(userBean.userLevelIcon)) {
                        mUserLevelIcon.setVisibility(View.GONE);
                    } else {
                        mUserLevelIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("http://api.example" + userBean.userLevelIcon, mUserLevelIcon, options);
                    }
                    // Badges are redrawn only after the counts are parsed, because setTabNum reads
                    // those fields.
                    setTabNum(mUnassessView); // 待评价
                    setTabNum(mUnpaidView); // 待付款
                    setTabNum(mServiceView); // 已购买
                }
            }

            @Override
            public void onError(String errorInfo) {
                LogTag.i(errorInfo);
                // When the request fails, the avatar gets the default head as its background.
                userImg.setBackgroundResource(R.drawable.icon_head);
            }
        });
    }

    /**
     * Public switch for the top notice dot; it returns quietly when called before initView.
     */
    public void setMsgNotice(boolean flag) {
        if (mIvTopMsgNotice == null) {
            return;
        }
        if (flag) {
            mIvTopMsgNotice.setVisibility(View.VISIBLE);
        } else {
            mIvTopMsgNotice.setVisibility(View.GONE);
        }
    }

    // 查询消息通知
    private void loadMsg() {
        // Uses the same activation check as loadData; with no stored activation no request is
        // sent.
        ActivateInfos info = ActivateInfosDao.getInstance().getMyActivateInfos(this.getActivity());
        final ActivateInfos myActivateInfos = info;
        if (myActivateInfos == null) {

            return;
        }
        // 查询消息通知
        NetworkTask networkTaskSub = new HttpClientNetworkTask(NetworkTask.POST);
        networkTaskSub.execute("http://api.example/clientInterface/pmController/getMessageInfo.do", "userId=" + myActivateInfos.getUserid());
        networkTaskSub.setResponceLintener(new NetworkTask.ResponceLintener() {

            @Override
            public void onSuccess(String json) {
                MsgListBean bean = JsonTool.toBean(json, MsgListBean.class);
                if (bean == null) {
                    return;
                }

                // 判断json回传结果
                if (!"1".equals(bean.status)) {
                } else { // 请求成功

                    // 判断data是否为空
                    if (bean.data == null || bean.data.size() <= 0) {
                        return;
                    }

                    // Each server message is copied field by field into a MsgBean and passed to
                    // insertOrUpdate. isnew true is stored as read "0" and false as "1".
                    for (MsgListBean.MessageBean msg : bean.data) {
                        MsgBean bean2 = new MsgBean();
                        bean2.msgcontent = msg.msg;
                        bean2.msgtime = msg.dateline;
                        bean2.msgtitle = msg.title;
                        bean2.msgpid = msg.pid;
                        bean2.msgtype = msg.source;

                        bean2.read = msg.isnew ? "0" : "1";
                        msgSQLiteDatabase.insertOrUpdate(bean2);
                    }
                    // The dot is refreshed only after the whole batch is saved, so its count
                    // includes these messages.
                    setNoticeImg();
                }
            }

            @Override
            public void onError(String errorInfo) {
                LogTag.i(errorInfo);
            }
        });
    }

    /**
     * Shows the recharge popup at the bottom of the window; createPopulWindow runs first because
     * it builds the window on first use.
     */
    public void selectType() {
        createPopulWindow();
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The y offset is half the decor view height, the same value used as the popup height at
        // creation.
        mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, getActivity().getWindow().getDecorView().getHeight() / 2);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.getContentView().requestFocus();
        mPopupWindow.update();
    }

    /**
     * On the first call this inflates the grid and creates the window. On later calls it only
     * dismisses the existing window, which selectType then shows again.
     */
    public void createPopulWindow() {
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.window_gridview, null);
            GridView gridView = (GridView) view.findViewById(R.id.my_property_list);
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            // Six fixed amounts, each giving one grid cell with a "元" label and a "币" label; "6"
            // gives "6元" and "6币".
            String[] arr = new String[] { "1", "6", "12", "30", "50", "98" };
            for (String str : arr) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("cash", str + "元");
                map.put("coin", str + "币");
                list.add(map);
            }
            String[] from = new String[] { "cash", "coin" };
            int[] to = new int[] { R.id.my_property_cash, R.id.my_property_coin };

            SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.grid_item, from, to);
            gridView.setAdapter(adapter);
            // The height is half the decor view height at creation, so 1920 px gives 960 px; that
            // height stays while the window is reused.
            mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, getActivity().getWindow().getDecorView().getHeight() / 2, false);
            mPopupWindow.setOnDismissListener(null);
            view.findViewById(R.id.my_pop_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing the field after dismissing means the next selectType builds a fresh
                    // window.
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            });
        } else {
            mPopupWindow.dismiss();
        }
    }

}
