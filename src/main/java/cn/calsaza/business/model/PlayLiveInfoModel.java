/*
 * Holds the details of one live broadcast: cover image, click count, start time, state, host,
 * title, share link, and the stream and MP4 addresses. Every value, counts and flags included, is
 * a public String, and the class is Serializable so instances can go through Java serialization.
 */
package cn.calsaza.business.model;

import java.io.Serializable;

/**
 * 直播信息
 */
public class PlayLiveInfoModel implements Serializable {

    public String id;                     //ID
    public String livedetail_litpic;             //图片
    public String livedetail_click;          //点击量
    public String livedetail_start_time;         //开始时间
    public String livedetail_state;         //直播状态
    public String livedetail_isMfollow;         //是否已关注
    public String livedetail_user;         //用户ID
    public String livedetail_title;           //直播标题
    public String livedetail_note;         //直播简介
    public String livedetail_way;
    public String livedetail_shareurl;           //分享链接
    public String livedetail_nickname;           //昵称
    public String livedetail_menu;                  //菜单
    public String detail_url;//播放地址
    public String detail_mp4url;//mp4地址
}
