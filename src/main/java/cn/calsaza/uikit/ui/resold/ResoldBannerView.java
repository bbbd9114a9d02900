/*
 * Builds the view for one resold banner: it inflates a layout, shows the banner image with rounded
 * corners and an optional ad tag, and reports the banner link to a listener on click. setListener
 * may be called before or after createView, since the listener is read only when a click arrives.
 */
package cn.calsaza.uikit.ui.resold;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

public class ResoldBannerView extends BaseComponent {
    private final Context context;
    private final Banner banner;
    private BannerClickListener listener;

    public ResoldBannerView(Context context, Banner banner) {
        this.context = context;
        this.banner = banner;
    }

    @SuppressLint("WrongConstant")
    public View createView() {
        View contentView = View.inflate(context, LayoutRes2.view_resold_banner, null);
        AdvTagLayout advTagLayout = contentView.findViewById(ViewIds.layout_banner);
        // A null banner still builds a view, with an empty url, no ad tag and tag position 3.
        advTagLayout.setAdImageRounded(
                banner == null ? "" : banner.getBannerUrl(),
                10,
                banner != null && banner.isShowAdvTag(),
                banner == null ? 3 : banner.getAdvTagPosition());
        advTagLayout.setOnClickListener(v -> {
            // Clicks that CommonUtil.isFastDoubleClick reports are dropped before reaching the
            // listener.
            if (CommonUtil.isFastDoubleClick(advTagLayout)) {
                return;
            }

            if (null != listener) {
                // Without a listener the click does nothing; a null banner reports an empty link.
                listener.onLinkClick(banner == null ? "" : banner.getLink());
            }
        });
        return contentView;
    }

    public void setListener(BannerClickListener listener) {
        this.listener = listener;
    }

    public interface BannerClickListener {
        void onLinkClick(String link);
    }
}
