/*
 * 接口请求失败时交给回调的错误：错误码（HTTP 状态、服务器 state 或本地 -1）与错误信息。
 */
package cn.calsaza.nativeui.common.error;

public class ApiError extends Exception {

    private final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Wraps a throwable with code -1 and takes its message; with a null cause both the message and
     * the cause are null.
     */
    public ApiError(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }

    /**
     * The getErrorCode, getErrCode and the message getters below are aliases returning the same
     * code or getMessage.
     */
    public int getErrorCode() {
        return code;
    }

    public int getErrCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getErrorMsg() {
        return getMessage();
    }

    public String getErrMsg() {
        return getMessage();
    }

    public String getMsg() {
        return getMessage();
    }
}
