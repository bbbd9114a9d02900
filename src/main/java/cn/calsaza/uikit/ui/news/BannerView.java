/*
 * Builds one news banner view from a Banner that may be null: a rounded ad image with an optional
 * ad tag, an optional title, and a tap that passes the banner's link to the listener. The listener
 * field is read when the tap happens, so it can be set before or after createView.
 */
package cn.calsaza.uikit.ui.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

public class BannerView extends BaseComponent {

    private final Banner banner;
    private final Context context;

    public BannerView(Context context, Banner banner) {
        this.context = context;
        this.banner = banner;
    }

    private OnBannerClickListener listener;

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public interface OnBannerClickListener {
        void onLinkClick(String link);
    }

    @SuppressLint("WrongConstant")
    public View createView() {
        View view = View.inflate(context, LayoutRes2.view_news_banner, null);

        AdvTagLayout adImageLayout = view.findViewById(ViewIds.layout_banner);
        // A null banner still produces a view, with an empty image url, no ad tag, tag position 3
        // and a hidden title.
        String url = banner == null ? "" : banner.getBannerUrl();
        boolean showAdvTag = banner != null && banner.isShowAdvTag();
        int advTagPosition = banner == null ? 3 : banner.getAdvTagPosition();
        adImageLayout.setAdImageRounded(url, 2, showAdvTag, advTagPosition);

        TextView titleView = view.findViewById(ViewIds.tv_banner_title);
        if (banner != null && !banner.getTitle().isEmpty()) {
            titleView.setText(banner.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        adImageLayout.setOnClickListener(v -> {
            // Repeated quick taps on the image are dropped by the double-click guard before the
            // listener is reached.
            if (CommonUtil.isFastDoubleClick(adImageLayout)) return;
            if (listener != null) {
                // With a null banner the listener receives an empty link instead of null.
                listener.onLinkClick(banner == null ? "" : banner.getLink());
            }
        });

        return view;
    }
}
