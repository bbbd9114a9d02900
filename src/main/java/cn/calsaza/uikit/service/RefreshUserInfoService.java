package cn.calsaza.uikit.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.q.o.locate.DataCache;
import cn.calsaza.app.prefs.BadgeUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.realm.MessageCount;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.HNUserInfoResp;
import cn.calsaza.nativeui.server.resp.MessageCountResp;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnUserStateOffline;

import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RefreshUserInfoService extends IntentService {
    private static MessageHandler handler;
    private static NativeApiClient client;
    private static boolean running = true;
    private ScheduledFuture userInfoTask;
    private ScheduledFuture msgCountTask;
    private EventOnRefreshMsgCount msgCountEvent = new EventOnRefreshMsgCount(0);

    public RefreshUserInfoService() {
        this("RefreshUserInfoService" + new Random().nextInt(10));
    }

    public RefreshUserInfoService(String name) {
        super(name);
    }

    private static class MessageHandler extends WeakHandler<RefreshUserInfoService> {

        MessageHandler(Looper mainLooper, RefreshUserInfoService reference) {
            super(mainLooper, reference);

        }

        @Override
        protected void handleMessage(RefreshUserInfoService service, Message msg) {
            switch (msg.what) {
                case 100:
                    service.fetchUserInfo();
                    break;
                case 101:
                    service.fetchMsgCount();
                    break;
                default:
                    break;
            }
        }
    }

    private void fetchUserInfo() {
        UserInfo user = RealmHelper.getUser();
        if(user == null) return;
        String userId = user.getUserId();
        client.getUserInfo(userId, new ResultCallback<HNUserInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError failResp) {

            }

            @Override
            public void onSuccess(HNUserInfoResp userInfoResp) {
                UserInfo user = RealmHelper.getUser();
                if(user == null) return;
                if(!userInfoResp.isOnline()) EventBus.getDefault().post(new EventOnUserStateOffline());
            }
        });
    }

    private void fetchMsgCount() {
        UserInfo user = RealmHelper.getUser();
        if (user == null) {
            RealmHelper.saveMessageInfo(getApplicationContext(), null);
            BadgeUtil.setBadgeCount(getApplicationContext(), null, -1, 0);
            MessageCount message = new MessageCount(new MessageCountResp());
            RealmHelper.saveMessageInfo(getApplicationContext(), message);
            msgCountEvent.setMsgCount(0);
            EventBus.getDefault().post(msgCountEvent);
            return;
        }
        int userId = Integer.parseInt(user.getUserId());
        client.getMessageCount(userId, new ResultCallback<MessageCountResp, ApiError>() {
            @Override
            public void onFail(ApiError failResp) {
                if (RealmHelper.getMessageCount(getApplicationContext()) <= 0) {
                    RealmHelper.saveMessageInfo(getApplicationContext(), null);
                }
                msgCountEvent.setMsgCount(0);
                EventBus.getDefault().post(msgCountEvent);
            }

            @Override
            public void onSuccess(MessageCountResp readMsgCount) {
                if(readMsgCount == null) return;
                Logger.i("readMsgCount:" + readMsgCount.getTotal());
                MessageCount message = new MessageCount(readMsgCount);
                RealmHelper.saveMessageInfo(getApplicationContext(), message);
                BadgeUtil.setBadgeCount(getApplicationContext(),null,-1,message.getTotal());
                msgCountEvent.setMsgCount(message.getTotal());
                EventBus.getDefault().post(msgCountEvent);
            }
        });
    }

    public static void setClient(NativeApiClient client) {
        RefreshUserInfoService.client = client;
    }

    public static void start(Context context, NativeApiClient client) {
        running = true;
        Intent intent = new Intent(context, RefreshUserInfoService.class);
        DataCache.getInstance().put("HNClientFactory", client);
        context.startService(intent);
    }

    public static void stop() {
        running = false;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        client = (NativeApiClient) DataCache.getInstance().get("HNClientFactory", null);
        handler = new MessageHandler(Looper.getMainLooper(), this);
        userInfoTask = TaskScheduler.getInstance().scheduleAtFixedRate(userInfoRunnable, 0L, 5000L, TimeUnit.MILLISECONDS);
        msgCountTask = TaskScheduler.getInstance().scheduleWithFixedDelay(msgCountRunnable, 0L, 5000L, TimeUnit.MILLISECONDS);
    }

    private final Runnable userInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                if (handler != null) {
                    handler.sendEmptyMessage(100);
                }
            } else {
                TaskScheduler.getInstance().cancel(userInfoTask);
                userInfoTask = null;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                stopSelf();
            }
        }
    };

    private final Runnable msgCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                if (handler != null) {
                    handler.sendEmptyMessage(101);
                }
            } else {
                TaskScheduler.getInstance().cancel(msgCountTask);
                msgCountTask = null;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                stopSelf();
            }
        }
    };
}
