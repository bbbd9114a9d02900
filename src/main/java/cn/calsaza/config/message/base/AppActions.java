/*
 * Turns native feature requests into messages on the shared MessageBus. The constructor seeds one
 * params map with the activity, web view and status listener. Each call adds its own entries and
 * posts the whole map under a type key to a named store. Most requests go to store_app_config as
 * GenericMessage. Login, pay and share requests go to per-provider stores such as store_wechat,
 * store_qq or store_umeng, wrapped in the matching message class. Setters return this, so IDs and
 * keys can be chained in before the request that carries them.
 */
package cn.calsaza.config.message.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.business.model.CircleAlbumCountModel;
import cn.calsaza.business.model.ImageDataModel;
import cn.calsaza.business.model.LiveInfoModel;
import cn.calsaza.business.model.MapDataModel;
import cn.calsaza.business.model.PageConfigModel;
import cn.calsaza.business.model.PayCallbackModel;
import cn.calsaza.business.model.PlayLiveInfoModel;
import cn.calsaza.business.model.PrivacyCallModel;
import cn.calsaza.business.model.PrivateChatInfoModel;
import cn.calsaza.business.model.RedirectModel;
import cn.calsaza.business.model.ShareInfoModel;
import cn.calsaza.business.model.TogglePostCircleModel;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.platform.callback.StatusListener;
import cn.calsaza.config.bus.MessageBus;
import cn.calsaza.config.message.AlipayMessage;
import cn.calsaza.config.message.FacebookMessage;
import cn.calsaza.config.message.GenericMessage;
import cn.calsaza.config.message.QqMessage;
import cn.calsaza.config.message.UmengMessage;
import cn.calsaza.config.message.WechatMessage;
import cn.calsaza.config.message.WeiboMessage;
import cn.calsaza.uiplatform.webview.BridgeWebView;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class AppActions {
    /**
     * Every message built here wraps this same map instance, not a copy. Entries put by later
     * calls, such as a new resultListener, therefore also show up in message objects built
     * earlier.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * These key strings are the contract with whatever reads the map. webView may be null and is
     * still stored, which HashMap allows.
     */
    public AppActions(@NonNull Activity activity, @Nullable BridgeWebView webView, @NonNull StatusListener callback) {
        params.put("activity", activity);
        params.put("webview", webView);
        params.put("statusListener", callback);
    }

    /**
     * Each callback method first puts its listener under "resultListener", replacing the previous
     * one, and then posts. The put must come first so the posted map carries this call's listener.
     */
    public void invokeCircleCapture(ResultCallback<ResponseCallback> resultListener) {
        params.put("resultListener", resultListener);
        // The type key, here type_invoke_circle_capture, selects the action inside
        // store_app_config. It must match the receiving side character for character.
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_invoke_circle_capture", params));
    }

    /**
     * The listener is typed for CircleAlbumCountModel, so the result handed back must be that
     * model rather than a String.
     */
    public void invokeCircleChooseAlbum(ResultCallback<CircleAlbumCountModel> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_invoke_circle_choose_album", params));
    }

    public void invokeCircleVideo(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_invoke_circle_video", params));
    }

    /**
     * invokeCity posts type_invoke_city with a String listener. changeCity below is a separate key
     * with no listener.
     */
    public void invokeCity(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_invoke_city", params));
    }

    /**
     * Calls without a callback leave resultListener untouched. The map still holds whichever
     * listener an earlier call on this instance put, or none if there was none.
     */
    public void invokeHomepage() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_invoke_homepage", params));
    }

    public void invokePostDateDynamic(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_invoke_post_date_dynamic", params));
    }

    public void invokePrivateChat(ResultCallback<PrivateChatInfoModel> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_invoke_private_chat", params));
    }

    public void invokeRecord(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_invoke_record", params));
    }

    public void invokeVideo(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_invoke_video", params));
    }

    /**
     * The type key uses mixed casing (type_oneKeyLogin). Keys here are not normalised, so the
     * exact spelling is what gets posted.
     */
    public void oneKeyLogin(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_oneKeyLogin", params));
    }

    public void closePage() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_page_close", params));
    }

    /**
     * refreshPage and reloadPage post different keys, type_page_refresh and type_page_reload, so
     * the receiver treats them as separate actions.
     */
    public void refreshPage() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_page_refresh", params));
    }

    public void reloadPage() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_page_reload", params));
    }

    public void playLive(ResultCallback<PlayLiveInfoModel> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_play_live", params));
    }

    public void postTieba(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_post_tieba", params));
    }

    public void privacyCall(ResultCallback<PrivacyCallModel> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_privacyCall", params));
    }

    /**
     * Goes to store_qq as a QqMessage. The qqAppID and qqAppKey entries are in the map only if
     * setQqAppId and setQqAppKey were called on this instance beforehand.
     */
    public void qqLogin(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_qq", new QqMessage("type_qq_login", params));
    }

    public void showQrCodeScan(ResultCallback<ResponseCallback> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_show_qrcode_scan", params));
    }

    public void redirectNative(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_redirect_native", params));
    }

    /**
     * No listener is put here. The map carries wxMiniProgramID only if setWxMiniProgramId ran
     * earlier, as in setWxMiniProgramId(id).redirectWxMiniProgram().
     */
    public void redirectWxMiniProgram() {
        MessageBus.getInstance().post("store_wechat", new WechatMessage("type_redirect_wx_mini_program", params));
    }

    public void saveImage(ResultCallback<ImageDataModel> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_save_image", params));
    }

    public void setDragRefresh(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_set_drag_refresh", params));
    }

    public void setPushStatus() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_set_push_status", params));
    }

    /**
     * shareImage and shareUmeng both target store_umeng and differ only in the type key:
     * type_share_image versus type_umeng_share.
     */
    public void shareImage(ResultCallback<ShareInfoModel> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_umeng", new UmengMessage("type_share_image", params));
    }

    public void skipAppMap(ResultCallback<MapDataModel> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_skip_app_map", params));
    }

    /**
     * togglePostCircle carries a TogglePostCircleModel listener, while clickPostCircle below posts
     * type_click_post_circle with none.
     */
    public void togglePostCircle(ResultCallback<TogglePostCircleModel> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_toggle_post_circle", params));
    }

    /**
     * The key type_HN_report uses upper case in the middle, unlike the other type keys, and must
     * be matched exactly.
     */
    public void reportHn() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_HN_report", params));
    }

    /**
     * @param resultListener 回调
     */
    public void shareUmeng(ResultCallback<ShareInfoModel> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_umeng", new UmengMessage("type_umeng_share", params));
    }

    public void clickPostCircle() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_click_post_circle", params));
    }

    /**
     * 更新APP角标数值
     */
    public void updateAppBadgeValue() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_update_app_badge_value", params));
    }

    /**
     * 隐藏导航栏
     */
    public void hideNavigationBar() {
        // Hiding and showing the bar use the paired keys type_hide_navigationbar and
        // type_show_navigationbar, and neither puts a listener.
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_hide_navigationbar", params));
    }

    /**
     * 微信登录
     *
     * @param resultListener 回调
     */
    public void wechatLogin(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_wechat", new WechatMessage("type_wechat_login", this.params));
    }

    public void pageBack() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_page_back", params));
    }

    /**
     * 微信支付
     *
     * @param resultListener 支付回调
     */
    public void wechatPay(ResultCallback<ResponseCallback> resultListener) {
        // The pay requests wechatPay and alipayPay take a ResponseCallback-typed listener instead
        // of a data model.
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_wechat", new WechatMessage("type_wechat_pay", params));
    }

    /**
     * 显示导航栏
     */
    public void showNavigationBar() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_show_navigationbar", params));
    }

    /**
     * 微博登录
     *
     * @param resultListener 回调
     */
    public void weiboLogin(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_weibo", new WeiboMessage("type_weibo_login", params));
    }

    /**
     * 友盟 - 初始化SDK
     */
    public void initUmeng() {
        // Sends the whole map, including any provider IDs set earlier on this instance, under
        // type_umeng_init.
        MessageBus.getInstance().post("store_umeng", new UmengMessage("type_umeng_init", params));
    }

    /**
     * 设置小程序ID
     *
     * @param wxAppId 小程序id
     */
    public AppActions setWxMiniProgramId(String wxAppId) {
        // Setters only store a value and return this for chaining. A second call with the same key
        // replaces the first, and a null id is stored as null.
        params.put("wxMiniProgramID", wxAppId);
        return this;
    }

    /**
     * 页面跳转
     *
     * @param resultListener 回调
     */
    public void redirectTo(ResultCallback<RedirectModel> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_redirectTo", params));
    }

    /**
     * 设置appId
     *
     * @param qqAppId qq id
     */
    public AppActions setQqAppId(String qqAppId) {
        // Chain as setQqAppId(id).setQqAppKey(key).qqLogin(cb) so both entries are in the map when
        // the QqMessage is built.
        params.put("qqAppID", qqAppId);
        return this;
    }

    /**
     * 跳转收银台
     *
     * @param resultListener 回调
     */
    public void toCashier(ResultCallback<PayCallbackModel> resultListener) {
        // Typed for PayCallbackModel, unlike the provider pay calls, which use ResponseCallback.
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_toCashier", params));
    }

    /**
     * 设置appKey
     *
     * @param qqAppKey qqkey
     */
    public AppActions setQqAppKey(String qqAppKey) {
        params.put("qqAppKey", qqAppKey);
        return this;
    }

    /**
     * 支付宝登录
     *
     * @param resultListener 回调
     */
    public void aliLogin(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        // Goes to store_alipay as an AlipayMessage. alipayPay below uses the same store with
        // type_alipay_pay.
        MessageBus.getInstance().post("store_alipay", new AlipayMessage("type_ali_login", params));
    }

    /**
     * 设置appId
     *
     * @param wxAppId wx id
     */
    public AppActions setWxAppId(String wxAppId) {
        // For example, setWxAppId(id).setWxAppSecret(s).wechatLogin(cb) posts one WechatMessage
        // whose map holds both entries plus the listener.
        params.put("wxAppID", wxAppId);
        return this;
    }

    /**
     * 支付宝支付
     *
     * @param resultListener 回调
     */
    public void alipayPay(ResultCallback<ResponseCallback> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_alipay", new AlipayMessage("type_alipay_pay", params));
    }

    /**
     * 设置appSecret
     *
     * @param wxAppSecret wxkey
     */
    public AppActions setWxAppSecret(String wxAppSecret) {
        // This sits in the same map as every other entry, so the value is inside every message
        // this instance posts afterwards, whatever the store.
        params.put("wxAppSecret", wxAppSecret);
        return this;
    }

    /**
     * 结束app登录
     *
     * @param resultListener 回调
     */
    public void finishAppLogin(ResultCallback<Boolean> resultListener) {
        // Login finish and logout both report a Boolean result to their listener.
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_app_login_finish", params));
    }

    /**
     * 设置appId
     *
     * @param weiboAppId weiboId
     */
    public AppActions setWeiboAppId(String weiboAppId) {
        // Stored under weiboAppId, whose casing differs from wxAppID and qqAppID. Readers of the
        // map must use this exact key.
        params.put("weiboAppId", weiboAppId);
        return this;
    }

    /**
     * 注销
     *
     * @param resultListener 回调
     */
    public void logoutApp(ResultCallback<Boolean> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_app_logout", params));
    }

    /**
     * 设置appSecret
     *
     * @param secret weiboKey
     */
    public AppActions setWeiboAppSecret(String secret) {
        params.put("weiboAppSecret", secret);
        return this;
    }

    /**
     * 页面返回
     *
     * @param result 回调
     */
    public void goBack(ResultCallback<String> result) {
        // goBack takes a String-typed listener, while pageBack above posts type_page_back with no
        // listener of its own.
        params.put("resultListener", result);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_go_back", params));
    }

    /**
     * 切换城市
     */
    public void changeCity() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_changeCity", params));
    }

    /**
     * 语言变更
     */
    public void changeLanguage() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_change_language", params));
    }

    /**
     * 检查APP更新
     */
    public void checkAppUpdate(ResultCallback<String> resultListener) {
        // Unlike the neighbouring get and clear calls, the update check puts a String listener
        // before posting.
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_check_app_update", params));
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // clearCache and getCacheSize post separate keys, and neither puts a listener.
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_clear_cache", params));
    }

    /**
     * 创建直播间
     *
     * @param resultListener 回调
     */
    public void createLive(ResultCallback<LiveInfoModel> resultListener) {
        // Typed for LiveInfoModel. playLive uses PlayLiveInfoModel instead, so the two listeners
        // are not interchangeable.
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_create_live", params));
    }

    /**
     * Facebook登录
     *
     * @param resultListener 回调
     */
    public void facebookLogin(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        // The only request in this class routed to store_facebook, wrapped in FacebookMessage.
        MessageBus.getInstance().post("store_facebook", new FacebookMessage("type_facebook_login", params));
    }

    /**
     * 获取APP信息
     */
    public void getAppInfo() {
        // getAppInfo, getCacheSize and getPushStatus return nothing and put no listener. The map
        // they post holds only the constructor entries plus whatever earlier calls left in it.
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_get_app_info", params));
    }

    /**
     * 获取APP缓存大小
     */
    public void getCacheSize() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_get_cache_size", params));
    }

    /**
     * 地址解析
     *
     * @param resultListener 回调
     */
    public void getGeocoder(ResultCallback<ResponseCallback> resultListener) {
        // Geocoding uses a ResponseCallback-typed listener, like the pay, capture and QR scan
        // calls.
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_get_geocoder", params));
    }

    /**
     * 获取APP推送状态
     */
    public void getPushStatus() {
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_get_push_status", params));
    }

    /**
     * 申请系统授权
     */
    public void requestSystemPermissions() {
        // The posted key is type_system_permissions, not a name built from the method name, so
        // search by the key when tracing it.
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_system_permissions", params));
    }

    /**
     * 隐藏APP菜单
     *
     * @param resultListener 回调
     */
    public void hideAppMenu(ResultCallback<String> resultListener) {
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_hide_app_menu", params));
    }

    /**
     * 初始化APP配置
     *
     * @param resultListener 回调
     */
    public void initAppConfig(ResultCallback<PageConfigModel> resultListener) {
        // Typed for PageConfigModel. Like every callback call, it replaces resultListener, so
        // calling another callback method on this instance afterwards swaps this listener out of
        // the same map.
        params.put("resultListener", resultListener);
        MessageBus.getInstance().post("store_app_config", new GenericMessage("type_initAppConfig", params));
    }
}
