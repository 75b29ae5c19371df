package cn.com.lorrania.edu.event;

/**
 * RxBus event: reload the study pages.
 */
public class UpdateStudyEvent {
    private boolean update;

    public UpdateStudyEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
