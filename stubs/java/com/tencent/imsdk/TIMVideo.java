// Stands in for the Tencent IM SDK video info of a video element.
package com.tencent.imsdk;

import java.io.Serializable;

public class TIMVideo implements Serializable {
    private String path;
    private long duaration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuaration() {
        return duaration;
    }

    public void setDuaration(long duaration) {
        this.duaration = duaration;
    }
}
