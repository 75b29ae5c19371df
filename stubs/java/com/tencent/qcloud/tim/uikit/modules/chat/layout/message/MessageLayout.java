// Stands in for the TUIKit message list: a RecyclerView of the chat's messages with a copy/delete pop menu (more actions can be added).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {
    private OnItemClickListener mOnItemClickListener;
    private final List<PopMenuAction> mMorePopActions = new ArrayList<>();
    private final MessageListAdapter mAdapter;

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo, long role);

        void onUserIconLongClick(View view, int position, MessageInfo messageInfo);
    }

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        mAdapter = new MessageListAdapter(this);
        setAdapter(mAdapter);
    }

    @Override
    public MessageListAdapter getAdapter() {
        return mAdapter;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Adds an action to the long-press menu of every message. */
    public void addPopAction(PopMenuAction action) {
        mMorePopActions.add(action);
    }

    public void scrollToEnd() {
        scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /** Menu for the message at index (in the message list): copy (text only), delete, then the added actions. */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        final List<PopMenuAction> actions = new ArrayList<>();
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            actions.add(action("复制", new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
                }
            }));
        }
        actions.add(action("删除", new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                if (messageInfo.getTIMMessage() != null) messageInfo.getTIMMessage().remove();
                mAdapter.getDataSource().remove(messageInfo);
                mAdapter.notifyDataSetChanged();
            }
        }));
        actions.addAll(mMorePopActions);
        ListView list = new ListView(getContext());
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        final PopupWindow popup = PopWindowUtil.popupWindow(list, this, at[0], at[1]);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                actions.get(pos).getActionClickListener().onActionClick(index, messageInfo);
                popup.dismiss();
            }
        });
    }

    private static PopMenuAction action(String name, PopActionClickListener listener) {
        PopMenuAction a = new PopMenuAction();
        a.setActionName(name);
        a.setActionClickListener(listener);
        return a;
    }
}
