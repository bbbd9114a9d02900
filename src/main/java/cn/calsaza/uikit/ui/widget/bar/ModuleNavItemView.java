/*
 * Bottom navigation cell with an icon, a title and an unread-count badge. bind sets the title and
 * loads both icons up front. showSelected and showUnselected then only swap icon visibility and
 * title color. The badge is driven separately by setMsgCount, so selection changes never touch it.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.R;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ModuleNavItemView extends FrameLayout implements BottomNavItem {

    private Context context;

    private TextView msgCountText;
    private TextView titleText;
    private ImageView unselectedIcon;
    private ImageView selectedIcon;
    private FrameLayout navLayout;

    public ModuleNavItemView(@NonNull Context context) {
        this(context, null);
    }

    public ModuleNavItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleNavItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        View view = View.inflate(context, R.layout.view_module_nav_item, this);
        navLayout = view.findViewById(R.id.layout_nav);
        titleText = view.findViewById(R.id.tv_nav);
        unselectedIcon = view.findViewById(R.id.iv_nav_unselected);
        selectedIcon = view.findViewById(R.id.iv_nav_selected);
        msgCountText = view.findViewById(R.id.tv_msg_count);
    }


    @Override
    public void showUnselected() {
        // INVISIBLE keeps the hidden icon's space, so the title does not shift when the selection
        // flips.
        selectedIcon.setVisibility(INVISIBLE);
        unselectedIcon.setVisibility(VISIBLE);
        // The unselected title uses color_80313233 and the selected title uses color_313233; these
        // two resources are the only difference in text styling.
        titleText.setTextColor(DrawableUtils.getColor(context, R.color.color_80313233));
    }

    @Override
    public void showSelected() {
        selectedIcon.setVisibility(VISIBLE);
        unselectedIcon.setVisibility(INVISIBLE);
        titleText.setTextColor(DrawableUtils.getColor(context, R.color.color_313233));
    }


    @Override
    public void bind(BottomNavigationResp item) {
        // A null item keeps the previous title and icons.
        if (item == null) {
            return;
        }

        titleText.setText(item.getName());

        // Both icons load here so that the show methods only toggle visibility and never wait on
        // image loading.
        GlideLoader.loadUrl(context, item.getSelectedImageUrl(), 0, RoundedCornersTransformation.CornerType.ALL, 20, -1, selectedIcon);
        GlideLoader.loadUrl(context, item.getUnselectedImageUrl(), 0, RoundedCornersTransformation.CornerType.ALL, 20, -1, unselectedIcon);
    }

    public void setMsgCount(int count) {
        // Zero or negative counts hide the badge and return early. The minimum width set by an
        // earlier positive count is not reset, so the cell keeps that width.
        if (count <= 0) {
            msgCountText.setVisibility(GONE);
            return;
        }

        // The 42 dp minimum width is converted to pixels before the badge becomes visible.
        navLayout.setMinimumWidth(DensityUtil.dpToPx(context, 42));
        // The display is capped at two digits: 5 shows "5", 99 shows "99", and 150 shows "99+".
        if (count <= 99) {
            msgCountText.setText(String.valueOf(count));
            msgCountText.setVisibility(VISIBLE);
        } else {
            msgCountText.setText("99+");
            msgCountText.setVisibility(VISIBLE);
        }
    }
}
