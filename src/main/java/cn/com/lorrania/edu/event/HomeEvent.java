package cn.com.lorrania.edu.event;

/**
 * RxBus event: go to the home tab.
 */
public class HomeEvent {
    private boolean home;

    public HomeEvent(boolean home) {
        this.home = home;
    }
}
