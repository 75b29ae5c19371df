// Stands in for the Tencent IM SDK profile service: profiles are kept in memory, each user sets their own.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles live only in this process's memory rather than on the IM cloud, and forceUpdate is
 * ignored.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public synchronized void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> out = new ArrayList<>();
        for (String id : identifiers) {
            TIMUserProfile p = profiles.get(id);
            out.add(p != null ? p : new TIMUserProfile(id));
        }
        cb.onSuccess(out);
    }

    /** The profile known locally, or null. */
    public synchronized TIMUserProfile queryUserProfile(String identifier) {
        return profiles.get(identifier);
    }

    synchronized void put(String identifier, String nick, int role) {
        TIMUserProfile p = new TIMUserProfile(identifier);
        p.nickName = nick;
        p.role = role;
        profiles.put(identifier, p);
    }

    /** Sets the logged-in user's nick, face URL or role (keys TIMUserProfile.TIM_PROFILE_TYPE_KEY_*). */
    public synchronized void modifySelfProfile(Map<String, Object> values, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        TIMUserProfile p = profiles.get(me);
        if (p == null) profiles.put(me, p = new TIMUserProfile(me));
        for (Map.Entry<String, Object> e : values.entrySet()) {
            // Only nick, face URL and role are applied; other keys, which the real SDK also
            // accepts, are silently skipped.
            if (TIMUserProfile.TIM_PROFILE_TYPE_KEY_NICK.equals(e.getKey())) p.nickName = String.valueOf(e.getValue());
            else if (TIMUserProfile.TIM_PROFILE_TYPE_KEY_FACEURL.equals(e.getKey())) p.faceUrl = String.valueOf(e.getValue());
            else if (TIMUserProfile.TIM_PROFILE_TYPE_KEY_ROLE.equals(e.getKey())) p.role = ((Number) e.getValue()).intValue();
        }
        cb.onSuccess();
    }
}
