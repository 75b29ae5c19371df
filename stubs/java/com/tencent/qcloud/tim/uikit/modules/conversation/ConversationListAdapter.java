// Stands in for the TUIKit conversation list adapter: title, unread badge and last message per row, built in code.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.Row> implements IConversationAdapter {
    private ConversationProvider mProvider = new ConversationProvider();
    ConversationListLayout mListLayout;

    @Override
    public void setDataProvider(ConversationProvider provider) {
        mProvider = provider;
        provider.attach(this);
        notifyDataSetChanged();
    }

    @Override
    public ConversationInfo getItem(int position) {
        return mProvider.getDataSource().get(position);
    }

    public void addItem(int position, ConversationInfo info) {
        mProvider.getDataSource().add(position, info);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        mProvider.getDataSource().remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mProvider.getDataSource().size();
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final Row row, int position) {
        final ConversationInfo info = getItem(position);
        row.title.setText((info.isTop() ? "[置顶] " : "") + info.getTitle());
        row.unread.setText(String.valueOf(info.getUnRead()));
        row.unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        row.last.setText(info.getLastMessage() == null ? "" : String.valueOf(info.getLastMessage().getExtra()));
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListLayout != null && mListLayout.mOnItemClickListener != null)
                    mListLayout.mOnItemClickListener.onItemClick(v, row.getAdapterPosition(), info);
            }
        });
        row.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListLayout != null && mListLayout.mOnItemLongClickListener != null)
                    mListLayout.mOnItemLongClickListener.OnItemLongClick(v, row.getAdapterPosition(), info);
                return true;
            }
        });
    }

    static class Row extends RecyclerView.ViewHolder {
        final TextView title, unread, last;

        Row(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            float d = parent.getResources().getDisplayMetrics().density;
            LinearLayout box = (LinearLayout) itemView;
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding((int) (14 * d), (int) (10 * d), (int) (14 * d), (int) (10 * d));
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout top = new LinearLayout(parent.getContext());
            top.setGravity(Gravity.CENTER_VERTICAL);
            title = new TextView(parent.getContext());
            title.setTextSize(16);
            title.setTextColor(0xFF222222);
            top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            unread = new TextView(parent.getContext());
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(0xFFE53935);
            unread.setPadding((int) (6 * d), 0, (int) (6 * d), 0);
            top.addView(unread);
            last = new TextView(parent.getContext());
            last.setTextColor(0xFF888888);
            last.setSingleLine(true);
            box.addView(top);
            box.addView(last);
        }
    }
}
