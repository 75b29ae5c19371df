package cn.com.lorrania.edu.module;

/**
 * Reply envelope of every ApiService call: {"code":1,"msg":"...","data":...}; some replies carry
 * the payload in "result" instead of "data".
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
