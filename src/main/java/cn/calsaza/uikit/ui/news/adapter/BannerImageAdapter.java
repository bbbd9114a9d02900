/*
 * Feeds a carousel of Banner images. Each page is a plain ImageView created in code that fills its
 * parent, and binding loads the banner's image url into it with Glide, using the context given at
 * construction.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calsaza.uikit.model.Banner;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<Banner, ImageViewHolder> {

    private Context context;

    public BannerImageAdapter(Context context, List<Banner> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(ImageViewHolder holder, Banner data, int position, int size) {
        Glide.with(context).load(data.getBannerUrl()).into(holder.imageView);
    }

    @Override
    public ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setAdjustViewBounds(true);
        // FIT_XY stretches each image to fill the whole page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ImageViewHolder(imageView);
    }
}
