/*
 * Finds the device's position and nearby or matching places through one of three map providers
 * chosen by the strings "google", "amap" or "baidu", and checks the located region against the
 * server's list of opened cities. Each public entry point returns at once unless the privacy
 * prompt has been shown. Otherwise it stores the caller's callbacks in fields and dispatches to a
 * provider-specific private method, whose asynchronous listeners later read those fields, so the
 * most recent call's callbacks receive every result. A successful location is reported, saved to
 * LocationPrefs and passed to verifyLocationCity, which may submit the region to the server and
 * update city preferences and cookies. destroy releases the Baidu geocoder and suggestion searcher
 * created in the constructor.
 */
package cn.calsaza.q.o.locate;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.calsaza.AppConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.callback.ValueCallback2;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.error.ApiException;
import cn.calsaza.nativeui.geo.CoordinateConverter2;
import cn.calsaza.nativeui.server.client.MapClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.GeocodeLocationInfo;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.uikit.model.LocationInfo;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.post.location.Location;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMapUtils;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaceLocator {
    private final String tag = PlaceLocator.class.getSimpleName();
    /**
     * Application context taken from whatever context the constructor receives; package-visible,
     * like locationCallback, so code elsewhere in the package can reach it.
     */
    final Context appContext;
    private NativeApiClient serverClient;
    private MapClient placeClient;
    private GeoCoder geoCoder;
    private SuggestionSearch suggestionSearch;
    /**
     * Set by locate only; locateAndVerify and locateOnly leave it as an earlier locate call set
     * it, so a stale listener from a previous locate can still receive their fixes.
     */
    ResultCallback<LocationInfo, ApiError> locationCallback = null;
    /**
     * Set by locate only; after a server city check it receives the city read back from
     * CityPreferences, or the server error.
     */
    private ResultCallback<SiteCity, ApiError> verifyCallback = null;
    /**
     * Set by locateAndVerify and locateOnly. It receives null when verification is off, the
     * server's city when the check succeeds, and a failure otherwise.
     */
    private ResultCallback<SiteCity, ApiError> cityCallback = null;
    private ValueCallback2<List<Location>> poiCallback = null;
    private ValueCallback2<List<Location>> suggestCallback = null;
    /**
     * Decides whether verifyLocationCity contacts the server; every locate entry point sets it
     * before starting a fix.
     */
    private boolean verifyCity;
    private PoiSearch.Query poiQuery;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs PlaceLocator, and that thread must have one; it is handed to LocationHelper for
     * the native location request.
     */
    private Handler handler = new Handler();
    /**
     * Collects Google nearby results across pages. searchPlaces clears it before the first page,
     * and its emptiness is how the paging code tells the first page from later ones.
     */
    private List<Location> results = new ArrayList<>();
    private PoiSearch poiSearch;

    /**
     * The Baidu geocoder and suggestion searcher are created once here and reused by every search,
     * each search replacing their listener; they are unusable after destroy.
     */
    public PlaceLocator(Context context) {
        this.appContext = context.getApplicationContext();
        this.serverClient = new NativeApiClient(context);
        this.placeClient = new MapClient();
        geoCoder = GeoCoder.newInstance();
        suggestionSearch = SuggestionSearch.newInstance();
    }

    private void suggestBaidu(String city, double latitude, double longitude, String query) {
        // The ".0" pattern gives one fractional digit, used only for kilometre values, so 1.5342
        // formats as "1.5".
        DecimalFormat df = new DecimalFormat(".0");
        // Setting the listener again on the shared searcher means only the latest suggestion
        // request's listener is active.
        suggestionSearch.setOnGetSuggestionResultListener(suggestionResult -> {
            if (suggestionResult == null
                    || suggestionResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //未找到相关结果
                Logger.i(tag + ", onGetSuggestionResult，查询无结果");
                if (suggestCallback != null) {
                    // A null list, not an empty one, is what tells the suggestion callback that
                    // the lookup failed.
                    suggestCallback.onResult(null);
                }
                return;
            }
            //获取在线建议检索结果
            List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
            // Local list that shadows the results field, so Google paging state is left untouched.
            List<Location> results = new ArrayList<>();
            for (SuggestionResult.SuggestionInfo suggest : allSuggestions) {
                // Suggestions without coordinates are dropped, because no distance can be measured
                // for them.
                if (suggest == null || suggest.getPt() == null) {
                    continue;
                }
                Location place = new Location();
                place.setLocationName(suggest.key);
                // Hyphens are stripped from the address, so "A-B" becomes "AB".
                place.setAddress(suggest.getAddress().replaceAll("-", ""));
                LatLng targetPoint = suggest.pt;
                place.setLatitude(targetPoint == null ? 0 : targetPoint.latitude);
                place.setLongitude(targetPoint == null ? 0 : targetPoint.longitude);
                // Distance is measured from the point the caller passed in, not from the device's
                // own fix.
                LatLng startPoint = new LatLng(latitude, longitude);
                LatLng endPoint = new LatLng(targetPoint == null ? 0 : targetPoint.latitude, targetPoint == null ? 0 : targetPoint.longitude);
                double distance = DistanceUtil.getDistance(startPoint, endPoint);
                // At 1000 m and above the value is shown in kilometres with one decimal, so 1534.2
                // gives "1.5km". Below that the raw double is printed, so 850.3 gives "850.3m".
                place.setDistance(distance >= 1000 ? df.format(distance / 1000) + "km" : distance + "m");
                results.add(place);
            }
            if (suggestCallback != null) suggestCallback.onResult(results);

        });
        SuggestionSearchOption option = new SuggestionSearchOption();
        option.keyword(query);
        option.city(city);
        // The search is restricted to the city only when a city name was given; an empty or null
        // city searches without that limit.
        option.citylimit(!TextUtils.isEmpty(city));//建议检索的结果是否严格按照city进行召回 true or false
        suggestionSearch.requestSuggestion(option);
    }

    private void searchGoogleNearby(String query, double latitude, double longitude, int radius, String nextPageToken) {

        // Requests one page of places around the point with the configured Places key; an empty
        // nextPageToken asks for the first page.
        placeClient.searchNearbyPlaces(latitude, longitude, String.valueOf(radius), nextPageToken, AppConfig.getInstance().getPlacesApiKey(), new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject response) {
                JsonElement statusElement = response.get("status");
                String status = statusElement.getAsString();
                if (!"OK".equals(status)) {
                    // A non-OK status still delivers whatever earlier pages collected, so if the
                    // second page fails the caller gets the first page's places.
                    if (poiCallback != null) poiCallback.onResult(PlaceLocator.this.results);
                    return;
                }
                JsonArray resultArray = response.getAsJsonArray("results");
                List<Location> searchResults = new ArrayList<>();
                // 从第二条结果开始取
                for (int i = 1; i < resultArray.size(); i++) {
                    JsonElement element = resultArray.get(i);
                    JsonObject object = element.getAsJsonObject();
                    Location searchResult = new Location();
                    JsonElement vicinityElement = object.get("vicinity");
                    String address = vicinityElement.getAsString();
                    JsonElement nameElement = object.get("name");
                    String name = nameElement.getAsString();
                    // When geometry or location is missing, latitude and longitude keep the
                    // defaults set by Location's constructor.
                    if (object.has("geometry")) {
                        JsonObject geometryObject = object.get("geometry").getAsJsonObject();
                        if (geometryObject.has("location")) {
                            JsonObject locationObject = geometryObject.get("location").getAsJsonObject();
                            if (locationObject != null && !locationObject.isJsonNull()) {
                                searchResult.setLatitude(locationObject.get("lat").getAsDouble());
                                searchResult.setLongitude(locationObject.get("lng").getAsDouble());
                            }
                        }
                    }
                    searchResult.setLocationName(name);
                    searchResult.setAddress(address);
                    // Google nearby results carry no distance text, unlike the AMap and Baidu
                    // paths.
                    searchResult.setDistance("");
                    searchResults.add(searchResult);
                }
                if (response.has("next_page_token")) {
                    // An empty shared list marks the first page: it is stored and the next page is
                    // requested with the token. For example, 20 and 20 results give 19 + 19 = 38
                    // places delivered after the second page. If the first page added nothing, the
                    // next page is again treated as the first.
                    if (PlaceLocator.this.results.isEmpty()) {
                        PlaceLocator.this.results.addAll(searchResults);
                        String pageToken = response.get("next_page_token").getAsString();
                        searchGoogleNearby(query, latitude, longitude, radius, pageToken);
                    } else {
                        // Once the list is non-empty, a token is ignored and results are
                        // delivered, so at most two non-empty pages are fetched.
                        PlaceLocator.this.results.addAll(searchResults);
                        if (poiCallback != null) poiCallback.onResult(PlaceLocator.this.results);
                    }
                } else {
                    // 合并之前已取得的分页结果
                    PlaceLocator.this.results.addAll(searchResults);
                    if (poiCallback != null) poiCallback.onResult(PlaceLocator.this.results);
                }
            }

            @Override
            public void onFail(ApiError error) {
                // On failure the accumulated list is delivered, which is empty when the first page
                // fails.
                if (poiCallback != null) poiCallback.onResult(PlaceLocator.this.results);
            }
        });
    }

    private void textSearchGoogle(String city, String query) {
        // Runs a text search for the query within the city and delivers matches to
        // suggestCallback (an empty list for "ZERO_RESULTS"). Nothing is delivered for another
        // status or when the request fails.
        placeClient.searchPlacesByQuery(query, city, AppConfig.getInstance().getPlacesApiKey(), new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject response) {
                JsonElement statusElement = response.get("status");
                String status = statusElement.getAsString();
                if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                    return;
                }
                JsonArray resultArray = response.getAsJsonArray("results");
                List<Location> searchResults = new ArrayList<>();
                for (JsonElement element : resultArray) {
                    JsonObject object = element.getAsJsonObject();
                    if (object != null && !object.isJsonNull()) {
                        // Only entries with a geometry object are kept; their address comes from
                        // "formatted_address" rather than the "vicinity" used by nearby search.
                        if (object.has("geometry")) {
                            JsonElement addressElement = object.get("formatted_address");
                            String address = addressElement.getAsString();
                            JsonElement nameElement = object.get("name");
                            String name = nameElement.getAsString();
                            Location searchResult = new Location();
                            searchResult.setLocationName(name);
                            searchResult.setAddress(address);
                            JsonObject geometryObject = object.get("geometry").getAsJsonObject();
                            if (geometryObject.has("location")) {
                                JsonObject locationObject = geometryObject.get("location").getAsJsonObject();
                                if (locationObject != null && !locationObject.isJsonNull()) {
                                    searchResult.setLatitude(locationObject.get("lat").getAsDouble());
                                    searchResult.setLongitude(locationObject.get("lng").getAsDouble());
                                }
                            }
                            searchResults.add(searchResult);
                        }
                    }
                }
                if (suggestCallback != null) suggestCallback.onResult(searchResults);
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * 根据请求位置经纬度定位
     */
    private void resolveLocation(double latitude, double longitude) {
        // Filled inside the callback and then reported, saved and used for the city check, in that
        // order.
        LocationInfo locationInfo = new LocationInfo();
        // The coordinates are passed through CoordinateConverter2.rectifyLatLng, and the returned
        // pair, not the raw fix, is what the server geocodes.
        double[] pointArray = CoordinateConverter2.rectifyLatLng(latitude, longitude);
        Logger.i(tag + ", 谷歌 rectifyLatLng=" + pointArray[0] + "," + pointArray[1]);
        serverClient.geocodeLocation(pointArray[0], pointArray[1], new ResultCallback<GeocodeLocationInfo, ApiError>() {
            @Override
            public void onSuccess(GeocodeLocationInfo info) {
                // A null geocode result ends the flow without calling any callback.
                if (info == null) {
                    return;
                }
                locationInfo.setLatitude(info.getLatitude());
                locationInfo.setLongitude(info.getLongitude());
                locationInfo.setAddress(info.getAddress());
                locationInfo.setLocationName(info.getName());
                locationInfo.setProvince(info.getProvince());
                locationInfo.setCity(info.getCity());
                locationInfo.setDistrict(info.getDistrict());
                locationInfo.setTown(info.getTown());

                Logger.i(tag + ", 谷歌 name=" + locationInfo.getLocationName() + ", address=" + locationInfo.getAddress()
                        + ", latitude=" + locationInfo.getLatitude() + ", longitude=" + locationInfo.getLongitude()
                        + ", province=" + locationInfo.getProvince() + ", city=" + locationInfo.getCity()
                        + ", district=" + locationInfo.getDistrict());

                // The listener is notified before saving and city verification, so it sees the
                // location even if verification fails later.
                if (locationCallback != null) locationCallback.onSuccess(locationInfo);

                //本地保存定位结果
                LocationPrefs.saveLocation(appContext, locationInfo.getLatitude(), locationInfo.getLongitude(),
                        locationInfo.getAddress(), locationInfo.getLocationName(), locationInfo.getProvince(),
                        locationInfo.getCity(), locationInfo.getDistrict(), info.getTown());
                // Town comes from the server geocode, just as it does in the saved preferences.
                verifyLocationCity(locationInfo.getProvince(), locationInfo.getCity(), locationInfo.getDistrict(), info.getTown());
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * 校验当前是否已开通城市
     */
    final void verifyLocationCity(String province, String city, String district, String town) {
        // With verification off, for example after locateOnly, cityCallback gets null, no server
        // request is made, and verifyCallback is not called.
        if (!verifyCity) {
            if (cityCallback != null) {
                cityCallback.onSuccess(null);
            }
            return;
        }

        // Submits the province, city, district and town to the server, which answers with a state
        // code and, on success, the city's info object.
        serverClient.submitInfo(province, city, district, town, "", new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                Logger.i(tag + ", verifyLocationCity failed, errCode:" + error.getErrorCode() + "  errMsg:" + error.getErrorMessage());
                if (verifyCallback != null) verifyCallback.onFail(error);
                if (cityCallback != null) cityCallback.onFail(error);
            }

            @Override
            public void onSuccess(JsonObject body) {
                Logger.i(tag + ", verifyLocationCity body=" + body.toString());
                int state = body.get("state").getAsInt();
                // Only state 100 is handled as a match; every other state clears the stored city.
                if (state == 100) {
                    JsonObject cityInfo = body.getAsJsonObject("info");
                    String cityName = cityInfo.get("name").getAsString();
                    String cityId = cityInfo.get("cityid").getAsString();
                    String cityDomain = cityInfo.get("domain").getAsString();
                    if (cityCallback != null) {
                        cityCallback.onSuccess(new SiteCity(cityId, cityDomain, cityName));
                    }
                    // The returned city is stored only when no city name is saved yet, so an
                    // existing selection is kept. The city cookies below are updated either way.
                    if (TextUtils.isEmpty(CityPreferences.getCityName(appContext))) {
                        CityPreferences.setCityName(appContext, cityName);
                        CityPreferences.setCityId(appContext, cityId);
                        CityPreferences.setCityDomain(appContext, cityDomain);
                    }
                    String cityJson = cityInfo.toString();
                    CookieUtils.updateCityCookie(appContext, cityJson);
                    CookieRealmHelper.setCityJson(appContext, cityJson);
                    // Runs after updateCityCookie, so the WebView cookie read here is taken after
                    // that update.
                    CookieRealmHelper.saveCookieWithCity(appContext, CookieUtils.getWebViewCookie(), cityJson);

                } else {
                    // Any non-100 state wipes the stored city name, id and domain.
                    CityPreferences.setCityName(appContext, "");
                    CityPreferences.setCityId(appContext, "");
                    CityPreferences.setCityDomain(appContext, "");
                    if (cityCallback != null) {
                        // On failure "info" is read as a string; on success it is read as an
                        // object.
                        String info = body.get("info").getAsString();
                        cityCallback.onFail(new ApiException(state, info));
                    }
                }
                // verifyCallback gets the stored preferences, not the server's city. If "A" was
                // already stored and the server returns "B", it receives "A"; after a failed state
                // it receives empty strings.
                if (verifyCallback != null) verifyCallback.onSuccess(new SiteCity(CityPreferences.getCityId(appContext), CityPreferences.getCityDomain(appContext), CityPreferences.getCityName(appContext)));
                Logger.i(tag + ", verifyLocationCity currentCityId=" + CityPreferences.getCityId(appContext) + "  cityName=" + CityPreferences.getCityName(appContext));
            }
        });

    }

    /**
     * 原生方法获取定位
     */
    private void locateNative() {
        // The Places client and request are built up front so they are ready if the device
        // location lookup yields nothing.
        PlacesClient client = Places.createClient(appContext);
        FindCurrentPlaceRequest request = FindCurrentPlaceRequest.newInstance(Arrays.asList(Place.Field.ADDRESS, Place.Field.NAME, Place.Field.LAT_LNG));
        // A non-null best location goes to resolveLocation; null falls back to asking Google
        // Places for the current place.
        LocationHelper.requestLocation(appContext, handler, bestLocation -> {
            if (bestLocation != null) {
                Logger.i(tag + ", 原生定位 find best location, lat：" + bestLocation.getLatitude() + " lon:" + bestLocation.getLongitude());
                resolveLocation(bestLocation.getLatitude(), bestLocation.getLongitude());
                return;
            }
            findGooglePlace(client, request);
        });
    }

    private void locateAmap() {
        try {
            //初始化定位
            final AMapLocationClient amapLocationClient = new AMapLocationClient(appContext);
            // One-shot listener: every fix either goes to the server geocode or reports a failure
            // to locationCallback.
            amapLocationClient.setLocationListener(amapLocation -> {
                // A null fix fails with code -1 and does not touch cityCallback.
                if (amapLocation == null) {
                    if (locationCallback != null)
                        locationCallback.onFail(new ApiException(-1, "location is null"));
                    return;
                }
                // Error code 0 is treated as success; any other code is forwarded with AMap's
                // error text.
                if (amapLocation.getErrorCode() == 0) {
                    try {
                        // Coordinates are turned into strings because the LocationInfo constructor
                        // takes them as text.
                        String latitude = String.valueOf(amapLocation.getLatitude());
                        String longitude = String.valueOf(amapLocation.getLongitude());
                        String address = amapLocation.getAddress();//地址
                        String name = amapLocation.getAoiName();//POI名称
                        String province = amapLocation.getProvince();
                        String city = amapLocation.getCity();
                        String district = amapLocation.getDistrict();
                        LocationInfo locationInfo = new LocationInfo(province, city, district, address, name, longitude, latitude);
                        // Inside this lambda, this is the PlaceLocator. AmapGeocodeCallback
                        // receives the AMap values along with the server geocode of the raw fix;
                        // unlike the Google path, no rectification is applied.
                        serverClient.geocodeLocation(amapLocation.getLatitude(), amapLocation.getLongitude(), new AmapGeocodeCallback(this, locationInfo, latitude, longitude, address, name, province, city, district));
                        Logger.i(tag + ", 高德 name:" + name + "  address=" + address);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }

                } else {
                    if (locationCallback != null)
                        locationCallback.onFail(new ApiException(amapLocation.getErrorCode(), amapLocation.getErrorInfo()));
                    if (cityCallback != null) cityCallback.onFail(new ApiException(-1, "定位失败"));
                    Logger.e(tag + ", 高德 location Error  ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            });
            // Requests a single high-accuracy fix that includes address fields, with a 20000 ms
            // network timeout.
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);//定位结果中包含地址信息
            option.setOnceLocation(true);
            option.setHttpTimeOut(20000L);//设置网络请求超时时间，单位是毫秒
            amapLocationClient.setLocationOption(option);
            amapLocationClient.startLocation();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * 百度地图定位回调
     */
    private void locateBaidu() {
        // Uses the helper's default option; the listener below reports through locationCallback
        // and then hands off to verifyLocationCity.
        cn.calsaza.uikit.ui.post.location.client.LocationHelper client = new cn.calsaza.uikit.ui.post.location.client.LocationHelper(appContext);
        client.setOption(client.getDefaultOption());
        client.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stopping and unregistering on the first callback turns the continuous client
                // into a single report.
                client.stop();
                client.unregisterListener(this);
                // 只有 61 和 161 两种类型视为定位成功
                if (bdLocation == null || (bdLocation.getLocType() != 61
                        && bdLocation.getLocType() != 161)) {
                    // Any other location type counts as failure, reported with code -1.
                    if (locationCallback != null)
                        locationCallback.onFail(new ApiException(-1, "location is null"));
                    if (cityCallback != null)
                        cityCallback.onFail(new ApiException(-1, "定位失败"));
                    return;
                }
                Logger.i(tag + ", onReceiveLocation locType=" + bdLocation.getLocType() + " msg=" + bdLocation.getLocTypeDescription());
                String latitude = String.valueOf(bdLocation.getLatitude());
                String longitude = String.valueOf(bdLocation.getLongitude());
                String address = bdLocation.getAddrStr();//addr
                List<Poi> poiList = bdLocation.getPoiList();
                // The place name is the first POI's name, or "" when the list is null or empty.
                String name = poiList == null || poiList.isEmpty() ? "" : poiList.get(0).getName();
                String province = bdLocation.getProvince();
                String city = bdLocation.getCity();
                String district = bdLocation.getDistrict();
                String town = bdLocation.getTown();
                LocationInfo locationInfo = new LocationInfo(province, city, district, address, name, longitude, latitude);
                locationInfo.setTown(town);
                if (locationCallback != null) locationCallback.onSuccess(locationInfo);
                Logger.i(tag + ",百度 latitude=" + latitude + "   longitude=" + longitude + "  address=" + address + "  name=" + name);

                //本地保存定位结果
                LocationPrefs.saveLocation(appContext, latitude, longitude, address, name, province, city, district, town);
                // Called after the listener is notified and the location saved, so the saved
                // values are already in place when the city check runs.
                verifyLocationCity(province, city, district, town);
            }
        });
        client.start();
    }

    /**
     * Google地图定位回调
     */
    private void locateGoogle() {
        // Delegates to the native flow: device location first, with Google Places current place as
        // a fallback.
        locateNative();
    }

    private void findGooglePlace(PlacesClient client, FindCurrentPlaceRequest request) {
        // Only the first place likelihood is used. A null response, an empty list, a null entry or
        // missing coordinates end the flow silently, and a failed task is only logged.
        client.findCurrentPlace(request).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Logger.i(tag + ", find current place task success with google API");
                FindCurrentPlaceResponse response = task.getResult();
                if (response == null) {
                    return;
                }
                if (!response.getPlaceLikelihoods().isEmpty()) {
                    PlaceLikelihood placeLikelihood = response.getPlaceLikelihoods().get(0);
                    if (placeLikelihood == null) {
                        return;
                    }
                    com.google.android.gms.maps.model.LatLng location = placeLikelihood.getPlace().getLatLng();
                    if (location == null) {
                        return;
                    }
                    resolveLocation(location.latitude, location.longitude);
                }
            } else {
                Logger.i(tag + ", find current place task failed with google API");
            }
        });
    }

    private void searchAmapPoi(String query, double latitude, double longitude, int radius) {
        // The query is the keyword; the type and city arguments are empty, and the search area
        // comes from the bound set below.
        poiQuery = new PoiSearch.Query(query, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型

        poiQuery.setPageSize(30);// 设置每页最多返回多少条poiitem

        poiQuery.setPageNum(1);// 设置查第一页
        try {
            poiSearch = new PoiSearch(appContext, poiQuery);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int i) {
                    // Every POI returned, up to the 30 on page 1, becomes one location; later
                    // pages are never requested.
                    List<com.amap.api.services.core.PoiItem> pois = result.getPois();
                    List<Location> results = new ArrayList<>();
                    for (com.amap.api.services.core.PoiItem poiItem : pois) {
                        Location place = new Location();
                        // Null items are kept as empty-named entries at 0,0 rather than being
                        // dropped.
                        place.setLocationName(poiItem == null ? "" : poiItem.getTitle());
                        place.setAddress(poiItem == null ? "" : poiItem.getSnippet());
                        LatLonPoint targetPoint = poiItem == null ? null : poiItem.getLatLonPoint();
                        place.setLatitude(targetPoint == null ? 0 : targetPoint.getLatitude());
                        place.setLongitude(targetPoint == null ? 0 : targetPoint.getLongitude());
                        int distance = poiItem == null ? 0 : poiItem.getDistance();
                        // The distance is a whole number of metres: 2500 gives "2.5km" and 999
                        // gives "999m".
                        place.setDistance(distance >= 1000 ? (distance / 1000.0) + "km" : distance + "m");
                        results.add(place);
                    }
                    if (poiCallback != null) poiCallback.onResult(results);
                }

                @Override
                public void onPoiItemSearched(com.amap.api.services.core.PoiItem poiItem, int i) {

                }
            });
            // Limits the search to a circle of the given radius around the caller's point.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), radius, true));
            poiSearch.searchPOIAsyn();
        } catch (AMapException error) {
            error.printStackTrace();
        }
    }

    private void suggestAmap(String city, double latitude, double longitude, String query) {
        // Same one-decimal kilometre format as the Baidu suggestion path.
        DecimalFormat df = new DecimalFormat(".0");
        InputtipsQuery inputquery = new InputtipsQuery(query, city);
        // As in suggestBaidu, results are restricted to the city only when one is given.
        inputquery.setCityLimit(!TextUtils.isEmpty(city));//限制在当前城市
        Inputtips inputTips = new Inputtips(appContext, inputquery);
        inputTips.setInputtipsListener((tipList, rCode) -> {
            // 1000 表示查询成功
            if (rCode != 1000) {
                // As in the Baidu path, a null list reports the failure.
                if (suggestCallback != null) {
                    suggestCallback.onResult(null);
                }
                return;
            }
            List<Location> results = new ArrayList<>();
            for (Tip tip : tipList) {
                // Tips without a point or a POI id are skipped, so only tips that resolve to a
                // located place are shown.
                if (tip == null || tip.getPoint() == null) {
                    continue;
                }
                if (TextUtils.isEmpty(tip.getPoiID())) {
                    continue;
                }
                Location place = new Location();
                place.setLocationName(tip.getName());
                // District and address are joined with no separator.
                place.setAddress(tip.getDistrict() + tip.getAddress());
                LatLonPoint latLonPoint = tip.getPoint();
                place.setLatitude(latLonPoint == null ? 0 : latLonPoint.getLatitude());
                place.setLongitude(latLonPoint == null ? 0 : latLonPoint.getLongitude());
                com.amap.api.maps.model.LatLng startPoint = new com.amap.api.maps.model.LatLng(latitude, longitude);
                com.amap.api.maps.model.LatLng endPoint = new com.amap.api.maps.model.LatLng(latLonPoint == null ? 0 : latLonPoint.getLatitude(), latLonPoint == null ? 0 : latLonPoint.getLongitude());
                // A straight-line distance as a float: 1234.5 gives "1.2km" and 850.25 gives
                // "850.25m".
                float distance = AMapUtils.calculateLineDistance(startPoint, endPoint);
                place.setDistance(distance >= 1000 ? df.format(distance / 1000.0F) + "km" : distance + "m");
                results.add(place);
            }
            if (suggestCallback != null) suggestCallback.onResult(results);
        });
        inputTips.requestInputtipsAsyn();
    }

    private void reverseGeocodeBaidu(String query, double latitude, double longitude, int radius) {
        // Lists the POIs that a reverse geocode of the point returns within the radius, up to 30.
        // A failed lookup is only logged and poiCallback is not called.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result or any error code other than NO_ERROR ends the flow.
                if (reverseGeoCodeResult == null
                        || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    //未找到相关结果
                    Logger.i(tag + ", onGetReverseGeoCodeResult 查询无结果");
                    return;
                }
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                List<Location> results = new ArrayList<>();
                for (PoiInfo poiInfo : poiList) {
                    Location place = new Location();
                    // Null entries become empty-named places at 0,0, as in searchAmapPoi.
                    place.setLocationName(poiInfo == null ? "" : poiInfo.name);
                    place.setAddress(poiInfo == null ? "" : poiInfo.address);
                    LatLng targetPoint = poiInfo == null ? null : poiInfo.location;
                    place.setLatitude(targetPoint == null ? 0 : targetPoint.latitude);
                    place.setLongitude(targetPoint == null ? 0 : targetPoint.longitude);
                    int distance = poiInfo == null ? 0 : poiInfo.getDistance();
                    // Metres reported by Baidu, formatted like the AMap POI distances: 1200 gives
                    // "1.2km".
                    place.setDistance(distance >= 1000 ? (distance / 1000.0) + "km" : distance + "m");
                    results.add(place);
                }
                if (poiCallback != null) poiCallback.onResult(results);
            }
        });
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.radius(radius);
        option.location(new LatLng(latitude, longitude));
        option.pageSize(30);
        geoCoder.reverseGeoCode(option);
    }

    public void searchPlaces(String provider, String query, double latitude, double longitude, int radius, ValueCallback2<List<Location>> callback) {
        // Without the privacy prompt shown, the call returns and the callback is never stored or
        // called.
        boolean privacyShown = AppInfoUtils.isPrivacyShown(appContext);
        if (!privacyShown) {
            return;
        }
        // Stored before dispatch because every provider listener reads it from the field.
        this.poiCallback = callback;
        // Switching on a String throws NullPointerException for a null provider; an unknown
        // provider starts no search.
        switch (provider) {
            case "google":
                // Clearing first lets the paging code treat the next page as the first.
                results.clear();
                searchGoogleNearby(query, latitude, longitude, radius, "");
                break;
            case "amap":
                searchAmapPoi(query, latitude, longitude, radius);
                break;
            case "baidu":
                reverseGeocodeBaidu(query, latitude, longitude, radius);
                break;
        }
    }

    public void suggestPlaces(String provider, String city, double latitude, double longitude, String query, ValueCallback2<List<Location>> callback) {
        // Same privacy gate as searchPlaces; the callback is kept in suggestCallback for the
        // provider listeners.
        boolean privacyShown = AppInfoUtils.isPrivacyShown(appContext);
        if (!privacyShown) {
            return;
        }
        this.suggestCallback = callback;
        // As in searchPlaces, a null provider throws and an unknown one does nothing.
        switch (provider) {
            case "google":
                textSearchGoogle(city, query);
                break;
            case "amap":
                suggestAmap(city, latitude, longitude, query);
                break;
            case "baidu":
                suggestBaidu(city, latitude, longitude, query);
                break;
        }
    }

    /**
     * 编程方式请求定位当前地
     */
    public void locate(boolean verify, String provider, ResultCallback<LocationInfo, ApiError> locationCallback, ResultCallback<SiteCity, ApiError> verifyCallback) {
        // Stores both callbacks and the verify flag before starting a fix. Provider names are
        // compared with equals, so null or unknown names start nothing.
        boolean privacyShown = AppInfoUtils.isPrivacyShown(appContext);
        if (!privacyShown) {
            return;
        }
        this.locationCallback = locationCallback;
        this.verifyCallback = verifyCallback;
        this.verifyCity = verify;
        if ("baidu".equals(provider)) {
            locateBaidu();
        } else if ("google".equals(provider)) {
            locateGoogle();
        } else if ("amap".equals(provider)) {
            locateAmap();
        }
    }

    /**
     * 编程方式请求定位当前地,并校验定位的地址所属城市
     */
    public void locateAndVerify(String provider, ResultCallback<SiteCity, ApiError> callback) {
        // Forces verification, so the server check result reaches the callback through
        // cityCallback; locationCallback keeps whatever an earlier locate set.
        boolean privacyShown = AppInfoUtils.isPrivacyShown(appContext);
        if (!privacyShown) {
            return;
        }
        this.verifyCity = true;
        this.cityCallback = callback;
        if ("baidu".equals(provider)) {
            locateBaidu();
        } else if ("google".equals(provider)) {
            locateGoogle();
        } else if ("amap".equals(provider)) {
            locateAmap();
        }
    }

    /**
     * 编程方式请求定位当前地
     */
    public void locateOnly(String provider, ResultCallback<SiteCity, ApiError> callback) {
        // Turns verification off, so after a successful fix the callback receives null and no
        // server request is made.
        boolean privacyShown = AppInfoUtils.isPrivacyShown(appContext);
        if (!privacyShown) {
            return;
        }
        this.verifyCity = false;
        this.cityCallback = callback;
        if ("baidu".equals(provider)) {
            locateBaidu();
        } else if ("google".equals(provider)) {
            locateGoogle();
        } else if ("amap".equals(provider)) {
            locateAmap();
        }
    }

    /**
     * 校验当前位置是否已是城市
     */
    public void checkToggleCity(String province, String city, String district, String town, ResultCallback<SiteCityResp, ApiError> callback) {
        // Read before the request, so the comparison below uses the time of the previous reported
        // change. This path has no privacy gate and ignores verifyCity.
        long lastCheckTime = CityPreferences.getLastCheckTime(appContext);
        serverClient.submitInfo(province, city, district, town, "", new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // Server failures go to the callback only when it is non-null.
                Logger.i(tag + ", checkToggleCity failed, errCode:" + error.getErrorCode() + "  errMsg:" + error.getErrorMessage());
                if (callback != null) {
                    callback.onFail(error);
                }
            }

            @Override
            public void onSuccess(JsonObject body) {
                // Same state convention as verifyLocationCity: 100 carries the city's info object,
                // any other state carries a message string.
                int state = body.get("state").getAsInt();
                if (state == 100) {
                    JsonElement cityJson = body.getAsJsonObject("info");
                    Logger.i(tag + ", checkToggleCity currentLocCity=" + cityJson.toString() + ", selectCityId=" + CityPreferences.getCityId(appContext));
                    // The info object is parsed into SiteCityResp with Gson to get the city id.
                    SiteCityResp cityObject = new Gson().fromJson(cityJson.toString(), SiteCityResp.class);
                    String cityId = cityObject.getCityId();
                    long currentTime = System.currentTimeMillis();
                    long diff = currentTime - lastCheckTime;
                    // Reports only a city different from the stored one, and only if the clock has
                    // not moved behind the last check. For example, stored id "12" and server id
                    // "15" succeed and record the current time; server id "12" fails.
                    if (!cityId.equals(CityPreferences.getCityId(appContext)) && diff >= 0) {
                        CityPreferences.setLastCheckTime(appContext, System.currentTimeMillis());
                        callback.onSuccess(cityObject);
                    } else {
                        callback.onFail(new ApiException(state, "与当前定位城市一致"));
                    }
                } else {
                    String info = body.get("info").getAsString();
                    callback.onFail(new ApiException(state, info));
                }
            }
        });

    }

    public void destroy() {
        // Releases the two Baidu searchers; suggestBaidu and reverseGeocodeBaidu must not run on
        // this instance afterwards.
        if (geoCoder != null) geoCoder.destroy();
        if (suggestionSearch != null) suggestionSearch.destroy();
        // Clears the AMap POI references held from the last search; no other state is reset.
        this.poiQuery = null;
        this.poiSearch = null;
    }
}
