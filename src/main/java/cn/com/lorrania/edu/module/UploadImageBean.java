package cn.com.lorrania.edu.module;

/**
 * Uploaded image (uploadStudentImage/uploadImage); code "11" carries a message; type is the
 * photo kind.
 */
public class UploadImageBean {
    private String code;
    private String msg;
    private String type;
    private String url;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
