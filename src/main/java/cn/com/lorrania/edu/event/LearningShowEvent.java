package cn.com.lorrania.edu.event;

/**
 * RxBus event read by Gson from the H5 call showLearningFragment: {show, width, topMargin}.
 * width and topMargin are in H5 page pixels.
 */
public class LearningShowEvent {
    private boolean show;
    private int width;
    private int topMargin;

    public boolean isShow() {
        return show;
    }

    public int getWidth() {
        return width;
    }

    public int getTopMargin() {
        return topMargin;
    }
}
