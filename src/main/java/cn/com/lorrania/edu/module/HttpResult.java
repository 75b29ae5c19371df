package cn.com.lorrania.edu.module;

/**
 * Envelope of every server reply: code (1, 3, -50, 200 mean success; -500 logged out), msg, and
 * the payload in data or, from some services, in result.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public T getResult() {
        return result;
    }
}
