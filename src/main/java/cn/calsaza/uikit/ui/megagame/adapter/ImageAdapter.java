/*
 * Feeds a youth Banner carousel with Banner models, one rounded, full-size image per page. The
 * carousel asks onCreateHolder for a holder and then calls onBindView for each page. onBindView
 * loads that model's banner URL into the holder's image view through Glide, using the context kept
 * from the constructor.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calsaza.uikit.model.Banner;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 描述：一个用于展示图片的Adapter
 */
public class ImageAdapter extends BannerAdapter<Banner, ImageViewHolder> {

    private Context context;
    public ImageAdapter(Context context,List<Banner> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.context = context;
    }

    //更新数据
    @Override
    public void onBindView(ImageViewHolder holder, Banner data, int position, int size) {
        Glide.with(context).load(data.getBannerUrl()).into(holder.imageView);
    }

    @Override
    public ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Each page is a RoundedImageView with a corner radius of 30 that fills the carousel.
        // FIT_XY stretches the picture to those bounds, ignoring its aspect ratio.
        RoundedImageView imageView = new RoundedImageView(parent.getContext());
        imageView.setCornerRadius(30);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ImageViewHolder(imageView);
    }


}
