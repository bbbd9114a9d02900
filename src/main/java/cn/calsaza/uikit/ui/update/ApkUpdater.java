/*
 * Checks the server for a newer app version, offers it in an UpdateDialogFragment, downloads the
 * APK into the app's external "apk" folder while a progress notification is shown, and then
 * launches the system package installer. checkUpdate fetches the AppVersion, showUpdateDialog
 * compares version names, and the dialog's update button calls downloadApk. The progress callback
 * and the download result post codes 101 (progress), 102 (success) and 103 (failure) to a
 * DownloadHandler, which updates or cancels notification 2 on the constructor thread's looper. The
 * static downloading, installPending and downloadProgress fields are shared by every instance.
 */
package cn.calsaza.uikit.ui.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cn.calsaza.business.model.AppVersion;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.server.client.ContentClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.resource.DrawableRes3;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.splash.SplashActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class ApkUpdater {

    /**
     * Set when a download starts and cleared by the handler on success or failure. While it is
     * true, the update button will not start a second download.
     */
    public static boolean downloading;

    /**
     * Set in place of installing when a download finishes on Android 10 or later while the app is
     * not in the foreground; nothing in this class clears it.
     */
    public static boolean installPending;

    private final String tag = ApkUpdater.class.getSimpleName();

    /**
     * Full path of the downloaded file, always the external "apk" folder plus the package name and
     * ".apk". It is set before the download, and installApk rebuilds it if it is still empty.
     */
    private String apkPath;

    private BaseActivity activity;

    /**
     * Last whole percent reported. It is static so the handler can read it without message
     * arguments, and it is reset to 0 when a download ends.
     */
    private static int downloadProgress;

    private DownloadHandler handler;

    private NotificationManager notificationManager;

    private NotificationCompat.Builder notificationBuilder;

    public ApkUpdater(BaseActivity activity) {
        this.activity = activity;
        // Looper.myLooper() ties the handler to the thread that builds this object. That thread
        // must have a looper, or there is none to deliver notification updates on.
        this.handler = new DownloadHandler(Looper.myLooper(), this);
    }

    /**
     * 显示APP更新对话框
     *
     * @param appVersion 最新APP版本
     */
    private void showUpdateDialog(AppVersion appVersion) {
        // A null version from the server means no update. Only a non-empty version name that is
        // strictly newer than the installed versionName opens the dialog.
        if (null == appVersion) {
            Logger.i(tag + ", " + "已经是最新版本");
            return;
        }
        try {
            final Context applicationContext = this.activity.getApplicationContext();
            final PackageManager packageManager = applicationContext.getPackageManager();
            final String currentVersionName = packageManager.getPackageInfo(applicationContext.getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(appVersion.getVersionName())) {
                Logger.i(tag + ", " + "已经是最新版本");
                return;
            }
            if (isNewerVersion(appVersion.getVersionName(), currentVersionName)) {
                //设置更新
                final UpdateDialogFragment fragment = UpdateDialogFragment.newInstance(appVersion);
                fragment.setUpdateListener(new UpdateDialogFragment.UpdateListener() {
                    @Override
                    public void onUpdateClick() {
                        // On Android 8 or later without permission to install unknown apps, the
                        // settings screen opens with request code 200 and this click starts no
                        // download. While a download is running, a click only shows a message.
                        if (!ApkUpdater.downloading) {
                            final File externalFilesDir = activity.getExternalFilesDir("apk");
                            if (null == externalFilesDir) return;
                            final String path = externalFilesDir.getAbsolutePath() + "/";
                            final String name = activity.getPackageName() + ".apk";
                            apkPath = path + name;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (activity.getPackageManager().canRequestPackageInstalls()) {
                                    downloadApk(appVersion);
                                } else {
                                    Logger.i("打开未知来源页面");
                                    Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                    activity.startActivityForResult(intent, 200);
                                }
                            } else {
                                downloadApk(appVersion);
                            }
                        } else {
                            CommonUtil.showMessage(activity, "正在下载中...");
                        }
                        // A forced update keeps the dialog open after the click, so the user
                        // cannot get past it.
                        if (!appVersion.isForceUpdate()) {
                            fragment.dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onCloseClick() {
                        fragment.dismissAllowingStateLoss();
                    }
                });
                // Added with an empty tag and commitAllowingStateLoss, so showing the dialog does
                // not throw after the activity's state has been saved.
                this.activity.getSupportFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
            } else {
                Logger.i(tag + ", " + "已经是最新版本");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.i(tag + e.getMessage());
        }
    }

    /**
     * Builds the ongoing notification, id 2 on channel "update", that the handler later fills with
     * progress. It also stores the manager and builder that DownloadHandler reuses. Tapping the
     * notification opens SplashActivity through a launcher intent.
     */
    private void showDownloadNotification() {
        final String title = activity.getString(StringResources.in_download);
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(activity, "update");
        final Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setComponent(new ComponentName(activity.getBaseContext(), SplashActivity.class));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        final PendingIntent contentIntent = PendingIntent.getActivity(activity.getBaseContext(), 0, notificationIntent, 0);
        final Notification notification;
        // On Android 8 or later the channel carries the high importance and has no sound. Older
        // versions have no channels, so the priority is set on the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            final NotificationChannel notificationChannel = new NotificationChannel("update", "下载通知", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            // Register the channel with the system
            notificationManager.createNotificationChannel(notificationChannel);
            notification = notificationBuilder.setContentTitle(title).setContentText("0%")
                    .setAutoCancel(false).setOngoing(true).setSmallIcon(DrawableRes3.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), DrawableRes3.icon))
                    .setProgress(100, 0, false).setContentIntent(contentIntent).build();
        } else {
            notification = notificationBuilder.setContentTitle(title).setContentText("0%")
                    .setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(false)
                    .setOngoing(true).setSmallIcon(DrawableRes3.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), DrawableRes3.icon))
                    .setProgress(100, 0, false).setContentIntent(contentIntent).build();
        }
        this.notificationManager.notify(2, notification);
    }

    /**
     * Returns a copy in which null or empty parts become fillElement. Nulls come from the
     * Arrays.copyOf padding, and empty parts come from input such as "1..2".
     */
    private String[] fillEmptyVersionParts(String[] parts, String fillElement) {
        if (null == parts) return null;
        final int length = parts.length;
        final String[] fullParts = new String[length];
        String part;
        for (int i = 0; i < length; i++) {
            part = parts[i];
            if (part == null || TextUtils.isEmpty(part)) fullParts[i] = fillElement;
            else fullParts[i] = part;
        }
        return fullParts;
    }

    /**
     * Strips non-digits, so "3-beta" reads as 3 and "rc" reads as 0. A digit run too large for an
     * int makes Integer.parseInt throw NumberFormatException, which showUpdateDialog does not
     * catch.
     */
    private int parseVersionPart(String part) {
        if (TextUtils.isEmpty(part)) return 0;
        else if (!TextUtils.isDigitsOnly(part)) part = part.replaceAll("\\D", "");
        // 去掉非数字字符后可能为空
        if (TextUtils.isEmpty(part)) return 0;
        return Integer.parseInt(part);
    }

    /**
     * 比较两个版本号，判断appVersion是否比currentVersion版本更新
     *
     * @param appVersion     新版本号
     * @param currentVersion 应用当前版本号
     * @return true 新版本号比当前版本号更新，否则false
     */
    private boolean isNewerVersion(@NonNull String appVersion, @NonNull String currentVersion) {
        // Splits both versions on dots, pads them to equal length with "0", and compares them part
        // by part as integers, stopping at the first difference. For example, "1.10" against
        // "1.9.3" becomes [1,10,0] and [1,9,3]; 1 equals 1, 10 beats 9, so the result is true.
        // Equal versions such as "2.0" and "2" return false.
        final String[] appVersionParts = appVersion.split("\\.");
        final String[] currentVersionParts = currentVersion.split("\\.");
        final int length = Math.max(appVersionParts.length, currentVersionParts.length);
        final int appVersionLength = length;
        int currentVersionLength = length;
        String[] fullAppVersionParts = Arrays.copyOf(appVersionParts, appVersionLength);
        String[] fullCurrentVersionParts = Arrays.copyOf(currentVersionParts, currentVersionLength);
        fullAppVersionParts = fillEmptyVersionParts(fullAppVersionParts, "0");
        fullCurrentVersionParts = fillEmptyVersionParts(fullCurrentVersionParts, "0");
        boolean result = false;
        for (int i = 0; i < length; i++) {
            final int appPartVersion = parseVersionPart(fullAppVersionParts[i]);
            final int currentPartVersion = parseVersionPart(fullCurrentVersionParts[i]);
            if (appPartVersion > currentPartVersion) {
                result = true;
                break;
            } else if (appPartVersion < currentPartVersion) {
                break;
            }
        }
        return result;
    }

    /**
     * An empty path is rebuilt from the same folder and file name that the download uses. On
     * Android 7 or later, the file is shared through a content URI from the FileProvider authority
     * package name plus ".fileprovider", because file URIs cannot be passed to another app there.
     * Older versions use the file URI directly.
     */
    private void installApk(Context ctx, String apkPath) {
        if (ctx == null) return;
        if (TextUtils.isEmpty(apkPath)) {
            final File externalFilesDir = activity.getExternalFilesDir("apk");
            if (null == externalFilesDir) return;
            final String path = externalFilesDir.getAbsolutePath() + "/";
            final String name = activity.getPackageName() + ".apk";
            this.apkPath = path + name;
            apkPath = this.apkPath;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(apkPath));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // setFlags replaces the read-grant flag set above, so the next line adds it back.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * Does nothing without an activity or a network connection. A successful fetch is saved
     * through AppInfoUtils before the version is checked; a failure is only logged.
     */
    public void checkUpdate() {
        if (this.activity == null) return;
        if (!CommonUtil.isNetworkConnected(activity.getApplicationContext())) {
            return;
        }
        new NativeApiClient(this.activity).getAppVersion(new ResultCallback<AppVersion, ApiError>() {

            @Override
            public void onFail(ApiError apiError) {
                Logger.i(tag + ",getAppConfigInfo failed, errCode:" + apiError.getErrorCode() + "  errMsg:" + apiError.getErrorMessage());
            }

            @Override
            public void onSuccess(AppVersion appVersion) {
                AppInfoUtils.saveAppVersion(activity, appVersion);
                showUpdateDialog(appVersion);
            }
        });
    }

    /**
     * 停止更新通知
     */
    public void cancelNotification() {
        // Gets the manager lazily, so the notification can be cancelled even when this instance
        // never showed it. Dropping the builder stops later 101 messages from reposting it.
        if (null == this.notificationManager && null != this.activity) {
            this.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (null != this.notificationManager) {
            this.notificationManager.cancel(2);
        }
        this.notificationBuilder = null;
    }

    /**
     * 下载APP
     *
     * @param appVersion 更新列表
     */
    public void downloadApk(AppVersion appVersion) {
        // A missing URL returns silently. The flag and the notification are set before the
        // request, so progress updates have a builder to write to.
        if (null == appVersion || TextUtils.isEmpty(appVersion.getApkUrl())) return;
        CommonUtil.showMessage(activity, "开始下载");
        ApkUpdater.downloading = true;
        this.showDownloadNotification();
        final String apkUrl = appVersion.getApkUrl();
        final ContentClient client = new ContentClient((bytesRead, contentLength, done) -> {
            // Progress is posted only when the whole percent changes. For example, 5242880 of
            // 10485760 bytes gives 50, and later bytes that still give 50 post nothing. An unknown
            // or zero length posts nothing, which avoids dividing by zero.
            if (contentLength <= 0) return;
            int progress = (int) ((bytesRead * 100) / contentLength);
            if (progress != ApkUpdater.downloadProgress) {
                ApkUpdater.downloadProgress = progress;
                // 101: 下载进度
                handler.sendEmptyMessage(101);
            }
        });
        client.fetchContent(apkUrl, new ResultCallback<ResponseBody, ApiError>() {

            @Override
            public void onFail(ApiError apiError) {
                // 103: 下载失败
                handler.sendEmptyMessage(103);
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                // Writes the body to the fixed path, replacing any earlier file, and reports
                // success before the chmod and install steps, so the notification changes as soon
                // as the file is complete. Any exception while writing posts 103, and the sink is
                // closed in every case.
                BufferedSink sink = null;
                try {
                    final File externalFilesDir = activity.getExternalFilesDir("apk");
                    if (null == externalFilesDir) {
                        // 103: 下载失败
                        handler.sendEmptyMessage(103);
                        return;
                    }
                    final String path = externalFilesDir.getAbsolutePath() + "/";
                    final String name = activity.getPackageName() + ".apk";
                    apkPath = path + name;
                    sink = Okio.buffer(Okio.sink(new File(apkPath)));
                    sink.writeAll(responseBody.source());
                    sink.flush();
                    // 102: 下载成功
                    handler.sendEmptyMessage(102);
                    // The chmod to 644 makes the file readable by others. If it fails, the failure
                    // is only logged and installing still goes ahead.
                    String[] commands = {"chmod", "644", apkPath};//改变权限
                    try {
                        ProcessBuilder processBuilder = new ProcessBuilder(commands);
                        Process process = processBuilder.start();
                        process.waitFor();
                        process.destroy();
                    } catch (Exception e) {
                        Logger.i(tag + ", " + "安装失败, error=" + e.getMessage());
                    }
                    // On Android 10 or later, the installer starts only while the app is in the
                    // foreground. Otherwise installPending is set and the handler retitles the
                    // notification.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (AppInfoUtils.isOnForeground(activity)) {
                            installDownloadedApk();
                        } else {
                            ApkUpdater.installPending = true;
                        }
                    } else {
                        installDownloadedApk();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 103: 下载失败
                    handler.sendEmptyMessage(103);
                } finally {
                    if (sink != null) {
                        try {
                            sink.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void installDownloadedApk() {
        installApk(activity, apkPath);
    }

    /**
     * Runs on the looper given in the constructor; WeakHandler passes the owner in. Each branch
     * first makes sure the notification manager exists.
     */
    static class DownloadHandler extends WeakHandler<ApkUpdater> {

        DownloadHandler(Looper looper, ApkUpdater owner) {
            super(looper, owner);
        }

        @Override
        protected void handleMessage(ApkUpdater owner, Message msg) {
            if (null == owner.notificationManager) {
                owner.notificationManager = (NotificationManager) owner.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // 101 redraws progress only while a builder exists, so messages that arrive after
            // cancelNotification or after a finished download are dropped.
            if (101 == msg.what) {
                //设置进度条
                if (null != owner.notificationBuilder) {
                    owner.notificationBuilder.setContentText(ApkUpdater.downloadProgress + "%")
                            .setProgress(100, ApkUpdater.downloadProgress, false);
                    owner.notificationManager.notify(2, owner.notificationBuilder.build());
                }
            } else if (102 == msg.what) {
                // Matches the install decision in downloadApk. In the foreground the notification
                // is removed because the installer is opening; in the background it stays with a
                // tap-to-install title. Both paths clear the shared fields so a new download can
                // start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (AppInfoUtils.isOnForeground(owner.activity)) {
                        //下载完毕后变换通知形式
                        owner.notificationManager.cancel(2);
                        owner.notificationBuilder = null;
                    } else {
                        owner.notificationBuilder.setContentTitle("下载成功，点击开始安装");
                        owner.notificationManager.notify(2, owner.notificationBuilder.build());
                    }
                } else {
                    //下载完毕后变换通知形式
                    owner.notificationManager.cancel(2);
                    owner.notificationBuilder = null;
                }
                ApkUpdater.downloadProgress = 0;
                ApkUpdater.downloading = false;
            } else if (103 == msg.what) {
                CommonUtil.showMessage(owner.activity, "下载失败");
                owner.notificationManager.cancel(2);
                owner.notificationBuilder = null;
                ApkUpdater.downloadProgress = 0;
                ApkUpdater.downloading = false;
            }
        }
    }
}
