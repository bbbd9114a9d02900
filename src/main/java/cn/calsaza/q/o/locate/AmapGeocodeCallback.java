/*
 * 高德定位后的服务端逆地理回调：以高德给出的坐标、地址、名称和省市区为准，服务端结果只补上乡镇；
 * 然后通知 PlaceLocator 的定位回调、本地保存定位结果，再校验城市是否开通。服务端失败时乡镇留空，
 * 其余照常。
 */
package cn.calsaza.q.o.locate;

import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.resp.GeocodeLocationInfo;
import cn.calsaza.uikit.model.LocationInfo;

/**
 * Completes a located position once the server's reverse geocode answers: the captured Amap
 * coordinates, address, name and province, city and district are kept, and only the town comes
 * from the server, empty on failure or a null reply. It sets the town on the shared LocationInfo,
 * then reports to the locator's callback, saves all values locally, and finally asks the locator
 * to verify the city. Success and failure both go through the same finish steps.
 */
class AmapGeocodeCallback implements ResultCallback<GeocodeLocationInfo, ApiError> {

    /**
     * Reads the locator's package-visible callback, app context and city check, so it must stay in
     * the same package.
     */
    private final PlaceLocator locator;
    private final LocationInfo locationInfo;
    private final String latitude;
    private final String longitude;
    private final String address;
    private final String name;
    private final String province;
    private final String city;
    private final String district;

    AmapGeocodeCallback(PlaceLocator locator, LocationInfo locationInfo, String latitude, String longitude,
                        String address, String name, String province, String city, String district) {
        this.locator = locator;
        this.locationInfo = locationInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.name = name;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    @Override
    public void onSuccess(GeocodeLocationInfo info) {
        // A null server result is treated like a failure and gives an empty town.
        finish(info == null ? "" : info.getTown());
    }

    @Override
    public void onFail(ApiError error) {
        finish("");
    }

    private void finish(String town) {
        // Set before notifying, so the callback sees the town.
        locationInfo.setTown(town);
        // The locator may have no callback; the save and city check still run.
        if (locator.locationCallback != null) locator.locationCallback.onSuccess(locationInfo);
        //本地保存定位结果
        LocationPrefs.saveLocation(locator.appContext, latitude, longitude, address, name, province, city, district, town);
        // Runs last, after the callback and the save, with the same town value.
        locator.verifyLocationCity(province, city, district, town);
    }
}
