// Stands in for the Tencent IM SDK group service: groups and their members are kept in memory.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    public static final long ROLE_NORMAL = 200;
    public static final long ROLE_ADMIN = 300;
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
        if (groupId == null || groupId.isEmpty()) groupId = "@TGS#" + (groups.size() + 1);
        if (groups.containsKey(groupId)) {
            cb.onError(10025, "group id in use: " + groupId);
            return;
        }
        Group g = new Group(groupId, type, name);
        TIMGroupMemberInfo owner = new TIMGroupMemberInfo(me);
        owner.setRole(ROLE_OWNER);
        g.members.put(me, owner);
        for (String m : members) if (!g.members.containsKey(m)) g.members.put(m, new TIMGroupMemberInfo(m));
        groups.put(groupId, g);
        cb.onSuccess(groupId);
    }

    /** Adds users to a group the logged-in user is in; answers the users added. */
    public synchronized void inviteGroupMember(String groupId, List<String> users, TIMValueCallBack<List<String>> cb) {
        Group g = groups.get(groupId);
        if (g == null || !g.members.containsKey(TIMManager.getInstance().getLoginUser())) {
            cb.onError(10007, "no right to invite to " + groupId);
            return;
        }
        List<String> added = new ArrayList<>();
        for (String u : users) {
            if (!g.members.containsKey(u)) {
                g.members.put(u, new TIMGroupMemberInfo(u));
                added.add(u);
            }
        }
        cb.onSuccess(added);
    }

    /** Sets a member's name card and role; only the owner or an admin may. */
    public synchronized void modifyMemberInfo(String groupId, String user, String nameCard, long role, TIMCallBack cb) {
        Group g = groups.get(groupId);
        TIMGroupMemberInfo me = g == null ? null : g.members.get(TIMManager.getInstance().getLoginUser());
        TIMGroupMemberInfo m = g == null ? null : g.members.get(user);
        if (me == null || m == null || me.getRole() < ROLE_ADMIN) {
            cb.onError(10007, "no right to modify " + user);
            return;
        }
        if (nameCard != null) m.setNameCard(nameCard);
        if (role > 0) m.setRole(role);
        cb.onSuccess();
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
