/*
 * Shows the user's saved takeout delivery addresses in a vertical list, with a row to expand or
 * collapse it when there are many. setAddresses fills the adapter and decides whether that row
 * appears. The row's checkbox reports its checked state to an ExpandCollapseListener. The host
 * then sizes the list through showCollapsed or showExpanded. Tapping an address passes it to a
 * SelectNearbyLocationListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.UserTakeoutAddressResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.takeout.adapter.UserDeliveryAddressAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class TakeoutUserLocationView
        extends BaseView {

    private TextView addressTitle;
    private RecyclerView addressList;
    private CheckBox expandCheckBox;
    private ViewGroup expandLayout;
    private UserDeliveryAddressAdapter addressAdapter;

    /**
     * Checkbox labels loaded in initStrings: expandText is shown while collapsed and collapseText
     * while expanded.
     */
    private String expandText;
    private String collapseText;


    public TakeoutUserLocationView(@NonNull Context context) {
        super(context);
    }

    public TakeoutUserLocationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor turns off nested scrolling on the view itself; the other two call
     * super directly and skip it.
     */
    public TakeoutUserLocationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        expandText = context.getString(StringResources.expand_more_address);
        collapseText = context.getString(StringResources.collapse_up);
    }

    @Override
    public void initView() {
        // The layout is inflated with this view as the parent, so the returned view is this view
        // and the children are found through it.
        View view = View.inflate(context, LayoutRes2.view_takeout_user_address, this);

        addressTitle = (TextView) findView(view, ViewIds.tv_my_delivery_address);

        addressList = (RecyclerView) findView(view, ViewIds.recycler_my_address);
        addressList.setNestedScrollingEnabled(false);
        addressList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The divider builder is given the same drawable through both calls, and the decoration it
        // returns is added to the list.
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> divider = new HorizontalDividerItemDecoration.Builder(context);
        divider.setDrawableRes(DrawableRes2.shape_city_search_result_divider);
        HorizontalDividerItemDecoration.Builder dividerBuilder = (HorizontalDividerItemDecoration.Builder) divider;
        dividerBuilder.setEdgeDrawable(DrawableRes2.shape_city_search_result_divider);
        dividerBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration decoration = dividerBuilder.build();
        addressList.addItemDecoration(decoration);
        addressAdapter = new UserDeliveryAddressAdapter(context);
        addressList.setAdapter(addressAdapter);
        // Each tapped row's address goes to nearbyListener; if no listener has been set, the tap
        // is ignored.
        addressAdapter.setItemClickListener((childView, childPosition, item) -> {
            if (nearbyListener != null) {
                nearbyListener.onLocationSelected(item);
            }
        });

        expandCheckBox = (CheckBox) findView(view, ViewIds.cb_expand_collapse_more_address);
        expandLayout = (ViewGroup) findView(view, ViewIds.layout_expand_collapse_address);


    }

    /**
     * Caps the list at 242dp and shows the expand label. The height is changed inside the existing
     * LayoutParams object, so it takes effect on the list's next layout pass.
     */
    public void showCollapsed() {
        expandCheckBox.setText(expandText);

        ViewGroup.LayoutParams layoutParams = addressList.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(context, 242f);
    }

    /**
     * Lets the list grow to fit every row and shows the collapse label; like showCollapsed, it
     * edits the existing LayoutParams in place.
     */
    public void showExpanded() {
        expandCheckBox.setText(collapseText);

        ViewGroup.LayoutParams layoutParams = addressList.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The expand row appears only for more than four addresses. For example, five addresses show
     * it and four hide it and let the list wrap its content. The listeners below are set again on
     * every call, each replacing the previous one.
     */
    public void setAddresses(List<UserTakeoutAddressResp> addressInfos) {
        if (addressInfos != null && !addressInfos.isEmpty()) {
            if (addressInfos.size() > 4) {
                expandLayout.setVisibility(View.VISIBLE);
                // Tapping anywhere on the row clicks the checkbox, so the row and the box both
                // trigger the same checked-change callback.
                expandLayout.setOnClickListener((v) -> {
                    expandCheckBox.performClick();
                });

                // This only reports the new state; the list height changes only when the host
                // calls showExpanded or showCollapsed.
                expandCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (expandListener != null) {
                        expandListener.onExpandCollapseChanged(isChecked);
                    }
                });
            } else {
                expandLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams layoutParams = addressList.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // With a delay of 0 the update still waits for a later pass of the message queue. The
            // view is made visible only once there is data to show.
            postDelayed(() -> {
                setVisibility(View.VISIBLE);
                addressAdapter.replaceAddresses(addressInfos);
            }, 0L);
        } else {
            // A null or empty list clears the adapter but leaves this view's visibility unchanged.
            addressAdapter.replaceAddresses(null);
        }
    }

    /**
     * Set through setOnClickExpandCollapseListener; a later call replaces the earlier listener.
     */
    private ExpandCollapseListener expandListener;

    public void setOnClickExpandCollapseListener(ExpandCollapseListener listener) {
        this.expandListener = listener;
    }

    public interface ExpandCollapseListener {
        void onExpandCollapseChanged(boolean expandOrNot);
    }


    /**
     * Set through setOnSelectNearbyLocationListener; while it is null, row taps do nothing.
     */
    private SelectNearbyLocationListener nearbyListener;

    public void setOnSelectNearbyLocationListener(SelectNearbyLocationListener listener) {
        this.nearbyListener = listener;
    }

    public interface SelectNearbyLocationListener {
        void onLocationSelected(UserTakeoutAddressResp address);
    }
}
