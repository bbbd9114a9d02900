/*
 * Shows a hint that location permission is off, with a turn-on button and a pointer triangle. The
 * host sets the triangle's end margin and visibility to line it up with another view. The root has
 * an empty click handler, so taps on the hint are consumed there. The turn-on button passes taps
 * to OnTurnOnLocateListener, skipping rapid repeats.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

public class TakeoutTurnOnLocatePermissionHintView extends BaseView {

    public interface OnTurnOnLocateListener {
        void onTurnOnClick();
    }
    private TextView turnOnText;
    private TextView locatePermissionText;
    private TextView turnOnHintText;
    private ImageView triangleView;
    private OnTurnOnLocateListener turnOnListener;

    public TakeoutTurnOnLocatePermissionHintView(@NonNull Context context) {
        super(context);
    }

    public TakeoutTurnOnLocatePermissionHintView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeoutTurnOnLocatePermissionHintView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_takeout_turn_on_locate_permission_hint,this);
        // 拦截事件
        view.setOnClickListener(v -> {});
        turnOnText = findView(view,ViewIds.tv_turn_on);
        turnOnText.setOnClickListener(v -> {
            // 避免快速点击
            if(CommonUtil.isFastDoubleClick(turnOnText)){
                return;
            }
            if(turnOnListener != null){
                // With no listener set, a tap on the button does nothing.
                turnOnListener.onTurnOnClick();
            }
        });
        locatePermissionText = findView(view,ViewIds.tv_locate_permission_not_turn_on);
        turnOnHintText = findView(view,ViewIds.tv_turn_on_hint);
        triangleView = findView(view,ViewIds.iv_triangle);
    }

    public void setOnClickTurnOnLocateListener(OnTurnOnLocateListener listener){
        turnOnListener = listener;
    }

    /**
     * 设置三角形和容器右边的距离
     * @param margin 距离值
     */
    public void setTriangleMarginEnd(int margin){
        // The cast needs the triangle's parent to supply MarginLayoutParams, or a
        // ClassCastException is thrown. The margin is in pixels, and setting the params back makes
        // the new margin take effect.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) triangleView.getLayoutParams();
        lp.setMarginEnd(margin);
        triangleView.setLayoutParams(lp);
    }

    /**
     * 设置三角形是否可见
     * @param visible true:可见 false:不可见
     */
    public void setTriangleVisible(boolean visible){
        // GONE takes the triangle out of the layout entirely instead of leaving an empty gap.
        triangleView.setVisibility(visible ? VISIBLE : GONE);
    }
}
