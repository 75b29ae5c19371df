package cn.com.lorrania.edu.update;

/**
 * Failure of a check or download step.
 */
public class UpdateError extends Throwable {
    public static final int CHECK_UNKNOWN = 2001;
    public static final int PARSE_ERROR = 2002;
    public static final int DOWNLOAD_FAILED = 3001;

    public final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "[" + code + "]" + getMessage();
    }
}
