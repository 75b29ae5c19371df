// Stands in for the Tencent IM SDK file element: the file stays at the sender's path and getToFile copies it.
package com.tencent.imsdk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Unlike the real SDK, which downloads the file from the IM cloud, this copies it locally; an
     * identical path succeeds without copying.
     */
    public void getToFile(String toPath, TIMCallBack cb) {
        try {
            File src = new File(path), dst = new File(toPath);
            if (!src.getCanonicalPath().equals(dst.getCanonicalPath())) {
                if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
                Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            cb.onSuccess();
        } catch (IOException | RuntimeException e) {
            cb.onError(6004, "file download failed: " + e.getMessage());
        }
    }
}
