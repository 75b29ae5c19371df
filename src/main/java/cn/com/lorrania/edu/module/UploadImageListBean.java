/*
 * Holds the addresses of ten uploaded admission photo slots: an inch photo, the front and back of
 * the credential, four degree slots and three other slots. Each field is one slot and each getter
 * returns its slot's value as received; there is no list or count, so a caller that needs every
 * photo must read each getter in turn.
 */
package cn.com.lorrania.edu.module;

/**
 * Uploaded admission photos (getPictureList).
 */
public class UploadImageListBean {
    private String inch_photo;
    private String credential_front;
    private String credential_back;
    private String degree1;
    private String degree2;
    private String degree3;
    private String degree4;
    private String other1;
    private String other2;
    private String other3;

    public String getInch_photo() {
        return inch_photo;
    }

    public String getCredential_front() {
        return credential_front;
    }

    public String getCredential_back() {
        return credential_back;
    }

    public String getDegree1() {
        return degree1;
    }

    public String getDegree2() {
        return degree2;
    }

    public String getDegree3() {
        return degree3;
    }

    public String getDegree4() {
        return degree4;
    }

    public String getOther1() {
        return other1;
    }

    public String getOther2() {
        return other2;
    }

    public String getOther3() {
        return other3;
    }
}
