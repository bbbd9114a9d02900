/*
 * Builds one rounded banner view from a Banner model and sends its link to a registered listener
 * when tapped. createView inflates the layout, fills the ad image and wires the click. setListener
 * can be called before or after createView, because the click reads the field only when the tap
 * happens.
 */
package cn.calsaza.uikit.ui.tuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

public class TuanBannerView extends BaseComponent {

    public interface OnLinkClickListener {

        void onLinkClick(String link);

    }

    private final Context context;

    private final Banner banner;

    private OnLinkClickListener listener;

    public TuanBannerView(Context context, Banner banner) {
        this.context = context;
        this.banner = banner;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View createView() {
        View view = View.inflate(context, LayoutRes2.view_tuan_slide_banner, null);
        AdvTagLayout adImageLayout = view.findViewById(ViewIds.layout_adv);
        // A null banner still yields a view: an empty image URL, no ad tag, and the fixed tag
        // position value 3 passed below.
        String imgUrl = banner == null ? "" : banner.getBannerUrl();

        adImageLayout.setAdImageRounded(imgUrl, 12, banner != null && banner.isShowAdvTag(), banner == null ? 3 : banner.getAdvTagPosition());

        adImageLayout.setOnClickListener(v -> {
            // Taps that CommonUtil.isFastDoubleClick flags as repeats are ignored before the
            // listener is read.
            if(CommonUtil.isFastDoubleClick(adImageLayout)) {
                return;
            }
            // The listener is copied into a local when tapped, so one set after createView still
            // gets clicks; a null banner reports an empty link.
            OnLinkClickListener listener = TuanBannerView.this.listener;
            if (listener != null) {
                listener.onLinkClick(banner == null ? "" : banner.getLink());
            }
        });

        return view;
    }

    public void setListener(OnLinkClickListener listener) {
        this.listener = listener;
    }
}
