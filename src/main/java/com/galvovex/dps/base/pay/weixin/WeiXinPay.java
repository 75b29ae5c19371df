package com.galvovex.dps.base.pay.weixin;

import android.content.Context;

import com.galvovex.dps.utils.MyAlertMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat payment of an order through the WeChat client.
 */
public class WeiXinPay {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private final Context context;

	public WeiXinPay(Context context) {
		this.context = context;
	}

	/** Asks the WeChat client to pay order orderId (type 0 e-goods, 1 printed books). */
	public void launchWXPay(int orderType, String orderId, String totalMoney) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.prepayId = orderId;
		req.extData = orderType + "," + totalMoney;
		if (!api.sendReq(req)) MyAlertMessage.showToast("微信支付启动失败", context);
	}
}
