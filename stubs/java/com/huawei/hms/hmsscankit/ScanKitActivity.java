// Stand-in for the Huawei scan kit's scan screen: answers at once with the text set by ScanUtil.setNextScanText as
// an HmsScan under ScanUtil.RESULT, or RESULT_CANCELED when there is none.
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
