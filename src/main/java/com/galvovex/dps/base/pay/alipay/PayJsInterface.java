/*
 * Pays an order through Alipay, given only its id by the web page. A worker thread asks the server
 * for the order's Alipay facts, using the user read from the "data" preferences. It builds the
 * order string and blocks in PayTask.payV2 until the Alipay client returns. The outcome goes back
 * to the UI thread: success on a CartPayActivity sets its Alipay status to 1, and any failure
 * shows a toast.
 */
package com.galvovex.dps.base.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.galvovex.dps.db.cloudplatforms.entity.AlipayInfo;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.main.cart.CartPayActivity;
import com.galvovex.dps.utils.MyAlertMessage;

import java.util.Map;

/**
 * Alipay payment of an order (also offered to the web shop's pages as a JavaScript interface): the
 * server gives the order's Alipay facts, the Alipay client pays them, and a paid order tells the
 * pay screen.
 */
public class PayJsInterface {
	private final Activity activity;

	public PayJsInterface(Activity activity) {
		this.activity = activity;
	}

	public String getInterfaceName() {
		return "payInterface";
	}

	/** Pays an e-goods order. */
	@JavascriptInterface
	public void setOrder(String orderId, String subject, String body, String totalMoney) {
		// Only the order id is passed on; e-goods send a null order type, and subject, body and
		// amount come from the server reply.
		pay(orderId, null);
	}

	/** Pays a printed-book order. */
	@JavascriptInterface
	public void setPaperGoodsOrder(String orderId, String subject, String body, String totalMoney) {
		pay(orderId, "1");
	}

	private void pay(final String orderId, final String orderType) {
		// The server call and payV2 both block, so they run off the UI thread; the UI update is
		// sent back with runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
				Object reply = new CloudPlatformsUtils(activity).getAliPayData(sp.getString("user_id", ""),
						sp.getString("user_name", ""), sp.getString("user_type", ""), orderId, orderType);
				// A reply that is not CloudData, or a null from getJsonItem, leaves info null; the
				// payment then fails without the Alipay client being opened.
				AlipayInfo info = reply instanceof CloudData
						? CloudPlatformsUtils.getJsonItem(AlipayInfo.class, ((CloudData) reply).getData()) : null;
				final boolean paid;
				if (info == null) {
					paid = false;
				} else {
					// The fields are joined as they are, for example
					// out_trade_no=A1&subject=Book&body=Text&total_fee=9.90.
					String orderInfo = "out_trade_no=" + info.getOrderNo() + "&subject=" + info.getSubject()
							+ "&body=" + info.getBody() + "&total_fee=" + info.getTotalMoney();
					Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
					// Only resultStatus "9000" counts as paid; any other status, or none, is
					// treated as not paid.
					paid = "9000".equals(result.get("resultStatus"));
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A paid order on an activity other than CartPayActivity gets no response
						// here.
						if (paid && activity instanceof CartPayActivity) {
							((CartPayActivity) activity).setAlipayStatus(1);
						} else if (!paid) {
							MyAlertMessage.showToast("支付未完成", activity);
						}
					}
				});
			}
		}).start();
	}
}
