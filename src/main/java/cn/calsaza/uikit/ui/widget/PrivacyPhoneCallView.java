/*
 * Shows a call-back panel: a title with a masked privacy number, the number to dial and a
 * countdown hint that updates each second. show fills the texts and starts countdownTask, which
 * re-posts itself through CountdownHandler; message 101 redraws the remaining seconds and 102
 * reports a timeout to the PhoneCallListener. showPhoneResult, the use-other-phone action and
 * detaching from the window each drop the pending countdown work, which halts the countdown.
 * Button taps are passed to the listener after a double-click check.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

import java.util.concurrent.TimeUnit;

public class PrivacyPhoneCallView extends BaseView {
    private TextView useOtherPhoneView;
    private TextView callButton;
    private TextView titleView;
    private TextView descView;
    private TextView hintView;
    private TextView phoneView;
    private ImageView closeButton;
    private String phoneFormat;
    private String sucessTitle;
    private String countdownFormat;
    private String saveToAlbumHint;
    /**
     * Remaining seconds; countdownTask decrements it once per run and show resets it.
     */
    private int countdownSeconds;
    /**
     * Bound in initData to the looper of the thread that built the view; WeakHandler passes the
     * view to handleMessage.
     */
    private CountdownHandler countdownHandler;
    private PhoneCallListener listener;
    /**
     * Each run reports the current value and posts itself again 1000 ms later. For 3 seconds: it
     * sends 3, 2 and 1 a second apart, and on the fourth run, when the count is 0, it sends 102
     * instead and stops re-posting.
     */
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                if (countdownHandler != null) {
                    countdownHandler.sendMessage(Message.obtain(countdownHandler, 101, countdownSeconds));
                }
                --countdownSeconds;
                if (countdownHandler != null) {
                    countdownHandler.postDelayed(this, 1000);
                }
            } else {
                if (countdownHandler != null) {
                    countdownHandler.sendMessage(Message.obtain(countdownHandler, 102, 0));
                }
            }
        }
    };

    public interface PhoneCallListener {

        void onClose();

        void onUseOtherPhone();

        void onCall();

        void onTimeout();
    }

    public PrivacyPhoneCallView(@NonNull Context context) {
        super(context);
    }

    public PrivacyPhoneCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyPhoneCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        phoneFormat = context.getString(StringResources.please_use_phone_to_call);
        context.getString(StringResources.we_will_use_privacy_phone_to_call);
        context.getString(StringResources.use_other_phone_number);
        countdownFormat = context.getString(StringResources.please_call_soon_before_countdown_end);
        context.getString(StringResources.call_immediately);
        sucessTitle = context.getString(StringResources.have_get_phone_and_contact_as_soon);
        saveToAlbumHint = context.getString(StringResources.tips_is_capture_the_phone_to_save_to_album);
        // Looper.myLooper() makes countdown ticks and timeout callbacks run on whichever thread
        // calls initData.
        countdownHandler = new CountdownHandler(Looper.myLooper(), this);
    }

    @Override
    public void initView() {
        View view = inflate(context, LayoutRes2.view_privacy_phone_call, this);
        closeButton = (ImageView) findView(view, ViewIds.iv_close);
        closeButton.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(closeButton)) {
                return;
            }
            if (listener != null) {
                listener.onClose();
            }
        });

        titleView = (TextView) findView(view, ViewIds.tv_title);
        descView = (TextView) findView(view, ViewIds.tv_desc);
        useOtherPhoneView = (TextView) findView(view, ViewIds.tv_use_other_phone);
        useOtherPhoneView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(useOtherPhoneView)) {
                return;
            }
            if (countdownHandler != null) {
                // Removing every callback and message cancels the re-posted countdownTask and any
                // tick not yet handled, so neither a timeout nor a later hint update follows.
                countdownHandler.removeCallbacksAndMessages(null);
            }
            if (listener != null) {
                listener.onUseOtherPhone();
            }
        });

        phoneView = (TextView) findView(view, ViewIds.tv_phone);
        hintView = (TextView) findView(view, ViewIds.tv_hint);

        callButton = (TextView) findView(view, ViewIds.tv_call_immediately);
        callButton.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(callButton)) {
                return;
            }
            if (listener != null) {
                listener.onCall();
            }
        });
    }

    /**
     * The countdown start is handed to TaskScheduler with no delay; later ticks come from
     * countdownHandler.
     */
    public void show(String phonePrivacy, String phone, int countdownSecond) {
        if (titleView != null) {
            // Strings shorter than 7 characters are shown as-is; longer ones keep the first three
            // characters, replace characters 3 to 6 with four asterisks and keep the rest, e.g.
            // abcdefghijk becomes abc****hijk and abcdefg becomes abc****.
            String privacy = TextUtils.isEmpty(phonePrivacy) ? "" : phonePrivacy.length() < 7 ? phonePrivacy
                    : phonePrivacy.substring(0, 3) + "****" + phonePrivacy.substring(7);
            titleView.setText(String.format(phoneFormat, privacy));
        }
        if (phoneView != null) {
            phoneView.setText(phone);
        }
        countdownSeconds = countdownSecond;
        TaskScheduler.getInstance().schedule(countdownTask, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops the countdown and turns the panel into its result state: the use-other-phone link is
     * hidden, the success title is shown and the album hint appears only when saveToAlbum is true.
     */
    public void showPhoneResult(String phonePrivacy, String phone, boolean saveToAlbum) {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        useOtherPhoneView.setVisibility(GONE);
        titleView.setText(sucessTitle);
        if (saveToAlbum) {
            descView.setText(saveToAlbumHint);
        } else {
            descView.setText("");
        }
        // In this state phonePrivacy goes into the number line and phone into the hint line, which
        // the countdown used before.
        phoneView.setText(phonePrivacy);
        hintView.setText(phone);
    }


    public void setOnClickPrivacyPhoneCallListener(PhoneCallListener phoneCallListener) {
        this.listener = phoneCallListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending ticks once the view leaves the window, so no countdown updates or
        // timeout arrive afterwards.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    static class CountdownHandler extends WeakHandler<PrivacyPhoneCallView> {

        public CountdownHandler(Looper looper, PrivacyPhoneCallView view) {
            super(looper, view);
        }

        // 101: countdown tick, 102: countdown finished
        @Override
        protected void handleMessage(PrivacyPhoneCallView view, Message msg) {
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case 101:
                    int second = (int) msg.obj;
                    // The seconds are formatted with a trailing s, e.g. 5 becomes 5s; the span
                    // runs from the first occurrence of the number in the text for the length of
                    // that token, marking it bold and in a fixed colour.
                    String countdownText = String.format(view.countdownFormat, second + "s");
                    SpannableString spannableString = new SpannableString(countdownText);
                    int start = countdownText.indexOf(String.valueOf(second));
                    int end = start + (second + "s").length();
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#256CFA"));
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    view.hintView.setText(spannableString);
                    break;
                case 102:
                    if (view.listener != null) {
                        view.listener.onTimeout();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
