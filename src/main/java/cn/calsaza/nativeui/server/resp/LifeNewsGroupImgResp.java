/*
 * Server reply model (Gson): LifeNewsGroupImgResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Image entry with path and link Strings; Gson fills them, and the setters let code build or
 * change entries too.
 */
public class LifeNewsGroupImgResp {

    private String path;
    private String link;

    public String getPath() {
        return path;
    }

    public String getLink() {
        return link;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
