package cn.com.lorrania.edu.event;

/**
 * RxBus event: reload the course centre.
 */
public class UpdateLessonEvent {
    private boolean update;

    public UpdateLessonEvent(boolean update) {
        this.update = update;
    }
}
