/*
 * Server reply model (Gson): HotSearchResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Search entry filled by Gson with a keyword, a url and an htmlKeyword, all Strings returned
 * exactly as received.
 */
public class HotSearchResp {

    private String keyword;
    private String url;
    private String htmlKeyword;

    public String getKeyword() {
        return keyword;
    }

    public String getUrl() {
        return url;
    }

    public String getHtmlKeyword() {
        return htmlKeyword;
    }
}
