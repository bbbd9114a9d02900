/*
 * Runs the anchor side of a live broadcast. It reads a LiveInfo from the launching intent, picks
 * the portrait or landscape layout, and configures an AlivcLivePusher with a beauty SDK hooked
 * into its frame and texture callbacks. Pushing starts the first time pauseCheckBox is checked,
 * which happens by itself three seconds after the views are built. Once the user is known, it
 * fetches the chat room id and an IM token, connects, joins the room and shows room messages as
 * comments. Periodic runnables only post empty messages to a static main-looper handler that
 * counts live time, sends heartbeats and polls viewer counts, partly reporting back through
 * EventBus events the activity itself subscribes to.
 */
package cn.calsaza.uikit.ui.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.callback.ValueCallback2;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.common.event.EventOnLiveTimeTop;
import cn.calsaza.nativeui.common.event.EventOnRefreshLiveTime;
import cn.calsaza.nativeui.common.event.EventOnUpdateLiveOnLine;
import cn.calsaza.nativeui.common.event.EventOnUpdateLiveViewers;
import cn.calsaza.nativeui.common.kumanIM.KumanIMClient;
import cn.calsaza.nativeui.common.kumanIM.KumanMessage;
import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.nativeui.common.kumanIM.LiveGiftMsg;
import cn.calsaza.nativeui.common.kumanIM.LiveImageMsg;
import cn.calsaza.nativeui.common.kumanIM.LiveTextMsg;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.ChatApiClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.GiftInfoResp;
import cn.calsaza.nativeui.server.resp.HNTokenResp;
import cn.calsaza.nativeui.server.resp.LiveOnlineResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.live.model.LiveComment;
import cn.calsaza.uikit.ui.live.model.LiveInfo;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.beauty.BeautyFactory;
import com.alivc.live.beauty.BeautyInterface;
import com.alivc.live.beauty.constant.BeautySDKType;
import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.SurfaceStatus;
import com.aliyun.animoji.utils.DeviceOrientationDetector;
import com.melranix.queen.menu.BeautyMenuPanel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KumanLiveActivity extends BaseActivity {
    private static final String TAG = KumanLiveActivity.class.getSimpleName();
    /**
     * Key under which startLive stores the Parcelable LiveInfo and initIntentData reads it back.
     */
    private static final String EXTRA_LIVE_INFO = "EXTRA_LIVE_INFO";

    /**
     * Codes dispatched by LiveMessageHandler: 30 to 32 expect a LiveTextMsg, LiveImageMsg or
     * LiveGiftMsg in msg.obj, 305 expects a Bitmap, and 301 to 304 carry nothing because the
     * periodic runnables send them as empty messages.
     */
    private static final int MSG_TEXT_MSG = 30;
    private static final int MSG_PIC_MSG = 31;
    private static final int MSG_GIFT_MSG = 32;
    private static final int MSG_REQUEST_CHAT_HISTORY = 100;
    private static final int MSG_REPORT_LIVE = 301;
    private static final int MSG_IN_LIVE_TIME_TICK = 302;
    private static final int MSG_REQUEST_ONLINE_NUM = 303;
    private static final int MSG_REQUEST_CLICK_NUM = 304;
    private static final int MSG_SAVE_PAUSE_IMG = 305;

    /**
     * Assigned in onCreate just before the pusher and views are created; the view setup and its
     * listeners use it for animations, toasts and the comment list.
     */
    private Context context;

    /**
     * Each of these static runnables is run periodically by TaskScheduler and only posts an empty
     * message: 301 is MSG_REPORT_LIVE, 302 MSG_IN_LIVE_TIME_TICK, 303 MSG_REQUEST_ONLINE_NUM and
     * 304 MSG_REQUEST_CLICK_NUM. The real work therefore runs on the main looper inside
     * LiveMessageHandler. They read the static handler field when they run, so they post to
     * whichever handler the latest onCreate created.
     */
    private static final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(301);
        }
    };
    private static final Runnable liveTimeTickRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(302);
        }
    };
    private static final Runnable onlineNumRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(303);
        }
    };
    private static final Runnable viewNumRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(304);
        }
    };
    /**
     * Shared by the static runnables; replaced in every onCreate by a handler bound to the main
     * looper and to the new activity instance.
     */
    private static LiveMessageHandler handler;
    /**
     * The handler this instance created; teardown in onDestroy touches only this one.
     */
    private LiveMessageHandler ownHandler;
    private String roomId;
    /**
     * Camera id handed to the beauty SDK in initBeauty and with every frame in
     * customDetectProcess; it starts at 1.
     */
    private int cameraId = 1;
    private CheckBox convertCameraCheckBox;
    private CheckBox beautyCheckBox;
    private CheckBox flashCheckBox;
    /**
     * Initialised in onCreate with a callback that ignores the reported orientation.
     */
    private final DeviceOrientationDetector orientationDetector = new DeviceOrientationDetector();

    private AlivcLivePusher livePusher;
    private AlivcLivePushConfig pushConfig;

    private CheckBox liveFuncCheckBox;                   //直播功能CheckBox
    private RelativeLayout liveFuncLayout;               //直播功能选框
    private TextView inLiveTimeView;                     //直播时长
    private TextView onlineNumView;                     //在线人数
    private TextView viewNumView;                       //点击数量

    private CheckBox pauseCheckBox;                      //暂停和继续CheckBox

    private BeautyMenuPanel beautyMenuPanel;
    /**
     * Passed to setBeautyEnable each time initBeauty creates a new beauty instance.
     */
    private boolean beautyEnabled = true;
    /**
     * Created lazily by initBeauty from the pusher's detect or filter create hooks and cleared by
     * releaseBeauty from their destroy hooks; both per-frame hooks read it.
     */
    private BeautyInterface beautyInterface;
    /**
     * HTTP client for the live-room calls: chat room id, gift info, heartbeat reports, online
     * count and click count.
     */
    private NativeApiClient anchorInfoRequester;
    /**
     * Fetches the IM server address and token that connectIm uses to connect.
     */
    private ChatApiClient imTokenClient;
    /**
     * Set only in requestChatRoom's success callback, before connectIm starts, so joinChatRoom
     * always sees the value.
     */
    private String chatRoomId;
    private EditText commentEditText;
    private RecyclerView commentRecyclerView;
    private LiveCommentAdapter commentAdapter;
    /**
     * Latest text of the comment box, refreshed on every edit by the length-limiting TextWatcher.
     */
    private String commentText;

    /**
     * 预览Surface状态.
     */
    private SurfaceStatus surfaceStatus = SurfaceStatus.UNINITED;

    /**
     * True while the stream is paused through pauseCheckBox. While it is set, the camera, beauty
     * and flash toggles snap back, and the time tick and heartbeat skip their work.
     */
    private boolean paused = false;
    /**
     * Live id from LiveInfo, sent with each heartbeat report and with the chat room request.
     */
    private int liveId;
    /**
     * Starts at the elapsed time carried in LiveInfo, so the counter continues from an earlier
     * session, and grows by 1000 on every unpaused tick.
     */
    private long inLiveDurationMs;

    /**
     * 第一次推流.
     */
    private boolean firstPush = true;
    /**
     * Copy of inLiveDurationMs taken on each tick; the limit check, the refresh event and the
     * heartbeat report all read this copy.
     */
    private long lastLiveTimeMs = 0;
    /**
     * Push address from LiveInfo, passed to startPushAysnc once, on the first check of
     * pauseCheckBox.
     */
    private String pushUrl;


    /**
     * Display strings first read from resources in onCreate, then overwritten by loadSiteConfig
     * when a site configuration exists. inLiveTimeFormat takes three string arguments (hour,
     * minute, second); onlineNumFormat and viewNumFormat take one each.
     */
    private String inLiveTimeFormat;
    private String onlineNumFormat;
    private String viewNumFormat;
    private String charsLimitHint;
    private String imageMsgText;
    private String redPacketMsgText;
    private String giftMsgFormat;
    private String rewardMsgFormat;
    private String commentHint;
    private String startLiveHint;
    private String continueLiveHint;
    /**
     * Both hint views are looked up only in initLandscapeViews; tapping either one checks
     * pauseCheckBox.
     */
    private TextView startLiveText;
    private TextView continueLiveText;
    /**
     * Short name of the stored app currency, or 元 when none is stored; used as the currency
     * argument of reward messages.
     */
    private String currencyName;


    /**
     * 当前分享的直播间标题.
     */
    private String shareTitle;
    /**
     * 当前用户昵称.
     */
    private String nickname;
    /**
     * 当前分享的直播间描述.
     */
    private String shareContent;
    /**
     * 当前分享的直播间链接.
     */
    private String shareUrl;

    /**
     * 是否竖屏.
     */
    private boolean portrait = true;
    /**
     * Looked up only in the landscape layout, so it stays null in portrait; every use checks for
     * null. It shows the snapshot taken when the activity went to the background.
     */
    private ImageView pauseCoverView;

    /**
     * 用户信息.
     */
    private UserInfo userInfo;
    /**
     * Time limit from LiveInfo, in hours; the tick converts it to milliseconds before comparing.
     */
    private double maxLiveHours;
    private LinearLayout liveFuncPanel;                  //横屏直播功能选框

    /**
     * 0, 1 and 2 select 480P, 540P and 720P in configurePusher; any other value leaves the
     * config's default resolution in place.
     */
    private int resolutionLevel = 0;         //分辨率
    /**
     * Holds every periodic future from onPushStarted and onPostCreate, so exit, onDestroy and the
     * time limit can cancel them all in one loop.
     */
    private final List<ScheduledFuture> scheduledTasks = new LinkedList<>();
    private CommentLayout commentLayout;

    /**
     * Listens to the preview SurfaceView's holder; registered in both view-setup methods before
     * configurePusher runs.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            surfaceStatus = SurfaceStatus.CHANGED;
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Starts the camera preview only on the first creation of the surface; a surface
            // recreated after a CHANGED or DESTROYED state does not start it here. Any exception
            // from the pusher is logged instead of being thrown.
            if (surfaceStatus == SurfaceStatus.UNINITED) {
                try {
                    livePusher.startPreviewAysnc(previewSurfaceView);
                    livePusher.setAutoFocus(true);
                } catch (Exception e) {
                    Logger.e(TAG + ", surfaceCreated error=" + e.getMessage());
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            surfaceStatus = SurfaceStatus.DESTROYED;
        }
    };
    private SurfaceView previewSurfaceView;
    /**
     * SDK errors get one restart attempt and close the activity only if restarting throws; system
     * errors always close the activity.
     */
    private final AlivcLivePushErrorListener pusherErrorListener = new AlivcLivePushErrorListener() {

        @Override
        public void onSDKError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {
            if (alivcLivePushError != null) {
                Logger.e(TAG + ", sdkError=" + alivcLivePushError.toString());
                try {
                    alivcLivePusher.restartPushAync();
                } catch (Exception e) {
                    finish();
                }
            }
        }

        @Override
        public void onSystemError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {
            if (alivcLivePushError != null) {
                // Both branches finish; the error is logged only when the pusher still exists.
                if (livePusher == null) {
                    finish();
                    return;
                }
                finish();
                Logger.e(TAG + ", systemError=" + alivcLivePushError.toString());
            }
        }
    };
    /**
     * Mostly logs pusher state changes; only onPushStarted does work, by starting the live timers.
     */
    private final AlivcLivePushInfoListener pusherInfoListener = new AlivcLivePushInfoListener() {
        @Override
        public void onPreviewStarted(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 开始预览");
        }

        @Override
        public void onPreviewStoped(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 预览结束");
        }

        @Override
        public void onPushStarted(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 开始推流");
            // The one-second tick drives the live-time counter and the five-second heartbeat
            // reports the live. Both futures go into scheduledTasks so teardown can cancel them.
            scheduledTasks.add(TaskScheduler.getInstance().schedulePeriodic(liveTimeTickRunnable, 0, 1, TimeUnit.SECONDS));
            scheduledTasks.add(TaskScheduler.getInstance().schedulePeriodic(heartbeatRunnable, 0, 5, TimeUnit.SECONDS));
        }

        @Override
        public void onPushPauesed(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 暂停推流");
        }

        @Override
        public void onPushResumed(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 推流恢复");
        }

        @Override
        public void onPushStoped(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 推流停止");
        }

        @Override
        public void onPushRestarted(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 推流重启");
        }

        @Override
        public void onFirstFramePreviewed(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 开始首帧渲染 status=" + alivcLivePusher.getCurrentStatus());
        }

        @Override
        public void onDropFrame(AlivcLivePusher alivcLivePusher, int i, int i1) {
            Logger.i(TAG + ", 丢帧");
        }

        @Override
        public void onAdjustBitRate(AlivcLivePusher alivcLivePusher, int i, int i1) {

        }

        @Override
        public void onAdjustFps(AlivcLivePusher alivcLivePusher, int i, int i1) {

        }

        @Override
        public void onPushStatistics(AlivcLivePusher alivcLivePusher, AlivcLivePushStatsInfo alivcLivePushStatsInfo) {

        }

        @Override
        public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {

        }
    };
    private final AlivcLivePushNetworkListener pusherNetworkListener = new AlivcLivePushNetworkListener() {
        @Override
        public void onNetworkPoor(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 网络差");
        }

        @Override
        public void onNetworkRecovery(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 网络恢复");
        }

        @Override
        public void onReconnectStart(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 重连开始");
        }

        @Override
        public void onConnectFail(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 连接失败");
        }

        @Override
        public void onReconnectSucceed(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 重连成功");
        }

        @Override
        public void onReconnectFail(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 重连失败");
        }

        @Override
        public void onSendDataTimeout(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 发送数据超时");
        }

        // Returns null, so no replacement push URL is supplied when authentication expires.
        @Override
        public String onPushURLAuthenticationOverdue(AlivcLivePusher alivcLivePusher) {
            Logger.i(TAG + ", 推流鉴权过期");
            return null;
        }

        @Override
        public void onSendMessage(AlivcLivePusher alivcLivePusher) {

        }

        @Override
        public void onConnectionLost(AlivcLivePusher alivcLivePusher) {

        }

        @Override
        public void onPacketsLost(AlivcLivePusher alivcLivePusher) {

        }
    };

    /**
     * Entry point used by other screens; a null activity is ignored. The LiveInfo must be
     * Parcelable because initIntentData reads it with getParcelableExtra.
     */
    public static void startLive(Activity activity, LiveInfo liveInfo) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, KumanLiveActivity.class);
        intent.putExtra(EXTRA_LIVE_INFO, liveInfo);
        activity.startActivity(intent);
    }

    /**
     * Per-frame hook on raw camera data. Create and destroy share initBeauty and releaseBeauty
     * with the texture filter, and initBeauty makes nothing new if an instance already exists.
     */
    private final AlivcLivePushCustomDetect customDetect = new AlivcLivePushCustomDetect() {

        /**
         * Customdetect创建.
         */
        @Override
        public void customDetectCreate() {
            Log.d(TAG, "customDetectCreate start");

            initBeauty();

            Log.d(TAG, "customDetectCreate end");
        }

        /**
         * Customdetect销毁.
         */
        @Override
        public void customDetectDestroy() {
            Log.d(TAG, "customDetectDestroy start");
            releaseBeauty();
            Log.d(TAG, "customDetectDestroy end");
        }

        /**
         * Customdetect处理.
         *
         * @param data     data
         * @param width    width
         * @param height   height
         * @param rotation rotation
         * @param format   format
         * @param extra    extra
         * @return 0
         */
        @Override
        public long customDetectProcess(long data, int width, int height,
                                        int rotation, int format, long extra) {
            Log.d(TAG, "customDetectProcess start: data ptr:" + data + ",width:" + width + ",height:" + height
                    + "," + format + "," + rotation);

            if (beautyInterface != null) {
                // Passes the native frame pointer and size to the beauty SDK together with the
                // current cameraId; frames arriving while no beauty instance exists go through
                // untouched.
                beautyInterface.onDrawFrame(data, 1, width, height, 0, cameraId);
                Log.d(TAG, "keria: " + cameraId);
            }

            Log.d(TAG, "customDetectProcess end");

            // Always 0; the frame is processed through the data pointer, not through a returned
            // handle.
            return 0;
        }
    };

    /**
     * Per-frame hook on the GPU texture. Its result replaces the input texture id for the pusher.
     */
    private final AlivcLivePushCustomFilter customFilter = new AlivcLivePushCustomFilter() {

        @Override
        public void customFilterCreate() {
            Log.d(TAG, "customFilterCreate start");
            initBeauty();
            Log.d(TAG, "customFilterCreate end");
        }

        @Override
        public void customFilterDestroy() {
            releaseBeauty();
            Log.d(TAG, "customFilterDestroy---> thread_id: " + Thread.currentThread().getId());
        }

        @Override
        public int customFilterProcess(int inputTexture, int textureWidth,
                                       int textureHeight, long extra) {
            int outputTexture;
            int beautyTexture;

            // The beauty SDK takes the camera texture and returns the id of the texture holding
            // the processed image.
            beautyTexture = beautyInterface == null ? inputTexture : beautyInterface.onTextureInput(inputTexture,
                    textureWidth, textureHeight);
            outputTexture = beautyTexture;

            if (beautyInterface == null) {
                outputTexture = inputTexture;
            }

            Log.e(TAG, "ret:" + outputTexture + ",inputTexture:" + inputTexture + ",inputTexture1:" + beautyTexture);
            return outputTexture;
        }
    };

    /**
     * Wires the portrait layout: counters, the function panel, the pause/resume switch, camera,
     * beauty and flash toggles, share, the comment list and comment box. It ends by configuring
     * the pusher. The pusher and handler must already exist, which onCreate ensures.
     */
    private void initPortraitViews() {
        beautyMenuPanel = findViewById(ViewIds.beauty_beauty_menuPanel);
        beautyMenuPanel.onHideMenu();
        previewSurfaceView = findViewById(ViewIds.live_preview);
        previewSurfaceView.getHolder().addCallback(surfaceCallback);
        RelativeLayout layout = findViewById(ViewIds.layout_root);
        inLiveTimeView = findViewById(ViewIds.tv_inLive_time);
        // Splits the starting duration into zero-padded fields. Example: 5,999,000 ms is 5999 s,
        // so hour 1 becomes 01, minute 99 % 60 = 39 stays 39, and second 59 stays 59.
        String hour = String.valueOf((inLiveDurationMs / 1000) / 3600);
        String minute = String.valueOf((inLiveDurationMs / 1000) / 60 % 60);
        String second = String.valueOf((inLiveDurationMs / 1000) % 60);
        if (hour.length() != 2) {
            hour = "0" + hour;
        }
        if (minute.length() != 2) {
            minute = "0" + minute;
        }
        if (second.length() != 2) {
            second = "0" + second;
        }
        String inLiveTime = String.format(inLiveTimeFormat, hour, minute, second);
        inLiveTimeView.setText(inLiveTime);
        onlineNumView = findViewById(ViewIds.tv_online_num);
        String onlineNum = String.format(onlineNumFormat, "0");
        onlineNumView.setText(onlineNum);
        viewNumView = findViewById(ViewIds.tv_view_num);
        String viewNum = String.format(viewNumFormat, "0");
        viewNumView.setText(viewNum);
        liveFuncCheckBox = findViewById(ViewIds.check_live_func);
        // The listener reads liveFuncLayout only when the user toggles it, so looking the layout
        // up on the next line is early enough.
        liveFuncCheckBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked) {
                liveFuncLayout.setAnimation(AnimationUtils.loadAnimation(context, AnimRes.anim_dialog_bottom_in));
                liveFuncLayout.setVisibility(View.VISIBLE);
            } else {
                liveFuncLayout.setAnimation(AnimationUtils.loadAnimation(context, AnimRes.anim_dialog_bottom_out));
                liveFuncLayout.setVisibility(View.GONE);
            }
        }));
        liveFuncLayout = findViewById(ViewIds.layout_live_func);
        pauseCheckBox = findViewById(ViewIds.rb_live_pause);
        // pauseCheckBox is the live switch: unchecked pauses. The first check starts pushing to
        // pushUrl. Every later check hides the pause cover and resumes. Exceptions from the pusher
        // are logged and leave paused as it was.
        pauseCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (!checked) {
                try {
                    livePusher.pause();
                    paused = true;
                    startLiveText.setVisibility(View.GONE);
                    continueLiveText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Logger.e(TAG + ", mLiveStartAndPauseIV error=" + e.getMessage());
                }
                return;
            }
            // firstPush is cleared before the call, so even a failed start is not retried here;
            // later checks go down the resume path.
            if (firstPush) {
                firstPush = false;
                try {
                    livePusher.startPushAysnc(pushUrl);
                    paused = false;
                    startLiveText.setVisibility(View.GONE);
                } catch (Exception e) {
                    Logger.v(TAG + ", 开启推流 error=" + e.getMessage());
                }
                return;
            }

            try {
                if (pauseCoverView != null) {
                    pauseCoverView.setAnimation(AnimationUtils.loadAnimation(context, AnimRes.anim_live_cover_gone));
                    pauseCoverView.setVisibility(View.GONE);
                }
                livePusher.resume();
                paused = false;
                continueLiveText.setVisibility(View.GONE);
            } catch (Exception e) {
                Logger.e(TAG + ", live resume error=" + e.getMessage());
            }
        });
        // Checks pauseCheckBox three seconds after setup, which runs the first-push branch above
        // and starts the broadcast without user input.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseCheckBox.setChecked(true);
            }
        }, 3000);
        convertCameraCheckBox = findViewById(ViewIds.rb_live_convert_camera);
        convertCameraCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            // While paused, the toggle snaps back. The setChecked call fires this listener again,
            // but paused still holds, so it only flips back once.
            if (paused) {
                convertCameraCheckBox.setChecked(!checked);
                return;
            }
            try {
                livePusher.switchCamera();
                cameraId = cameraId == 1 ? 0 : 1;
                BeautyInterface beauty = beautyInterface;
                if (beauty != null) {
                    beauty.switchCameraId(cameraId);
                }
            } catch (Exception e) {
                Logger.e(TAG + ", live 摄像头转换失败 error=" + e.getMessage());
            }
        });
        beautyCheckBox = findViewById(ViewIds.rb_live_beauty);
        beautyCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (paused) {
                beautyCheckBox.setChecked(!checked);
                return;
            }
            toggleBeautyMenu();
        });
        flashCheckBox = findViewById(ViewIds.rb_live_flash);
        flashCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (paused) {
                flashCheckBox.setChecked(!checked);
                return;
            }
            try {
                livePusher.setFlash(checked);
            } catch (Exception e) {
                Logger.e(TAG + ", live 闪光灯调整失败 error=" + e.getMessage());
            }
        });
        findViewById(ViewIds.rb_live_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title, description, page link; no image.
                shareContent(shareTitle, shareContent, shareUrl, "");
            }
        });

        commentRecyclerView = findViewById(ViewIds.recycler_live_comment);
        commentRecyclerView.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        commentAdapter = new LiveCommentAdapter(context, RecyclerView.VERTICAL);
        commentRecyclerView.setAdapter(commentAdapter);

        commentLayout = findViewById(ViewIds.layout_comment_input);
        commentLayout.setFitsSystemWindows(true);

        commentEditText = findViewById(ViewIds.et_live_comment);
        commentEditText.setHint(commentHint);
        // Combines no-extract-UI and no-fullscreen flags with the SEND action, so the keyboard's
        // action key reports IME_ACTION_SEND to the listener below.
        commentEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN
                | EditorInfo.IME_ACTION_SEND);
        commentEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps comments at 150 characters: a longer text triggers a toast, is cut to its
                // first 150 characters and puts the cursor at the end. The setText call re-enters
                // this watcher with exactly 150 characters, so the cut happens once.
                commentText = commentEditText.getText().toString();
                if (commentText.length() > 150) {
                    Toast.makeText(context, charsLimitHint, Toast.LENGTH_SHORT).show();
                    commentEditText.setText(commentText.substring(0, 150));
                    commentEditText.setSelection(150);
                }
            }
        });
        // On SEND, a non-empty text is wrapped as a text-type KumanMessage whose content is the
        // JSON of a LiveTextMsg. The user id is "0" when no user is loaded. The box is then
        // cleared. Returning true consumes every editor action, including ones other than SEND.
        commentEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String text = commentEditText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    return true;
                }
                LiveComment comment = new LiveComment();
                comment.setContent(text);
                comment.setUserName(nickname);
                comment.setAvatar("");
                KumanMessage msg = new KumanMessage();
                msg.setMsgType("text");
                LiveTextMsg textMsg = new LiveTextMsg();
                textMsg.setContent(text);
                textMsg.setUserId(userInfo == null ? "0" : userInfo.getUserId());
                msg.setContent(JSON.toJSON(textMsg).toString());
                KumanMsgKit.sendRoomMessage(msg);
                commentEditText.setText("");
            }
            return true;
        });

        // Must come last: it initialises the pusher, and the surface callback registered above
        // starts the preview through that pusher.
        configurePusher();
    }

    /**
     * Copies the launch LiveInfo into fields and locks the screen orientation. With no intent or
     * no LiveInfo it returns early, leaving defaults such as portrait = true and a null pushUrl.
     */
    @Override
    protected void initIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        LiveInfo liveInfo = intent.getParcelableExtra(EXTRA_LIVE_INFO);
        if (liveInfo == null) {
            return;
        }
        pushUrl = liveInfo.getLivePushUrl();
        shareContent = liveInfo.getLiveTitle();
        shareUrl = liveInfo.getLiveWebUrl();
        liveId = liveInfo.getLiveId();
        maxLiveHours = liveInfo.getLiveLimitTime();
        inLiveDurationMs = liveInfo.getLastLiveTime();
        shareTitle = liveInfo.getLiveTitle();
        resolutionLevel = liveInfo.getLiveResolution();
        portrait = liveInfo.isLivePortrait();
        roomId = liveInfo.getLiveStreamName();
        // Orientation is chosen here, before onCreate inflates a layout, so the requested
        // orientation and the layout agree.
        if (portrait) {
            applyOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT.ordinal());
        } else {
            applyOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT.ordinal());
        }
    }

    /**
     * Back does not leave directly: it shows the exit dialog, and confirming runs the same
     * teardown as the off button.
     */
    @Override
    public void onBackPressed() {
        ExitLiveDialogFragment dialogFragment = ExitLiveDialogFragment.newInstance();
        dialogFragment.setOnExitConfirmListener(new ExitLiveDialogFragment.OnExitConfirmListener() {
            @Override
            public void onConfirm() {
                // Teardown order: unsubscribe from events, cancel every periodic task, drop
                // pending handler messages, leave the chat room, unhook the handler from
                // KumanMsgKit, log out of IM, then destroy the pusher. After that it clears the
                // live-starting flag and finishes.
                EventBus.getDefault().unregister(KumanLiveActivity.this);
                for (ScheduledFuture future : scheduledTasks) {
                    TaskScheduler.getInstance().cancel(future);
                }
                handler.removeCallbacksAndMessages(null);
                KumanMsgKit.quitChatRoom();
                KumanMsgKit.removeEventHandler(handler);
                KumanMsgKit.logout();
                if (livePusher != null) {
                    try {
                        livePusher.destroy();
                        // Nulling the pusher makes the null check in onDestroy skip a second
                        // destroy.
                        livePusher = null;
                    } catch (Exception e) {
                        Logger.e(TAG + ", destroy, error=" + e.toString());
                    }
                }
                LoadActivity.setLiveStarting(false);
                finish();
                Log.e("AAAAAAAAAA", "关闭直播间");
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().add(dialogFragment, "ExitLiveDialogFragment").commitAllowingStateLoss();
    }

    /**
     * Setup order matters. The handler exists before anything posts to it, and resource strings
     * load before loadSiteConfig overwrites them. initIntentData runs before the layout choice,
     * and the pusher and config objects exist before the view setup that configures them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A new handler is built per activity instance and stored in the static field the
        // runnables read.
        ownHandler = new LiveMessageHandler(Looper.getMainLooper(), this);
        handler = ownHandler;
        anchorInfoRequester = new NativeApiClient(this);
        imTokenClient = new ChatApiClient(this);

        inLiveTimeFormat = getString(StringResources.in_live_duration);
        onlineNumFormat = getString(StringResources.online_num);
        viewNumFormat = getString(StringResources.view_num);
        charsLimitHint = getString(StringResources.hint_input_chars_limit);
        imageMsgText = getString(StringResources.show_pic_msg_content);
        redPacketMsgText = getString(StringResources.show_red_packet_msg_content);
        giftMsgFormat = getString(StringResources.show_gift_msg_content);
        commentHint = getString(StringResources.say_something);
        startLiveHint = getString(StringResources.click_and_start);
        continueLiveHint = getString(StringResources.continue_live);

        orientationDetector.initDeviceDetector(this, i -> {

        });

        // The reward format is built from a resource with currencyName substituted; loadSiteConfig
        // may replace it afterwards.
        Currency currency = AppInfoUtils.getCurrency(this);
        currencyName = currency == null ? "元" : currency.getShortName();
        rewardMsgFormat = DrawableUtils.getFormattedArgsString(getApplicationContext(), StringResources.show_reward_msg_content, "%1$s", currencyName);
        //站点配置
        loadSiteConfig();
        // Must run before the layout choice below, because it sets portrait.
        initIntentData();
        // Gives KumanMsgKit this handler so it can deliver MSG_TEXT_MSG, MSG_PIC_MSG and
        // MSG_GIFT_MSG with their payload objects.
        KumanMsgKit.addEventHandler(handler);
        context = this;
        // Both objects must exist before initPortraitViews or initLandscapeViews, since those end
        // in configurePusher.
        livePusher = new AlivcLivePusher();
        pushConfig = new AlivcLivePushConfig();
        if (portrait) {
            setContentView(getLayoutInflater().inflate(LayoutRes2.activity_live_portrait, null));
            Log.e("AAAAAAAAAA", "加载竖屏");
            initPortraitViews();
        } else {
            setContentView(getLayoutInflater().inflate(LayoutRes2.activity_live_land, null));
            Log.e("AAAAAAAAAA", "加载横屏");
            initLandscapeViews();
        }

        // The close button exists in both layouts and shows the same exit dialog and teardown as
        // onBackPressed.
        ImageView offImageView = findViewById(ViewIds.iv_live_off);
        offImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitLiveDialogFragment dialogFragment = ExitLiveDialogFragment.newInstance();
                dialogFragment.setOnExitConfirmListener(new ExitLiveDialogFragment.OnExitConfirmListener() {
                    @Override
                    public void onConfirm() {
                        EventBus.getDefault().unregister(KumanLiveActivity.this);
                        for (ScheduledFuture future : scheduledTasks) {
                            TaskScheduler.getInstance().cancel(future);
                        }
                        handler.removeCallbacksAndMessages(null);
                        KumanMsgKit.quitChatRoom();
                        KumanMsgKit.removeEventHandler(handler);
                        KumanMsgKit.logout();
                        if (livePusher != null) {
                            try {
                                livePusher.destroy();
                                livePusher = null;
                            } catch (Exception e) {
                                Logger.e(TAG + ", destroy, error=" + e.toString());
                            }
                        }
                        LoadActivity.setLiveStarting(false);
                        finish();
                        Log.e("AAAAAAAAAA", "关闭直播间");
                    }
                });
                getSupportFragmentManager().beginTransaction().add(dialogFragment, "ExitLiveDialogFragment").commitAllowingStateLoss();
            }
        });
    }

    /**
     * Turns a received LiveTextMsg into a LiveComment and hands it to the callback. A leading
     * marker decides the content. "__T__:" shows the image text, "__H__:" the red-packet text, and
     * "__L__:" triggers a server lookup, so only that case reports later and asynchronously.
     * Anything else shows the content as sent. getContent must not be null, since startsWith is
     * called on it.
     */
    private void handleTextMsg(LiveTextMsg textMsg, ValueCallback2<LiveComment> callback) {
        final LiveComment comment = new LiveComment();
        comment.setUserName(textMsg.getUsername());
        comment.setAvatar(textMsg.getAvatar());
        String content = textMsg.getContent();
        if (content.startsWith("__T__:")) {
            comment.setContent(imageMsgText);
            if (callback != null) {
                callback.onResult(comment);
            }
        } else if (content.startsWith("__H__:")) {
            comment.setContent(redPacketMsgText);
            if (callback != null) {
                Logger.i(TAG + ", 红包消息");
                callback.onResult(comment);
            }
        } else if (content.startsWith("__L__:") || content.startsWith("__g__:")) {
            // Removes the marker to leave the id string sent to getGiftInfo.
            String id = content.replace("__L__:", "").replace("__g__:", "");
            anchorInfoRequester.getGiftInfo(id, new ResultCallback<GiftInfoResp, ApiError>() {
                @Override
                public void onSuccess(GiftInfoResp result) {
                    if (result == null) {
                        comment.setContent("");
                        if (callback != null) {
                            Logger.i(TAG + ", gift消息，空");
                            callback.onResult(comment);
                        }
                        return;
                    }
                    if (result.isGift()) {
                        // Gift entries are formatted with count then name, reward entries with
                        // amount then currency. A null result or a failed request still reports a
                        // comment, but with empty content.
                        String giftMsg = String.format(giftMsgFormat, result.getGiftCount(), result.getGiftName());
                        comment.setContent(giftMsg);
                        if (callback != null) {
                            Logger.i(TAG + ", 礼物消息");
                            callback.onResult(comment);
                        }
                    } else {
                        String rewardMsg = String.format(rewardMsgFormat, result.getRewardMoney(), currencyName);
                        comment.setContent(rewardMsg);
                        if (callback != null) {
                            Logger.i(TAG + ", 打赏消息");
                            callback.onResult(comment);
                        }
                    }
                }

                @Override
                public void onFail(ApiError error) {
                    comment.setContent("");
                    if (callback != null) {
                        Logger.i(TAG + ", gift消息，失败");
                        callback.onResult(comment);
                    }
                }
            });
        } else if (content.startsWith("__g__:")) {
            String id = content.replace("__L__:", "");
        } else {
            comment.setContent(textMsg.getContent());
            if (callback != null) {
                callback.onResult(comment);
            }
        }
    }

    /**
     * Loads chat history into the adapter. Null and empty lists do nothing. Only image and text
     * messages become comments; other types are skipped.
     */
    private void handleHistoryMessages(List<KumanMessage> messageList) {
        if (messageList == null) {
            return;
        }
        if (messageList.isEmpty()) {
            return;
        }
        final List<LiveComment> commentList = new ArrayList<>();
        final int totalNum = messageList.size();
        int index = totalNum - 1;
        // Walks from the last message to the first and inserts each at totalNum - 1 - i, so the
        // list order is reversed. Example with A, B, C: C goes to 0, B to 1, A to 2. Text messages
        // that need a gift lookup are inserted only when their request returns, at the position
        // computed for them.
        for (int i = totalNum - 1; i >= 0; i--) {
            final KumanMessage message = messageList.get(i);
            String msgType = message.getMsgType();
            if ("image".equals(msgType)) {
                LiveImageMsg imageMsg = JSON.parseObject(message.getContent(), LiveImageMsg.class);
                LiveComment comment = new LiveComment();
                comment.setUserName(imageMsg.getUsername());
                comment.setAvatar(imageMsg.getAvatar());
                comment.setContent(imageMsgText);
                commentList.add(comment);
                commentAdapter.insertComment(index - i, comment);
            } else if ("text".equals(msgType)) {
                // The loop index is copied into a final variable so the asynchronous callback
                // computes the same insert position.
                final int finalI = i;
                handleTextMsg(JSON.parseObject(message.getContent(), LiveTextMsg.class), new ValueCallback2<LiveComment>() {
                    @Override
                    public void onResult(LiveComment result) {
                        commentList.add(result);
                        commentAdapter.insertComment(totalNum - 1 - finalI, result);
                    }
                });
            }
        }
    }

    /**
     * Same teardown as the exit dialog, without touching LoadActivity. The pusher is destroyed
     * only if exit confirmation has not already destroyed it.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        for (ScheduledFuture future : scheduledTasks) {
            TaskScheduler.getInstance().cancel(future);
        }
        ownHandler.removeCallbacksAndMessages(null);
        KumanMsgKit.quitChatRoom();
        KumanMsgKit.removeEventHandler(ownHandler);
        KumanMsgKit.logout();
        if (livePusher != null) {
            try {
                livePusher.destroy();
                livePusher = null;
            } catch (Exception e) {
                Logger.e(TAG + ", destroy, error=" + e.toString());
            }
        }
        super.onDestroy();
    }

    /**
     * Fired by the tick once the limit is passed: it stops an active push and shows the limit
     * dialog with maxLiveHours.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveTimeTop(EventOnLiveTimeTop event) {
        if (livePusher != null && livePusher.isPushing()) {
            livePusher.stopPush();
        }
        getSupportFragmentManager().beginTransaction().add(LiveTimeLimitDialogFragment.newInstance(maxLiveHours), "").commitAllowingStateLoss();
    }

    /**
     * When leaving the foreground after the first push, it makes sure the stream is running, then
     * takes a snapshot. The snapshot posts MSG_SAVE_PAUSE_IMG, where the bitmap becomes the pause
     * cover and the stream is paused. Before the first push, or without a pusher, nothing happens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (livePusher == null) {
            return;
        }
        if (firstPush) {
            return;
        }
        // If the user had paused, checking the box resumes first, so the snapshot shows the live
        // picture and the handler then pauses the stream again.
        if (paused) {
            pauseCheckBox.setChecked(true);
        }
        livePusher.snapshot(1, 0, bitmap -> {
            Logger.i(TAG + ", 成功获取截屏");
            handler.sendMessage(Message.obtain(handler, MSG_SAVE_PAUSE_IMG, bitmap));
        });
    }

    /**
     * Chat and counter polling start here, only when a user is stored; without one, neither the
     * chat room nor the five-second online and click polls start.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        userInfo = RealmHelper.getUser();
        if (userInfo == null) {
            return;
        }
        // Falls back to the user name when the nickname is empty.
        nickname = TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getUserName() : userInfo.getNickName();
        requestChatRoom(userInfo.getUserId());
        scheduledTasks.add(TaskScheduler.getInstance().schedulePeriodic(viewNumRunnable, 0, 5, TimeUnit.SECONDS));
        scheduledTasks.add(TaskScheduler.getInstance().schedulePeriodic(onlineNumRunnable, 0, 5, TimeUnit.SECONDS));
    }

    /**
     * Shows the pause cover on return to the foreground, but only when the pusher has left INIT,
     * the first push has happened, and the stream is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (livePusher == null) {
            return;
        }

        if (livePusher.getCurrentStatus() == AlivcLivePushStats.INIT) {
            return;
        }

        if (firstPush) {
            return;
        }

        if (!paused) {
            return;
        }
        if (pauseCoverView != null) {
            pauseCoverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the raw number set by setOnlineNum with the formatted online-count text; ignored
     * until the view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLiveOnLineNum(EventOnUpdateLiveOnLine event) {
        String onlineNum = String.format(onlineNumFormat, String.valueOf(event.getOnLineNum()));
        if (onlineNumView == null) {
            return;
        }
        onlineNumView.setText(onlineNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLiveViewersNum(EventOnUpdateLiveViewers event) {
        String viewers = String.format(viewNumFormat, String.valueOf(event.getViewersNum()));
        if (viewNumView == null) {
            return;
        }
        viewNumView.setText(viewers);
    }

    /**
     * Formats milliseconds as zero-padded hours, minutes and seconds. Example: 3,725,000 ms is
     * 3725 s, giving hour 1 as 01, minute 62 % 60 = 2 as 02 and second 5 as 05.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInLiveTime(EventOnRefreshLiveTime event) {
        long inLiveTime = event.getInLiveTime() / 1000;
        String hour = String.valueOf(inLiveTime / 3600);
        String minute = String.valueOf(inLiveTime / 60 % 60);
        String second = String.valueOf(inLiveTime % 60);
        if (hour.length() != 2) {
            hour = "0" + hour;
        }
        if (minute.length() != 2) {
            minute = "0" + minute;
        }
        if (second.length() != 2) {
            second = "0" + second;
        }
        String inLiveTimeString = String.format(inLiveTimeFormat, hour, minute, second);
        if (inLiveTimeView == null) {
            return;
        }
        inLiveTimeView.setText(inLiveTimeString);
    }

    /**
     * 接收消息后请求、设置在线人数.
     */
    private void setOnlineNum(String textOnlineNum) {
        // A null value shows "0". The poll's success callback calls this before posting its event,
        // whose subscriber writes the formatted text.
        if (onlineNumView != null) {
            onlineNumView.setText(textOnlineNum == null ? "0" : textOnlineNum);
        }
    }

    /**
     * 接收消息后请求、设置点击数量.
     */
    private void setViewNum(String textViewNum) {
        if (viewNumView != null) {
            viewNumView.setText(textViewNum == null ? "0" : textViewNum);
        }
    }

    /**
     * 加载站点配置.
     */
    private void loadSiteConfig() {
        // Reads the multi-language JSON and overwrites the display strings with the site
        // configuration. If the JSON or its siteConfig is absent, the resource strings from
        // onCreate stay.
        String strJson = LanguageStore.getLanguageJson(getApplicationContext());
        Gson gson = new Gson();
        MultiLanguageTextResp multiLanguageText = gson.fromJson(strJson, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = multiLanguageText == null ? null : multiLanguageText.getSiteConfig();
        if (siteConfig == null) {
            return;
        }
        onlineNumFormat = siteConfig.getTextOnLineNum();
        viewNumFormat = siteConfig.getTextViewNum();
        charsLimitHint = siteConfig.getTextLiveCharsLimit();
        imageMsgText = siteConfig.getTextLiveImageMsg();
        redPacketMsgText = siteConfig.getTextLiveRedPacketMsg();
        giftMsgFormat = siteConfig.getTextLiveGiftMsg();
        rewardMsgFormat = siteConfig.getTextLiveRewardMsg();
        commentHint = siteConfig.getTextSaySomething();
        startLiveHint = siteConfig.getTextClickStart();
        continueLiveHint = siteConfig.getTextContinueLive();
    }

    /**
     * 请求群聊群id.
     */
    private void requestChatRoom(String userId) {
        // First step of the chat chain. The server answers with the chat room id for this user and
        // live, which is stored and given to KumanMsgKit together with the sender id. Then
        // connectIm runs. userId must be numeric, because Integer.parseInt throws otherwise.
        anchorInfoRequester.getConfigText(Integer.parseInt(userId), liveId, new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                Logger.i(TAG + ", requestLiveChatRoom failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
            }

            @Override
            public void onSuccess(String result) {
                chatRoomId = result;
                KumanMsgKit.setCurrentRoomId(chatRoomId);
                KumanMsgKit.setSendId(userId);
                connectIm(userId);
            }
        });
    }

    private void connectIm(String userId) {
        // Second step: gets an IM token, stores it through RealmHelper and connects. Only after
        // the connection is up does it set the send token and join chatRoomId. Token failures are
        // logged; disconnects are ignored.
        imTokenClient.getToken(Integer.parseInt(userId), new ResultCallback<HNTokenResp, ApiError>() {
            @Override
            public void onSuccess(HNTokenResp result) {
                RealmHelper.updateChatToken(result.getToken());
                KumanMsgKit.connect(result.getServer(), result.getToken(), result.getAccessKeyId(), new KumanIMClient.OnConnectListener() {
                    @Override
                    public void onConnected() {
                        KumanMsgKit.setSendToken(result.getToken());
                        KumanMsgKit.joinChatRoom(chatRoomId, new KumanIMClient.StatusListener() {
                            @Override
                            public void onSuccess(Object data) {
                                Logger.i(TAG + ", joinChatRoom success");
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                Logger.i(TAG + ", joinChatRoom fail, code=" + errCode + "  msg=" + errMsg);
                            }
                        });
                    }

                    @Override
                    public void onDisconnect() {

                    }
                });
            }

            @Override
            public void onFail(ApiError error) {
                Logger.i(TAG + ", getToken failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
            }
        });
    }

    /**
     * Maps the preview-orientation ordinal to a screen orientation; other ordinals leave the
     * requested orientation unchanged.
     */
    private void applyOrientation(int orientation) {

        if (orientation == AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT.ordinal()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT.ordinal()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Flips the beauty panel between shown and hidden, calling the panel's own show or hide hook
     * before changing its visibility.
     */
    private void toggleBeautyMenu() {
        if (beautyMenuPanel.getVisibility() == View.VISIBLE) {
            beautyMenuPanel.onHideMenu();
            beautyMenuPanel.setVisibility(View.GONE);
        } else {
            beautyMenuPanel.onShowMenu();
            beautyMenuPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 释放美颜资源.
     */
    private void releaseBeauty() {
        // Safe to call repeatedly: the field is nulled after release, and the per-frame hooks
        // check it.
        if (beautyInterface != null) {
            beautyInterface.release();
            beautyInterface = null;
        }
    }

    /**
     * 推流参数.
     */
    private void configurePusher() {
        // Builds the push config at 20 fps with bitrate control, AAC-LC audio, resolution-first
        // quality and aspect-fill preview, with the orientation matching the layout. It then
        // initialises the pusher and attaches the listeners and beauty hooks.
        switch (resolutionLevel) {
            case 0:
                pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_480P);
                break;
            case 1:
                pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
                break;
            case 2:
                pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_720P);
                break;
        }
        pushConfig.setFps(AlivcFpsEnum.FPS_20);
        pushConfig.setEnableBitrateControl(true);
        if (portrait) {
            pushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
        } else {
            pushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);
        }
        pushConfig.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);
        pushConfig.setEnableBitrateControl(true);
        pushConfig.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);
        pushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);

        // Init failures are only logged, so the listeners below are attached even when init threw.
        try {
            livePusher.init(getApplicationContext(), pushConfig);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG + ", livePusher init IllegalArgumentException=" + e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Logger.e(TAG + ", livePusher init IllegalStateException=" + e.toString());
            e.printStackTrace();
        }
        livePusher.setLivePushErrorListener(pusherErrorListener);
        livePusher.setLivePushInfoListener(pusherInfoListener);
        livePusher.setLivePushNetworkListener(pusherNetworkListener);
        livePusher.setCustomDetect(customDetect);
        livePusher.setCustomFilter(customFilter);
    }

    /**
     * 添加美颜SDK及组件，并给module实例化.
     */
    private void initBeauty() {
        //如果要对管理器中的BeautyInterface进行其他操作，请保证它不为空
        if (beautyInterface == null) {
            Log.d(TAG, "initBeautyManager start");
            // Creates a QUEEN-type beauty instance, initialises it, applies beautyEnabled and the
            // current cameraId. Skipped if an instance already exists, since the detect and filter
            // create hooks both call this.
            beautyInterface = BeautyFactory.createBeauty(BeautySDKType.QUEEN, this);
            beautyInterface.init(); //实例化美颜SDK

            beautyInterface.setBeautyEnable(beautyEnabled); //美颜开关使能

            beautyInterface.switchCameraId(cameraId);

            Log.d(TAG, "initBeautyManager end");
        }

    }

    /**
     * Landscape counterpart of initPortraitViews. It adds the pause cover, start and continue
     * hints, a separate function panel, and a tap-to-type cover that swaps the window out of
     * fullscreen while the comment box is open.
     */
    private void initLandscapeViews() {
        beautyMenuPanel = findViewById(ViewIds.beauty_beauty_menuPanel);
        beautyMenuPanel.onHideMenu();
        previewSurfaceView = findViewById(ViewIds.live_preview);
        previewSurfaceView.getHolder().addCallback(surfaceCallback);
        pauseCoverView = findViewById(ViewIds.iv_pause_cover);
        RelativeLayout layout = findViewById(ViewIds.layout_root);
        commentLayout = findViewById(ViewIds.layout_comment_input);
        commentLayout.setFitsSystemWindows(true);
        commentRecyclerView = findViewById(ViewIds.recycler_live_comment);
        commentRecyclerView.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter gets HORIZONTAL here but VERTICAL in portrait, while the layout manager is
        // vertical in both.
        commentAdapter = new LiveCommentAdapter(context, RecyclerView.HORIZONTAL);
        commentRecyclerView.setAdapter(commentAdapter);
        startLiveText = findViewById(ViewIds.tv_start_live);
        startLiveText.setText(startLiveHint);
        // Both hints act like the live switch by checking pauseCheckBox; the listener is attached
        // further down, before any tap or the delayed check can fire.
        startLiveText.setOnClickListener(view -> pauseCheckBox.setChecked(true));
        // Auto-starts the broadcast three seconds after setup, as in portrait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseCheckBox.setChecked(true);
            }
        }, 3000);
        continueLiveText = findViewById(ViewIds.tv_continue_live);
        continueLiveText.setText(continueLiveHint);
        continueLiveText.setOnClickListener(view -> pauseCheckBox.setChecked(true));
        inLiveTimeView = findViewById(ViewIds.tv_inLive_time);
        String hour = String.valueOf((inLiveDurationMs / 1000) / 3600);
        String minute = String.valueOf((inLiveDurationMs / 1000) / 60 % 60);
        String second = String.valueOf((inLiveDurationMs / 1000) % 60);
        if (hour.length() != 2) {
            hour = "0" + hour;
        }
        if (minute.length() != 2) {
            minute = "0" + minute;
        }
        if (second.length() != 2) {
            second = "0" + second;
        }
        String inLiveTime = String.format(inLiveTimeFormat, hour, minute, second);
        inLiveTimeView.setText(inLiveTime);
        onlineNumView = findViewById(ViewIds.tv_online_num);
        String onlineNum = String.format(onlineNumFormat, "0");
        onlineNumView.setText(onlineNum);
        viewNumView = findViewById(ViewIds.tv_view_num);
        String viewNum = String.format(viewNumFormat, "0");
        viewNumView.setText(viewNum);
        ImageView shareImageView = findViewById(ViewIds.iv_live_share);
        // Share uses the same arguments as the portrait share button.
        findViewById(ViewIds.iv_live_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareContent(shareTitle, shareContent, shareUrl, "");
            }
        });

        liveFuncCheckBox = findViewById(ViewIds.check_live_func);
        liveFuncCheckBox.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked) {
                liveFuncPanel.setAnimation(AnimationUtils.loadAnimation(context, AnimRes.anim_dialog_bottom_in));
                liveFuncPanel.setVisibility(View.VISIBLE);
            } else {
                liveFuncPanel.setAnimation(AnimationUtils.loadAnimation(context, AnimRes.anim_dialog_bottom_out));
                liveFuncPanel.setVisibility(View.GONE);
            }
        }));
        liveFuncPanel = findViewById(ViewIds.layout_live_func);
        pauseCheckBox = findViewById(ViewIds.rb_live_pause);
        // Same live-switch logic as in portrait; here both hint views exist, so their visibility
        // follows the pause and resume steps.
        pauseCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (!checked) {
                try {
                    livePusher.pause();
                    paused = true;
                    startLiveText.setVisibility(View.GONE);
                    continueLiveText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Logger.e(TAG + ", mLiveStartAndPauseIV error=" + e.getMessage());
                }
                return;
            }
            if (firstPush) {
                firstPush = false;
                try {
                    livePusher.startPushAysnc(pushUrl);
                    paused = false;
                    startLiveText.setVisibility(View.GONE);
                } catch (Exception e) {
                    Logger.v(TAG + ", 开启推流 error=" + e.getMessage());
                }
                return;
            }

            try {
                if (pauseCoverView != null) {
                    pauseCoverView.setAnimation(AnimationUtils.loadAnimation(context, AnimRes.anim_live_cover_gone));
                    pauseCoverView.setVisibility(View.GONE);
                }
                livePusher.resume();
                paused = false;
                continueLiveText.setVisibility(View.GONE);
            } catch (Exception e) {
                Logger.e(TAG + ", live resume error=" + e.getMessage());
            }
        });
        convertCameraCheckBox = findViewById(ViewIds.rb_live_convert_camera);
        convertCameraCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (paused) {
                convertCameraCheckBox.setChecked(!checked);
                return;
            }
            try {
                livePusher.switchCamera();
                cameraId = cameraId == 1 ? 0 : 1;
                BeautyInterface beauty = beautyInterface;
                if (beauty != null) {
                    beauty.switchCameraId(cameraId);
                }
            } catch (Exception e) {
                Logger.e(TAG + ", live 摄像头转换失败 error=" + e.getMessage());
            }
        });
        beautyCheckBox = findViewById(ViewIds.rb_live_beauty);
        beautyCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (paused) {
                beautyCheckBox.setChecked(!checked);
                return;
            }
            toggleBeautyMenu();
        });
        flashCheckBox = findViewById(ViewIds.rb_live_flash);
        flashCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (paused) {
                flashCheckBox.setChecked(!checked);
                return;
            }
            try {
                livePusher.setFlash(checked);
            } catch (Exception e) {
                Logger.e(TAG + ", live 闪光灯调整失败 error=" + e.getMessage());
            }
        });

        commentEditText = findViewById(ViewIds.et_live_comment);
        commentEditText.setHint(commentHint);
        commentEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN
                | EditorInfo.IME_ACTION_SEND);
        commentEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                commentText = commentEditText.getText().toString();
                if (commentText.length() > 150) {
                    Toast.makeText(context, charsLimitHint, Toast.LENGTH_SHORT).show();
                    commentEditText.setText(commentText.substring(0, 150));
                    commentEditText.setSelection(150);
                }
            }
        });
        commentEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String text = commentEditText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    return true;
                }
                LiveComment comment = new LiveComment();
                comment.setContent(text);
                comment.setUserName(nickname);
                comment.setAvatar("");
                KumanMessage msg = new KumanMessage();
                msg.setMsgType("text");
                LiveTextMsg textMsg = new LiveTextMsg();
                textMsg.setContent(text);
                textMsg.setUserId(userInfo == null ? "0" : userInfo.getUserId());
                msg.setContent(JSON.toJSON(textMsg).toString());
                KumanMsgKit.sendRoomMessage(msg);
                commentEditText.setText("");
            }
            return true;
        });

        // Tapping the input cover hides the cover, shows the comment box and hides and unchecks
        // the function toggle, which closes its panel. It focuses the box and opens the keyboard.
        // It also leaves fullscreen and pads the root by the status bar height so the input stays
        // visible.
        LinearLayout coverLayout = findViewById(ViewIds.layout_live_pause);
        TextView inputCover = findViewById(ViewIds.tv_cover_input);
        inputCover.setOnClickListener(v -> {
            coverLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
            liveFuncCheckBox.setVisibility(View.GONE);
            liveFuncCheckBox.setChecked(false);
            commentEditText.requestFocus();
            InputMethodUtil.showKeyboard(commentEditText);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layout.setPadding(0, super.getStatusBarHeight(), 0, 0);
        });
        ImageView closeInput = findViewById(ViewIds.iv_close_input);
        // Reverses the input-cover step: restores the cover and toggle, hides the keyboard,
        // returns to fullscreen and removes the padding.
        closeInput.setOnClickListener(v -> {
            coverLayout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.GONE);
            liveFuncCheckBox.setVisibility(View.VISIBLE);
            InputMethodUtil.hideViewKeyboard(commentEditText);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            layout.setPadding(0, 0, 0, 0);
        });
        // Last, for the same reason as in portrait: it initialises the pusher the surface callback
        // uses.
        configurePusher();
    }

    /**
     * Runs on the main looper and receives the activity as reference, so every branch may touch
     * views directly.
     */
    private static class LiveMessageHandler extends WeakHandler<KumanLiveActivity> {

        LiveMessageHandler(Looper looper, KumanLiveActivity reference) {
            super(looper, reference);
        }

        @Override
        protected void handleMessage(KumanLiveActivity reference, Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_CHAT_HISTORY://拉取群聊历史消息
                    Logger.i(TAG + ", 拉取历史消息");
                    // Requests room history with the argument 1 and passes the list to
                    // handleHistoryMessages; failures are ignored.
                    KumanMsgKit.requestRoomMsgList(1, new ResultCallback<List<KumanMessage>, ApiError>() {
                        @Override
                        public void onSuccess(List<KumanMessage> result) {
                            reference.handleHistoryMessages(result);
                        }

                        @Override
                        public void onFail(ApiError error) {

                        }
                    });
                    break;

                case MSG_TEXT_MSG:
                    // Live text messages are converted by handleTextMsg, appended, and scrolled
                    // into view. Gift lookups append only when their request returns.
                    LiveTextMsg textMsg = (LiveTextMsg) msg.obj;
                    reference.handleTextMsg(textMsg, new ValueCallback2<LiveComment>() {
                        @Override
                        public void onResult(LiveComment result) {
                            reference.commentAdapter.addComment(result);
                            reference.commentRecyclerView.smoothScrollToPosition(reference.commentAdapter.getItemCount() - 1);
                        }
                    });
                    break;
                case MSG_PIC_MSG:
                    // Image messages always show the fixed image text, not the image.
                    LiveImageMsg imageMsg = (LiveImageMsg) msg.obj;
                    LiveComment imageComment = new LiveComment();
                    imageComment.setUserName(imageMsg.getUsername());
                    imageComment.setAvatar(imageMsg.getAvatar());
                    imageComment.setContent(reference.imageMsgText);
                    reference.commentAdapter.addComment(imageComment);
                    reference.commentRecyclerView.smoothScrollToPosition(reference.commentAdapter.getItemCount() - 1);
                    break;
                case MSG_GIFT_MSG:
                    LiveGiftMsg giftMsg = (LiveGiftMsg) msg.obj;
                    break;
                case MSG_SAVE_PAUSE_IMG://保存退出到后台时的画面
                    Logger.i(TAG + ", handler MSG_SAVE_PAUSE_IMG ");
                    // Sets the snapshot taken in onPause as the pause cover. If the stream is
                    // running, unchecking the switch pauses it, so the activity sits paused with
                    // that frame ready for onResume.
                    Bitmap snapshot = (Bitmap) msg.obj;
                    if (snapshot != null && reference.pauseCoverView != null) {
                        reference.pauseCoverView.setImageBitmap(snapshot);
                    }
                    if (!reference.paused) {
                        reference.pauseCheckBox.setChecked(false);
                    }
                    break;
                case MSG_REPORT_LIVE://上报直播进行中
                    // No heartbeat while paused. Otherwise it sends the live id, the current time
                    // in milliseconds and lastLiveTimeMs; both outcomes are ignored.
                    if (reference.paused) {
                        return;
                    }
                    reference.anchorInfoRequester.reportEvent(reference.liveId, String.valueOf(System.currentTimeMillis()),
                            String.valueOf(reference.lastLiveTimeMs), new ResultCallback<JsonObject, ApiError>() {
                                @Override
                                public void onSuccess(JsonObject result) {
                                }

                                @Override
                                public void onFail(ApiError error) {
                                }
                            });
                    break;
                case MSG_IN_LIVE_TIME_TICK://直播中的计时
                    // Paused time is not counted. Example: with maxLiveHours 1.5 the limit is
                    // 5,400,000 ms, and the tick that brings lastLiveTimeMs to 5,401,000 cancels
                    // all periodic tasks and posts EventOnLiveTimeTop instead of a refresh.
                    if (reference.paused) {
                        return;
                    }
                    reference.inLiveDurationMs += 1000;
                    reference.lastLiveTimeMs = reference.inLiveDurationMs;
                    if (reference.lastLiveTimeMs > reference.maxLiveHours * 60 * 60 * 1000) {
                        for (ScheduledFuture future : reference.scheduledTasks) {
                            TaskScheduler.getInstance().cancel(future);
                        }
                        EventBus.getDefault().post(new EventOnLiveTimeTop());
                        return;
                    }
                    // Below the limit, the new elapsed time goes out as an event that
                    // refreshInLiveTime formats.
                    EventBus.getDefault().post(new EventOnRefreshLiveTime(reference.lastLiveTimeMs));
                    break;
                case MSG_REQUEST_ONLINE_NUM://请求在线人数
                    // Polls the online count for roomId. The raw number is written directly, then
                    // an event lets onUpdateLiveOnLineNum replace it with the formatted text. A
                    // response without info would throw in onSuccess.
                    reference.anchorInfoRequester.getLiveOnline(reference.roomId, new ResultCallback<LiveOnlineResp, ApiError>() {
                        @Override
                        public void onSuccess(LiveOnlineResp result) {
                            int onlineNum = result.getInfo().getOnLineNum();
                            reference.setOnlineNum(String.valueOf(onlineNum));
                            EventBus.getDefault().post(new EventOnUpdateLiveOnLine(onlineNum));
                        }

                        @Override
                        public void onFail(ApiError error) {
                        }
                    });
                    break;
                case MSG_REQUEST_CLICK_NUM://请求点击数量
                    // Same pattern for the click count: raw value first, then the formatted text
                    // through EventOnUpdateLiveViewers.
                    reference.anchorInfoRequester.getClickCount(reference.roomId, new ResultCallback<Integer, ApiError>() {
                        @Override
                        public void onSuccess(Integer result) {
                            reference.setViewNum(String.valueOf(result));
                            EventBus.getDefault().post(new EventOnUpdateLiveViewers(result));
                        }

                        @Override
                        public void onFail(ApiError error) {
                        }
                    });
                    break;
            }
        }
    }
}
