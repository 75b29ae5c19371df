package cn.com.lorrania.edu.event;

/**
 * RxBus event: IM on/off switch from the app config.
 */
public class TimEvent {
    private String show;

    public TimEvent(String show) {
        this.show = show;
    }

    public String isShow() {
        return show;
    }
}
