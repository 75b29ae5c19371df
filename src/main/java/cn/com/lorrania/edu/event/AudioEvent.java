package cn.com.lorrania.edu.event;

/**
 * RxBus event: the shared audio playlist was taken over (true) or cleared (false).
 */
public class AudioEvent {
    private boolean play;

    public AudioEvent(boolean play) {
        this.play = play;
    }
}
