package cn.com.lorrania.edu.module;

import java.io.File;
import java.io.Serializable;

/**
 * Course document/textbook (getCourseTextbooks; lists of CourseDetailBean and PaperInfoBean).
 * progress: -1 not downloaded, -2 downloaded, else percent.
 */
public class LessonInformationBean implements Serializable {
    private String docNo;
    private String docName;
    private String fileUrl;
    private String name;
    private String url;
    private int progress;
    private String path;
    private String tmpath;

    public String getDocNo() {
        return docNo;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPath() {
        return path;
    }

    public String getTmpath() {
        return tmpath;
    }

    /**
     * Sets path (the file name in dir) and tmpath (the download file beside it) and returns tmpath.
     */
    public String getTmpath(File dir) {
        path = new File(dir, name).getPath();
        tmpath = path + ".tmp";
        return tmpath;
    }

    public boolean isDownload() {
        return progress == -2;
    }
}
