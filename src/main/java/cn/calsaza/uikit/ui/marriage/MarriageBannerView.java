/*
 * Builds a rounded banner image with an optional ad tag from one Banner. Clicks go to an optional
 * listener as the banner's link. A null banner gives an empty url, no tag, tag position 3 and an
 * empty link.
 */
package cn.calsaza.uikit.ui.marriage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

/**
 * 婚庆 - Banner
 */
public class MarriageBannerView extends BaseComponent {

    private final Context context;
    private final Banner banner;

    public interface OnLinkClickListener {
        void onLinkClick(String link);
    }

    private OnLinkClickListener listener;

    public MarriageBannerView(Context context, Banner banner) {
        this.context = context;
        this.banner = banner;
    }

    @SuppressLint("WrongConstant")
    public View createView() {
        // A fresh view is inflated on every call, so each call returns a separate view that shares
        // this instance's listener.
        View view = View.inflate(context, LayoutRes2.view_marriage_banner, null);
        AdvTagLayout imageView = view.findViewById(ViewIds.layout_banner);
        imageView.setAdImageRounded(null == banner ? "" : banner.getBannerUrl(),
                10,
                null != banner && banner.isShowAdvTag(),
                null ==  banner ? 3 : banner.getAdvTagPosition());
        imageView.setOnClickListener(v -> {
            // Repeated taps caught by isFastDoubleClick are dropped before the listener is
            // reached.
            if(CommonUtil.isFastDoubleClick(imageView)) return ;
            if(null != listener) {
                listener.onLinkClick(null == banner ? "" : banner.getLink());
            }
        });
        return view;
    }

    public void setListener(OnLinkClickListener listener) {
        this.listener = listener;
    }
}
