/*
 * Shows one gift announcement row. bindGift fills the sender name and title text. requestEntrance
 * posts a message to the row's own handler, which runs startEntrance to slide the row in and load
 * its images. Five seconds later an ExitRunnable runs animateOut, which moves the row up and
 * removes it from its parent. destroy cancels pending messages and the delayed exit, then clears
 * the bound gift. bindGift must come before requestEntrance so that loadImages has a gift to show.
 */
package cn.calsaza.uikit.ui.live.gift.imp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calsaza.resource.DrawableRes3;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.utils.AnimatorUtils;

import com.bumptech.glide.Glide;

public class GiftBulletFrameLayout extends FrameLayout implements Handler.Callback {
    private View itemView;
    private RelativeLayout giftGroup;
    private TextView sendUserName;
    private ImageView giftIcon;
    private TextView giftTitle;
    private ImageView sendUserIcon;
    private LayoutInflater inflater;
    /**
     * Built with this view as the callback, so every message sent through it arrives at
     * handleMessage on the looper of the thread that created the view.
     */
    private Handler handler = new Handler(this);
    private GiftInfo gift;
    private Runnable dismissTask;
    private Context context;

    public GiftBulletFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * With no gift bound it does nothing. Otherwise it shows the row and loads the sender avatar,
     * falling back to the default head drawable. The gift picture is loaded only when picUrl is
     * non-empty, so an empty picUrl leaves the icon unchanged.
     */
    private void loadImages() {
        if (gift == null) {
            return;
        }
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(gift.senderAvatar)) {
            Glide.with(this.context).load(gift.senderAvatar).into(this.sendUserIcon);
        } else {
            Glide.with(this.context).load(Integer.valueOf(DrawableRes3.live_default_head_img))
                    .into(this.sendUserIcon);
        }
        if (!TextUtils.isEmpty(gift.picUrl)) {
            Glide.with(this.context).load(gift.picUrl).into(giftIcon);
        }
    }

    private void initViews() {
        // Inflated with no parent and then added as this frame's only child, so the root's XML
        // layout parameters are not applied.
        itemView = inflater.inflate(LayoutRes2.live_layout_gift_bullet, null);
        giftGroup = itemView.findViewById(ViewIds.gift_group);
        giftIcon = itemView.findViewById(ViewIds.iv_gift_icon);
        sendUserIcon = itemView.findViewById(ViewIds.iv_send_user_icon);
        sendUserName = itemView.findViewById(ViewIds.tv_send_user_name);
        giftTitle = itemView.findViewById(ViewIds.tv_gift_title);
        addView(itemView);
    }

    private class ExitRunnable implements Runnable {
        @Override
        public void run() {
            animateOut();
        }
    }

    public GiftBulletFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initViews();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1001 is the code sent by requestEntrance. Every message is reported as handled by
        // returning true.
        if (msg.what == 1001) {
            startEntrance();
        }
        return true;
    }

    /**
     * The icon is hidden first and made visible only when its own slide starts. Both slides start
     * at -getWidth(), read when the message is handled, and end at 0, each lasting 400 ms. The
     * group slide runs first and the icon slide after it.
     */
    private void startEntrance() {
        hideIcon();
        ObjectAnimator firstAnim = AnimatorUtils.createTranslationXAnimator(giftGroup, -getWidth(), 0, 400, new OvershootInterpolator());
        AnimatorListenerAdapter firstListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                loadImages();
            }
        };
        firstAnim.addListener(firstListener);
        ObjectAnimator secondAnim = AnimatorUtils.createTranslationXAnimator(giftIcon, -getWidth(), 0, 400, new DecelerateInterpolator());
        AnimatorListenerAdapter secondListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                giftIcon.setVisibility(VISIBLE);
            }
        };
        secondAnim.addListener(secondListener);
        AnimatorUtils.playInSequence(firstAnim, secondAnim);
        dismissTask = new ExitRunnable();
        // The exit is scheduled 5000 ms after the entrance starts, measured from the start rather
        // than from the end of the slides.
        handler.postDelayed(dismissTask, 5000);
    }

    /**
     * Passing null removes every pending callback and message, including dismissTask and any
     * queued 1001 entrance. The handler is then dropped.
     */
    public void destroy() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        reset();
    }

    /**
     * The row is removed from its parent when the first animator ends; the null parent check
     * covers a row that has already been detached. The second animator is played after it, and the
     * combined AnimatorSet is returned.
     */
    public AnimatorSet animateOut() {
        ObjectAnimator shotUp = AnimatorUtils.createFadeTranslateYAnimator(this, 0, -100, 500, 0);
        AnimatorListenerAdapter firstListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup viewGroup = (ViewGroup) getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(GiftBulletFrameLayout.this);
                }
            }
        };
        shotUp.addListener(firstListener);
        ObjectAnimator resetAnimator = AnimatorUtils.createFadeTranslateYAnimator(this, 100, 0, 0, 0);
        return AnimatorUtils.playInSequence(shotUp, resetAnimator);
    }

    public void hideIcon() {
        this.giftIcon.setVisibility(INVISIBLE);
    }

    public GiftInfo getGift() {
        return gift;
    }

    /**
     * Clears only the references; the views keep their current text and images.
     */
    public void reset() {
        dismissTask = null;
        gift = null;
    }

    /**
     * Returns false only for null. An empty sender name or title leaves the previous text in
     * place. The title is shown through the live_gift_send format string, with gift.title as its
     * argument.
     */
    public boolean bindGift(GiftInfo gift) {
        if (gift == null) {
            return false;
        }
        this.gift = gift;

        if (!TextUtils.isEmpty(gift.senderName)) {
            this.sendUserName.setText(gift.senderName);
        }
        if (!TextUtils.isEmpty(gift.title)) {
            String giftTitle = String.format(
                    context.getString(StringResources.live_gift_send),gift.title);
            this.giftTitle.setText(giftTitle);
        }
        return true;
    }

    public void requestEntrance() {
        handler.sendEmptyMessage(1001);
    }
}
