/*
 * Builds one home-listing banner view from a Banner model and passes taps on it to a registered
 * listener as a link string. createView inflates the layout and uses the style value to choose
 * between plain and rounded image loading. The click lambda reads the listener field only when a
 * tap happens, so the listener can be set before or after createView.
 */
package cn.calsaza.uikit.ui.home.listing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

public class BannerItem extends BaseComponent {

    private final Context context;
    private final Banner banner;
    private OnBannerClickListener listener;
    /**
     * Zero selects setAdImage. Any other value selects setAdImageRounded and is passed to it
     * unchanged.
     */
    private int style;

    public BannerItem(Context context,Banner banner, int style) {
        this.context = context;
        this.banner = banner;
        this.style = style;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View createView() {
        View layout =View.inflate(context, LayoutRes2.view_home_adv,null);
        AdvTagLayout adImage = layout.findViewById(ViewIds.layout_adv);
        if (style==0){
            // A null banner falls back to an empty URL, no ad tag, and tag position 3.
            adImage.setAdImage(banner!=null?banner.getBannerUrl():"", banner!=null && banner.isShowAdvTag(),banner!=null?banner.getAdvTagPosition():3);
        }else {
            adImage.setAdImageRounded(banner!=null?banner.getBannerUrl():"",style,banner!=null && banner.isShowAdvTag(),banner!=null?banner.getAdvTagPosition():3);
        }
        adImage.setOnClickListener(v -> {
            // Rapid repeated taps on the image are dropped before they reach the listener.
            if (CommonUtil.isFastDoubleClick(adImage)) {
                return;
            }
            if (listener!=null){
                // A null banner still fires the callback, with an empty link.
                listener.onBannerClick(banner ==null?"":banner.getLink());
            }
        });
        return layout;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public interface OnBannerClickListener {
        void onBannerClick(String url);
    }
}
