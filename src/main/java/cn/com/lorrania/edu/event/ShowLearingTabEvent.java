package cn.com.lorrania.edu.event;

/**
 * RxBus event: show or hide the title tabs of the learning page.
 */
public class ShowLearingTabEvent {
    private boolean showLearningTab;

    public ShowLearingTabEvent(boolean showLearningTab) {
        this.showLearningTab = showLearningTab;
    }

    public boolean isShowLearningTab() {
        return showLearningTab;
    }
}
