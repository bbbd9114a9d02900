/*
 * 百度定位回调：定位成功（类型 61 GPS / 161 网络）时在 EventBus 上发出 EventOnLocateSuccess，
 * 带上位置描述、纬度、经度和城市；BaiduLocationActivity 订阅它。
 */
package cn.calsaza.uikit.ui.post.location;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.event.EventOnLocateSuccess;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state, so each callback is judged only on the BDLocation it receives.
 */
public class BaiduLocationListener extends BDAbstractLocationListener {

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // 只有 61 和 161 两种类型视为定位成功
        if (bdLocation == null || (bdLocation.getLocType() != 61 && bdLocation.getLocType() != 161)) {
            // The null case is logged as the text "null", so the message is built without calling
            // into a missing object.
            Logger.i("BaiduLocationListener, 定位失败 locType=" + (bdLocation == null ? "null" : bdLocation.getLocType()));
            return;
        }
        // Address and city are passed through as the SDK returns them, with no null check, so
        // subscribers get what the fix carries.
        EventBus.getDefault().post(new EventOnLocateSuccess(bdLocation.getAddrStr(),
                bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getCity()));
    }
}
