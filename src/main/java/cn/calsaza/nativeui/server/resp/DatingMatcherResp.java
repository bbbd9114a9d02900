/*
 * Server reply model (Gson): DatingMatcherResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Gson reply model holding a photo and a content string, each left null when the JSON omits it.
 */
public class DatingMatcherResp {

    private String photo;
    private String content;

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }
}
