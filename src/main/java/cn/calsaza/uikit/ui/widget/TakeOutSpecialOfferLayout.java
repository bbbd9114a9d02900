/*
 * Shows a section of special offers in a four-column grid, with a header title, a description and
 * an "all" button. A loading icon stays in place until setOffers is first called; then it is
 * hidden and the list is shown. Taps on an offer or on the all button become URLs passed to
 * OnUrlListener. Every size change of the view is forwarded to OnSizeChangeListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.nativeui.server.resp.TakeoutSpecialOfferInfoResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseScrollView;
import cn.calsaza.uikit.ui.takeout.adapter.TakeoutSpecialOfferAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class TakeOutSpecialOfferLayout extends BaseScrollView {

    private RecyclerView recyclerView;

    private TakeoutSpecialOfferAdapter offerAdapter;
    private ImageView iconLoading;
    private TextView recommendView;
    private TextView recommendAdView;
    private TextView allButton;

    private OnUrlListener linkListener;
    private OnSizeChangeListener sizeListener;

    public TakeOutSpecialOfferLayout(@NonNull Context context) {
        super(context);
    }


    public TakeOutSpecialOfferLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeOutSpecialOfferLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After the first call the icon is GONE, so later calls return early; the list is made visible
     * only on that first call.
     */
    private void hideLoading () {
        if (iconLoading == null) {
            return;
        }

        if (View.GONE == iconLoading.getVisibility()) {
            return;
        }

        iconLoading.setVisibility(View.GONE);

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a null or empty pageUrl nothing changes, neither the texts nor the button. Otherwise
     * the all button opens pageUrl with "/youhui_list.html" appended: "a" becomes
     * "a/youhui_list.html".
     */
    public void bindHeader (String pageUrl, String title, String desc) {

        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }

        // Repeated quick taps on the all button are dropped.
        allButton.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(allButton)) {
                return;
            }
            if (linkListener != null) {
                linkListener.onUrl(pageUrl+"/youhui_list.html");
            }
        });

        // Title and description are set only after the pageUrl check passes.
        recommendView.setText(title);
        recommendAdView.setText(desc);

    }

    /**
     * Before initViews has created the adapter, calls do nothing. Offers go to the adapter as
     * given, null included, and the loading icon is hidden even when the list is empty.
     */
    public void setOffers (List<TakeoutSpecialOfferInfoResp> offers) {
        if (offerAdapter == null) {
            return;
        }

        offerAdapter.replaceOffers(offers);

        hideLoading();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs after super, on every change including the first layout, when oldw and oldh are 0.
        if (sizeListener != null) {
            sizeListener.onSizeChanged2(w, h, oldw, oldh);
        }
    }

    public void setOnClickLinkListener (OnUrlListener linkListener) {
        this.linkListener = linkListener;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.sizeListener = listener;
    }

    @Override
    public void initView() {
        // Inflates with context2, the context field provided by BaseScrollView.
        View contentView = View.inflate(context2, LayoutRes2.layout_takeout_special_offer, this);

        iconLoading = (ImageView) findView(contentView, ViewIds.iv_in_loading);

        recommendView = (TextView) findView(contentView, ViewIds.tv_special_recommend);
        recommendAdView = (TextView) findView(contentView, ViewIds.tv_special_recommend_ad);
        allButton = (TextView) findView(contentView, ViewIds.tv_all);

        this.recyclerView = (RecyclerView) findView(contentView, ViewIds.recycler_special_offers);
        recyclerView.setLayoutManager(new GridLayoutManager(context2, 4));

        // The paint is transparent, so the horizontal divider only adds empty space between rows;
        // 14.0f is passed to PaintFactory with the color.
        HorizontalDividerItemDecoration.Builder builder2 = new HorizontalDividerItemDecoration.Builder(context2);
        builder2.setPaint(PaintFactory.createPaintWithColorRes(context2, ColorRes2.transparent, 14.0f));
        FlexibleDividerDecoration itemDecoration = builder2.build();
        recyclerView.addItemDecoration(itemDecoration);

        offerAdapter = new TakeoutSpecialOfferAdapter(context2);
        recyclerView.setAdapter(offerAdapter);

        // Each tapped offer's URL is forwarded unchanged; while no listener is set, the tap is
        // ignored.
        offerAdapter.setItemClickListener((position, id, item) -> {
            if (linkListener != null)
                linkListener.onUrl(item.getUrl());
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Implemented by the host to learn the new and old width and height, in that order.
     */
    public interface OnSizeChangeListener {
        void onSizeChanged2(int x, int y, int oldX, int oldY);
    }
}
