// Stands in for the Tencent IM SDK video element.
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    private TIMVideo video = new TIMVideo();
    private String snapshotPath;

    public TIMVideo getVideoInfo() {
        return video;
    }

    public void setVideo(TIMVideo video) {
        this.video = video;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }
}
