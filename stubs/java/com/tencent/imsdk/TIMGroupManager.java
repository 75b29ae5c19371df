// Stands in for the Tencent IM SDK group service: groups and their members are kept in memory.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups and members live only in this process's memory rather than on the IM cloud, so each call
 * answers synchronously on the calling thread.
 */
public class TIMGroupManager {
    public static final long ROLE_NORMAL = 200;
    public static final long ROLE_OWNER = 400;
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<String, Group> groups = new LinkedHashMap<>();

    static class Group {
        final String id, type;
        String name;
        final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();

        Group(String id, String type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Creates a group owned by the logged-in user with the given other members; answers the group id. */
    public synchronized void createGroup(String type, String groupId, String name, List<String> members, TIMValueCallBack<String> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        // A generated id is @TGS# plus a running count, whereas the real service assigns its own
        // id.
        if (groupId == null || groupId.isEmpty()) groupId = "@TGS#" + (groups.size() + 1);
        if (groups.containsKey(groupId)) {
            cb.onError(10025, "group id in use: " + groupId);
            return;
        }
        put(groupId, type, name, me, members);
        cb.onSuccess(groupId);
    }

    synchronized void put(String groupId, String type, String name, String ownerId, List<String> members) {
        Group g = new Group(groupId, type, name);
        TIMGroupMemberInfo owner = new TIMGroupMemberInfo(ownerId);
        owner.setRole(ROLE_OWNER);
        g.members.put(ownerId, owner);
        for (String m : members) if (!g.members.containsKey(m)) g.members.put(m, new TIMGroupMemberInfo(m));
        groups.put(groupId, g);
    }

    /** The groups the logged-in user is in. */
    public synchronized void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        List<TIMGroupBaseInfo> out = new ArrayList<>();
        for (String id : groupsOf(TIMManager.getInstance().getLoginUser())) {
            Group g = groups.get(id);
            out.add(new TIMGroupBaseInfo(g.id, g.name, g.type));
        }
        cb.onSuccess(out);
    }

    public synchronized void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        List<TIMGroupBaseInfo> out = new ArrayList<>();
        for (String id : groupIds) {
            Group g = groups.get(id);
            if (g == null) {
                cb.onError(10010, "no such group: " + id);
                return;
            }
            out.add(new TIMGroupBaseInfo(g.id, g.name, g.type));
        }
        cb.onSuccess(out);
    }

    /** Members of a group, for a member of it. */
    public synchronized void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        Group g = groups.get(groupId);
        if (g == null) {
            cb.onError(10010, "no such group: " + groupId);
        } else if (!g.members.containsKey(TIMManager.getInstance().getLoginUser())) {
            cb.onError(10007, "not a member of group " + groupId);
        } else {
            cb.onSuccess(new ArrayList<>(g.members.values()));
        }
    }

    synchronized Group group(String id) {
        return groups.get(id);
    }

    synchronized boolean isMember(String groupId, String user) {
        Group g = groups.get(groupId);
        return g != null && g.members.containsKey(user);
    }

    synchronized List<String> groupsOf(String user) {
        List<String> out = new ArrayList<>();
        for (Group g : groups.values()) if (g.members.containsKey(user)) out.add(g.id);
        return out;
    }
}
