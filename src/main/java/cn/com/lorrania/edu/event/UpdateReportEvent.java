package cn.com.lorrania.edu.event;

/**
 * RxBus event: show the study report dialog.
 */
public class UpdateReportEvent {
    private boolean update;

    public UpdateReportEvent(boolean update) {
        this.update = update;
    }
}
