/*
 * Serializable ban setting that holds taboo as a string code, a type, and a prompt text.
 */
package com.tencent.qcloud.tim.uikit.app.module;

import com.tencent.qcloud.tim.uikit.app.utils.EmptyUtils;

import java.io.Serializable;

public class IsBanBean implements Serializable {

   /**
    * The possible taboo codes "0", "1" and "2"; they must be compared with equals, since taboo is
    * a String.
    */
   public static String BAN_NOT = "0";
   public static String BAN_ALL = "1";
   public static String BAN_IMG = "2";

    private String taboo;
    /**
     * type	1：群聊设置  1-1：群成员设置
     */
    private String type;
    private String prompt;

    public String getTaboo () {
        return taboo;
    }

    public void setTaboo ( String taboo ) {
        this.taboo = taboo;
    }

    public String getType () {
        return type;
    }

    public void setType ( String type ) {
        this.type = type;
    }

    public String getPrompt () {
        // Whenever EmptyUtils.isEmpty accepts the prompt, the field is replaced by an empty string
        // and that value is kept.
        if ( EmptyUtils.isEmpty( prompt ) )
            prompt = "";
        return prompt;
    }

    public void setPrompt ( String prompt ) {
        this.prompt = prompt;
    }

    public boolean isGroup(){
        // True only for "1" or "1-1"; a null type gives false because the literal is the receiver.
        return "1".equals(type) || "1-1".equals(type);
    }
}
