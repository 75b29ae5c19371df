package cn.com.lorrania.edu.event;

/**
 * EventBus event carrying a command text, e.g. "close" for exam pages.
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
