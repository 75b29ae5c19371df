/*
 * Shows the conversation tab: depending on the stored "member" object it switches the layout
 * between a login prompt, a no-data message and the chat list, and wires the title-bar buttons for
 * messages, groups and online service. Loading runs through getData, which asks the presenter for
 * the notice list and, for login type "0", logs into the IM kit. The presenter answers through
 * getNoticeListSuccess, which drives the unread dot and a one-off sound or vibration. A successful
 * IM login fills the conversation list, with item clicks opening a chat and long presses opening a
 * pin/delete pop-up. initState and getData run on first setup and on every UpdateStudyEvent from
 * RxBus, and getData runs again whenever the fragment becomes visible; the subscription is dropped
 * in onDestroy.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.presenter.FragmentConversationPresenter;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MessageActivity;
import cn.com.lorrania.edu.ui.activities.NonDegreeActivity;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.BackgroundTasks;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StringUtils;
import cn.com.lorrania.edu.view.FragmentConversationView;
import cn.com.lorrania.edu.widget.ConversationLayout;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.chat.ChatActivity;
import com.tencent.qcloud.tim.contact.GroupListActivity;
import com.tencent.qcloud.tim.menu.Menu;
import com.tencent.qcloud.tim.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.search.ConversationSearchActivity;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.tencent.qcloud.tim.utils.DemoLog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 会话列表界面
 */
public class FragmentConversation extends BaseFragment<FragmentConversationPresenter>
        implements FragmentConversationView {
    /**
     * Root view inflated in onCreateView. initView finds its children here, and the pop-up menu is
     * anchored to it and posts its timed dismiss through it, so initView must run after
     * onCreateView.
     */
    private View mBaseView;
    private ConversationLayout mConversationLayout;
    /**
     * Pop-up for the long-press menu, replaced by each showItemPopMenu call. The item click and
     * the timer read this field when they fire, so they act on whichever window was shown most
     * recently.
     */
    private PopupWindow mConversationPopWindow;
    private ListView mConversationPopList;
    private PopDialogAdapter mConversationPopAdapter;
    /**
     * Mutable action list shared with the pop-up adapter. initPopMenuAction fills it with the pin
     * action first and the delete action second, and showItemPopMenu renames the pin entry in
     * place before handing this same list to the adapter.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    /**
     * Built in initView against the pad or phone title bar, whichever is in use; initTitleAction
     * toggles it between shown and hidden.
     */
    private Menu mMenu;
    /**
     * RxBus subscription to UpdateStudyEvent, made in initView and released in onDestroy.
     */
    private Subscription subscribe;
    /**
     * Allows exactly one retry of the IM login. The first error clears the flag and retries, and a
     * success also clears it. After either, no later error is retried for the rest of this
     * fragment's life.
     */
    private boolean isLoginIM = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_chat, container, false);
        return mBaseView;
    }

    @Override
    protected FragmentConversationPresenter createPresenter() {
        return new FragmentConversationPresenter(this);
    }

    @Override
    protected void initView() {
        // From here on, every lookup goes through mConversationLayout, so this must be found
        // before any of the panel or title-bar setup below.
        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);
        mConversationLayout.getSearchView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the search page. Returning false leaves the event
                // unconsumed, so the search view still receives its normal touch handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //点击搜索框,跳转到搜索页面
                    Intent intent = new Intent(getActivity(), ConversationSearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
                return false;
            }
        });
        // The pad flag decides which title bar gets the title, icons and handlers. Both branches
        // attach the same three actions and differ only in drawables, and getNoticeListSuccess
        // reads the same flag to put the dot on the matching bar.
        if(SPUtil.getBoolean("isPad",false)) {
            mMenu = new Menu(getActivity(), mConversationLayout.getTitleBarPad(), 2);
            //设置标题
            mConversationLayout.getTitleBarPad().setTitle(getResources().getString(R.string.conversation_title), ITitleBarLayout.POSITION.LEFT);
            //隐藏左侧返回
            mConversationLayout.getTitleBarPad().getLeftIcon().setVisibility(View.GONE);
            //设置后侧按钮为“消息”
            mConversationLayout.getTitleBarPad().setRightIcon(R.drawable.ic_message_pad);

            mConversationLayout.getTitleBarPad().setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                    // Each handler re-reads the member at click time, so logging in or out after
                    // setup takes effect without rebuilding the title bar.
                    if (memberBean != null) {
                        startActivity(new Intent(getContext(), MessageActivity.class));
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            });

            //设置后侧按钮为“群组”
            mConversationLayout.getTitleBarPad().setRightIcon2(R.drawable.icon_group_pad);

            mConversationLayout.getTitleBarPad().setOnRightClickListener2(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                    if (memberBean != null) {
                        // The group list opens only for login type "0"; for a logged-in member of
                        // any other type this button does nothing.
                        if ("0".equals(memberBean.getLoginType())) {
                            Intent intent = new Intent(getActivity(), GroupListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                        }
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            });

            //设置后侧按钮为“在线客服”
            mConversationLayout.getTitleBarPad().setRightIcon3(R.drawable.ic_kf_pad);
            mConversationLayout.getTitleBarPad().setOnRightClickListener3(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                    if (memberBean != null) {
                        Intent intent = new Intent(getActivity(), NonDegreeActivity.class);
                        intent.putExtra("url", MyApplication.kfUrl);

                        startActivity(intent);

                        // After launching the service page, posts a TimeEvent tagged "MAIN4" with
                        // a fresh serial number on RxBus.
                        RxBus.getInstance().post(new TimeEvent(true, "MAIN4", StringUtils.getSerialNo()));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            });
        }else{
            mMenu = new Menu(getActivity(), mConversationLayout.getTitleBar(), 2);
            //设置标题
            mConversationLayout.getTitleBar().setTitle(getResources().getString(R.string.conversation_title), ITitleBarLayout.POSITION.LEFT);
            //隐藏左侧返回
            mConversationLayout.getTitleBar().getLeftIcon().setVisibility(View.GONE);
            //设置后侧按钮为“消息”
            mConversationLayout.getTitleBar().setRightIcon(R.drawable.icon_msg);

            mConversationLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                    if (memberBean != null) {
                        startActivity(new Intent(getContext(), MessageActivity.class));
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            });

            //设置后侧按钮为“群组”
            mConversationLayout.getTitleBar().setRightIcon2(R.drawable.icon_group);

            mConversationLayout.getTitleBar().setOnRightClickListener2(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                    if (memberBean != null) {
                        // Same rule as the pad branch: only type "0" reaches the group list.
                        if ("0".equals(memberBean.getLoginType())) {
                            Intent intent = new Intent(getActivity(), GroupListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                        }
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            });

            //设置后侧按钮为“在线客服”
            mConversationLayout.getTitleBar().setRightIcon3(R.drawable.icon_kf);
            mConversationLayout.getTitleBar().setOnRightClickListener3(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
                    if (memberBean != null) {
                        Intent intent = new Intent(getActivity(), NonDegreeActivity.class);
                        intent.putExtra("url", MyApplication.kfUrl);

                        startActivity(intent);

                        RxBus.getInstance().post(new TimeEvent(true, "MAIN4", StringUtils.getSerialNo()));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            });
        }
        // The actions must exist before a successful IM login enables long presses, because
        // showItemPopMenu returns early on an empty list.
        initPopMenuAction();
        // Each UpdateStudyEvent re-runs the panel choice and the data load. A changed member in
        // SPUtil therefore swaps the visible panel and repeats the notice fetch and the IM login.
        subscribe = RxBus.getInstance().toObserverable(UpdateStudyEvent.class).subscribe(new Action1<UpdateStudyEvent>() {
            @Override
            public void call(UpdateStudyEvent event) {
                initState();
                getData();
            }
        });
        // The same pair runs directly for the first display. initState picks the panel before
        // getData starts network work.
        initState();
        getData();
    }

    /**
     * Does nothing when no member is stored. Otherwise it requests the notice list if a presenter
     * exists. Only login type "0" goes on to the IM login, and every other type gets the notice
     * fetch alone.
     */
    private void getData() {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            if (basePresenter != null) {
                basePresenter.getNoticeList();
            }
            if ("0".equals(memberBean.getLoginType()))
                loginIM(false, memberBean.getSchoolNumber(), memberBean.getMemberNo());
        }
    }

    /**
     * Chooses exactly one panel from the stored member. No member gives the login prompt, and
     * types "1" and "2" give the no-data message with that code. Every other type, including "0"
     * and a null type, gives the chat list.
     */
    private void initState() {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            if ("1".equals(memberBean.getLoginType())) {
                //体验态信息
                setNoDataView(1);
            } else if ("2".equals(memberBean.getLoginType())) {
                setNoDataView(2);
            } else {
                //完整态信息
                setChatView();
            }
        } else {
            setLoginView();
        }
    }

    private void initTitleAction() {
        mConversationLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenu.isShowing()) {
                    mMenu.hide();
                } else {
                    mMenu.show();
                }
            }
        });
    }

    /**
     * 会话列表长按弹窗的行为
     */
    private void initPopMenuAction() {
        // Built fresh and copied in after a clear. Calling this again therefore leaves exactly two
        // actions, with the pin label reset to chat_top.
        List<PopMenuAction> data = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // position and data come from showItemPopMenu, which passes the long-pressed row's
                // index and conversation, not the menu row's.
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        data.add(action);
        action = new PopMenuAction();
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        action.setActionName(getResources().getString(R.string.chat_delete));
        data.add(action);
        mConversationPopActions.clear();
        mConversationPopActions.addAll(data);
    }

    /**
     * Shows the long-press menu at (x, y) over mBaseView. Before showing, it compares labels
     * against the resource strings and toggles the pin entry in place. The result is the
     * quit_chat_top text for a pinned conversation and the chat_top text otherwise.
     */
    private void showItemPopMenu(final int position, final ConversationInfo conversation, float x, float y) {
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = popView.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes the same list given to the adapter, so menu row 0 runs the pin
                // action and row 1 the delete action.
                PopMenuAction action = mConversationPopActions.get(pos);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, conversation);
                }
                mConversationPopWindow.dismiss();
            }
        });
        for (int i = 0; i < mConversationPopActions.size(); ++i) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (conversation.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        // The returned window is stored so that both the item click and the timer can dismiss it.
        mConversationPopWindow = PopWindowUtil.popupWindow(popView, mBaseView, (int) x, (int) y);
        // Closes the menu after 10000 ms if no action has been picked by then.
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationPopWindow.dismiss();
            }
        }, 10000);

    }

    /**
     * Anchors the menu at the row's left edge and vertical middle, in coordinates relative to the
     * row's parent. For a row at y = 300 with height 121, integer division gives 60, so the menu y
     * is 360.
     */
    private void startPopShow(View view, int position, ConversationInfo conversation) {
        float x = view.getX();
        float y = view.getY() + view.getHeight() / 2;
        showItemPopMenu(position, conversation, x, y);
    }

    /**
     * 跳转到聊天界面
     *
     * @param conversationInfo 会话的基本信息
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        // Group conversations open as Group chats and all others as one-to-one C2C chats; the id
        // and title carry over unchanged.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());

        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        // The unread count travels as the "unReadNum" extra next to the ChatInfo under "chatInfo".
        intent.putExtra("unReadNum", conversationInfo.getUnRead());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    /**
     * Presenter callback for getNoticeList. A null bean changes nothing. A positive unread count
     * turns the dot on, and zero or less turns it off, on the title bar chosen by the pad flag.
     */
    @Override
    public void getNoticeListSuccess(MessageCenterDataBean messageCenterDataBean) {
        if (null != messageCenterDataBean) {
            if (messageCenterDataBean.getNotRead() > 0) {
                if(SPUtil.getBoolean("isPad",false)) {
                    mConversationLayout.getTitleBarPad().setmDot(true);
                }else{
                    mConversationLayout.getTitleBar().setmDot(true);
                }
            } else {
                if(SPUtil.getBoolean("isPad",false)) {
                    mConversationLayout.getTitleBarPad().setmDot(false);
                }else{
                    mConversationLayout.getTitleBar().setmDot(false);
                }
            }
            //播放声音和震动
            if (messageCenterDataBean.getNotRead() > 0 && MyApplication.isPlay) {
                if (SPUtil.getBoolean("isMessageInApp_Sound", false)) {
                    BaseActivity.playRingTone(getContext());
                    MyApplication.isPlay = false;
                }
                if (SPUtil.getBoolean("isMessageInApp_Vibrate", false)) {
                    BaseActivity.playVibrate(getContext());
                    MyApplication.isPlay = false;
                }
            }
        }
    }

    /**
     * 设置是否无数据的View
     *
     * @param type 1:体验态
     *             2:课程准备中
     *             3:暂无数据
     */
    private void setNoDataView(int type) {
        // All four views are toggled together so that exactly one of the no-data, login and chat
        // panels shows, and the search box appears only with the chat list.
        mConversationLayout.getNoDataView().setVisibility(View.VISIBLE);
        mConversationLayout.getLoginView().setVisibility(View.GONE);
        mConversationLayout.getChatView().setVisibility(View.GONE);
        mConversationLayout.getSearchView().setVisibility(View.GONE);

        TextView textView = mConversationLayout.getNoDataView().findViewById(R.id.tv_content);
        // Types 1 and 2 come from initState, and type 3 comes from the IM list reporting no data.
        // Any other value also falls through to the last text.
        if (1 == type) {
            textView.setText("请留意招生信息，成为正式学员体验完整功能");
        } else if (2 == type) {
            textView.setText("学院正在为你准备专业课程，请耐心等待");
        } else {
            textView.setText("暂无数据");
        }
    }

    /**
     * 设置是否展示登录提示界面
     */
    private void setLoginView() {
        mConversationLayout.getNoDataView().setVisibility(View.GONE);
        mConversationLayout.getLoginView().setVisibility(View.VISIBLE);
        mConversationLayout.getChatView().setVisibility(View.GONE);
        mConversationLayout.getSearchView().setVisibility(View.GONE);

        // Both the whole login panel and its button open LoginActivity. These listeners are
        // reassigned every time the panel is shown, replacing the earlier ones.
        mConversationLayout.getLoginView().setOnClickListener(view -> {
            startActivity(new Intent(getContext(), LoginActivity.class));
        });
        View loginView = mConversationLayout.getLoginView().findViewById(R.id.btn_login);
        loginView.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), LoginActivity.class));
        });
    }

    /**
     * 设置是否展示消息列表界面
     */
    private void setChatView() {
        mConversationLayout.getNoDataView().setVisibility(View.GONE);
        mConversationLayout.getLoginView().setVisibility(View.GONE);
        mConversationLayout.getChatView().setVisibility(View.VISIBLE);
        mConversationLayout.getSearchView().setVisibility(View.VISIBLE);
    }

    private void loginIM(boolean is, String school, String imID) {
        String phone = school;
        // Logs into the IM kit using the school number as the user id, with a signature generated
        // from that same value; imID is used only when saving after success.
        TUIKit.login(phone, GenerateTestUserSig.genTestUserSig(phone), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int code, final String desc) {
                // 首次失败时重试一次登录
                if (isLoginIM) {
                    // Cleared before retrying, so a failure of the retry takes the else branch and
                    // hides the progress bar instead of looping.
                    isLoginIM = false;
                    loginIM(false, school, imID);
                } else {
                    mConversationLayout.getProgressBar().setVisibility(View.GONE);
                }
                DemoLog.i("Conversation", "imLogin errorCode = " + code + ", errorInfo = " + desc);
            }

            @Override
            public void onSuccess(Object data) {

                // Success also clears the flag, so a failed re-login later triggered by getData or
                // an UpdateStudyEvent is not retried.
                isLoginIM = false;

                // getContext() returns null once the fragment is detached, so a late callback
                // would throw here. The catch absorbs that and any other failure and leaves the
                // current panel as it is.
                try {
                    SharedPreferences userInfo = getContext().getSharedPreferences("userInfo",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = userInfo.edit();
                    // Stores auto-login, the account and the member number under "userInfo",
                    // written synchronously by commit before the list is built.
                    edit.putBoolean("auto_login", true);
                    edit.putString("account", school);
                    edit.putString("member_no", imID);
                    edit.commit();
                    // Posted through BackgroundTasks.runOnUiThread because it touches views.
                    // initDefault reports back to show the chat panel or the type-3 no-data
                    // message. The row click and long-press handlers are set again on every
                    // successful login.
                    BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mConversationLayout.initDefault(new ConversationLayout.InitCallBack() {
                                @Override
                                public void success() {
                                    setChatView();
                                }

                                @Override
                                public void noData() {
                                    setNoDataView(3);

                                }
                            });
                            mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                                    startChatActivity(conversationInfo);
                                }
                            });
                            mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
                                @Override
                                public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                                    startPopShow(view, position, conversationInfo);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when initView never subscribed, and against
        // unsubscribing twice.
        if (null != subscribe && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible, the notice list is fetched again and type "0"
        // repeats the IM login; the panel itself is not re-chosen here.
        getData();
    }
}
