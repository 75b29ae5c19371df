// Stand-in for the Huawei scan kit's scan screen: returns the text a test set with ScanUtil.setNextScanText, or cancels.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanKitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = ScanUtil.takeNextText();
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            HmsScan scan = new HmsScan(getIntent().getIntExtra("scanType", HmsScan.QRCODE_SCAN_TYPE), text);
            setResult(RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, scan));
        }
        finish();
    }
}
