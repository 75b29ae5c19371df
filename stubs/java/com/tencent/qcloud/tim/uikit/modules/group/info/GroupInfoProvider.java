// Stands in for the TUIKit group loader: a group and its members from the IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.TIMGroupBaseInfo;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupInfoProvider {

    /** Answers a new GroupInfo each time, so callers may change its member list. */
    public void loadGroupInfo(final String groupId, final IUIKitCallBack callBack) {
        TIMGroupManager.getInstance().getGroupInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("GroupInfoProvider", code, desc);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> infos) {
                final GroupInfo info = new GroupInfo();
                info.setId(groupId);
                info.setGroupName(infos.get(0).getGroupName());
                info.setGroupType(infos.get(0).getGroupType());
                TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError("GroupInfoProvider", code, desc);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> members) {
                        List<GroupMemberInfo> list = new ArrayList<>();
                        for (TIMGroupMemberInfo m : members) {
                            GroupMemberInfo g = new GroupMemberInfo();
                            g.setDetail(m);
                            list.add(g);
                        }
                        info.setMemberDetails(list);
                        callBack.onSuccess(info);
                    }
                });
            }
        });
    }
}
