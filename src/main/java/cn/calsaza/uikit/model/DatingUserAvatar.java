/*
 * A dating member avatar with the link to the member page.
 */
package cn.calsaza.uikit.model;

// 交友头像
public class DatingUserAvatar {

    private String userAvatarUrl;

    private String link;

    public DatingUserAvatar(String userAvatarUrl, String link) {
        this.userAvatarUrl = userAvatarUrl;
        this.link = link;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getLink() {
        return link;
    }
}
