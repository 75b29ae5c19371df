// Stand-in for the Aliyun number-auth SDK's token result (com.mobile.auth.gatewayauth.model.TokenRet), read from its JSON.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) {
        TokenRet r = new TokenRet();
        try {
            JSONObject o = new JSONObject(json);
            r.code = o.optString("code", null);
            r.msg = o.optString("msg", null);
            r.token = o.optString("token", null);
        } catch (JSONException e) {
            return null;
        }
        return r;
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("code", code).put("msg", msg).putOpt("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public String getToken() { return token; }
}
