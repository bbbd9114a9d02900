/*
 * Renders one second-hand listing card in a staggered grid: avatar, name, title, sticky and type
 * tags, up to three special tags, a cover whose height follows the image's aspect ratio within
 * fixed bounds, and either an animated bonus badge or the address row. initValues computes the
 * cover sizes, creates the handler and caches the sticky text; bindData and loadCover read these,
 * so initValues must run first. The cover is requested twice. The first Glide request measures the
 * drawable so the ImageView can be resized. A GlideLoader call posted to the handler then loads
 * the rounded image at that size.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.resp.ResoldInfoItemResp;
import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.widget.flow.SingleLineFlowLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import javax.annotation.Nonnull;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ResoldStaggeredGridView extends BaseView {
    private ImageView avatarView;
    private TextView usernameView;
    private TextView titleView;
    private SingleLineFlowLayout tagsLayout;
    private ViewGroup bonusLayout;
    private ImageView bonusIcon;
    private TextView addressView;
    private TextView distanceView;
    private ViewGroup addressLayout;
    private ImageView coverView;
    private TextView stickyTagView;
    private TextView typeTagView;

    /**
     * Used only to post the second cover load onto the main looper; GridHandler itself handles no
     * messages.
     */
    private GridHandler handler;
    private int coverRequestId;
    private String stickyText;

    /**
     * Pixel bounds set in initValues: 223dp maximum and 125dp minimum. At density 3 they are 669px
     * and 375px.
     */
    private int maxCoverHeight;
    private int minCoverHeight;
    private int coverWidth;

    public ResoldStaggeredGridView(@NonNull Context context) {
        super(context);
    }

    public ResoldStaggeredGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldStaggeredGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * && binds tighter than ||, so the share setting counts only when shares remain. The badge
     * shows when showRed is true and either reading rewards are configured or sharing rewards have
     * a remaining count above zero. A null model never shows it.
     */
    private boolean shouldShowRed(ResoldInfoItemResp model) {
        if (null == model) {
            return false;
        }

        return model.showRed() && (model.isConfigReadRed() || model.isConfigShareRed() && model.getShareLeftCountValue() > 0);
    }

    /**
     * Scales the drawable's height to the target width while keeping its aspect ratio. Portrait
     * images are capped at the maximum; square and landscape images are raised to the minimum. At
     * density 3 with width 480, a 300×600 image gives 960, capped to 669, and a 600×300 image
     * gives 240, raised to 375. Only the height is changed.
     */
    private void adjustCoverHeight(ImageView imageView, @NonNull Drawable drawable, int sourceWidth) {
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int sourceHeight = drawable.getIntrinsicHeight();
        int drawableWidth = drawable.getIntrinsicWidth();

        int calculateHeight;
        if (sourceHeight > drawableWidth) {
            calculateHeight = Math.round(sourceHeight * ((float) sourceWidth / drawableWidth));
            layoutParams.height = Math.min(calculateHeight, maxCoverHeight);
        } else {
            calculateHeight = Math.round(sourceHeight * ((float) sourceWidth / drawableWidth));
            layoutParams.height = Math.max(calculateHeight, minCoverHeight);
        }
    }

    private void loadCover(Context ctx, int width, String url) {
        final int requestId = ++coverRequestId;
        // With no URL, the cover becomes a width × width square showing the grid placeholder.
        if (TextUtils.isEmpty(url)) {
            ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            GlideLoader.loadUrl(ctx, url, 10, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_resold_staggered_grid_cover,coverView);
            return;
        }

        // Decoding is bounded by the cover width and the maximum height; the first pass only needs
        // the drawable's proportions.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, maxCoverHeight)
                .placeholder(DrawableRes2.img_holder_no_image);
        Glide.with(ctx).load(url).apply(options).into(new DrawableImageViewTarget(coverView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Resizes the view from the measured drawable, then posts the rounded reload so it
                // starts after this callback returns. Calling super still shows the unrounded
                // drawable until the reload finishes.
                adjustCoverHeight(coverView, resource, width);
                handler.post(() -> {
                    if (requestId == coverRequestId) {
                        GlideLoader.loadUrl(ctx, url, 10, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image,coverView);
                    }
                });
                super.onResourceReady(resource, transition);
            }
        });
    }

    @Override
    public void initData() {
        minCoverHeight = DensityUtil.dp2px(context, 125);
        maxCoverHeight = DensityUtil.dp2px(context, 223);
        // Half of the screen width after 40dp of spacing. At 1080px and density 3, that is (1080 -
        // 120) / 2 = 480.
        coverWidth = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 40)) / 2;
        handler = new GridHandler(Looper.getMainLooper(), this);
        // Cached once so each bind reuses the same sticky label.
        stickyText = LanguageStore.getSiteConfig(context).getTextSticky();
    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_resold_info_staggered_grid, this);
        avatarView = view.findViewById(ViewIds.iv_avatar);
        usernameView = view.findViewById(ViewIds.tv_username);
        titleView = view.findViewById(ViewIds.tv_title);
        tagsLayout = view.findViewById(ViewIds.flow_special_tag);
        bonusLayout = view.findViewById(ViewIds.layout_bonus);
        bonusIcon = view.findViewById(ViewIds.iv_bonus);
        addressView = view.findViewById(ViewIds.tv_address);
        distanceView = view.findViewById(ViewIds.tv_distance);
        addressLayout = view.findViewById(ViewIds.layout_address);
        coverView = view.findViewById(ViewIds.iv_cover);
        stickyTagView = view.findViewById(ViewIds.tv_sticky_tag);
        typeTagView = view.findViewById(ViewIds.tv_type_tag);
    }

    public void bindData(@Nonnull ResoldInfoItemResp model) {
        // Avatar is loaded at 34×34 with the avatar placeholder.
        GlideLoader.loadUrlSized(context,model.getMemberAvatar(),34,34,20, DrawableRes2.img_holder_avatar,avatarView);
        String name = model.getMemberName();
        // Falls back to a fixed Chinese name when the member name is empty.
        usernameView.setText(TextUtils.isEmpty(name) ? "佚名" : name);
        titleView.setText(model.getTitleNew());
        boolean isSticky = model.isTop();
        if (isSticky) {
            stickyTagView.setText(stickyText);
            stickyTagView.setVisibility(View.VISIBLE);
        } else {
            stickyTagView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(model.getType())) {
            typeTagView.setVisibility(View.GONE);
        } else {
            // The start margin is 4dp when the sticky tag is shown and 5dp otherwise.
            typeTagView.setText(model.getType());
            ((ViewGroup.MarginLayoutParams) typeTagView.getLayoutParams()).setMarginStart(DensityUtil.dp2px(context, isSticky ? 4 : 5));
            typeTagView.setVisibility(View.VISIBLE);
        }
        if (null != model.getTags() && !model.getTags().isEmpty()) {
            // Passes a subList view of at most the first three tags.
            int max = model.getTags().size();
            tagsLayout.setResoldInfoTags(model.getTags().subList(0, Math.min(max, 3)));
            tagsLayout.setVisibility(View.VISIBLE);
        } else {
            tagsLayout.setVisibility(View.GONE);
        }
        loadCover(context, coverWidth, model.getCover());
        // The bonus badge replaces the address row: the address row is hidden while the badge
        // shows, and the scale animation restarts on every bind.
        if (shouldShowRed(model)) {
            GlideLoader.loadResId(context, DrawableRes2.img_resold_bonus,4,RoundedCornersTransformation.CornerType.ALL,20,Color.WHITE,bonusIcon);
            bonusLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            Animation scale = AnimationUtils.loadAnimation(context, AnimRes.anim_resold_red);
            bonusLayout.startAnimation(scale);
        } else {
            bonusLayout.setVisibility(View.GONE);
            // The address row appears only with a non-empty address, and the distance text is
            // shown as given.
            if (TextUtils.isEmpty(model.getDizhi())) {
                addressLayout.setVisibility(View.GONE);
            } else {
                addressView.setText(model.getDizhi());
                distanceView.setText(model.getDistance());
                addressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Has an empty handleMessage; the view uses it only through post.
     */
    static class GridHandler extends WeakHandler<ResoldStaggeredGridView> {

        GridHandler(Looper looper, ResoldStaggeredGridView reference) {
            super(looper, reference);
        }

        @Override
        protected void handleMessage(ResoldStaggeredGridView target, Message msg) {

        }
    }

}
