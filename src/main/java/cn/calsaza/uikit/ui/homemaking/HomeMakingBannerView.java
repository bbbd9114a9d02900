/*
 * Builds a banner view from an optional Banner model. The view shows the banner image with rounded
 * corners and an optional ad tag, and passes the banner link to a listener when clicked. When the
 * banner is null, the view falls back to an empty URL, no tag, tag position 3 and an empty link.
 */
package cn.calsaza.uikit.ui.homemaking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

/**
 * Banner view with an ad tag; a click reports the banner link.
 */
public class HomeMakingBannerView extends BaseComponent {

    public interface BannerClickListener {
        void onBannerClick(String link);
    }

    private final Context context;
    private BannerClickListener clickListener;
    private final Banner banner;
    public HomeMakingBannerView(Context context, Banner banner) {
        this.context = context;
        this.banner = banner;
    }

    /**
     * The listener is read when a click happens, so setClickListener can be called before or after
     * createView.
     */
    @SuppressLint("WrongConstant")
    public View createView() {
        View view = View.inflate(context, LayoutRes2.view_homemaking_banner, null);
        AdvTagLayout bannerView = view.findViewById(ViewIds.layout_banner);
        String bannerLoadUrl = banner == null ? "" : banner.getBannerUrl();
        boolean isShowAdvTag = banner != null && banner.isShowAdvTag();
        int tagPosition = banner == null ? 3 : banner.getAdvTagPosition();
        bannerView.setAdImageRounded(bannerLoadUrl, 10, isShowAdvTag, tagPosition);
        bannerView.setOnClickListener(v-> {
            // Fast repeated clicks are dropped before the listener is called.
            if (CommonUtil.isFastDoubleClick(bannerView)) return;
            if (clickListener != null) {
                clickListener.onBannerClick(banner == null ? "" : banner.getLink());
            }
        });
        return view;
    }

    public void setClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
