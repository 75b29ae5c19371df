package cn.com.lorrania.edu.event;

/**
 * RxBus event: reload the poster/banner after login or account switch.
 */
public class BannerEvent {
    private boolean update;

    public BannerEvent(boolean update) {
        this.update = update;
    }
}
