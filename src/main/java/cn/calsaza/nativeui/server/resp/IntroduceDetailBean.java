/*
 * Mirrors an introduction-detail response: a state code plus info, a list of detail records, each
 * with its own list of menu entries. All classes are plain field holders with no @SerializedName,
 * so the field names are the JSON keys and renaming a field breaks its binding. Boxed Integer
 * fields read null when a key is missing, while the primitive int fields state and way read 0. The
 * accessors getShareurl and setShareurl differ from the field share_url, which field-based binding
 * still fills from share_url.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * 简介详情
 */
public class IntroduceDetailBean {

    /**
     * Boxed, so null when the response has no state key.
     */
    private Integer state;
    /**
     * A list, unlike the single info object in ImageAndTextResultBean; null when the key is
     * missing, and it may be empty.
     */
    private List<InfoBean> info;

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One detail record. Prices, counts, coordinates and times are kept as Strings exactly as
     * received, so any arithmetic or comparison needs parsing first; only a few flags and counters
     * are numeric.
     */
    public static class InfoBean {

        private String adv;
        private String artcurl;
        private String catid;
        private String click;
        /**
         * detail_m3u8url and detail_mp4url are separate fields beside m3u8url, each bound only
         * from its own key, underscore included.
         */
        private String detail_m3u8url;
        private String detail_mp4url;
        private String endmoney;
        private String ftime;
        private String id;
        /**
         * isMfollow, isfollow and iszan are boxed, so a missing key gives null, and unboxing it,
         * for instance in a comparison with an int, throws NullPointerException.
         */
        private Integer isMfollow;
        private Integer isfollow;
        private Integer iszan;
        /**
         * lat and lng stay as text, so they need parsing before any numeric use.
         */
        private String lat;
        private String litpic;
        /**
         * Boxed count; null when absent rather than 0.
         */
        private Integer livenum;
        private String lng;
        private String location;
        private String m3u8url;
        /**
         * Menu entries for this record; null when the key is missing.
         */
        private List<MenuBean> menu;
        private String nickname;
        private String note;
        private String ossurl;
        private String photo;
        /**
         * pulltype, pullurl_pc and pullurl_touch bind from keys spelled exactly the same,
         * underscore included.
         */
        private String pulltype;
        private String pullurl_pc;
        private String pullurl_touch;
        private String replay;
        private String replaystate;
        /**
         * The key share_url is matched by this field name, not by the getShareurl accessor.
         */
        private String share_url;
        private String start_time;
        private String startmoney;
        /**
         * Primitive int, so a missing key leaves 0 and cannot be told apart from a 0 that was
         * sent; the outer state is boxed instead.
         */
        private int state;
        private String streamname;
        private String title;
        private String totalFans;
        private String typeid;
        private String typename;
        private String up;
        private String user;
        private String userurl;
        /**
         * Also primitive, so a missing way reads as 0.
         */
        private int way;
        private String wayname;
        /**
         * Boxed counter; null when absent.
         */
        private Integer zanCount;

        public String getAdv() {
            return adv;
        }

        public void setAdv(String adv) {
            this.adv = adv;
        }

        public String getArtcurl() {
            return artcurl;
        }

        public void setArtcurl(String artcurl) {
            this.artcurl = artcurl;
        }

        public String getCatid() {
            return catid;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getDetail_m3u8url() {
            return detail_m3u8url;
        }

        public void setDetail_m3u8url(String detail_m3u8url) {
            this.detail_m3u8url = detail_m3u8url;
        }

        public String getDetail_mp4url() {
            return detail_mp4url;
        }

        public void setDetail_mp4url(String detail_mp4url) {
            this.detail_mp4url = detail_mp4url;
        }

        public String getEndmoney() {
            return endmoney;
        }

        public void setEndmoney(String endmoney) {
            this.endmoney = endmoney;
        }

        public String getFtime() {
            return ftime;
        }

        public void setFtime(String ftime) {
            this.ftime = ftime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * May return null; check before unboxing.
         */
        public Integer getIsMfollow() {
            return isMfollow;
        }

        public void setIsMfollow(Integer isMfollow) {
            this.isMfollow = isMfollow;
        }

        public Integer getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(Integer isfollow) {
            this.isfollow = isfollow;
        }

        public Integer getIszan() {
            return iszan;
        }

        public void setIszan(Integer iszan) {
            this.iszan = iszan;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLitpic() {
            return litpic;
        }

        public void setLitpic(String litpic) {
            this.litpic = litpic;
        }

        /**
         * May return null when livenum was absent.
         */
        public Integer getLivenum() {
            return livenum;
        }

        public void setLivenum(Integer livenum) {
            this.livenum = livenum;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getM3u8url() {
            return m3u8url;
        }

        public void setM3u8url(String m3u8url) {
            this.m3u8url = m3u8url;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public void setMenu(List<MenuBean> menu) {
            this.menu = menu;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getOssurl() {
            return ossurl;
        }

        public void setOssurl(String ossurl) {
            this.ossurl = ossurl;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPulltype() {
            return pulltype;
        }

        public void setPulltype(String pulltype) {
            this.pulltype = pulltype;
        }

        public String getPullurl_pc() {
            return pullurl_pc;
        }

        public void setPullurl_pc(String pullurl_pc) {
            this.pullurl_pc = pullurl_pc;
        }

        public String getPullurl_touch() {
            return pullurl_touch;
        }

        public void setPullurl_touch(String pullurl_touch) {
            this.pullurl_touch = pullurl_touch;
        }

        public String getReplay() {
            return replay;
        }

        public void setReplay(String replay) {
            this.replay = replay;
        }

        public String getReplaystate() {
            return replaystate;
        }

        public void setReplaystate(String replaystate) {
            this.replaystate = replaystate;
        }

        /**
         * Named differently from the field share_url; only callers see this name, and field
         * binding is unaffected.
         */
        public String getShareurl() {
            return share_url;
        }

        public void setShareurl(String share_url) {
            this.share_url = share_url;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStartmoney() {
            return startmoney;
        }

        public void setStartmoney(String startmoney) {
            this.startmoney = startmoney;
        }

        /**
         * Returns 0 when the key was missing.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getStreamname() {
            return streamname;
        }

        public void setStreamname(String streamname) {
            this.streamname = streamname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotalFans() {
            return totalFans;
        }

        public void setTotalFans(String totalFans) {
            this.totalFans = totalFans;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getUp() {
            return up;
        }

        public void setUp(String up) {
            this.up = up;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getUserurl() {
            return userurl;
        }

        public void setUserurl(String userurl) {
            this.userurl = userurl;
        }

        /**
         * Returns 0 when the key was missing.
         */
        public int getWay() {
            return way;
        }

        public void setWay(int way) {
            this.way = way;
        }

        public String getWayname() {
            return wayname;
        }

        public void setWayname(String wayname) {
            this.wayname = wayname;
        }

        /**
         * May return null when zanCount was absent.
         */
        public Integer getZanCount() {
            return zanCount;
        }

        public void setZanCount(Integer zanCount) {
            this.zanCount = zanCount;
        }

        /**
         * One menu entry: a name and url plus show and sys flags kept as boxed Integers, so either
         * flag can be null.
         */
        public static class MenuBean {

            private String name;
            private Integer show;
            private Integer sys;
            private String url;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Null when show was absent; comparing it with an int unboxes it and then throws
             * NullPointerException.
             */
            public Integer getShow() {
                return show;
            }

            public void setShow(Integer show) {
                this.show = show;
            }

            /**
             * Null when sys was absent, with the same unboxing risk as getShow.
             */
            public Integer getSys() {
                return sys;
            }

            public void setSys(Integer sys) {
                this.sys = sys;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
