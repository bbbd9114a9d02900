/*
 * Server reply model (Gson): PostResultResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * The reply nests its result one level down under "postInfo"; getPostInfo is null when that object
 * is missing.
 */
public class PostResultResp {

    private PostInfo postInfo;

    public PostInfo getPostInfo() {
        return postInfo;
    }

    /**
     * The class is static so Gson can build it without an outer instance; status and url stay as
     * text.
     */
    public static class PostInfo {

        private String status;
        private String url;

        public String getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }
    }
}
