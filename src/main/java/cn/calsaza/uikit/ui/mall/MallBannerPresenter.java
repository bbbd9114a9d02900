/*
 * Builds one clickable mall banner view from a Banner that may be null. createView inflates the
 * layout and loads the image into an AdvTagLayout with a radius of 10 and an optional ad tag. A
 * tap forwards the banner's link to the listener set with setOnLinkClickListener. The listener is
 * read when the tap happens, not when the view is built, so it can be set after createView.
 */
package cn.calsaza.uikit.ui.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

public class MallBannerPresenter extends BaseComponent {

    private final Context context;
    private final Banner banner;

    private OnLinkClickListener listener;

    public MallBannerPresenter(Context context, Banner banner) {
        this.context = context;
        this.banner = banner;
    }

    @SuppressLint("WrongConstant")
    public View createView() {
        View itemView = View.inflate(context, LayoutRes2.view_mall_banner, null);
        AdvTagLayout imageView = itemView.findViewById(ViewIds.layout_banner);

        // 加载图片
        String imgUrl = banner == null ? "" : banner.getBannerUrl();
        boolean showAdvTag = banner != null && banner.isShowAdvTag();
        // With no banner, the image URL is empty, the ad tag is hidden and the tag position falls
        // back to 3.
        int advTagPosition = banner == null ? 3 : banner.getAdvTagPosition();
        imageView.setAdImageRounded(imgUrl, 10, showAdvTag, advTagPosition);

        // 点击事件
        imageView.setOnClickListener(view -> {
            // Repeated taps that CommonUtil.isFastDoubleClick flags are dropped, so the link is
            // sent at most once per quick burst.
            if (CommonUtil.isFastDoubleClick(imageView)) return;

            if (listener == null) return;
            // A null banner still notifies the listener, with an empty link.
            String link = banner == null ? "" : banner.getLink();
            listener.onLinkClick(link);
        });

        return itemView;
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }
}
