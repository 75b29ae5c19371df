package cn.com.lorrania.edu.module;

/**
 * H5 downloadFile request: url, file name and target directory.
 */
public class DownLoadFileBean {
    private String url;
    private String name;
    private String path;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
