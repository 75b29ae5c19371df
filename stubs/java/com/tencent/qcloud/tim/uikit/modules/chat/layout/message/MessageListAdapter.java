// Stands in for the TUIKit message list adapter: a header row, then one row per message (avatar letter, sender, content), built in code.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -1;
    private final MessageLayout mLayout;
    private List<MessageInfo> mData = new ArrayList<>();
    private List<?> mBanData;

    MessageListAdapter(MessageLayout layout) {
        mLayout = layout;
    }

    public void setDataSource(List<MessageInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<MessageInfo> getDataSource() {
        return mData;
    }

    /** The server's list of banned members of the group; null clears it. */
    public void setBanData(List<?> banData) {
        mBanData = banData;
    }

    /** The message at an adapter position (position 0 is the header). */
    public MessageInfo getItem(int position) {
        return position < 1 || position > mData.size() ? null : mData.get(position - 1);
    }

    @Override
    public int getItemCount() {
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View v = new View(parent.getContext());
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new RecyclerView.ViewHolder(v) {
            };
        }
        return new Row(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Row) ((Row) holder).bind(getItem(position));
    }

    private class Row extends RecyclerView.ViewHolder {
        final LinearLayout line;
        final TextView avatar, name, content;

        Row(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            float d = parent.getResources().getDisplayMetrics().density;
            line = (LinearLayout) itemView;
            line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            line.setPadding((int) (8 * d), (int) (6 * d), (int) (8 * d), (int) (6 * d));
            avatar = new TextView(parent.getContext());
            avatar.setGravity(Gravity.CENTER);
            avatar.setTextColor(Color.WHITE);
            avatar.setBackgroundColor(0xFF5B8DEF);
            avatar.setLayoutParams(new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
            LinearLayout body = new LinearLayout(parent.getContext());
            body.setOrientation(LinearLayout.VERTICAL);
            body.setPadding((int) (8 * d), 0, (int) (8 * d), 0);
            name = new TextView(parent.getContext());
            name.setTextColor(0xFF888888);
            name.setTextSize(12);
            content = new TextView(parent.getContext());
            content.setTextColor(0xFF222222);
            content.setTextSize(16);
            content.setBackgroundColor(0xFFFFFFFF);
            content.setPadding((int) (8 * d), (int) (6 * d), (int) (8 * d), (int) (6 * d));
            body.addView(name);
            body.addView(content);
            line.addView(avatar);
            line.addView(body);
        }

        void bind(final MessageInfo msg) {
            TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(msg.getFromUser());
            String nick = profile != null && profile.getNickName().length() > 0 ? profile.getNickName() : msg.getFromUser();
            final long role = profile == null ? 0 : profile.getRole();
            avatar.setText(nick == null || nick.isEmpty() ? "?" : nick.substring(0, 1));
            name.setText(nick);
            String text = String.valueOf(msg.getExtra());
            if (msg.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL) text = "(发送失败) " + text;
            content.setText(text);
            line.setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
            View first = line.getChildAt(0);
            if (msg.isSelf() == (first == avatar)) {
                line.removeView(avatar);
                line.addView(avatar, msg.isSelf() ? 1 : 0);
            }
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLayout.getOnItemClickListener() != null)
                        mLayout.getOnItemClickListener().onUserIconClick(v, getAdapterPosition(), msg, role);
                }
            });
            avatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLayout.getOnItemClickListener() != null)
                        mLayout.getOnItemClickListener().onUserIconLongClick(v, getAdapterPosition(), msg);
                    return true;
                }
            });
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLayout.getOnItemClickListener() != null)
                        mLayout.getOnItemClickListener().onMessageLongClick(v, getAdapterPosition(), msg);
                    return true;
                }
            });
        }
    }
}
