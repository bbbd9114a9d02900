/*
 * Holds the start-screen settings: a link, an image source and a display time kept as text, which
 * getTime turns into a whole number.
 */
package cn.calsaza.business.model;

import android.text.TextUtils;

// 启动配置数据模型
public class AppStarted {

    private String link;

    private String src;

    private String time;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getTime() {
        if (time == null || TextUtils.isEmpty(time)) {
            return 0;
        }

        // Non-digit text such as "3s" or "-3" gives 0 instead of reaching parseInt.
        if (!TextUtils.isDigitsOnly(time)) {
            return 0;
        }
        return Integer.parseInt(time);
    }

    public void setTime(String time) {
        this.time = time;
    }
}
