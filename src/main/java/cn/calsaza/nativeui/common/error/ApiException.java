/*
 * 接口客户端在请求失败时构造的错误，按 ApiError 交给回调的 onFail。
 */
package cn.calsaza.nativeui.common.error;

/**
 * Adds nothing to ApiError, so code that catches or receives ApiError also gets these.
 */
public class ApiException extends ApiError {

    public ApiException(int code, String message) {
        super(code, message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
