package cn.com.lorrania.edu.event;

/**
 * RxBus event: member data changed.
 */
public class UpdateMemberEvent {
    private boolean update;

    public UpdateMemberEvent(boolean update) {
        this.update = update;
    }
}
