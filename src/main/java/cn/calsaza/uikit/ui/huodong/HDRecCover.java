/*
 * Builds one recommended-activity card: an ImageView loaded with the activity's cover at screen
 * width minus 40dp by 181dp with rounded corners, whose taps pass the activity's URL to an
 * OnUrlListener.
 */
package cn.calsaza.uikit.ui.huodong;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.HuoDongResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseComponent;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HDRecCover extends BaseComponent {

    private OnUrlListener clickListener;

    private final Context context;
    private final HuoDongResp huoDongResp;

    public HDRecCover(Context context, HuoDongResp huoDongResp) {
        this.context = context;
        this.huoDongResp = huoDongResp;
    }

    public View createView() {
        View view = View.inflate(context, LayoutRes2.view_hd_rec_cover, null);
        ImageView imageView = (ImageView) view.findViewById(ViewIds.iv_cover);

        // The card spans the screen minus 40dp. For example, at 1080 px wide and 3 px per dp this
        // gives 1080 - 120 = 960 px.
        int width = BaseActivity.screenWidth - DensityUtil.dpToPx(context, 40f);
        int height = DensityUtil.dpToPx(context, 181f);

        // With no activity data the image is not loaded and the layout's default image remains.
        if (huoDongResp != null) {
            GlideLoader.loadUrlPx(context, huoDongResp.getCover(), width, height,
                    8f, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, imageView);
        }
        imageView.setOnClickListener(v -> {
            // Rapid repeat taps on the same image are dropped.
            if (CommonUtil.isFastDoubleClick(imageView)) {
                return;
            }
            // The listener is read at tap time, so setClickListener may be called before or after
            // getView.
            if (clickListener != null && huoDongResp != null) {
                clickListener.onUrl(huoDongResp.getUrl());
            }
        });

        return view;
    }

    public void setClickListener(OnUrlListener listener) {
        clickListener = listener;
    }
}
