package cn.com.lorrania.edu.event;

/**
 * RxBus event: start (show true) or stop study-time tracking of a module key with a serial number.
 */
public class TimeEvent {
    private boolean show;
    private String key;
    private String number;

    public TimeEvent(boolean show, String key, String number) {
        this.show = show;
        this.key = key;
        this.number = number;
    }

    public boolean isShow() {
        return show;
    }

    public String getKey() {
        return key;
    }

    public String getNumber() {
        return number;
    }
}
