// Stands in for the TUIKit group member model.
package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;

import java.io.Serializable;

public class GroupMemberInfo implements Serializable {
    private String account;
    private String nickName;
    private String nameCard;
    private String iconUrl;
    private long role;
    private long joinTime;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getRole() {
        return role;
    }

    public long getJoinTime() {
        return joinTime;
    }

    /** Takes account, name card, role and join time from the IM record, and nick and face from the known profile. */
    public void setDetail(TIMGroupMemberInfo detail) {
        account = detail.getUser();
        nameCard = detail.getNameCard();
        role = detail.getRole();
        joinTime = detail.getJoinTime();
        TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(account);
        if (profile != null) {
            nickName = profile.getNickName();
            iconUrl = profile.getFaceUrl();
        }
    }
}
