/*
 * Shows a vertical list of recommended businesses under a clickable title, with a loading image
 * until the first data arrives. The constructor runs initViews, which inflates the layout, loads
 * the rounded background and connects the adapter. bindBusinesses fills the adapter and reveals
 * the list, and bindConfig sets the title and adapter texts. The title doubles as the view-more
 * control through the OnTapListener, and item clicks open URLs through the fragment set with
 * setPossessFragment.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TuanBusinessResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.tuan.adapter.TuanBusinessAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TuanRecBusinessLayout extends FrameLayout {
    private Context context;
    private TextView titleText;
    private ImageView loadingImage;

    private RecyclerView businessRecycler;
    private TuanBusinessAdapter businessAdapter;

    private OnTapListener clickMoreListener;
    private BaseFragment fragment;

    public TuanRecBusinessLayout(@NonNull Context context) {
        this(context, null);
    }

    public TuanRecBusinessLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TuanRecBusinessLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = inflate(context, LayoutRes2.layout_tuan_business, this);

        titleText = view.findViewById(ViewIds.tv_title);
        // The title itself is the view-more control. Fast repeated taps are dropped, and nothing
        // happens until setOnClickMoreListener has been called.
        titleText.setOnClickListener(view1 -> {
            if (CommonUtil.isFastDoubleClick(titleText)) return;
            if (null != clickMoreListener) clickMoreListener.onTap();
        });

        loadingImage = view.findViewById(ViewIds.iv_in_loading);

        ImageView bgView = view.findViewById(ViewIds.iv_tuan_business_bg);
        GlideLoader.loadResId(context, DrawableRes2.img_tuan_business_bg, 20f,
                RoundedCornersTransformation.CornerType.TOP, 22,
                DrawableRes2.img_holder_no_image, bgView);

        businessRecycler = view.findViewById(ViewIds.recycler_tuan_business);
        businessRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        businessAdapter = new TuanBusinessAdapter(context);
        businessRecycler.setAdapter(businessAdapter);

        // Only the URL is used; the item and position are ignored. A click before
        // setPossessFragment does nothing.
        businessAdapter.setOnItemClickListener((item, position, url) -> {
            if (null != fragment) fragment.openLoad(url);
        });
    }

    public void bindBusinesses(List<TuanBusinessResp> businesses) {
        // The list goes to the adapter as given, with no null or empty check here. showContent
        // runs either way, so the loader is dismissed even for empty data.
        businessAdapter.setBusinesses(businesses);
        showContent();
    }

    private void showContent() {
        if (null == loadingImage) return;
        // After the first reveal the loader is already gone, so later calls do nothing.
        if (View.GONE == loadingImage.getVisibility()) return;
        loadingImage.setVisibility(View.GONE);

        if (null != businessRecycler) {
            businessRecycler.setVisibility(View.VISIBLE);
        }
    }

    public void bindConfig(TextSiteConfigResp textConfig) {
        // A null config leaves the title and adapter texts unchanged.
        if (null == textConfig) return;
        titleText.setText(textConfig.getTextRecommendBusiness());
        businessAdapter.applyTextConfig(textConfig);
    }

    public void setOnClickMoreListener(OnTapListener clickMoreListener) {
        this.clickMoreListener = clickMoreListener;
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
