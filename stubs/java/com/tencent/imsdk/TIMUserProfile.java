// Stands in for the Tencent IM SDK user profile.
package com.tencent.imsdk;

public class TIMUserProfile {
    /** Keys of TIMFriendshipManager.modifySelfProfile. */
    public static final String TIM_PROFILE_TYPE_KEY_NICK = "nick";
    public static final String TIM_PROFILE_TYPE_KEY_FACEURL = "faceUrl";
    public static final String TIM_PROFILE_TYPE_KEY_ROLE = "role";

    private final String identifier;
    String nickName = "";
    String faceUrl = "";
    int role;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getRole() {
        return role;
    }
}
