/*
 * Server reply model (Gson): CommunityVideoCommentUser.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * The commenter's name, avatar and phoneEncrypt value, all read-only text as parsed from the
 * reply.
 */
public class CommunityVideoCommentUser {

    private String username;
    private String avatar;
    private String phoneEncrypt;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhoneEncrypt() {
        return phoneEncrypt;
    }
}
