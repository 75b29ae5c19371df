// Stand-in for the Aliyun number-auth SDK's log reporter (what PhoneNumberAuthHelper.getReporter() returns).
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
