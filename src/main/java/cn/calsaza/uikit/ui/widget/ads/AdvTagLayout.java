/*
 * Wraps an ad image and a small tag image that can be pinned to one of four corners. Each public
 * setter hides the whole view when the URL is null. Otherwise it makes the view visible, hands the
 * URL to GlideLoader.loadUrl for imageView, and then places or hides the tag through
 * applyTagPosition. The four setters differ in three ways: whether they set a scale type, whether
 * the corner radius is 0 or the caller's value, and whether 22 or 23 is passed to
 * GlideLoader.loadUrl.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AdvTagLayout extends FrameLayout {
    private ImageView imageView, tagView;
    private final Context context;

    public AdvTagLayout(@NonNull Context context) {
        this(context, null);
    }

    public AdvTagLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvTagLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_adv_drawee_view, this);
        imageView = view.findViewById(ViewIds.iv_adv);
        tagView = view.findViewById(ViewIds.iv_adv_tag);
    }

    /**
     * Maps the mark position to a corner: 0 is top-start, 1 top-end, 2 bottom-start and 3
     * bottom-end. Any other value, or showTag false, sets the tag GONE.
     */
    private void applyTagPosition(boolean showTag, int advMarkPosition) {
        if (!showTag) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setVisibility(VISIBLE);
            // The cast requires tagView's layout params to be FrameLayout.LayoutParams, which
            // holds when its parent in the inflated layout is a FrameLayout. Gravity only takes
            // effect through those params.
            LayoutParams layoutParams = (LayoutParams) tagView.getLayoutParams();
            // One margin, from DensityUtil.dp2px with 5.0F, goes on the two edges nearest the
            // chosen corner. The other two edges are set to 0, so margins from an earlier
            // placement do not linger.
            int margin = DensityUtil.dp2px(context, 5.0F);
            switch (advMarkPosition) {
                case 0: {
                    layoutParams.gravity = (Gravity.TOP | Gravity.START);
                    layoutParams.setMargins(margin, margin, 0, 0);
                    // Writing the params back makes the view lay out again with the new gravity
                    // and margins.
                    tagView.setLayoutParams(layoutParams);
                    break;
                }
                case 1: {
                    layoutParams.gravity = (Gravity.TOP | Gravity.END);
                    layoutParams.setMargins(0, margin, margin, 0);
                    tagView.setLayoutParams(layoutParams);
                    break;
                }
                case 2: {
                    layoutParams.gravity = (Gravity.BOTTOM | Gravity.START);
                    layoutParams.setMargins(margin, 0, 0, margin);
                    tagView.setLayoutParams(layoutParams);
                    break;
                }
                case 3: {
                    layoutParams.gravity = (Gravity.BOTTOM | Gravity.END);
                    layoutParams.setMargins(0, 0, margin, margin);
                    tagView.setLayoutParams(layoutParams);
                    break;
                }
                default: {
                    tagView.setVisibility(GONE);
                    break;
                }
            }
        }
    }

    public void setScaledAdImage(ImageView.ScaleType scaleType, String adUrl, boolean showTag, int advMarkPosition) {
        // Only null hides the view; an empty string still makes it visible and is passed on to the
        // loader.
        if (adUrl == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        imageView.setScaleType(scaleType);
        // Passes a radius of 0.0F; setScaledAdImageRounded is the variant that takes a caller
        // radius.
        GlideLoader.loadUrl(context, adUrl, 0.0F, RoundedCornersTransformation.CornerType.ALL, 23, -1, imageView);
        applyTagPosition(showTag, advMarkPosition);
    }

    public void setAdImage(String adUrl, boolean showTag, int advMarkPosition) {
        if (adUrl == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        GlideLoader.loadUrl(context, adUrl, 0.0F, RoundedCornersTransformation.CornerType.ALL, 22, -1, imageView);
        applyTagPosition(showTag, advMarkPosition);
    }

    public void setScaledAdImageRounded(ImageView.ScaleType scaleType, String adUrl, int radius, boolean showTag, int advMarkPosition) {
        if (adUrl == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        imageView.setScaleType(scaleType);
        // The int radius is passed where the non-rounded variants pass 0.0F, with all corners
        // selected.
        GlideLoader.loadUrl(context, adUrl, radius, RoundedCornersTransformation.CornerType.ALL, 23, -1, imageView);
        applyTagPosition(showTag, advMarkPosition);
    }

    public void setAdImageRounded(String adUrl, int radius, boolean showTag, int advMarkPosition) {
        if (adUrl == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        GlideLoader.loadUrl(context, adUrl, radius, RoundedCornersTransformation.CornerType.ALL, 22, -1, imageView);
        applyTagPosition(showTag, advMarkPosition);
    }
}
