/*
 * Holds three counters read from a JSON reply, bound by Gson through the @SerializedName keys. Two
 * of the counts arrive as text and are turned into ints on every getter call, falling back to 0.
 * The third is bound straight into an int.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import cn.calsaza.function.util.Logger;

import com.google.gson.annotations.SerializedName;

public class PostCountResp {
    /**
     * Prefix for the log lines written when a count fails to parse.
     */
    private final String TAG = PostCountResp.class.getSimpleName();
    @SerializedName("tiziTodayTotal")
    private String todayPostNum;//今日帖子

    @SerializedName("memberTotal")
    private String userCount;// 注册用户数
    @SerializedName("tiziTodayClickTotal")
    private int viewNum;

    /**
     * Parses on every call. For example "37" gives 37. A null or "" value gives 0 at once, while
     * "12a" or "3000000000" (beyond int range) give 0 after the exception message is logged.
     */
    public int getTodayPostNum() {
        int count = 0;
        if (TextUtils.isEmpty(todayPostNum))
            return count;

        try {
            count = Integer.parseInt(todayPostNum);
        } catch (Exception e) {
            Logger.i(TAG + ", getTodayPostNum error=" + e.getMessage());
        }

        return count;
    }

    /**
     * Same parse-and-fallback rule as getTodayPostNum, applied to the userCount text.
     */
    public int getUserCount() {

        int count = 0;
        if (TextUtils.isEmpty(userCount))
            return count;

        try {
            count = Integer.parseInt(userCount);
        } catch (Exception e) {
            Logger.i(TAG + ", getUserCount error=" + e.getMessage());
        }
        return count;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setTodayPostNum(String num) {
        this.todayPostNum = num;
    }

    public void setUserCount(String count) {
        this.userCount = count;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

}
