/*
 * Holds a business listing parsed by Gson, with the JSON keys logo, collectCount, sco1 and
 * collectUser renamed to clearer fields. Apart from the plain getters, it trims the follower list
 * to its first three entries for display and rounds the rating string down to a half-star step.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BusinessInfoResp {

    private String title;
    private String url;
    @SerializedName("logo")
    private String cover;
    // 粉丝总数
    @SerializedName("collectCount")
    private String followCount;
    private String address;
    private String distance;
    @SerializedName("sco1")
    private String rating;
    @SerializedName("collectUser")
    private List<User> followUserList;

    public String getAddress() {
        return address;
    }

    public String getCover() {
        return cover;
    }

    public String getDistance() {
        return distance;
    }

    public String getFollowCount() {
        return followCount;
    }

    public List<String> getFollowUserAvatarList() {
        // A missing or empty follower list returns null rather than an empty list.
        if(followUserList == null || followUserList.isEmpty()){
            return null;
        }
        // Looks at no more than the first three followers.
        int count = Math.min(followUserList.size(), 3);
        List<String> list = new ArrayList<>();
        for(int i=0;i<count;i++){
            User user = followUserList.get(i);
            // Null users and users with no photo are skipped without taking another follower's
            // place, so the result may have fewer than three entries or be empty.
            if(user == null || TextUtils.isEmpty(user.getAvatar())){
                continue;
            }
            list.add(user.getAvatar());
        }
        return list;
    }

    public List<User> getFollowUserList() {
        if(followUserList == null || followUserList.isEmpty()){
            return null;
        }
        // Returns a subList view of the first three or fewer followers, so changes to it show up
        // in the stored list.
        int count = Math.min(followUserList.size(), 3);
        return followUserList.subList(0, count);
    }

    /**
     * Snaps the rating string to whole or half steps: "4.3" and "4.8" both give 4.5 because any
     * nonzero fraction becomes .5, and "4" or "4.0" give 4.0. A null or empty string gives 0.
     */
    public float getRating() {
        if(rating == null || TextUtils.isEmpty(rating)){
            return 0;
        }

        float rating = 0;

        double intPart = Math.floor(Double.parseDouble(this.rating));
        double decPart = Double.parseDouble(this.rating) - intPart;

        if(decPart != 0){
            rating = (float)intPart + 0.5f;
        }else{
            rating = (float)intPart;
        }

        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFollowCount(String follow) {
        this.followCount = follow;
    }

    public void setFollowUserList(List<User> followUserList) {
        this.followUserList = followUserList;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * An inner class, not static, that exists only for Gson to fill from each entry of
     * collectUser.
     */
    class User {
        @SerializedName("photo")
        private String avatar;


        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

}
