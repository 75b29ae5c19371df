package cn.com.lorrania.edu.event;

/**
 * RxBus event: grayscale setting from the app config ("2" whole window, "3" tab bar/page only).
 */
public class BlackAndWhiteEvent {
    private String black;

    public BlackAndWhiteEvent(String black) {
        this.black = black;
    }

    public String getBlack() {
        return black;
    }
}
