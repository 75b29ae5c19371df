package com.tencent.qcloud.tim.signature;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the IM login signature on the device from the app id and the secret key that the IM console issues. Signing on
 * the client puts the key into the app, so this is for testing only; a release gets the signature from its server.
 * SDKAPPID and SECRETKEY are placeholders to be filled from the console.
 */
public class GenerateTestUserSig {
    public static final int SDKAPPID = 0;
    private static final int EXPIRETIME = 604800;
    private static final String SECRETKEY = "";

    /**
     * The signature for userId: its fields and a SHA-256 over the key and the fields, as Base64 of JSON.
     */
    public static String genTestUserSig(String userId) {
        long time = System.currentTimeMillis() / 1000;
        String content = "identifier:" + userId + "\nsdkappid:" + SDKAPPID + "\ntime:" + time + "\nexpire:" + EXPIRETIME + "\n";
        try {
            byte[] sig = MessageDigest.getInstance("SHA-256").digest((SECRETKEY + content).getBytes(StandardCharsets.UTF_8));
            JSONObject json = new JSONObject();
            json.put("identifier", userId);
            json.put("sdkappid", SDKAPPID);
            json.put("time", time);
            json.put("expire", EXPIRETIME);
            json.put("sig", Base64.encodeToString(sig, Base64.NO_WRAP));
            return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (NoSuchAlgorithmException | JSONException e) {
            return "";
        }
    }
}
