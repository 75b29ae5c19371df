package cn.com.lorrania.edu.update;

/**
 * Failure of an update check or download: a code and a message.
 */
public class UpdateError extends Throwable {
    public final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }
}
