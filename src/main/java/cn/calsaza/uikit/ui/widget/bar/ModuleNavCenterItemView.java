/*
 * Image-only bottom navigation cell. It inflates a layout with two stacked images and loads both
 * pictures when bind is called. After that, selection only changes which image is visible, so
 * switching tabs never reloads from the network.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.R;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ModuleNavCenterItemView extends FrameLayout implements BottomNavItem {

    private Context context;

    /**
     * Both images are filled once in bind. They are never cleared, so a later bind call simply
     * replaces the pictures.
     */
    private ImageView unselectedImage;
    private ImageView selectedImage;

    public ModuleNavCenterItemView(@NonNull Context context) {
        this(context, null);
    }

    public ModuleNavCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleNavCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        View view = View.inflate(context, R.layout.view_module_nav_center_item, this);
        unselectedImage = view.findViewById(R.id.iv_nav_unselected);
        selectedImage = view.findViewById(R.id.iv_nav_selected);
    }


    @Override
    public void showUnselected() {
        // INVISIBLE rather than GONE keeps the hidden image's layout space, so the cell does not
        // change size when the selection flips.
        unselectedImage.setVisibility(VISIBLE);
        selectedImage.setVisibility(INVISIBLE);
    }

    @Override
    public void showSelected() {
        selectedImage.setVisibility(VISIBLE);
        unselectedImage.setVisibility(INVISIBLE);
    }


    @Override
    public void bind(BottomNavigationResp item) {

        // A null item leaves whatever images an earlier bind loaded.
        if (item == null) {
            return;
        }

        // The same value is passed as both width and height for both images, so the selected and
        // unselected pictures always share one square size.
        int navEmptyViewSize = 49;
        // 只显示图片
        GlideLoader.loadUrlWithSize(context, item.getSelectedImageUrl(),
                navEmptyViewSize, navEmptyViewSize,
                0, RoundedCornersTransformation.CornerType.ALL, 20, -1, selectedImage);
        GlideLoader.loadUrlWithSize(context, item.getUnselectedImageUrl(),
                navEmptyViewSize, navEmptyViewSize,
                0, RoundedCornersTransformation.CornerType.ALL, 20, -1, unselectedImage);

    }
}
