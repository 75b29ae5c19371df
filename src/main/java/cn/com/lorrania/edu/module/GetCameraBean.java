package cn.com.lorrania.edu.module;

/**
 * H5 camera request of the enrollment page: photo type, id card and batch.
 */
public class GetCameraBean {
    private String type;
    private String idCard;
    private String abNo;

    public String getType() {
        return type;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAbNo() {
        return abNo;
    }
}
