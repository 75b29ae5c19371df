package cn.com.lorrania.edu.module;

/**
 * Major (majorlist/searchList); studentCount is a number as text.
 */
public class MajorBean {
    private String majorNo;
    private String majorName;
    private String majorTypeStr;
    private String imgUrl;
    private String studentCount;

    public String getMajorNo() {
        return majorNo;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getMajorTypeStr() {
        return majorTypeStr;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStudentCount() {
        return studentCount;
    }
}
