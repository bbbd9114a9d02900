/*
 * Builds one home-page card that shows up to three tiles, for local business, resold info and
 * tieba, each with a count, a label and a "go see" caption. The constructor caches default texts,
 * looks up the views, measures the screen, then starts loading. Loading makes two requests in a
 * chain. The function navigation list decides which tiles exist and wires their clicks. Only after
 * it succeeds is the count request made, and applyLayout then sizes the tiles and fills the
 * counts. The three has* flags are shared between the two callbacks, so applyLayout must not run
 * before the function list has set them.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.HomeCInfoCountResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.widget.ShadowLayout;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Home page holder showing the counts of local business, resold info and tieba entries.
 */
public class HomeCCountInfoHolder extends RecyclerView.ViewHolder {

    /**
     * Label, count and "go see" TextViews, one triple per tile; the count views are rewritten by
     * setCountTexts and the others by updateTexts.
     */
    private TextView businessLabel, businessCount, seeBusiness, resoldInfoLabel, resoldInfoCount,
            seeResoldInfo, tiebaLabel, tiebaCount, seeTieba;

    /**
     * Whole card container: shown when the function list loads, hidden when that request fails.
     */
    private RelativeLayout countInfoLayout;
    private FrameLayout localBusinessLayout, resoldInfoLayout, tiebaLayout;
    private ShadowLayout localBusinessShadow, infoShadow, tiebaShadow;
    private ImageView localBusinessImage, infoImage, tiebaImage, tiebaBgImage;
    /**
     * Pixel widths for a tile in the three-column, two-column and single-tile layouts; they stay 0
     * if no WindowManager could be obtained in findViews.
     */
    private int threeColumnWidth = 0, twoColumnWidth = 0, fullColumnWidth = 0;
    /**
     * Set to true in the function-list callback when a matching function code is found;
     * applyLayout picks its branch from these three flags.
     */
    private boolean hasBusiness, hasInfo, hasTieba;

    private Context context;
    private HomeCModuleContentAdapter.ItemActionListener clickListener;
    /**
     * Count format strings and label texts; they start as string resources and updateTexts may
     * replace them from site configuration.
     */
    private String jiaCountFormat, tiaoCountFormat, localBusinessText, resoldInfoText, tiebaText, goSeeText;

    public HomeCCountInfoHolder(Context context, NativeApiClient apiClient, HomeApiClient homeApiClient, TextSiteConfigResp textSiteConfigResp, HomeCModuleContentAdapter.ItemActionListener clickListener, @NonNull View itemView) {
        super(itemView);
        // The context must be stored before findViews, which needs it to measure the screen and
        // convert dp values.
        this.context = context;
        this.clickListener = clickListener;
        jiaCountFormat = context.getString(StringResources.count_of_jia);
        tiaoCountFormat = context.getString(StringResources.count_of_tiao);
        localBusinessText = context.getString(StringResources.local_business);
        resoldInfoText = context.getString(StringResources.resold_info);
        tiebaText = context.getString(StringResources.tieba);
        goSeeText = context.getString(StringResources.go_see);
        // Views are looked up before load so the asynchronous callbacks always find the fields
        // filled.
        findViews(itemView);
        load(apiClient, homeApiClient);
    }

    /**
     * Binds every child view from the item layout and computes the three tile widths from the
     * current display width.
     */
    private void findViews(View itemView) {
        businessLabel = itemView.findViewById(ViewIds.tv_business);
        businessCount = itemView.findViewById(ViewIds.tv_business_count);
        seeBusiness = itemView.findViewById(ViewIds.tv_see_business);
        resoldInfoLabel = itemView.findViewById(ViewIds.tv_resold_info);
        resoldInfoCount = itemView.findViewById(ViewIds.tv_resold_info_count);
        seeResoldInfo = itemView.findViewById(ViewIds.tv_see_resold_info);
        tiebaLabel = itemView.findViewById(ViewIds.tv_tieba);
        tiebaCount = itemView.findViewById(ViewIds.tv_tieba_count);
        seeTieba = itemView.findViewById(ViewIds.tv_see_tieba);
        countInfoLayout = itemView.findViewById(ViewIds.layout_count_info);
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // The three widths subtract fixed dp gutters and split what is left; integer division
            // drops the remainder. For a 1080 px wide screen where 42, 33 and 24 dp come to 126,
            // 99 and 72 px, the widths are (1080-126)/3 = 318, (1080-99)/2 = 490 and 1080-72 =
            // 1008.
            threeColumnWidth = (displayMetrics.widthPixels - DensityUtil.dpToPx(context, 42)) / 3;
            twoColumnWidth = (displayMetrics.widthPixels - DensityUtil.dpToPx(context, 33)) / 2;
            fullColumnWidth = displayMetrics.widthPixels - DensityUtil.dpToPx(context, 24);
        }
        localBusinessLayout = itemView.findViewById(ViewIds.layout_local_business);
        resoldInfoLayout = itemView.findViewById(ViewIds.layout_resold_info);
        tiebaLayout = itemView.findViewById(ViewIds.layout_tieba);
        localBusinessShadow = itemView.findViewById(ViewIds.shadow_local_business);
        infoShadow = itemView.findViewById(ViewIds.shadow_info);
        tiebaShadow = itemView.findViewById(ViewIds.shadow_tieba);
        localBusinessImage = itemView.findViewById(ViewIds.iv_local_business);
        infoImage = itemView.findViewById(ViewIds.iv_info);
        tiebaImage = itemView.findViewById(ViewIds.iv_tieba);
        tiebaBgImage = itemView.findViewById(ViewIds.iv_tieba_bg);
    }

    /**
     * Requests the function navigation list first, and only on success requests the counts. This
     * order matters because applyLayout reads the has* flags that the first response sets.
     */
    private void loadFunctions(NativeApiClient apiClient, HomeApiClient homeApiClient) {
        apiClient.getFuncNavigation(new ResultCallback<List<FuncResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // If the function list cannot be loaded the whole card is removed from view and no
                // count request is made.
                countInfoLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<FuncResp> resp) {
                countInfoLayout.setVisibility(View.VISIBLE);
                hasBusiness = hasInfo = hasTieba = false;
                // Matches each function by its code. A tile's click listener captures that
                // FuncResp and passes it to the adapter's listener, if one was given. If a code
                // appears twice, the later item's listener replaces the earlier one, and the flag
                // is simply set true again. With an empty list every flag stays false and
                // applyLayout hides all three tiles.
                for (FuncResp item : resp) {
                    if ("business".equals(item.getCode())) {
                        localBusinessLayout.setOnClickListener(v -> {
                            if (clickListener != null) {
                                clickListener.onFuncClick(item);
                            }
                        });
                        hasBusiness = true;
                    }
                    if ("info".equals(item.getCode())) {
                        resoldInfoLayout.setOnClickListener(v -> {
                            if (clickListener != null) {
                                clickListener.onFuncClick(item);
                            }
                        });
                        hasInfo = true;
                    }
                    if ("tieba".equals(item.getCode())) {
                        tiebaLayout.setOnClickListener(v -> {
                            if (clickListener != null) {
                                clickListener.onFuncClick(item);
                            }
                        });
                        hasTieba = true;
                    }
                }
                // Counts are fetched only now, nested in the success path, so the tile layout is
                // always chosen from a finished function list.
                homeApiClient.getHomeCInfoCount(new ResultCallback<HomeCInfoCountResp, ApiError>() {
                    @Override
                    public void onFail(ApiError e) {
                        // A failed count request still lays out the tiles; passing null makes
                        // setCountTexts show "0" for every count.
                        applyLayout(null);
                    }

                    @Override
                    public void onSuccess(HomeCInfoCountResp homeCInfoCountResp) {
                        applyLayout(homeCInfoCountResp);
                    }
                });
            }
        });
    }

    /**
     * Formats each count into its tile's count text. The number is bold, and the rest of the text
     * is drawn at a smaller relative size. Null input shows "0" everywhere.
     */
    private void setCountTexts(HomeCInfoCountResp resp) {
        String businessNum = resp == null ? "0" : resp.getBusinessCount();
        String resoldNum = resp == null ? "0" : resp.getResoldInfoCount();
        String tiebaNum = resp == null ? "0" : resp.getTiebaCount();
        // The business count uses its own format, and the other two share the tiao format. An
        // empty format leaves those views' text unchanged.
        if (!TextUtils.isEmpty(jiaCountFormat)) {
            // Text size in pixels divided by display density gives the size in dp-like units. At
            // 20 the suffix is scaled to 0.6, and at any other size, such as the 30 set by the
            // single-business layout, it is scaled to 0.4.
            float density = businessCount.getTextSize() / businessCount.getPaint().density;
            String countText = String.format(jiaCountFormat, businessNum);
            SpannableString spannableString = new SpannableString(countText);
            RelativeSizeSpan suffixSpan = new RelativeSizeSpan(density == 20f ? 0.6f : 0.4f);
            // Span ranges assume the formatted string starts with the number. With a format "%s
            // items" and count "12", the text "12 items" gets bold on [0,2) and the relative size
            // on [2,8).
            spannableString.setSpan(suffixSpan, businessNum.length(), countText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, 0, businessNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            businessCount.setText(spannableString);
        }
        // The resold-info and tieba counts share one format and a fixed 0.6 suffix scale, so both
        // are written inside this one check.
        if (!TextUtils.isEmpty(tiaoCountFormat)) {
            String countText = String.format(tiaoCountFormat, resoldNum);
            SpannableString spannableString = new SpannableString(countText);
            RelativeSizeSpan suffixSpan = new RelativeSizeSpan(0.6f);
            spannableString.setSpan(suffixSpan, resoldNum.length(), countText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, 0, resoldNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            resoldInfoCount.setText(spannableString);
            countText = String.format(tiaoCountFormat, tiebaNum);
            spannableString = new SpannableString(countText);
            suffixSpan = new RelativeSizeSpan(0.6f);
            spannableString.setSpan(suffixSpan, tiebaNum.length(), countText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, 0, tiebaNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tiebaCount.setText(spannableString);
        }
    }

    /**
     * Chooses one of eight arrangements from the three has* flags. It shows or hides each tile's
     * shadow container, sets tile widths, resizes and loads the tile images, adjusts text margins
     * for single tiles, and finally writes the counts.
     */
    private void applyLayout(HomeCInfoCountResp resp) {
        // No matching function: all three tiles are hidden. Counts are not written in this case.
        if ((!hasInfo && !hasTieba && !hasBusiness)) {
            infoShadow.setVisibility(View.GONE);
            tiebaShadow.setVisibility(View.GONE);
            localBusinessShadow.setVisibility(View.GONE);
        } else {
            // All three tiles present: equal three-column widths with the style1 images.
            if (hasInfo && hasTieba && hasBusiness) {
                infoShadow.setVisibility(View.VISIBLE);
                tiebaShadow.setVisibility(View.VISIBLE);
                localBusinessShadow.setVisibility(View.VISIBLE);
                // One LayoutParams instance is taken from the business tile and assigned to all
                // three tiles, so they share its width.
                ViewGroup.LayoutParams layoutParams = localBusinessLayout.getLayoutParams();
                layoutParams.width = threeColumnWidth;
                localBusinessLayout.setLayoutParams(layoutParams);
                resoldInfoLayout.setLayoutParams(layoutParams);
                tiebaLayout.setLayoutParams(layoutParams);
                // Each image is loaded with the bottom-right corner type; the style1 images keep
                // their layout's own size, unlike the two-tile and one-tile branches below.
                GlideLoader.loadResId(context, DrawableRes2.img_homec_local_business_style1, 5f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 23, -1, localBusinessImage);
                GlideLoader.loadResId(context, DrawableRes2.img_homec_info_style1, 5f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 23, -1, infoImage);
                GlideLoader.loadResId(context, DrawableRes2.img_homec_tieba_style1, 5f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 23, -1, tiebaImage);
                setCountTexts(resp);
            } else if (hasBusiness) {
                if (hasInfo && !hasTieba) {
                    localBusinessShadow.setVisibility(View.VISIBLE);
                    infoShadow.setVisibility(View.VISIBLE);
                    tiebaShadow.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = localBusinessLayout.getLayoutParams();
                    // Business plus info: two columns sharing one params object, with both images
                    // set to 60x75 dp and the style2 images.
                    layoutParams.width = twoColumnWidth;
                    localBusinessLayout.setLayoutParams(layoutParams);
                    resoldInfoLayout.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)localBusinessImage.getLayoutParams();
                    flParams.width = DensityUtil.dpToPx(context, 60);
                    flParams.height = DensityUtil.dpToPx(context, 75);
                    localBusinessImage.setLayoutParams(flParams);
                    GlideLoader.loadResId(context, DrawableRes2.img_homec_local_business_style2, 5f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 23, -1, localBusinessImage);
                    flParams = (FrameLayout.LayoutParams)infoImage.getLayoutParams();
                    flParams.width = DensityUtil.dpToPx(context, 60);
                    flParams.height = DensityUtil.dpToPx(context, 75);
                    infoImage.setLayoutParams(flParams);
                    GlideLoader.loadResId(context, DrawableRes2.img_homec_info_style2, 5f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 23, -1, infoImage);
                    setCountTexts(resp);
                } else if (!hasInfo && hasTieba) {
                    localBusinessShadow.setVisibility(View.VISIBLE);
                    infoShadow.setVisibility(View.GONE);
                    tiebaShadow.setVisibility(View.VISIBLE);
                    // Business plus tieba: the tieba tile hides its small image and instead loads
                    // a background image rounded on all corners.
                    tiebaImage.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = localBusinessLayout.getLayoutParams();
                    layoutParams.width = twoColumnWidth;
                    localBusinessLayout.setLayoutParams(layoutParams);
                    // The business tile's params, now at the two-column width, are reused for the
                    // tieba tile.
                    tiebaLayout.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)localBusinessImage.getLayoutParams();
                    flParams.width = DensityUtil.dpToPx(context, 60);
                    flParams.height = DensityUtil.dpToPx(context, 75);
                    localBusinessImage.setLayoutParams(flParams);
                    GlideLoader.loadResId(context, DrawableRes2.img_homec_local_business_style2, 5f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 23, -1, localBusinessImage);
                    GlideLoader.loadResId(context, DrawableRes2.img_homec_tieba_bg, 5f, RoundedCornersTransformation.CornerType.ALL, 23, -1, tiebaBgImage);
                    setCountTexts(resp);
                } else {
                    localBusinessShadow.setVisibility(View.VISIBLE);
                    infoShadow.setVisibility(View.GONE);
                    tiebaShadow.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = localBusinessLayout.getLayoutParams();
                    // Business alone: the tile spans the full width, so its label and count get
                    // larger margins and a 30 sp count.
                    layoutParams.width = fullColumnWidth;
                    localBusinessLayout.setLayoutParams(layoutParams);
                    FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)localBusinessImage.getLayoutParams();
                    flParams.width = DensityUtil.dpToPx(context, 60);
                    flParams.height = DensityUtil.dpToPx(context, 75);
                    localBusinessImage.setLayoutParams(flParams);
                    GlideLoader.loadResId(context, DrawableRes2.img_homec_local_business_style2, 5f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 23, -1, localBusinessImage);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)businessLabel.getLayoutParams();
                    params.topMargin = DensityUtil.dpToPx(context, 28);
                    params.leftMargin = DensityUtil.dpToPx(context, 15);
                    businessLabel.setLayoutParams(params);
                    params = (LinearLayout.LayoutParams)businessCount.getLayoutParams();
                    params.topMargin = DensityUtil.dpToPx(context, 9);
                    params.leftMargin = DensityUtil.dpToPx(context, 15);
                    businessCount.setLayoutParams(params);
                    // The text size is set before setCountTexts, which reads it to choose the 0.4
                    // suffix scale.
                    businessCount.setTextSize(30);
                    // Moves the "go see" caption to the bottom end corner. These params are
                    // changed in place on the object returned by getLayoutParams.
                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)seeBusiness.getLayoutParams();
                    params1.bottomMargin = DensityUtil.dpToPx(context, 28);
                    params1.rightMargin = DensityUtil.dpToPx(context, 70);
                    params1.gravity = Gravity.END | Gravity.BOTTOM;
                    setCountTexts(resp);
                }
            } else if (hasInfo && !hasTieba) {
                localBusinessShadow.setVisibility(View.GONE);
                infoShadow.setVisibility(View.VISIBLE);
                tiebaShadow.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = resoldInfoLayout.getLayoutParams();
                // Info alone: full width. The info shadow's start margin is cleared because no
                // tile sits before it.
                layoutParams.width = fullColumnWidth;
                resoldInfoLayout.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)infoShadow.getLayoutParams();
                params.setMarginStart(0);
                infoShadow.setLayoutParams(params);
                FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)infoImage.getLayoutParams();
                flParams.width = DensityUtil.dpToPx(context, 60);
                flParams.height = DensityUtil.dpToPx(context, 75);
                infoImage.setLayoutParams(flParams);
                GlideLoader.loadResId(context, DrawableRes2.img_homec_info_style2, 5f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 23, -1, infoImage);
                // Label and count margins and the 30 sp count mirror the single-business
                // arrangement for the info tile.
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)resoldInfoLabel.getLayoutParams();
                params2.topMargin = DensityUtil.dpToPx(context, 28);
                params2.leftMargin = DensityUtil.dpToPx(context, 15);
                resoldInfoLabel.setLayoutParams(params2);
                params2 = (LinearLayout.LayoutParams)resoldInfoCount.getLayoutParams();
                params2.topMargin = DensityUtil.dpToPx(context, 9);
                params2.leftMargin = DensityUtil.dpToPx(context, 15);
                resoldInfoCount.setLayoutParams(params2);
                resoldInfoCount.setTextSize(30);
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)seeResoldInfo.getLayoutParams();
                params1.bottomMargin = DensityUtil.dpToPx(context, 28);
                params1.rightMargin = DensityUtil.dpToPx(context, 70);
                params1.gravity = Gravity.END | Gravity.BOTTOM;
                setCountTexts(resp);
            } else if (!hasInfo && hasTieba) {
                localBusinessShadow.setVisibility(View.GONE);
                infoShadow.setVisibility(View.GONE);
                tiebaShadow.setVisibility(View.VISIBLE);
                // The width is written into the business tile's params object, and that object is
                // then assigned to the tieba tile.
                ViewGroup.LayoutParams layoutParams = localBusinessLayout.getLayoutParams();
                layoutParams.width = fullColumnWidth;
                tiebaLayout.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)tiebaShadow.getLayoutParams();
                params.setMarginStart(0);
                tiebaShadow.setLayoutParams(params);
                FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)tiebaImage.getLayoutParams();
                flParams.width = DensityUtil.dpToPx(context, 60);
                flParams.height = DensityUtil.dpToPx(context, 75);
                tiebaImage.setLayoutParams(flParams);
                GlideLoader.loadResId(context, DrawableRes2.img_homec_tieba_style2, 5f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 23, -1, tiebaImage);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)tiebaLabel.getLayoutParams();
                params2.topMargin = DensityUtil.dpToPx(context, 28);
                params2.leftMargin = DensityUtil.dpToPx(context, 15);
                tiebaLabel.setLayoutParams(params2);
                params2 = (LinearLayout.LayoutParams)tiebaCount.getLayoutParams();
                params2.topMargin = DensityUtil.dpToPx(context, 9);
                params2.leftMargin = DensityUtil.dpToPx(context, 15);
                tiebaCount.setLayoutParams(params2);
                tiebaCount.setTextSize(30);
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)seeTieba.getLayoutParams();
                params1.bottomMargin = DensityUtil.dpToPx(context, 28);
                params1.rightMargin = DensityUtil.dpToPx(context, 70);
                params1.gravity = Gravity.END | Gravity.BOTTOM;
                setCountTexts(resp);
            } else {
                // Info plus tieba: two columns, with both images at 60x75 dp and style2. The tieba
                // image is made visible, undoing the business+tieba case that hides it.
                localBusinessShadow.setVisibility(View.GONE);
                infoShadow.setVisibility(View.VISIBLE);
                tiebaShadow.setVisibility(View.VISIBLE);
                tiebaImage.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = resoldInfoLayout.getLayoutParams();
                layoutParams.width = twoColumnWidth;
                resoldInfoLayout.setLayoutParams(layoutParams);
                tiebaLayout.setLayoutParams(layoutParams);
                // The info tile is now first in the row, so its start margin is cleared.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)infoShadow.getLayoutParams();
                params.setMarginStart(0);
                infoShadow.setLayoutParams(params);
                FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)tiebaImage.getLayoutParams();
                flParams.width = DensityUtil.dpToPx(context, 60);
                flParams.height = DensityUtil.dpToPx(context, 75);
                tiebaImage.setLayoutParams(flParams);
                GlideLoader.loadResId(context, DrawableRes2.img_homec_tieba_style2, 5f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 23, -1, tiebaImage);
                flParams = (FrameLayout.LayoutParams)infoImage.getLayoutParams();
                flParams.width = DensityUtil.dpToPx(context, 60);
                flParams.height = DensityUtil.dpToPx(context, 75);
                infoImage.setLayoutParams(flParams);
                GlideLoader.loadResId(context, DrawableRes2.img_homec_info_style2, 5f, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 23, -1, infoImage);
                setCountTexts(resp);
            }
        }
    }

    /**
     * Public entry point that starts the chained function and count requests; it is also called
     * once from the constructor.
     */
    public void load(NativeApiClient apiClient, HomeApiClient homeApiClient) {
        loadFunctions(apiClient, homeApiClient);
    }

    /**
     * Replaces the formats and labels with site-configured texts; a null config changes nothing.
     * Labels and "go see" captions update at once. The new count formats take effect only the next
     * time setCountTexts runs, which happens when applyLayout runs after a load.
     */
    public void updateTexts(TextSiteConfigResp textSiteConfigResp) {
        if(textSiteConfigResp == null) {
            return;
        }
        jiaCountFormat = textSiteConfigResp.getTextCountOfJia();
        tiaoCountFormat = textSiteConfigResp.getTextCountOfTiao();
        localBusinessText = textSiteConfigResp.getTextLocalBusiness();
        businessLabel.setText(localBusinessText);
        resoldInfoText = textSiteConfigResp.getTextResoldInfo();
        resoldInfoLabel.setText(resoldInfoText);
        tiebaText = textSiteConfigResp.getTextTieba();
        tiebaLabel.setText(tiebaText);
        goSeeText = textSiteConfigResp.getTextGoAndSee();
        // The same "go see" text is shared by all three tiles.
        seeBusiness.setText(goSeeText);
        seeResoldInfo.setText(goSeeText);
        seeTieba.setText(goSeeText);
    }
}
