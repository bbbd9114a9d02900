/*
 * Builds one rounded banner image from a Banner model and reports taps as the banner's link to a
 * BannerClickListener. createView inflates the layout, sets up the AdvTagLayout and attaches the
 * click handler. The listener field is read only when a tap happens, so setBannerClickListener may
 * be called before or after createView.
 */
package cn.calsaza.uikit.ui.travel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

public class BannerView extends BaseComponent {

    private final Context context;
    private final Banner banner;
    private BannerClickListener listener;

    public BannerView(Context context, Banner banner) {
        this.context = context;
        this.banner = banner;
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public View createView() {
        View view = View.inflate(context, LayoutRes2.view_travel_banner, null);
        AdvTagLayout layoutBanner = view.findViewById(ViewIds.layout_banner);

        // A null banner still renders, with an empty image URL, no tag and tag position 3; the
        // corner radius is always 10.
        layoutBanner.setAdImageRounded(this.banner == null ? "" : this.banner.getBannerUrl(), 10, this.banner != null && this.banner.isShowAdvTag(), this.banner == null ? 3 : this.banner.getAdvTagPosition());
        layoutBanner.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(layoutBanner)) {
                return;
            }
            // Rapid repeat taps are dropped above; with a null banner the listener receives an
            // empty string.
            if (listener != null) {
                listener.onClick(this.banner == null ? "" : this.banner.getLink());
            }
        });
        return view;
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }

    public interface BannerClickListener {
        void onClick(String url);
    }
}
