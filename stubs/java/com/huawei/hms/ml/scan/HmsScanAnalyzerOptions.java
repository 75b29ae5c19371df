// Stand-in for the Huawei scan kit's scan options (com.huawei.hms.ml.scan.HmsScanAnalyzerOptions).
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public final int[] scanTypes;

    private HmsScanAnalyzerOptions(int[] scanTypes) { this.scanTypes = scanTypes; }

    public static class Creator {
        private int[] types = {HmsScan.QRCODE_SCAN_TYPE};

        public Creator setHmsScanTypes(int... types) {
            this.types = types;
            return this;
        }

        public HmsScanAnalyzerOptions create() { return new HmsScanAnalyzerOptions(types); }
    }
}
