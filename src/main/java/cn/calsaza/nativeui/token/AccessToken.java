/*
 * 保存的登录令牌及其保存时间（毫秒），以 JSON 存入偏好设置。
 */
package cn.calsaza.nativeui.token;

/**
 * Pairs a token with the millisecond time it was saved, and tells whether that save is older than
 * a given age.
 */
public class AccessToken {

    private final String token;
    private final long timeMillis;

    public AccessToken(String token, long timeMillis) {
        this.token = token;
        this.timeMillis = timeMillis;
    }

    public String getToken() {
        return token;
    }

    /** 保存至今是否已超过 millis 毫秒。 */
    public boolean isOlderThan(long millis) {
        // Strictly greater: saved at 1000, checked at 5000, isOlderThan(4000) is false and
        // isOlderThan(3999) is true.
        return System.currentTimeMillis() - timeMillis > millis;
    }
}
