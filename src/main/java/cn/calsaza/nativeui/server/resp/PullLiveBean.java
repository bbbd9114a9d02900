/*
 * Wraps a reply made of a state code and an info block that holds two address strings. They are
 * read through plain getters with no parsing or defaults.
 */
package cn.calsaza.nativeui.server.resp;

public class PullLiveBean {

    private InfoBean info;
    /**
     * Boxed, so null when absent; check it before unboxing.
     */
    private Integer state;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Either string may be null independently, and nothing here chooses one over the other.
     */
    public static class InfoBean {

        private String detail_mp4url;
        private String detail_url;

        public String getDetail_mp4url() {
            return detail_mp4url;
        }

        public void setDetail_mp4url(String detail_mp4url) {
            this.detail_mp4url = detail_mp4url;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }
    }
}
