/*
 * Connects the page shown in bridgeWebView with native features. Each message that handleAction
 * receives either registers a named handler that page script can call, or calls a named page
 * handler right away with an empty payload and ignores its answer. Registered handlers parse the
 * page's JSON string with fastjson or Gson and pass the result, often together with the page's
 * reply callback, to a ResultCallback that the message supplied under "resultListener". Other
 * handlers act directly through cookies, Realm storage, EventBus events or platform commands run
 * by control. A handler exists only after its message has been handled, so that message must come
 * before the page uses the name. Push state is shared through AppInfoModel.INSTANCE.pushStatus,
 * which the login and push-switch paths write and getAppPushStatus reads.
 */
package cn.calsaza.jsbridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.calsaza.business.model.AppInfoModel;
import cn.calsaza.business.model.CircleAlbumCountModel;
import cn.calsaza.business.model.HNUserInfoModel;
import cn.calsaza.business.model.ImageDataModel;
import cn.calsaza.business.model.LiveInfoModel;
import cn.calsaza.business.model.MapDataModel;
import cn.calsaza.business.model.PageConfigModel;
import cn.calsaza.business.model.PayCallbackModel;
import cn.calsaza.business.model.PayParams;
import cn.calsaza.business.model.PlayLiveInfoModel;
import cn.calsaza.business.model.PrivacyCallModel;
import cn.calsaza.business.model.PrivateChatInfoModel;
import cn.calsaza.business.model.RedirectModel;
import cn.calsaza.business.model.TogglePostCircleModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CacheUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.function.util.CookieUtils;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.thirdparty.bridge.base.WebCommand;
import cn.calsaza.config.message.GenericMessage;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.common.event.EventOnPageRefresh;
import cn.calsaza.nativeui.common.event.EventOnToHome;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.platform.command.AuthCheckCommand;
import cn.calsaza.platform.command.BadgeCommand;
import cn.calsaza.platform.command.SetUserIdCommand;
import cn.calsaza.platform.command.UmAuthDeleteCommand;
import cn.calsaza.platform.command.UserLoginCommand;
import cn.calsaza.platform.command.UserLogoutCommand;
import cn.calsaza.thirdparty.Badge;
import cn.calsaza.thirdparty.OauthLogout;
import cn.calsaza.thirdparty.PushChannelOff;
import cn.calsaza.thirdparty.PushChannelOn;
import cn.calsaza.thirdparty.PushLogin;
import cn.calsaza.thirdparty.PushLogout;
import cn.calsaza.uiplatform.webview.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Native JSBridge 接口
 */
public class NativeBridgeHandler extends WebCommand<GenericMessage> {
    /**
     * Prefix for the Logger lines in the login and push-status handlers; it holds the simple class
     * name.
     */
    final String logTag = NativeBridgeHandler.class.getSimpleName();

    private void registerCircleDynamic(ResultCallback<ResponseCallback> resultListener) {
        // The page gets no answer here. Its reply callback is handed to the listener, so the
        // native side can answer later, after its own flow.
        bridgeWebView.registerHandler("invokeCircleDynamic", (data, callback) -> {
            if (null != resultListener) {
                resultListener.onResult(callback);
            }
        });
    }

    private void registerChooseAlbum(ResultCallback<CircleAlbumCountModel> resultListener) {
        bridgeWebView.registerHandler("chooseAlbum", (data, callback) -> {
            JSONObject jsonObject = JSON.parseObject(data);
            // Reads "value" as the picture count and "filetype" as the media kind, with absent
            // keys becoming empty strings. For example, {"value":"9","filetype":"image"} yields a
            // count of 9 with the image flag true. {} yields a count of 0 with the flag false,
            // because only the exact text "image" sets the flag.
            String value = jsonObject.getString("value") == null ? "" : jsonObject.getString("value");
            String fileType = jsonObject.getString("filetype") == null ? "" : jsonObject.getString("filetype");

            if (null != resultListener) {
                resultListener.onResult(new CircleAlbumCountModel(callback, TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value), "image".equals(fileType)));
            }
        });
    }

    private void registerCirclePlayVideo(ResultCallback<String> resultListener) {
        bridgeWebView.registerHandler("circlePlayVideo", (data, callback) -> {
            JSONObject jsonObject = JSON.parseObject(data);
            // Only "id" is forwarded, as an empty string when it is absent. The page's callback is
            // not used, so the page gets no reply.
            String id = jsonObject.getString("id") == null ? "" : jsonObject.getString("id");
            if (null != resultListener) {
                resultListener.onResult(id);
            }
        });
    }

    private void registerGoToCity(ResultCallback<String> resultListener) {
        bridgeWebView.registerHandler("goToCity", (data, callback) -> {
            JSONObject jsonObject = JSON.parseObject(data);
            // Only "module" is forwarded, as an empty string when it is absent. As in
            // circlePlayVideo, the page gets no reply.
            String module = jsonObject.getString("module") == null ? "" : jsonObject.getString("module");
            if (null != resultListener) {
                resultListener.onResult(module);
            }
        });
    }

    private void registerGoToIndex() {
        // Ignores the payload and posts EventOnToHome to the default EventBus. Whichever
        // subscriber is registered decides what happens next.
        bridgeWebView.registerHandler("goToIndex", (data, callback) -> EventBus.getDefault().post(new EventOnToHome()));
    }

    private void registerInvokePostDate(ResultCallback<String> resultListener) {
        bridgeWebView.registerHandler("invokePostDateDynamic", (data, callback) -> {
            if (null != resultListener) {
                // Forwards the raw JSON string unparsed, leaving parsing to the listener. No reply
                // is sent.
                resultListener.onResult(data);
            }
        });
    }

    //注册私信接口
    private void registerPrivateChat(ResultCallback<PrivateChatInfoModel> resultListener) {
        bridgeWebView.registerHandler("invokePrivateChat", (data, callback) -> {

            if (null == data) {
                return;
            }
            PrivateChatInfoModel infoModel = JSON.parseObject(data, PrivateChatInfoModel.class);
            // Null data, a payload that parses to null, or a model missing either the sender or
            // the target id is dropped silently. The listener therefore only sees models that
            // carry both ids.
            if (infoModel == null || infoModel.getSendId() == null || infoModel.getTargetId() == null) {
                return;
            }
            if (null != resultListener) {
                resultListener.onResult(infoModel);
            }
        });
    }

    private void registerRecord(ResultCallback<String> resultListener) {
        // Like invokeVideo below, this hands the raw payload string to the listener and sends no
        // reply to the page.
        bridgeWebView.registerHandler("invokeRecord", ((data, callback) -> {
            if (null != resultListener) {
                resultListener.onResult(data);
            }
        }));
    }

    private void registerVideo(ResultCallback<String> resultListener) {
        bridgeWebView.registerHandler("invokeVideo", ((data, callback) -> {
            if (null != resultListener) {
                resultListener.onResult(data);
            }
        }));
    }

    // 登录成功，通知原生
    private void registerAppLoginFinish(ResultCallback<Boolean> resultListener) {
        bridgeWebView.registerHandler("appLoginFinish", (data, callback) -> {
            Logger.i(logTag + ", 登录成功 data=" + data);
            if (null == data) {
                return;
            }

            // 保存登录用户信息
            HNUserInfoModel userInfoModel = JSON.parseObject(data, HNUserInfoModel.class);
            // When the payload parses to null, every field is stored as an empty string. Otherwise
            // the model's values are copied as they are, including any nulls.
            UserInfo user = new UserInfo();
            user.setUserId(userInfoModel == null ? "" : userInfoModel.getUserId());
            user.setNickName(userInfoModel == null ? "" : userInfoModel.getNickName());
            user.setUserName(userInfoModel == null ? "" : userInfoModel.getUserName());
            user.setAvatarUrl(userInfoModel == null ? "" : userInfoModel.getAvatarUrl());

            // The user is saved and the WebView cookies are persisted, with an empty city
            // argument, before the listener hears true. Anything the listener does afterwards
            // therefore sees the new login stored.
            RealmHelper.saveUser(user);
            CookieRealmHelper.saveCookieWithCity(activity, CookieUtils.getWebViewCookie(), "");

            if (null != resultListener) {
                resultListener.onResult(true);
            }
            Map<String, Object> extras = new HashMap<>();
            extras.put("userID", user.getUserId());
            Log.e("","userInfo.getUserId()="+user.getUserId());
            // Binds the push channel to the new user id. pushStatus becomes "on" only when the
            // command reports true; a null or false result leaves the previous status untouched.
            // This handler never answers the page.
            control.doCommand(new SetUserIdCommand(new PushLogin()), extras, result -> {
                if (null == result) {
                    return;
                }
                if ((boolean) result) {
                    //当前状态设置为开
                    AppInfoModel.INSTANCE.pushStatus = "on";
                }
            });
        });
    }

    // 注销清除用户信息，通知原生
    private void registerAppLogout(ResultCallback<Boolean> resultListener) {
        bridgeWebView.registerHandler("appLogout", (data, callback) -> {
            // statusListener.start() runs first, when one is set, before any credential is
            // cleared.
            if (null != statusListener) {
                statusListener.start();
            }
            // 清除登录信息，删除第三方授权信息
            FacebookAuthNotifier authListener = new FacebookAuthNotifier(this, callback);
            Map<String, Object> extras = new HashMap<>();
            extras.put("activity", activity);
            extras.put("umAuthListener", authListener);
            // The user id is read before clearUser below, because the stored user is gone
            // afterwards. With no stored user, an empty id is sent.
            UserInfo userInfo = RealmHelper.getUser();
            String userId = null != userInfo ? userInfo.getUserId() : "";
            extras.put("userID", userId);
            control.doCommand(new UmAuthDeleteCommand(new OauthLogout()), extras, null);
            control.doCommand(new UserLogoutCommand(new PushLogout()), extras, null);

            RealmHelper.clearUser();

            // With a null activity the cookies stay as they are, the listener is not told and
            // nothing is finished. Otherwise the cookies are saved to Realm before being cleared
            // from the WebView, then the listener hears true and the activity closes.
            if (null != activity) {
                CookieRealmHelper.saveCookie(activity.getApplicationContext());
                CookieUtils.clearCookies(activity.getApplicationContext());
                if (null != resultListener) {
                    resultListener.onResult(true);
                }
                activity.finish();
            }
        });
    }

    private void reportToHn() {
        // Calls the page's HN_report handler with an empty payload and discards the answer. Every
        // call* method in this class follows the same one-way pattern.
        bridgeWebView.callHandler("HN_report", "", data -> {
        });
    }

    private void registerOneKeyLogin(ResultCallback<String> resultListener) {
        bridgeWebView.registerHandler("oneKeyLogin", ((data, callback) -> {
            if (null != resultListener) {
                // Passes the fixed string "oneKeyLogin" instead of the payload, so the listener
                // only learns that the page asked for it.
                resultListener.onResult("oneKeyLogin");
            }
        }));
    }

    private void callPageBack() {
        bridgeWebView.callHandler("pageBack", "", data -> {
        });
    }

    private void registerPageClose() {
        bridgeWebView.registerHandler("pageClose", (data, callback) -> {
            // Ignores the payload and closes the hosting activity when there is one. No reply is
            // sent.
            if (null != activity) {
                activity.finish();
            }
        });
    }

    private void registerPageRefresh() {
        // Posts EventOnPageRefresh at once, inside the bridge call, unlike pageReload below.
        bridgeWebView.registerHandler("pageRefresh", (data, callback) -> EventBus.getDefault().post(new EventOnPageRefresh()));
    }

    private void registerPageReload() {
        // The reload event is posted through a new Handler bound to the current thread's Looper.
        // It therefore runs on a later turn of that loop, after this bridge call has returned, and
        // carries false into EventOnForcePageReload.
        bridgeWebView.registerHandler("pageReload", (data, callback) -> new Handler().post(() ->
                EventBus.getDefault().post(new EventOnForcePageReload(false))
        ));
    }

    private void registerPostTieba(ResultCallback<String> resultListener) {
        bridgeWebView.registerHandler("postTieba", ((data, callback) -> {
            if (null != resultListener) {
                resultListener.onResult(data);
            }
        }));
    }

    /**
     * 隐私电话通话接口
     */
    private void registerPrivacyCall(ResultCallback<PrivacyCallModel> resultListener) {
        bridgeWebView.registerHandler("privacyCall", (data, callback) -> {
            // Empty or null payloads are dropped before Gson maps the JSON onto PrivacyCallModel.
            // The page gets no reply.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            PrivacyCallModel model = new Gson().fromJson(data, PrivacyCallModel.class);
            if (null != resultListener) {
                resultListener.onResult(model);
            }
        });
    }

    private void registerRedirectNative(ResultCallback<String> resultListener) {
        // Forwards the raw payload to the listener and leaves the page's callback unused.
        bridgeWebView.registerHandler("redirectNative", (data, callback) -> {
            if (null != resultListener) {
                resultListener.onResult(data);
            }
        });
    }

    /**
     * 转入页面
     */
    private void registerRedirectTo(ResultCallback<RedirectModel> resultListener) {
        bridgeWebView.registerHandler("redirectTo", (data, callback) -> {
            Gson gson = new Gson();
            // Gson maps the payload onto RedirectModel, which goes to the listener as parsed. No
            // reply is sent to the page.
            RedirectModel redirectModel = gson.fromJson(data, RedirectModel.class);
            if (null != resultListener) {
                resultListener.onResult(redirectModel);
            }
        });
    }

    /**
     * Turns the push channel on or off for the given user and reports the resulting status string
     * to the page. Any status other than exactly "on" takes the off branch, so "off" and "ON" both
     * switch the channel off.
     */
    private void applyPushStatus(String status, String userId, ResponseCallback callback) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("activity", activity);
        extras.put("userID", userId);
        if (status.equals("on")) {
            // Switching on runs the auth-check command. pushStatus becomes "on" only when the
            // command returns true, and the reply carries whatever pushStatus then holds. For
            // example, a false result while the status was "off" answers "off". A null result ends
            // the callback without any reply.
            control.doCommand(new AuthCheckCommand(new PushChannelOn()), extras, result -> {
                if (null == result) {
                    return;
                }
                if ((boolean) result) {
                    //当前状态设置为开
                    AppInfoModel.INSTANCE.pushStatus = "on";
                }
                if (callback != null) {
                    callback.onResponse(AppInfoModel.INSTANCE.pushStatus);
                }
            });
        } else {
            //关
            control.doCommand(new UserLoginCommand(new PushChannelOff()), extras, result -> {
                //通知前端已关闭成功
                AppInfoModel.INSTANCE.pushStatus = "off";
                // The off branch ignores the command's result. pushStatus was already set to "off"
                // just above, so the reply is always "off".
                if (callback != null) {
                    callback.onResponse("off");
                }
            });
        }
    }

    private void registerSaveImage(ResultCallback<ImageDataModel> resultListener) {
        bridgeWebView.registerHandler("saveImage", ((data, callback) -> {
            JSONObject jsonObject = JSON.parseObject(data);
            // Only "value" is read, defaulting to an empty string. The page's callback is stored
            // on the model as well, so the listener also holds it.
            String value = jsonObject.getString("value") == null ? "" : jsonObject.getString("value");

            ImageDataModel imageDataModel = new ImageDataModel(value);
            imageDataModel.setFunction(callback);
            if (null != resultListener) {
                resultListener.onResult(imageDataModel);
            }
            // The page is answered "success" right after the model is handed over. This happens
            // before any save work the listener starts has finished.
            if (null != callback) {
                callback.onResponse("success");
            }
        }));
    }

    private void registerSetDragRefresh(ResultCallback<String> resultListener) {
        bridgeWebView.registerHandler("setDragRefresh", ((data, callback) -> {
            if (null == data) {
                return;
            }
            // Null payloads and payloads that fastjson parses to null are ignored. "value" is
            // forwarded as is and is null when the key is missing.
            JSONObject jsonObject = JSON.parseObject(data);
            if (null == jsonObject) {
                return;
            }
            String value = jsonObject.getString("value");
            if (null != resultListener) {
                resultListener.onResult(value);
            }
        }));
    }

    //设置application的推送开关回调
    private void registerSetAppPushStatus() {
        bridgeWebView.registerHandler("setAppPushStatus", ((data, callback) -> {
            if (null == data) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(data);
            if (null == jsonObject) {
                return;
            }
            // The requested state comes from "pushStatus", and the target user comes from Realm,
            // with an empty id when nobody is logged in. applyPushStatus sends the reply to the
            // page.
            String pushStatus = jsonObject.getString("pushStatus");

            UserInfo userInfo = RealmHelper.getUser();
            String userId = null != userInfo ? userInfo.getUserId() : "";
            applyPushStatus(pushStatus, userId, callback);
        }));
    }

    //创建直播推流
    private void registerCreateLive(ResultCallback<LiveInfoModel> resultListener) {
        bridgeWebView.registerHandler("createLive", ((data, callback) -> {
            if (null == data) {
                return;
            }
            // Null data is dropped. Otherwise Gson builds the model, the raw payload is logged,
            // and then the listener receives the model; no reply goes to the page.
            LiveInfoModel liveInfoModel = new Gson().fromJson(data, LiveInfoModel.class);
            Log.e("LiveInfoModel", data);
            if (null != resultListener) {
                resultListener.onResult(liveInfoModel);
            }

        }));
    }

    //显示导航栏
    private void callShowNavigationBar() {
        bridgeWebView.callHandler("showNavigationBar", "", data -> {
        });
    }

    /**
     * 显示或隐藏发布圈本按钮
     */
    private void registerToggleFabuCircleBtn(ResultCallback<TogglePostCircleModel> resultListener) {
        bridgeWebView.registerHandler("toggleFabuCircleBtn", ((data, callback) -> {
            // The payload must parse to a JSON object, because it is cast to JsonObject. A missing
            // "value" key sends null to the listener. Otherwise only "on" shows the button:
            // {"value":"on"} gives true and {"value":"off"} gives false. The page's callback rides
            // on the model for a later answer.
            JsonObject resultObj = (JsonObject) new JsonParser().parse(data);
            if (!resultObj.has("value")) {
                if (null != resultListener) {
                    resultListener.onResult(null);
                }
                return;
            }
            String value = resultObj.get("value").getAsString();
            TogglePostCircleModel model = new TogglePostCircleModel();
            model.setCallBackFunction(callback);
            model.setShowPostCircle(null != value && value.equals("on"));
            if (null != resultListener) {
                resultListener.onResult(model);
            }
        }));
    }

    private void registerPlayLive(ResultCallback<PlayLiveInfoModel> resultListener) {
        bridgeWebView.registerHandler("playLive", ((data, callback) -> {
            if (null == data) {
                return;
            }
            // Same flow as createLive, with PlayLiveInfoModel in place of LiveInfoModel.
            PlayLiveInfoModel liveInfoModel = new Gson().fromJson(data, PlayLiveInfoModel.class);
            Log.e("PlayLiveInfoModel", data);
            if (null != resultListener) {
                resultListener.onResult(liveInfoModel);
            }
        }));
    }

    private void registerQrCodeScan(ResultCallback<ResponseCallback> resultListener) {
        // Hands the page's callback to the listener, so the scan result can be sent back once
        // native scanning ends.
        bridgeWebView.registerHandler("QRCodeScan", ((data, callback) -> {
            if (null != resultListener) {
                resultListener.onResult(callback);
            }
        }));
    }

    private void registerSkipAppMap(ResultCallback<MapDataModel> resultListener) {
        bridgeWebView.registerHandler("skipAppMap", (data, callback) -> {
            // fastjson maps the payload onto MapDataModel. The page's callback is not passed
            // along, so no reply goes back.
            MapDataModel mapDataModel = JSON.parseObject(data, MapDataModel.class);
            if (null != resultListener) {
                resultListener.onResult(mapDataModel);
            }
        });
    }

    private void registerCashier(ResultCallback<PayCallbackModel> resultListener) {
        bridgeWebView.registerHandler("cashier", (data, callback) -> {

            // A JSON null payload ends the call with nobody notified, and so does a payload
            // without an "orderinfo" object.
            JsonElement jsonElement = JsonParser.parseString(data);
            
            if (jsonElement != null && !jsonElement.isJsonNull()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();

                // 获取 "type" 字段
                String type = jsonObject.has("type") ? jsonObject.get("type").getAsString() : "";

                // 获取 "ordertype" 字段
                String ordertype = jsonObject.has("ordertype") ? jsonObject.get("ordertype").getAsString() : "";

                // 获取 "orderinfo" 对象
                if (jsonObject.has("orderinfo")) {
                    JsonObject orderinfo = jsonObject.getAsJsonObject("orderinfo");
                    // The order info is mapped onto PayParams, then type and ordertype are set on
                    // it. The reward flag is true when the deadline timestamp is not positive: a
                    // deadline of 0 gives true, and 5000 gives false.
                    PayParams payParams = new Gson().fromJson(orderinfo, PayParams.class);
                    payParams.setFromType(type);
                    payParams.setOrderType(ordertype);
                    payParams.setReward(payParams.getDeadlineTimeStampMillisValue() <= 0);
                    if (null != resultListener) {
                        // The page's callback and the params travel together in PayCallbackModel,
                        // so the listener can answer the page after payment handling.
                        resultListener.onResult(new PayCallbackModel(callback, payParams));
                    }
                }
            }


        });
    }

    //显示隐藏app原生菜单
    private void callToggleAppMenu() {
        bridgeWebView.callHandler("toggleAppMenu", "", data -> {
        });
    }

    //设置角标未读数
    private void registerUpdateAppBadgeValue() {
        bridgeWebView.registerHandler("updateAPPBadgeValue", (data, callback) -> {
            if (null == data) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(data);
            if (null == jsonObject) {
                return;
            }
            // "badge" is passed on as a string under "badgeCount", or as null when the key is
            // missing. The page hears "success" right after the command is dispatched, because
            // control is given no result callback.
            String badgeCount = jsonObject.getString("badge");
            Map<String, Object> extras = new HashMap<>();
            extras.put("activity", activity);
            extras.put("badgeCount", badgeCount);
            control.doCommand(new BadgeCommand(new Badge()), extras, null);
            if (null != callback) {
                callback.onResponse("success");
            }
        });
    }

    /**
     * 切换城市
     */
    private void registerChangeCity() {

        bridgeWebView.registerHandler("changeCity", (data, callback) -> {
            if (null != activity) {
                // Order matters: the city cookie is updated, the city JSON is stored, the WebView
                // cookies are persisted with that city, and only then are the stored cookies
                // synced back into the WebView.
                CookieUtils.updateCityCookie(activity, data);
                CookieRealmHelper.setCityJson(activity, data);
                CookieRealmHelper.saveCookieWithCity(activity, CookieUtils.getWebViewCookie(), data);
                CookieUtils.syncCookiesToWebView(activity, null);
            }
            if (null != callback) {
                // "ok" is sent even when activity is null and nothing was stored.
                callback.onResponse("ok");
            }
        });
    }

    //切换语言
    private void registerChangeLanguage() {
        bridgeWebView.registerHandler("changeLanguage", ((data, callback) -> {
            if (null == data) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(data);
            // An absent "region" becomes an empty string and is still saved everywhere below.
            String region = jsonObject.getString("region") == null ? "" : jsonObject.getString("region");

            // 保存 h5的region
            AppInfoUtils.saveH5Language(activity, region);
            // 保存 app UI 语言
            AppInfoUtils.saveLanguage(activity, region);
            // The region lands in three places: the H5 language, the app UI language and the
            // cookie language. The WebView cookies are then persisted with an empty city.
            CookieRealmHelper.setLanguage(activity, region);
            CookieRealmHelper.saveCookieWithCity(activity, CookieUtils.getWebViewCookie(), "");
            // Translated text for the region is fetched through NativeApiClient with a
            // LanguageUpdateCallback that holds this handler. The page's callback is never
            // answered here.
            NativeApiClient apiClient = new NativeApiClient(activity);
            apiClient.getMultiLanguageText(region, new LanguageUpdateCallback(this));
        }));
    }

    //检查app更新
    private void registerCheckAppUpdate(ResultCallback<String> resultListener) {
        bridgeWebView.registerHandler("checkAppUpdate", ((data, callback) -> {
            if (null != resultListener) {
                resultListener.onResult(data);
            }
        }));
    }

    //清理app缓存
    private void registerCleanCache() {
        bridgeWebView.registerHandler("cleanCache", (data, callback) -> {
            if (null == activity) {
                return;
            }
            // Clears all cache for the activity and then replies with a fixed success text. With a
            // null activity nothing happens and no reply is sent.
            CacheUtils.clearAllCache(activity);
            if (null != callback) {
                callback.onResponse("缓存清理成功");
            }

        });
    }

    //点击发布圈本按钮
    private void callClickFabuCircleBtn() {
        bridgeWebView.callHandler("clickFabuCircleBtn", "", data -> {
        });
    }

    //获取app信息
    private void registerGetAppInfo() {
        bridgeWebView.registerHandler("getAppInfo", (data, callback) -> {

            // Builds the reply field by field. device is always "android"; version and serial fall
            // back to "" when activity is null; pushToken comes from AppInfoModel; title joins
            // brand and product with a space, so BRAND "b" with PRODUCT "p" gives "b p".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device", "android");
            jsonObject.put("version", null != activity ? CommonUtil.getVersionName(activity) : "");
            jsonObject.put("pushToken", AppInfoModel.INSTANCE.pushToken);
            jsonObject.put("title", Build.BRAND + " " + Build.PRODUCT);
            jsonObject.put("serial", null != activity ? AppInfoUtils.getDeviceUniqueValue(activity) : "");
            callback.onResponse(jsonObject.toJSONString());
        });
    }

    //更新应用缓存大小
    private void registerUpdateCacheSize() {
        bridgeWebView.registerHandler("updateCacheSize", (data, callback) -> {

            if (null == activity) {
                return;
            }
            // The size text comes straight from CacheUtils. With a null activity the page gets no
            // reply.
            String cacheSize = CacheUtils.getTotalCacheSize(activity);
            if (null != callback) {
                callback.onResponse(cacheSize);
            }
        });
    }

    //获取地理坐标
    private void registerGetGeocoder(ResultCallback<ResponseCallback> resultListener) {
        bridgeWebView.registerHandler("getGeocoder", ((data, callback) -> {
            if (null != resultListener) {
                // The page's callback goes to the listener, which answers once coordinates are
                // known.
                resultListener.onResult(callback);
            }
        }));
    }

    //获取application的推送字段状态
    private void registerGetAppPushStatus() {
        bridgeWebView.registerHandler("getAppPushStatus", ((data, callback) -> {
            if (null != callback) {
                Logger.i(logTag + ", getPushStatus status=" + AppInfoModel.INSTANCE.pushStatus);
                // Answers with the shared pushStatus as the login or setAppPushStatus paths last
                // wrote it, or with AppInfoModel's starting value when neither has run.
                callback.onResponse(AppInfoModel.INSTANCE.pushStatus);
            }
        }));
    }

    //返回上一页
    private void registerGoBack(ResultCallback<String> resultListener) {
        bridgeWebView.registerHandler("goBack", ((data, callback) -> {
            if (null != resultListener) {
                // Forwards the raw payload; the listener decides how to go back, and the page gets
                // no reply.
                resultListener.onResult(data);
            }
        }));
    }

    //打开应用详情设置页
    private void registerSystemPermissions() {
        bridgeWebView.registerHandler("systemPermissions", (data, callback) -> {
            // Opens this app's page in system settings through the APPLICATION_DETAILS_SETTINGS
            // action, with a package URI built from the activity's package name. NEW_TASK is
            // added, and the page gets no reply.
            final Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        });
    }

    //隐藏应用菜单
    private void registerHideAppMenu(ResultCallback<String> resultListener) {
        bridgeWebView.registerHandler("hideAppMenu", ((data, callback) -> {
            if (null != resultListener) {
                // Forwards the raw payload to the listener without answering the page.
                resultListener.onResult(data);
            }
        }));
    }

    //隐藏导航栏
    private void callHideNavigationBar() {
        bridgeWebView.callHandler("hideNavigationBar", "", data -> {
        });
    }

    private void registerInitAppConfig(ResultCallback<PageConfigModel> resultListener) {
        bridgeWebView.registerHandler("initAppConfig", (data, callback) -> {

            // The payload must parse to a JSON object. Without a "value" key the call returns with
            // neither the listener nor the page answered. Otherwise the value is mapped onto
            // PageConfigModel only when a listener exists, and the page's callback is stored on
            // the model for a later reply.
            JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
            if (!jsonObject.has("value")) return;
            JsonElement value = jsonObject.get("value");
            if (null != resultListener) {
                Gson gson = new Gson();
                PageConfigModel model = gson.fromJson(value, PageConfigModel.class);
                model.setCallBackFunction(callback);
                resultListener.onResult(model);
            }
        });
    }

    @Override
    public void bindParams(GenericMessage message) {
        // The base class sees the message first. Its value is then treated as a map of extras, or
        // null, whose "resultListener" entry is cast to the listener type each handler needs.
        super.bindParams(message);
        Map<String, Object> extras = (Map<String, Object>) message.getValue();
        ResultCallback<String> resultCallback;
        ResultCallback<PayCallbackModel> payCallbackModelResultCallback;
        ResultCallback<RedirectModel> redirectModelResultCallback;
        ResultCallback<ResponseCallback> responseCallbackResultCallback;
        // Cases that need a listener stop when extras is null. A map without "resultListener"
        // still registers its handler, with a null listener. Each call registers again, so the
        // same key sent twice calls registerHandler twice with the same name.
        switch (message.getKey()) {
            // The show, hide and toggle cases call page handlers at once and register nothing.
            case "type_show_navigationbar":
                callShowNavigationBar();
                break;
            case "type_hide_navigationbar":
                callHideNavigationBar();
                break;
            case "type_toggle_app_menu":
                callToggleAppMenu();
                break;
            case "type_get_app_info":
                registerGetAppInfo();
                break;
            // Logout and login-finish take a Boolean listener that hears true once the stored user
            // has been cleared or saved.
            case "type_app_logout":
                if (null == extras) {
                    break;
                }
                ResultCallback<Boolean> resultListener = (ResultCallback<Boolean>) extras.get("resultListener");
                registerAppLogout(resultListener);
                break;

            case "type_app_login_finish":
                if (null == extras) {
                    break;
                }
                ResultCallback<Boolean> loginFinishListener = (ResultCallback<Boolean>) extras.get("resultListener");
                registerAppLoginFinish(loginFinishListener);
                break;

            case "type_update_app_badge_value":
                registerUpdateAppBadgeValue();
                break;

            case "type_get_push_status":
                registerGetAppPushStatus();
                break;
            // Registers the handler that routes the page's request through applyPushStatus; it
            // takes no listener.
            case "type_set_push_status":
                registerSetAppPushStatus();
                break;
            case "type_get_cache_size":
                registerUpdateCacheSize();
                break;
            case "type_clear_cache":
                registerCleanCache();
                break;
            case "type_show_qrcode_scan":
                if (null == extras) {
                    break;
                }
                responseCallbackResultCallback = (ResultCallback<ResponseCallback>) extras.get("resultListener");
                registerQrCodeScan(responseCallbackResultCallback);
                break;
            case "type_set_drag_refresh":
                if (null == extras) {
                    break;
                }
                resultCallback = (ResultCallback<String>) extras.get("resultListener");
                registerSetDragRefresh(resultCallback);
                break;
            case "type_get_geocoder":
                if (null == extras) {
                    break;
                }
                responseCallbackResultCallback = (ResultCallback<ResponseCallback>) extras.get("resultListener");
                registerGetGeocoder(responseCallbackResultCallback);
                break;
            // Registers the handler whose reload event is deferred through a Handler, unlike
            // type_page_refresh, which posts at once.
            case "type_page_reload":
                registerPageReload();
                break;
            case "type_create_live":
                if (null == extras) {
                    break;
                }
                ResultCallback<LiveInfoModel> createLiveListener = (ResultCallback<LiveInfoModel>) extras.get("resultListener");
                registerCreateLive(createLiveListener);
                break;
            case "type_play_live":
                if (null == extras) {
                    break;
                }
                ResultCallback<PlayLiveInfoModel> playLiveInfoModelResultCallback = (ResultCallback<PlayLiveInfoModel>) extras.get("resultListener");
                registerPlayLive(playLiveInfoModelResultCallback);
                break;
            case "type_invoke_private_chat":
                if (null == extras) {
                    break;
                }
                ResultCallback<PrivateChatInfoModel> privateChatListener = (ResultCallback<PrivateChatInfoModel>) extras.get("resultListener");
                registerPrivateChat(privateChatListener);
                break;
            case "type_post_tieba":
                if (null == extras) {
                    break;
                }
                ResultCallback<String> postTiebaListener = (ResultCallback<String>) extras.get("resultListener");
                registerPostTieba(postTiebaListener);
                break;

            case "type_check_app_update":
                if (null == extras) {
                    break;
                }
                ResultCallback<String> checkUpdateListener = (ResultCallback<String>) extras.get("resultListener");
                registerCheckAppUpdate(checkUpdateListener);
                break;

            case "type_skip_app_map":
                if (null == extras) {
                    break;
                }
                ResultCallback<MapDataModel> skipAppMapCallback = (ResultCallback<MapDataModel>) extras.get("resultListener");
                registerSkipAppMap(skipAppMapCallback);
                break;

            case "type_go_back":
                if (null == extras) {
                    break;
                }
                ResultCallback<String> goBackListener = (ResultCallback<String>) extras.get("resultListener");
                registerGoBack(goBackListener);
                break;

            case "type_invoke_record":
                if (null == extras) {
                    break;
                }
                ResultCallback<String> recordListener = (ResultCallback<String>) extras.get("resultListener");
                registerRecord(recordListener);
                break;

            case "type_invoke_video":
                if (null == extras) {
                    break;
                }
                ResultCallback<String> videoListener = (ResultCallback<String>) extras.get("resultListener");
                registerVideo(videoListener);
                break;


            case "type_invoke_post_date_dynamic":
                if (null == extras) {
                    break;
                }
                ResultCallback<String> postDataListener = (ResultCallback<String>) extras.get("resultListener");
                registerInvokePostDate(postDataListener);
                break;

            case "type_hide_app_menu":
                if (null == extras) {
                    break;
                }
                ResultCallback<String> hideAppMenuListener = (ResultCallback<String>) extras.get("resultListener");
                registerHideAppMenu(hideAppMenuListener);
                break;

            case "type_invoke_city":
                if (null == extras) {
                    break;
                }
                resultCallback = (ResultCallback<String>) extras.get("resultListener");
                registerGoToCity(resultCallback);
                break;

            case "type_invoke_homepage":
                registerGoToIndex();
                break;


            case "type_page_close":
                registerPageClose();
                break;

            // Despite its key, this calls the page's pageBack handler instead of registering one.
            case "type_page_back":
                callPageBack();
                break;

            case "type_page_refresh":
                registerPageRefresh();
                break;

            // Language, city, cache, badge and app-info cases need no extras, because their
            // handlers work alone and answer the page themselves.
            case "type_change_language":
                registerChangeLanguage();
                break;


            case "type_save_image":
                if (null == extras) {
                    break;
                }
                ResultCallback<ImageDataModel> imageDataModelResultCallback = (ResultCallback<ImageDataModel>) extras.get("resultListener");
                registerSaveImage(imageDataModelResultCallback);
                break;
            case "type_redirect_native":
                if (null == extras) {
                    break;
                }
                ResultCallback<String> redirectNativeListener = (ResultCallback<String>) extras.get("resultListener");
                registerRedirectNative(redirectNativeListener);
                break;
            case "type_toggle_post_circle":
                if (null == extras) {
                    break;
                }
                ResultCallback<TogglePostCircleModel> togglePostCircleModelResultCallback = (ResultCallback<TogglePostCircleModel>) extras.get("resultListener");
                registerToggleFabuCircleBtn(togglePostCircleModelResultCallback);
                break;
            case "type_click_post_circle":
                callClickFabuCircleBtn();
                break;
            case "type_invoke_circle_capture":
                if (null == extras) {
                    break;
                }
                ResultCallback<ResponseCallback> circleCaptureListener = (ResultCallback<ResponseCallback>) extras.get("resultListener");
                registerCircleDynamic(circleCaptureListener);
                break;
            case "type_invoke_circle_choose_album":
                if (null == extras) {
                    break;
                }
                ResultCallback<CircleAlbumCountModel> chooseAlbumListener = (ResultCallback<CircleAlbumCountModel>) extras.get("resultListener");
                registerChooseAlbum(chooseAlbumListener);
                break;
            case "type_invoke_circle_video":
                if (null == extras) {
                    break;
                }
                ResultCallback<String> circlePlayVideoListener = (ResultCallback<String>) extras.get("resultListener");
                registerCirclePlayVideo(circlePlayVideoListener);
                break;

            case "type_oneKeyLogin":
                if (null == extras) {
                    break;
                }
                ResultCallback<String> oneKeyLoginListener = (ResultCallback<String>) extras.get("resultListener");
                registerOneKeyLogin(oneKeyLoginListener);
                break;
            case "type_system_permissions":
                registerSystemPermissions();
                break;
            case "type_initAppConfig":
                if (null == extras) {
                    break;
                }
                ResultCallback<PageConfigModel> configModelResultCallback = (ResultCallback<PageConfigModel>) extras.get("resultListener");
                registerInitAppConfig(configModelResultCallback);
                break;
            case "type_HN_report":
                reportToHn();
                break;

            case "type_changeCity":
                registerChangeCity();
                break;
            case "type_redirectTo":
                if (null == extras) {
                    break;
                }
                redirectModelResultCallback = (ResultCallback<RedirectModel>) extras.get("resultListener");
                registerRedirectTo(redirectModelResultCallback);
                break;
            // The cashier handler gives the listener both the parsed order and the page's callback
            // inside PayCallbackModel.
            case "type_toCashier":
                if (null == extras) {
                    break;
                }
                payCallbackModelResultCallback = (ResultCallback<PayCallbackModel>) extras.get("resultListener");
                registerCashier(payCallbackModelResultCallback);
                break;

            case "type_privacyCall":
                if (null == extras) {
                    break;
                }

                ResultCallback<PrivacyCallModel> privacyCallModelResultCallback = (ResultCallback<PrivacyCallModel>) extras.get("resultListener");
                registerPrivacyCall(privacyCallModelResultCallback);
                break;

            // Unknown keys are ignored after the base class has handled them.
            default:
                break;
        }
    }


}
