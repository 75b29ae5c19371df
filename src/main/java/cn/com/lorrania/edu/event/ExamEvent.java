package cn.com.lorrania.edu.event;

/**
 * RxBus event: open the exam page in the given mode (1 in progress, 2 other).
 */
public class ExamEvent {
    private boolean open;
    private int type;

    public ExamEvent(boolean open, int type) {
        this.open = open;
        this.type = type;
    }
}
