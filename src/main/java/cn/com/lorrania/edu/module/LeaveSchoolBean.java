/*
 * Holds a teacher's mobile number, QR code and two sentences. Three of the getters trim their
 * field and store the trimmed value back, so the first read changes what the object holds for all
 * later reads. The QR code getter returns its field untouched.
 */
package cn.com.lorrania.edu.module;

public class LeaveSchoolBean {
    /**
     * 课程离校接口
     */
    private String teacherMobile;//手机号
    private String teacherQrCode;//二维码
    private String teacherSentence1;//词语
    private String teacherSentence2;//词语

    public void setTeacherMobile(String teacherMobile) {
        this.teacherMobile = teacherMobile;
    }

    public String getTeacherMobile() {
        // Trimming is skipped on null, so an unset field reads as null; a value set as " abc "
        // reads back, and from then on stays, as "abc".
        if (teacherMobile != null){
            teacherMobile = teacherMobile.toString().trim();
        }
        return teacherMobile;
    }

    public void setTeacherQrCode(String teacherQrCode) {
        this.teacherQrCode = teacherQrCode;
    }

    public String getTeacherQrCode() {
        return teacherQrCode;
    }

    public String getTeacherSentence1() {
        if (teacherSentence1 != null){
            teacherSentence1 = teacherSentence1.toString().trim();
        }
        return teacherSentence1;
    }

    public void setTeacherSentence1(String teacherSentence1) {
        this.teacherSentence1 = teacherSentence1;
    }

    public String getTeacherSentence2() {
        if (teacherSentence2 != null){
            teacherSentence2 = teacherSentence2.toString().trim();
        }
        return teacherSentence2;
    }

    public void setTeacherSentence2(String teacherSentence2) {
        this.teacherSentence2 = teacherSentence2;
    }
}
