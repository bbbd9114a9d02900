/*
 * Holds one live stream entry, decoded by Gson and listed in PageNewsLiveResp. Field names are the
 * JSON keys themselves because no SerializedName is used, so renaming any field changes which key
 * fills it. It implements Serializable and holds only strings and numbers. No logic runs here:
 * every getter returns the stored value and every setter overwrites it, which leaves the meaning
 * of codes and URLs to callers.
 */
package cn.calsaza.nativeui.server.resp;

import java.io.Serializable;

public class NewsLiveResp implements Serializable {
    /**
     * The boxed Integer fields (booking, click and isMfollow) stay null when their key is absent,
     * so callers must check for null before unboxing.
     */
    private Integer booking;
    /**
     * Kept as a string even though booking, next to it, is numeric.
     */
    private String bookingCount;
    /**
     * A string code whose values are not checked here.
     */
    private String certifyState;
    private Integer click;
    /**
     * Distance and coordinates are strings, so any calculation needs a parse that can fail on
     * empty or malformed text.
     */
    private String distance;
    /**
     * ftime, ftimes and times are three separate strings, and none of them is derived from another
     * here.
     */
    private String ftime;
    private String ftimes;
    private String id;
    private Integer isMfollow;
    private String lat;
    private String litpic;
    private String livetype;
    private String lng;
    /**
     * Several stream addresses are stored side by side (m3u8url, mp4url, playurl, pushurl and
     * newurl). This class does not choose among them, and any of them can be null.
     */
    private String m3u8url;
    private String mp4url;
    private String newurl;
    private String nickname;
    private String photo;
    private String playurl;
    private String pubdate;
    private String pushurl;
    /**
     * A primitive int, unlike the other numeric fields, so an absent key yields 0 rather than null
     * and cannot be told apart from an explicit 0.
     */
    private int state;
    private String times;
    private String title;
    private String typeid;
    private String typename;
    private String up;
    private String url;
    private String user;
    private String userurl;

    public Integer getBooking() {
        return this.booking;
    }

    public String getBookingCount() {
        return this.bookingCount;
    }

    public String getCertifyState() {
        return this.certifyState;
    }

    public Integer getClick() {
        return this.click;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getFtime() {
        return this.ftime;
    }

    public String getFtimes() {
        return this.ftimes;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Null when isMfollow is missing from the JSON; assigning the result to an int unboxes it and
     * throws.
     */
    public Integer getIsMfollow() {
        return this.isMfollow;
    }

    public String getLat() {
        return this.lat;
    }

    public String getLitpic() {
        return this.litpic;
    }

    public String getLivetype() {
        return this.livetype;
    }

    public String getLng() {
        return this.lng;
    }

    public String getM3u8url() {
        return this.m3u8url;
    }

    public String getMp4url() {
        return this.mp4url;
    }

    public String getNewurl() {
        return this.newurl;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPhoto() {
        return this.photo;
    }

    public String getPlayurl() {
        return this.playurl;
    }

    public String getPubdate() {
        return this.pubdate;
    }

    public String getPushurl() {
        return this.pushurl;
    }

    public int getState() {
        return this.state;
    }

    public String getTimes() {
        return this.times;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTypeid() {
        return this.typeid;
    }

    public String getTypename() {
        return this.typename;
    }

    public String getUp() {
        return this.up;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUser() {
        return this.user;
    }

    public String getUserurl() {
        return this.userurl;
    }

    /**
     * Accepts null, which puts the field back in the same state as an absent key.
     */
    public void setBooking(Integer booking) {
        this.booking = booking;
    }

    public void setBookingCount(String bookingCount) {
        this.bookingCount = bookingCount;
    }

    public void setCertifyState(String certifyState) {
        this.certifyState = certifyState;
    }

    public void setClick(Integer click) {
        this.click = click;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public void setFtimes(String ftimes) {
        this.ftimes = ftimes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsMfollow(Integer isMfollow) {
        this.isMfollow = isMfollow;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setM3u8url(String m3u8url) {
        this.m3u8url = m3u8url;
    }

    public void setMp4url(String mp4url) {
        this.mp4url = mp4url;
    }

    public void setNewurl(String newurl) {
        this.newurl = newurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserurl(String userurl) {
        this.userurl = userurl;
    }
}
