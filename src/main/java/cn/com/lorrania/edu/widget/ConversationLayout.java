/*
 * Hosts the conversation list screen and picks a tablet or phone layout from the "isPad"
 * preference when it is built. Only one of the two title bar fields is set, so the other getter
 * returns null. initDefault installs a fresh list adapter and starts an async conversation load,
 * then reports through InitCallBack whether any conversations came back. The add, remove, pin and
 * delete methods pass through to the list adapter or to the conversation manager singleton. The
 * remaining getters expose the search box, login, empty-state, progress and chat container views
 * so the owner can show or hide them.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SPUtil;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayoutPad;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationLayout;

import java.util.List;

public class ConversationLayout extends RelativeLayout implements IConversationLayout {

    private ConversationListLayout mConversationList;
    private TitleBarLayout mTitleBarLayout;
    private TitleBarLayoutPad mTitleBarLayoutPad;

    private EditText mSearchView;
    private LinearLayout mLoginLayout;
    private LinearLayout mNoDataLayout;
    private ProgressBar mProgressBar;
    private FrameLayout mChatLayout;

    public ConversationLayout(Context context) {
        super(context);
        init();
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public ConversationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The preference is read once, during construction, so changing it later does not switch
        // an existing layout.
        if (SPUtil.getBoolean("isPad", false)) {
            inflate(getContext(), R.layout.conversation_linearlayout_pad, this);
            mTitleBarLayoutPad = findViewById(R.id.conversation_title);
        } else {
            inflate(getContext(), R.layout.conversation_linearlayout, this);
            mTitleBarLayout = findViewById(R.id.conversation_title);
        }
        mConversationList = findViewById(R.id.conversation_list);
        mSearchView = findViewById(R.id.my_et_search);
        mLoginLayout = findViewById(R.id.ll_login);
        mNoDataLayout = findViewById(R.id.ll_no_data);
        mProgressBar = findViewById(R.id.progressBar);
        mChatLayout = findViewById(R.id.ff_chat);
    }

    @Override
    public TitleBarLayout getTitleBar() {
        // This is null when the tablet layout was inflated; use getTitleBarPad in that case.
        return mTitleBarLayout;
    }

    public TitleBarLayoutPad getTitleBarPad() {
        return mTitleBarLayoutPad;
    }

    @Override
    public ConversationListLayout getConversationList() {
        return mConversationList;
    }

    /**
     * This goes through the adapter the list holds, which initDefault installs, so call
     * initDefault before these row edits.
     */
    public void addConversationInfo(int position, ConversationInfo conversationInfo) {
        mConversationList.getAdapter().addItem(position, conversationInfo);
    }

    public void removeConversationInfo(int position) {
        mConversationList.getAdapter().removeItem(position);
    }

    @Override
    public void setConversationTop(int position, ConversationInfo conversationInfo) {
        ConversationManagerKit.getInstance().setConversationTop(position, conversationInfo);
    }

    @Override
    public void deleteConversation(int position, ConversationInfo conversationInfo) {
        ConversationManagerKit.getInstance().deleteConversation(position, conversationInfo);
    }

    @Override
    public void setParentLayout(Object parent) {

    }

    public void initDefault(final InitCallBack callBack) {
        // A new adapter is created on each call, replacing any earlier one on the list.
        final IConversationAdapter adapter = new ConversationListAdapter();
        mConversationList.setAdapter(adapter);
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // If the load returns null data, neither callback fires, but the progress bar is
                // still hidden below.
                if (data != null) {
                    ConversationProvider provider = (ConversationProvider) data;
                    if (provider != null) {
                        adapter.setDataProvider(provider);
                        List<ConversationInfo> list = provider.getDataSource();
                        // An empty or null list triggers noData; any non-empty list triggers
                        // success. The callback may be null, and then only the adapter and
                        // progress bar are updated.
                        if (list == null || list.size() == 0) {
                            if (callBack != null) {
                                callBack.noData();
                            }
                        } else {
                            if (callBack != null) {
                                callBack.success();
                            }
                        }
                    }
                }
                // The progress bar is hidden on both success and error, so it never stays visible
                // once the load answers.
                mProgressBar.setVisibility(GONE);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure only a toast is shown; neither InitCallBack method is called.
                MyToastUtil.showShort("加载消息失败");
                mProgressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * Lets the caller choose which of its own views to show once loading ends, for example the
     * no-data layout.
     */
    public interface InitCallBack {
        void success();

        void noData();
    }

    public EditText getSearchView() {
        return mSearchView;
    }

    public LinearLayout getLoginView() {
        return mLoginLayout;
    }

    public LinearLayout getNoDataView() {
        return mNoDataLayout;
    }

    public FrameLayout getChatView() {
        return mChatLayout;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

}
