package app.config;

/**
 * An error a server call ended with: its code and message.
 */
public class ErrorBean {
    public final int code;
    public final String errorMsg;

    public ErrorBean(int code, String msg) {
        this.code = code;
        this.errorMsg = msg;
    }
}
