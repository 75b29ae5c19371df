package cn.com.lorrania.edu.event;

/**
 * RxBus event: reload the home page.
 */
public class UpdateHomeEvent {
    private boolean update;

    public UpdateHomeEvent(boolean update) {
        this.update = update;
    }
}
