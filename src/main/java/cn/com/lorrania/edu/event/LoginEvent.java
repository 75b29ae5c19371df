package cn.com.lorrania.edu.event;

/**
 * RxBus event: login state changed.
 */
public class LoginEvent {
    private boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
