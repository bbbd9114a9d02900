/*
 * Holds one enterprise entry decoded from JSON: the JSON title becomes enterpriseName, and fairs
 * is a nested object whose pics array holds picture-and-title pairs in Bean. Reaching a picture
 * goes getFairs().getPics().get(i).getPic(), and each step may be null when its key is missing.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZPHEnterpriseResp {
    /**
     * fairs : {"pics":[{"pic":"","title":""}]}
     * title : string
     */

    @SerializedName("title")
    private String enterpriseName;
    @SerializedName("fairs")
    private FairsBean fairs;
    /**
     * Primitive int, so an absent id key leaves 0 rather than null.
     */
    private int id;
    private String url;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public FairsBean getFairs() {
        return fairs;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setFairs(FairsBean fairs) {
        this.fairs = fairs;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * One picture entry inside fairs.pics; both values are strings and may be empty, as the sample
     * payload shows.
     */
    public static class Bean {
        /**
         * pic :
         * title :
         */

        private String pic;
        private String title;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class FairsBean {
        private List<Bean> pics;

        public List<Bean> getPics() {
            return pics;
        }

        public void setPics(List<Bean> pics) {
            this.pics = pics;
        }
    }
}
