/*
 * Shows a single rounded channel image in a home-list row and turns a tap on it into a module
 * click. initViews loads the image from a bundled drawable and sizes it from the screen width.
 * bindClick then shows or hides the image depending on whether module data is present. No network
 * request is made here.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeCRenovationHolder extends RecyclerView.ViewHolder {

    private Context context;
    private HomeCModuleContentAdapter.ItemActionListener callback;

    private ImageView renovationImage;

    public HomeCRenovationHolder(Context context, HomeCModuleContentAdapter.ItemActionListener callback, @NonNull View itemView) {
        super(itemView);

        this.context = context;
        this.callback = callback;

        initViews(itemView);

    }

    private void initViews(View itemView) {

        renovationImage = itemView.findViewById(ViewIds.iv_renovation);
        // The bundled drawable is loaded with rounding on all corners. The numeric arguments are
        // passed to GlideLoader as they stand.
        GlideLoader.loadResId(this.context, DrawableRes2.img_homec_renovation_channel, 4f, RoundedCornersTransformation.CornerType.ALL, 23, -1, renovationImage);

        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Without a WindowManager the image keeps the height from its layout.
        if (winManager != null) {

            DisplayMetrics metrics = new DisplayMetrics();
            winManager.getDefaultDisplay().getMetrics(metrics);

            // Image height follows the screen width
            ViewGroup.LayoutParams params = renovationImage.getLayoutParams();
            // On a 1080-pixel-wide screen the height becomes (int)(0.253 × 1080) = 273 pixels, and
            // the width stays as the layout defines it.
            params.height = (int) (0.253 * metrics.widthPixels);

            renovationImage.setLayoutParams(params);

        }

    }

    public void bindClick(FuncResp data) {

        // Null data hides the image, so nothing is left to tap when there is no module.
        if (data == null) {

            renovationImage.setVisibility(View.GONE);
            return;
        }

        renovationImage.setVisibility(View.VISIBLE);
        // The listener captures data, so each bindClick call replaces the previous target. Taps
        // that CommonUtil reports as a fast double click are dropped.
        renovationImage.setOnClickListener(view -> {

            if (CommonUtil.isFastDoubleClick(renovationImage)) {
                return;
            }

            if (this.callback != null) {
                this.callback.onFuncClick(data);
            }

        });

    }

}
