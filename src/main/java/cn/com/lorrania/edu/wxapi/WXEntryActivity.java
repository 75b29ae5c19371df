/*
 * Runs either as the app's own share launcher or as the target of WeChat's callbacks. onCreate
 * registers the SDK API, then either sends a webpage share when a url extra is present and closes,
 * or hands the intent to the SDK, which calls back onReq or onResp. onNewIntent does the same for
 * a reused instance. A successful login response starts a blocking token request on a worker
 * thread, writes the reply's fields into static Constants, and closes the activity only
 * afterwards.
 */
package cn.com.lorrania.edu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.lorrania.edu.app.Constants;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信回调页。两种来法：
 * 1. 应用自己带 "flag"（0 好友，1 朋友圈）、"url"、"title"、"text" 启动：把网页分享到微信后关闭；
 * 2. 微信授权登录后回调：用授权码换 access_token，结果存进 Constants（wxCode、access_token、expires_in、
 *    refresh_token、openid、scope、unionid），LoginActivity 与 H5 的 getWxCode 回来后读取。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true argument asks the SDK to check the signature of the WeChat app it talks to.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        // Share launches are recognised only by the url extra. Anything else is treated as an SDK
        // callback, and one the SDK cannot handle ends the activity.
        if (getIntent().hasExtra("url")) {
            share(getIntent());
            finish();
        } else if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void share(Intent intent) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = intent.getStringExtra("url");
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = intent.getStringExtra("title");
        message.description = intent.getStringExtra("text");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is made unique with the current millisecond, so each response can be
        // matched to its request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // A flag of 1 posts to the timeline. Any other value, including a missing extra, sends to
        // a chat session.
        req.scene = intent.getIntExtra("flag", 0) == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response fetches a token. Share results and cancelled or denied
        // logins just close the page.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = ((SendAuth.Resp) resp).code;
            Constants.wxCode = code;
            // The page stays open until the token is in, so the screen behind reads a filled openid.
            new Thread(() -> {
                // The OkHttp call blocks, so it runs off the main thread, and finish is posted
                // back to the UI thread once it returns.
                requestToken(code);
                runOnUiThread(this::finish);
            }).start();
        } else {
            finish();
        }
    }

    private void requestToken(String code) {
        // The token request is a GET whose query carries the app id, the secret and the auth code,
        // with the code appended as given.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // optString yields an empty string for a missing key, so a reply without a token
            // overwrites every field with empty strings. A network or parse failure leaves the old
            // values and is only printed.
            JSONObject json = new JSONObject(response.body().string());
            Constants.access_token = json.optString("access_token");
            Constants.expires_in = json.optString("expires_in");
            Constants.refresh_token = json.optString("refresh_token");
            Constants.openid = json.optString("openid");
            Constants.scope = json.optString("scope");
            Constants.unionid = json.optString("unionid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
