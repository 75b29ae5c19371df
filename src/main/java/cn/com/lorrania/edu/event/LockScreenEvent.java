package cn.com.lorrania.edu.event;

/**
 * RxBus event: the screen was locked.
 */
public class LockScreenEvent {
    private boolean lockScreen;

    public LockScreenEvent(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    public boolean isLockScreen() {
        return lockScreen;
    }
}
