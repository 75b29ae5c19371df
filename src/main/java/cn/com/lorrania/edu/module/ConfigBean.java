package cn.com.lorrania.edu.module;

/**
 * App config (appConfig): grayscale "2"/"3", IM switch, service phone and hours.
 */
public class ConfigBean {
    private String grayscale;
    private String timOnoff;
    private String phone;
    private String workTime;

    public String getGrayscale() {
        return grayscale;
    }

    public String getTimOnoff() {
        return timOnoff;
    }

    public String getPhone() {
        return phone;
    }

    public String getWorkTime() {
        return workTime;
    }
}
