/*
 * Callback pair an opener reports through: success, or failure with a message.
 */
package com.galvovex.dps.sdk;

public interface QZSDKOpenResultListener {
	public void openComplete();
	public void openFaile(String errMsg);
}
