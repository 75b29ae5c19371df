// Stands in for the TUIKit conversation data holder; it refreshes the adapter it was given to.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationProvider {
    private List<ConversationInfo> mDataSource = new ArrayList<>();
    private ConversationListAdapter mAdapter;

    public List<ConversationInfo> getDataSource() {
        return mDataSource;
    }

    public void setDataSource(List<ConversationInfo> dataSource) {
        mDataSource = dataSource;
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    void attach(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }
}
