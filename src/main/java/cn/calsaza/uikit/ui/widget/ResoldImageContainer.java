/*
 * Shows a listing's image strip together with either an animated bonus badge or an address line
 * with distance, never both at once. Construction inflates the layout and prepares the horizontal
 * image list, and bindData then decides what is visible for each listing.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.calsaza.R;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.uikit.ui.resold.adapter.ResoldImageAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ResoldImageContainer extends FrameLayout {
    private NoTouchRecyclerView imagesRecycler;
    private ResoldImageAdapter imageAdapter;
    private ViewGroup addressLayout;
    private TextView addressView;
    private TextView distanceView;
    private ImageView bonusIcon;

    private ViewGroup bonusLayout;
    /**
     * Kept from the constructor for inflation, image loading and the animation loaded in bindData.
     */
    private Context context;

    public ResoldImageContainer(@NonNull Context context) {
        this(context, null);
    }

    public ResoldImageContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResoldImageContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.view_resold_image_container, this);
        imagesRecycler = view.findViewById(R.id.recycler_image);
        imagesRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        imageAdapter = new ResoldImageAdapter(context);
        imagesRecycler.setAdapter(imageAdapter);

        addressLayout = view.findViewById(R.id.layout_address);
        addressView = view.findViewById(R.id.tv_address);
        distanceView = view.findViewById(R.id.tv_distance);

        bonusIcon = view.findViewById(R.id.iv_bonus);
        GlideLoader.loadResId(context, R.drawable.img_resold_bonus, 4, RoundedCornersTransformation.CornerType.ALL,
                20, -1, bonusIcon);

        bonusLayout = view.findViewById(R.id.layout_bonus);
    }

    public void bindData(List<String> infoResps,boolean hasBonus,String address,String distance) {

        if (infoResps != null && !infoResps.isEmpty()) {
            // At most three images are shown; for example, seven urls give the first three. A null
            // or empty list hides the strip.
            imageAdapter.setImages(infoResps.subList(0, Math.min(infoResps.size(), 3)));
            imagesRecycler.setVisibility(VISIBLE);
        } else {
            imagesRecycler.setVisibility(GONE);
        }

        // Bonus takes priority: with hasBonus true, the address is hidden even when one is given,
        // and the bonus animation restarts on every bind.
        if (hasBonus){
            addressLayout.setVisibility(GONE);
            bonusLayout.setVisibility(VISIBLE);
            bonusLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_resold_red));
        }else {
            bonusLayout.setVisibility(GONE);
            // Without bonus, the address row depends only on address. An empty address hides it
            // even if distance is set; for example, address "" with distance "1.2km" shows
            // nothing.
            if (TextUtils.isEmpty(address)) {
                addressLayout.setVisibility(GONE);
            } else {
                addressView.setText(address);
                distanceView.setText(distance);
                addressLayout.setVisibility(VISIBLE);
            }
        }
    }

}
