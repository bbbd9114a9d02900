/*
 * Handles the result of a request made for one video. A failure shows the server's error message
 * as a toast. On success, a result of 102 opens a page in the activity keyed by the video's id,
 * and any other value opens a list page keyed by the current city name converted to pinyin.
 */
package cn.calsaza.uikit.ui.friendcircle;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.CommunityVideoInfoResp;
import cn.calsaza.uikit.utils.PinyinUtils;

import com.aliyun.common.utils.ToastUtil;

class VoteLinkCallback implements ResultCallback<Integer, ApiError> {
    final ShortVideoActivity activity;
    final CommunityVideoInfoResp resp;

    VoteLinkCallback(ShortVideoActivity activity, CommunityVideoInfoResp resp) {
        this.activity = activity;
        this.resp = resp;
    }

    @Override
    public void onFail(ApiError error) {
        ToastUtil.showToast(activity, error.getErrorMessage());
    }

    @Override
    public void onSuccess(Integer integer) {
        // The Integer is unboxed for the comparison, so a null success value would throw
        // NullPointerException here.
        if (integer == 102) {
            activity.openLoadPage("https://www.portal.example/circle/lucky_view.html?live_id=" + resp.getId());
        } else {
            String cityPinyin = PinyinUtils.toPinyin(CityPreferences.getCityName(activity));
            activity.openLoadPage("https://www.portal.example/" + cityPinyin + "/vote/cyds_shopList.html?isChuang=1");
        }
    }
}
