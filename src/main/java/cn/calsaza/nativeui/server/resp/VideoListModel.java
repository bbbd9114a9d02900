/*
 * Holds one entry of a video feed decoded from JSON, with small nested holders for latest replies,
 * linked commodities, reward totals, attachment size and attached pictures. No field carries
 * @SerializedName, so each field name is the JSON key it binds to, and renaming a field breaks
 * that binding. Counters, coordinates and flags stay raw strings, so callers do the parsing. The
 * class and every nested holder implement Serializable, so a whole entry, lists included, can be
 * written with Java serialization.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 视频列表model
 *
 */

public class VideoListModel implements Serializable {

    /**
     * addrname :
     * attachment : {"height":0,"width":0}
     * browse : 10
     * commodity : []
     * content : 123
     * dianres : []
     * id : 272
     * isdz : 0
     * juli :
     * lat : 38.475833
     * level : 0
     * levelicon :
     * levelname :
     * lng : 75.975876
     * media : []
     * photo : http://localhost/static/images/quanjing.jpg
     * pubdate : 2023-04-06 15:57
     * pubdate1 : 一天前
     * reply : 0
     * reward : {"amount":0,"count":0}
     * thumbnail : http://localhost/static/images/quanjing.jpg
     * topicid : 2
     * topictitle : 测试话题
     * topicurl
     * type : video
     * up : 0
     * lastReply : {"content":"888","id":"389","nickname":"","pubdate":"2023-06-15 16:49","userid":"22","zan":"0"}
     * url
     * userid : 1
     * username
     * usertype : 1
     * userurl
     * videoadr : http://localhost/uploads/journey/qj-journey/large/202304/20230406155737_393.mp4
     * zan : 0
     */

    private String addrname;
    /**
     * Nested object holding the media width and height; it stays null when the key is absent.
     */
    private AttachmentDTO attachment;
    /**
     * View count as text, e.g. "10" in the sample; callers must parse it and handle empty or
     * non-numeric values themselves.
     */
    private String browse;
    private String content;
    /**
     * Entry id kept as a string, e.g. "272", so compare it with equals, not ==.
     */
    private String id;
    /**
     * Kept as text with "0" in the sample; nothing here converts it, so compare it as a string.
     */
    private String isdz;
    private String juli;
    /**
     * Latitude, and lng below, are decimal-degree strings such as "38.475833"; Double.parseDouble
     * converts them but throws on an empty string.
     */
    private String lat;
    /**
     * Level as text, with levelicon and levelname beside it; in the sample these are "0" and two
     * empty strings.
     */
    private String level;
    private String levelicon;
    private String levelname;
    private String lng;
    private String photo;
    /**
     * pubdate holds an absolute timestamp string, while pubdate1 holds relative wording in the
     * sample, so each is shown as is without formatting here.
     */
    private String pubdate;
    private String pubdate1;
    private String reply;
    private RewardDTO reward;
    private String thumbnail;
    /**
     * Boxed so an absent key stays null; an expression like getIsfollow() == 1 unboxes it and
     * throws NullPointerException when the key was missing.
     */
    private Integer isfollow; // 关注状态：1已关注；0未关注

    /**
     * 话题id
     */
    private String topicid;

    private String topicjoin;

    /**
     * 话题标题
     */
    private String topictitle;

    private String topicurl;

    /**
     * 一级分类，activity：活动，qa：问答，evaluation：动态评测
     */
    private String type;
    private String up;
    private String url;
    private String userid;
    private String username;
    private String usertype;
    private String userurl;
    /**
     * Holds the video file address in the sample payload, separate from the photo and thumbnail
     * image addresses.
     */
    private String videoadr;
    private String zan;
    /**
     * Not in the sample payload, so it stays null unless the server sends it or setCurLive is
     * called.
     */
    private String curLive;


    /**
     * The getter returns this same list instance, so changes made through it alter the model.
     */
    private List<LastReplyDTO> lastReply;
    private List<CommodityDTO> commodity;
    /**
     * Element type is left open, so each element must be type-tested or cast by the caller before
     * use.
     */
    private List<?> media;
    private List<DianresDTO> dianres;

    public String getAddrname() {
        return addrname;
    }

    public AttachmentDTO getAttachment() {
        return attachment;
    }

    public String getBrowse() {
        return browse;
    }

    /**
     * Returns the stored list itself, not a copy; a field never set stays null, so callers must
     * check for null as well as for empty.
     */
    public List<CommodityDTO> getCommodity() {
        return commodity;
    }

    public String getContent() {
        return content;
    }

    public String getCurLive() {
        return curLive;
    }

    public List<DianresDTO> getDianres() {
        return dianres;
    }

    public String getId() {
        return id;
    }

    public String getIsdz() {
        return isdz;
    }

    public Integer getIsfollow() {
        return isfollow;
    }

    public String getJuli() {
        return juli;
    }

    public List<LastReplyDTO> getLastReply() {
        return lastReply;
    }

    public String getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelicon() {
        return levelicon;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getLng() {
        return lng;
    }

    public List<?> getMedia() {
        return media;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getPubdate1() {
        return pubdate1;
    }

    public String getReply() {
        return reply;
    }

    public RewardDTO getReward() {
        return reward;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getTopicjoin() {
        return topicjoin;
    }

    public String getTopictitle() {
        return topictitle;
    }

    public String getTopicurl() {
        return topicurl;
    }

    public String getType() {
        return type;
    }

    public String getUp() {
        return up;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getUserurl() {
        return userurl;
    }

    public String getVideoadr() {
        return videoadr;
    }

    public String getZan() {
        return zan;
    }

    public void setAddrname(String addrname) {
        this.addrname = addrname;
    }

    public void setAttachment(AttachmentDTO attachment) {
        this.attachment = attachment;
    }

    public void setBrowse(String browse) {
        this.browse = browse;
    }

    public void setCommodity(List<CommodityDTO> commodity) {
        this.commodity = commodity;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurLive(String curLive) {
        this.curLive = curLive;
    }

    public void setDianres(List<DianresDTO> dianres) {
        this.dianres = dianres;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsdz(String isdz) {
        this.isdz = isdz;
    }

    public void setIsfollow(Integer isfollow) {
        this.isfollow = isfollow;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    /**
     * Stores the given list as is, so later edits to the caller's list show through this model.
     */
    public void setLastReply(List<LastReplyDTO> last_reply) {
        this.lastReply = last_reply;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelicon(String levelicon) {
        this.levelicon = levelicon;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMedia(List<?> media) {
        this.media = media;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setPubdate1(String pubdate1) {
        this.pubdate1 = pubdate1;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setReward(RewardDTO reward) {
        this.reward = reward;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public void setTopicjoin(String topicjoin) {
        this.topicjoin = topicjoin;
    }

    public void setTopictitle(String topictitle) {
        this.topictitle = topictitle;
    }

    public void setTopicurl(String topicurl) {
        this.topicurl = topicurl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public void setUserurl(String userurl) {
        this.userurl = userurl;
    }

    public void setVideoadr(String videoadr) {
        this.videoadr = videoadr;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    /**
     * One reply shown under an entry. Every value, including id, userid and zan, is a string, e.g.
     * id "389".
     */
    public static class LastReplyDTO implements Serializable {
        /**
         * content : 888
         * id : 389
         * nickname
         * pubdate : 2023-06-15 16:49
         * userid : 22
         * zan : 0
         */

        private String content;
        private String id;
        private String nickname;
        private String pubdate;
        private String userid;
        private String zan;

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPubdate() {
            return pubdate;
        }

        public String getUserid() {
            return userid;
        }

        public String getZan() {
            return zan;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPubdate(String pubdate) {
            this.pubdate = pubdate;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setZan(String zan) {
            this.zan = zan;
        }
    }

    /**
     * A commodity linked to the entry. price is text such as "199", and litpic may be an empty
     * string, so check it with isEmpty before loading an image. ltype is not in the sample payload
     * and stays null when absent.
     */
    public static class CommodityDTO implements Serializable {

        /**
         * id : 2
         * litpic :
         * price : 199
         * title : 测试
         * type : 1
         * url :
         */

        private String id;

        /**
         * 可能有值
         */
        private String litpic;
        private String price;
        private String title;
        private String type;
        private String url;

        private String ltype;

        public String getId() {
            return id;
        }

        public String getLitpic() {
            return litpic;
        }

        public String getLtype() {
            return ltype;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLitpic(String litpic) {
            this.litpic = litpic;
        }

        public void setLtype(String ltype) {
            this.ltype = ltype;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Reward totals as strings, "0" and "0" in the sample. Parse them before adding or comparing,
     * because string order puts "10" before "9".
     */
    public static class RewardDTO implements Serializable {
        /**
         * amount : 0
         * count : 0
         */

        private String amount;
        private String count;

        public String getAmount() {
            return amount;
        }

        public String getCount() {
            return count;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * Media size as boxed integers. The sample reports 0 for both, so an aspect ratio computed as
     * width / height needs a null check and a zero check, since integer division by 0 throws
     * ArithmeticException.
     */
    public static class AttachmentDTO implements Serializable {
        /**
         * height : 0
         * width : 0
         */

        private Integer height;
        private Integer width;

        public Integer getHeight() {
            return height;
        }

        public Integer getWidth() {
            return width;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }
    }

    /**
     * A picture attached to the entry. In the sample its photo is a relative path with no scheme
     * or host, unlike the outer photo and thumbnail values, so it needs a base before it can be
     * used as a URL.
     */
    public static class DianresDTO implements Serializable {
        /**
         * did : 1
         * id : 14
         * photo : uploads/circle/202306/20230605141848_10181.jpg
         */

        private String did;
        private String id;
        private String photo;

        public String getDid() {
            return did;
        }

        public String getId() {
            return id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
