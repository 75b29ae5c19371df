package cn.com.lorrania.edu.module;

/**
 * H5 call request of the enrollment page.
 */
public class TellPhoneBean {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
