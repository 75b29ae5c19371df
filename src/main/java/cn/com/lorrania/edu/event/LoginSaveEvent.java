package cn.com.lorrania.edu.event;

/**
 * RxBus event: the token is older than two hours; MainActivity saves the login again.
 */
public class LoginSaveEvent {
    private boolean save;

    public LoginSaveEvent(boolean save) {
        this.save = save;
    }
}
