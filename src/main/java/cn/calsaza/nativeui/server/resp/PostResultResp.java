/*
 * Server reply model (Gson): PostResultResp.
 */
package cn.calsaza.nativeui.server.resp;

public class PostResultResp {

    private String postInfo;

    public String getPostInfo() {
        return postInfo;
    }
}
