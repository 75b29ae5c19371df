package cn.com.lorrania.edu.event;

/**
 * RxBus event: scroll the study tree to a position (-1 = none).
 */
public class StudyTreeEvent {
    private int position;

    public StudyTreeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
