package cn.com.lorrania.edu.event;

/**
 * RxBus event for the audio notification: 12 show paused, 13 show playing, 14 remove.
 */
public class NotificationEvent {
    private int show;

    public NotificationEvent(int show) {
        this.show = show;
    }

    public int isShow() {
        return show;
    }
}
