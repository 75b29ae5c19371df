package cn.com.lorrania.edu.module;

/**
 * Live lesson (getLiveClass); isavailable 1 live, 2 ended.
 */
public class LiveClassBean {
    private String liveId;
    private String liveName;
    private String roomId;
    private String memberAddress;
    private String memberPwd;
    private String ccReplayUrl;
    private String teacherName;
    private String mediaImg;
    private String studyNumber;
    private int isavailable;
    private String createTime;
    private String startTime;
    private String imgUrl;

    public String getLiveId() {
        return liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getMemberAddress() {
        return memberAddress;
    }

    public String getMemberPwd() {
        return memberPwd;
    }

    public String getCcReplayUrl() {
        return ccReplayUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getMediaImg() {
        return mediaImg;
    }

    public String getStudyNumber() {
        return studyNumber;
    }

    public int getIsavailable() {
        return isavailable;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
