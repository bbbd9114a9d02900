/*
 * Holds a user's name, nickname, avatar and online flag; the flag is kept as a String and turned
 * into a boolean only when read.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

/**
 * 用户信息
 */
public class HNUserInfoResp {

    private String username; //用户名
    private String nickname; //昵称
    private String photo; //头像
    private String online; //在线状态

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Null or empty counts as 0, and any number above 0 means online, e.g. "1" gives true and "0"
     * gives false. Text that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    public boolean isOnline() {
        int online = Integer.parseInt(TextUtils.isEmpty(this.online)?"0":this.online);
        return online > 0;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
