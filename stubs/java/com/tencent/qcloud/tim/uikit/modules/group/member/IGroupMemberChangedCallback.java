// Stands in for the TUIKit group member callback.
package com.tencent.qcloud.tim.uikit.modules.group.member;

public interface IGroupMemberChangedCallback {
    void onMemberRemoved(GroupMemberInfo memberInfo);

    void onMemberChat(GroupMemberInfo memberInfo);
}
