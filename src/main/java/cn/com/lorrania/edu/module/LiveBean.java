package cn.com.lorrania.edu.module;

/**
 * Live lesson inside a question (LiveQABean.live): the LiveClassBean fields plus the end time.
 */
public class LiveBean extends LiveClassBean {
    private String endTime;

    public String getEndTime() {
        return endTime;
    }
}
