/*
 * Serializable record of one group member's ban state. It holds the member's ids and group, batch,
 * major and class, nickname, numeric role, photo URL and an integer taboo flag. Only isBan
 * interprets any of this data, treating a taboo of 1 as banned; the other members just store and
 * return values.
 */
package com.tencent.qcloud.tim.uikit.app.module;

import java.io.Serializable;

public class MemberBanBean implements Serializable {

    private String id;
    private String imGroupId;
    private String imMemberAccount;
    private String imBatch;
    private String imMajor;
    private String imClass;
    private String imNick;
    private long imRole;
    private String memberPhotoUrl;
    /**
     * Defaults to 0, so a bean whose taboo was never set reports not banned.
     */
    private int taboo;

    public String getId () {
        return id;
    }

    public void setId ( String id ) {
        this.id = id;
    }

    public String getImGroupId () {
        return imGroupId;
    }

    public void setImGroupId ( String imGroupId ) {
        this.imGroupId = imGroupId;
    }

    public String getImMemberAccount () {
        return imMemberAccount;
    }

    public void setImMemberAccount ( String imMemberAccount ) {
        this.imMemberAccount = imMemberAccount;
    }

    public String getImBatch () {
        return imBatch;
    }

    public void setImBatch ( String imBatch ) {
        this.imBatch = imBatch;
    }

    public String getImMajor () {
        return imMajor;
    }

    public void setImMajor ( String imMajor ) {
        this.imMajor = imMajor;
    }

    public String getImClass () {
        return imClass;
    }

    public void setImClass ( String imClass ) {
        this.imClass = imClass;
    }

    public String getImNick () {
        return imNick;
    }

    public void setImNick ( String imNick ) {
        this.imNick = imNick;
    }

    public long getImRole () {
        return imRole;
    }

    public void setImRole ( long imRole ) {
        this.imRole = imRole;
    }

    public String getMemberPhotoUrl () {
        return memberPhotoUrl;
    }

    public void setMemberPhotoUrl ( String memberPhotoUrl ) {
        this.memberPhotoUrl = memberPhotoUrl;
    }

    public int getTaboo () {
        return taboo;
    }

    /**
     * Any int is accepted without a range check; only the value 1 changes what isBan returns.
     */
    public void setTaboo ( int taboo ) {
        this.taboo = taboo;
    }

    /**
     * Exact match on 1, so 0, 2 or any other value counts as not banned, unlike IsBanBean, whose
     * taboo is a string code.
     */
    public boolean isBan(){
        return taboo == 1;
    }
}
