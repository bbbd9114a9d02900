/*
 * Static helpers for app and package info, phone number extraction, network state, dialing and
 * texting, toasts, a confirm dialog that settles a WebView JsResult, and full-width to half-width
 * text conversion. The toast methods share one static Toast, TextView and Handler, so showMessage
 * and showCustomToast reuse and overwrite the same toast. isFastDoubleClick keeps the last clicked
 * view and time in static fields, so every caller shares that state.
 */
package cn.calsaza.function.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import cn.calsaza.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    /**
     * 获取程序标题
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(packageManager).toString();
    }

    /**
     * 截取手机号
     */
    public static String findPhoneNumber(String strContent) {
        /**
         * 匹配手机格式的正则表达式
         */

        String regex = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$";
        // The pattern is anchored with ^ and $, so each 11-character window must match as a whole:
        // one of the listed prefixes followed by eight digits.
        Pattern pattern = Pattern.compile(regex);
        int startPosition = 0;
        int phoneNumberLength = 11;
        int n = strContent.length();
        //因为手机号11位，所以搜索0到(n-11 + 1)的子串
        if (n < phoneNumberLength) {
            return null;
        }
        // Slides an 11-character window one position at a time and returns the first match. For
        // example, in a 15-character string whose last 11 characters form a number, the window at
        // index 4 matches. A string shorter than 11 characters returns null, and a null string
        // throws.
        while (startPosition < n) {
            int endPosition = startPosition + phoneNumberLength;
            if (endPosition > n) {
                return null;
            }
            //判断子串是否是手机号
            String substring = strContent.substring(startPosition, endPosition);
            Matcher m = pattern.matcher(substring);
            //如果是，直接返回
            if (m.find()) {
                return substring;
            }
            startPosition++;
        }
        return null;
    }


    /**
     * 通过反射获得成员变量的值, 能获取到私有变量
     */
    public static Object getFieldValue(Object instance, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Object result = null;
        // getDeclaredField looks only at the instance's own class, not its superclasses, and
        // throws NoSuchFieldException when the name is absent. setAccessible lets private fields
        // be read.
        Field field = instance.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            result = field.get(instance);
        }
        return result;
    }

    /**
     * 获取当前激活的连接信息.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // Returns null when the context is null or when no network is currently active.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * 获取版本号
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        // Returns "" when the context is null or the package lookup fails, because the exception
        // is only printed.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 系统拨打电话
     */
    public static void callPhone(Activity activity, String phoneNumber) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Uri uri = Uri.parse("tel:" + phoneNumber);
        // ACTION_DIAL opens the dialer with the number filled in, and the user must place the
        // call. The slide-in animation then replaces the default enter transition.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_slide_in, 0);
    }

    /**
     * 判断程序是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // Builds a list of every installed package name and checks it for an exact match, so the
        // cost grows with the number of installed packages.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                packageNames.add(installedPackages.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }


    /**
     * Returns true when the same view is clicked again within 1000 ms of its previous click. Every
     * click updates the stored time, whether or not it counts. For example, clicks on one view at
     * 0, 800 and 1,900 ms return false, true, false. A click on a different view resets the pair
     * and returns false.
     */
    public static boolean isFastDoubleClick(View clickedView) {
        boolean result = false;
        long time = System.currentTimeMillis();
        if (lastClickedView == null) {
            lastClickedView = clickedView;
            lastClickTime = time;
        } else if (lastClickedView == clickedView) {
            lastClickedView = clickedView;
            if (time - lastClickTime > 1000) {
                //两次点击时间间隔大于1s 不算双击
                lastClickTime = time;
            } else {
                //两次点击同一视图 并且时间间隔小于1s 就算双击了
                result = true;
                lastClickTime = time;
            }
        } else {
            lastClickedView = clickedView;
            lastClickTime = time;
        }
        return result;
    }

    /**
     * 是否第一次启动
     */
    public static boolean isFirstLaunch(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("hn_setting", Context.MODE_PRIVATE);
        // FIRST defaults to true, so the first call returns true and at once stores false along
        // with an empty advUrls set. Every later call returns false, which means only one caller
        // ever sees the first launch.
        boolean result = preferences.getBoolean("FIRST", true);
        if (result) {
            Set<String> urls = new HashSet<>();
            preferences.edit().putStringSet("advUrls", urls).apply();
            preferences.edit().putBoolean("FIRST", false).apply();
        }
        return result;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        NetworkInfo networkInfo = getActiveNetworkInfo(context.getApplicationContext());
        if (networkInfo != null && networkInfo.isConnected()) {
            result = true;
        }
        return result;
    }

    /**
     * 显示布局的居中Toast
     */
    public static void showCenterToast(Context context, String text) {
        // The negative offset lifts the toast 50 dp above the centre.
        int yOffset = -DensityUtil.dpToPx(context, 50.0F);
        showLayoutToast(context, text, Gravity.CENTER, yOffset, R.layout.view_login_toast);
    }

    /**
     * 显示布局的居中Toast 可以设置显示时间
     */
    public static void showTimedToast(Context context, String text, int showTime) {
        int yOffset = -DensityUtil.dpToPx(context, 50.0F);
        showCustomToast(context, text, showTime, Gravity.CENTER, yOffset, R.layout.view_login_toast);
    }

    /**
     * 显示布局的Toast
     */
    public static void showLayoutToast(Context context, String text, int gravity, int yOffset, @LayoutRes int layout) {
        // Uses a fixed display time of 2000 ms before the delayed cancel.
        showCustomToast(context, text, 2000, gravity, yOffset, layout);
    }

    /**
     * 显示布局的Toast
     */
    public static void showCustomToast(Context context, String text, int showTime, int gravity, int yOffset, @LayoutRes int layout) {
        // new Handler() binds to the calling thread's Looper, so the first call must come from a
        // thread that has one, normally the main thread.
        if (handler == null) {
            handler = new Handler();
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            View view = LayoutInflater.from(context).inflate(layout, null);
            toastTextView = view.findViewById(R.id.tv_toast);
            toastTextView.setText(text);
            toast.setView(view);
            toast.setGravity(gravity, 0, yOffset);
            // Reflects into the toast's mTN and its mParams to set windowAnimations to 0, which
            // turns off the show and hide animation. A failure is only printed, and the toast
            // still shows.
            try {
                Object mTN = getFieldValue(toast, "mTN");
                if (mTN != null) {
                    Object mParams = getFieldValue(mTN, "mParams");
                    if (mParams instanceof WindowManager.LayoutParams) {
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                        params.windowAnimations = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reuses the existing toast: a fresh layout is inflated and set as its view, so the
            // latest text and gravity replace the previous ones.
            View view = LayoutInflater.from(context).inflate(layout, null);
            toastTextView = view.findViewById(R.id.tv_toast);
            toastTextView.setText(text);
            toast.setView(view);
            toast.setGravity(gravity, 0, yOffset);
        }
        toast.show();
        if (handler != null) {
            // Cancels the shared toast showTime ms after it is shown.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                if (toast != null) {
                    toast.cancel();
                }
            }, showTime);
        }
    }

    /**
     * 发信息
     */
    public static void sendSms(Activity activity, String phoneNumber) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        final String smsUrl = "smsto:";
        Uri uri = Uri.parse(smsUrl + phoneNumber);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        // The smsto: URI addresses the message composer to the number, and sms_body is set to
        // empty text.
        sendIntent.putExtra("sms_body", "");
        activity.startActivity(sendIntent);
        activity.overridePendingTransition(R.anim.translate_slide_in, 0);
    }

    public static void showConfirmDialog(Context context, int forceUpdate, String message, final JsResult result) {
        if (context == null) {
            return;
        }
        final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                (dialog, which) -> result.confirm());
        // A cancel button is added only when forceUpdate is non-zero. Because setCancelable(false)
        // blocks the back key and outside touches, one of the buttons always settles the JsResult.
        if (forceUpdate != 0) {
            builder.setNegativeButton(android.R.string.cancel,
                    (dialog, which) -> result.cancel());
        }
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    private static TextView toastTextView = null;
    /**
     * Shared by showCustomToast and showMessage, so every toast from this class reuses this one
     * Toast instance.
     */
    private static Toast toast = null;
    private static Handler handler = null;
    /**
     * State for isFastDoubleClick; it keeps a reference to the last clicked view until a different
     * view is clicked.
     */
    private static View lastClickedView = null;
    private static long lastClickTime = 0;


    /**
     * 全角转半角
     */
    public static String toHalfWidth(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                //全角空格为12288，半角空格为32
                c[i] = (char) 32;
                continue;
            }
            // For example, full-width 'Ａ' (65313) becomes 'A' (65). Characters outside the range
            // pass through unchanged, and a null string throws.
            if (c[i] > 65280 && c[i] < 65375)
                //其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Toast 显示信息
     */
    public static void showMessage(Context context, String msg) {
        if (context == null) {
            return;
        }
        // Reuses the shared toast when one exists, replacing its text instead of creating another
        // Toast.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else if (toastTextView != null) {
            toastTextView.setText(msg);
        } else {
            toast.setText(msg);
        }
        if (handler != null) {
            // A cancel still pending from showCustomToast would hide this message too.
            handler.removeCallbacksAndMessages(null);
        }
        toast.show();
    }

    public enum TypeEnum {
        MD5,
        SHA1,
        SHA256
    }
}
