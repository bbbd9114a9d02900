/*
 * Shows up to two home-page image ads side by side. loadData requests the ad list, and the
 * callback fills adView1 and adView2 from the first two entries. It hides each ad's shadow wrapper
 * when that entry is missing or the request fails. setPossessFragment stores the fragment used for
 * ad clicks and sizes both ads from the window width once the window has been laid out. initView
 * must run before loadData because the callbacks write to the views it looks up.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ContentApiClient;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

import java.util.List;

public class Home6FlashSaleView extends BaseView {
    private AdvTagLayout adView1;
    private AdvTagLayout adView2;
    private RelativeLayout flashSaleLayout;
    private ShadowLayout shadowAd1;
    private ShadowLayout shadowAd2;
    private ContentApiClient adClient;
    private BaseFragment fragment;

    public Home6FlashSaleView(@NonNull Context context) {
        super(context);
    }

    public Home6FlashSaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Home6FlashSaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View rootView = inflate(context, LayoutRes2.view_home6_flash_sale, this);
        adView1 = findView(rootView, ViewIds.view_ad1);
        adView2 = findView(rootView, ViewIds.view_ad2);
        flashSaleLayout = findView(rootView, ViewIds.layout_flash_sale_ads);
        shadowAd1 = findView(rootView, ViewIds.shadow_ad1);
        shadowAd2 = findView(rootView, ViewIds.shadow_ad2);
    }

    public void loadData() {
        new HomeApiClient(context);
        //获得 ContentApi
        adClient = new ContentApiClient(context);
        // Creates a new client on every call, so each call sends a fresh request.
        loadAds(adClient);
    }

    private void loadAds(ContentApiClient contentApiClient) {
        contentApiClient.getAppHomeAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> adResps) {
                if (adResps != null && !adResps.isEmpty()) {
                    // Only the first two entries are used; any further ads are ignored.
                    final int adCount = adResps.size();
                    ImageAdResp firstAd = adResps.get(0);
                    // A null entry hides the wrapper but still sets adView1, with an empty URL, no
                    // tag and mark position 3.
                    shadowAd1.setVisibility(firstAd == null ? View.GONE : View.VISIBLE);
                    adView1.setAdImageRounded(firstAd == null ? "" : firstAd.getImgUrl(), 5, firstAd != null && firstAd.isShowAdvTag(),
                            firstAd == null ? 3 : firstAd.getAdvMarkPosition());
                    // firstAd is captured as final, so a click always opens this response's link.
                    // Double taps are dropped, and nothing opens without a fragment.
                    adView1.setOnClickListener(view -> {
                        if (CommonUtil.isFastDoubleClick(adView1)) {
                            return;
                        }
                        if (fragment != null && firstAd != null) {
                            fragment.openLoad(firstAd.getLink());
                        }
                    });
                    // With a single ad, shadowAd2 is hidden because the second entry is missing.
                    if (adCount > 1) {
                        ImageAdResp secondAd = adResps.get(1);
                        shadowAd2.setVisibility(secondAd == null ? View.GONE : View.VISIBLE);
                        adView2.setAdImageRounded(secondAd == null ? "" : secondAd.getImgUrl(), 5, secondAd != null && secondAd.isShowAdvTag(),
                                secondAd == null ? 3 : secondAd.getAdvMarkPosition());
                        adView2.setOnClickListener(view -> {
                            if (CommonUtil.isFastDoubleClick(adView2)) {
                                return;
                            }
                            if (fragment != null && secondAd != null) {
                                fragment.openLoad(secondAd.getLink());
                            }
                        });
                    } else {
                        shadowAd2.setVisibility(View.GONE);
                    }
                } else {
                    // A null or empty list hides both wrappers, the same as a failed request.
                    shadowAd1.setVisibility(View.GONE);
                    shadowAd2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ApiError error) {
                shadowAd1.setVisibility(View.GONE);
                shadowAd2.setVisibility(View.GONE);
            }
        });
    }

    public void bindFunc(final FuncResp funcResp, final String cityName) {
    }

    public void setPagePause(boolean pause) {
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
        //使用 ViewTreeObserver 添加 OnGlobalLayoutListener监听，当视图树的布局发生改变时，会回调 OnGlobalLayoutListener的 onGlobalLayout()方法
        if (fragment != null && fragment.getActivity() != null) {
            final View rootView = fragment.getActivity().getWindow().getDecorView().getRootView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first, so the sizing runs on the first layout pass only.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Example: a 1080 px root with 36 dp equal to 108 px gives 972, so each ad is
                    // 486 px wide and (int) (486 * 0.341) = 165 px high.
                    int viewWidth = rootView.getWidth() - DensityUtil.dp2px(context, 36);
                    int adWidth = viewWidth / 2;
                    int adHeight = (int) (adWidth * 0.341);
                    // A zero width leaves the layout params as inflated, and because the listener
                    // is already removed, no later pass retries.
                    if (adWidth != 0) {
                        ViewGroup.LayoutParams adParams1 = adView1.getLayoutParams();
                        adParams1.width = adWidth;
                        adParams1.height = adHeight;
                        adView1.setLayoutParams(adParams1);
                        ViewGroup.LayoutParams adParams2 = adView2.getLayoutParams();
                        adParams2.width = adWidth;
                        adParams2.height = adHeight;
                        adView2.setLayoutParams(adParams2);
                    }
                }
            });
        }
    }
}
