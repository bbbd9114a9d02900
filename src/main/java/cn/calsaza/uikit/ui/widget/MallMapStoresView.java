/*
 * Collapsible store list for the map screen: a header toggle showing either the store count or a
 * collapse text, a RecyclerView of stores and a loading overlay. setStores fills the adapter,
 * hides the overlay for good and updates the count. Header taps and drag scrolls flip the toggle
 * and notify an OnClickMapStoreListener, and store clicks open their url through the owning
 * BaseActivity. loadStrings must run before initViews, which already formats the count text.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.R;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.MallMapStoreResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.mall.adapter.MallMapStoreAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class MallMapStoresView extends BaseView {

    private ViewGroup showStoreLayout;
    private CheckedTextView showCountCheck;
    private RecyclerView storeRecycler;
    private MallMapStoreAdapter storeAdapter;

    private View rootView;
    private LoadingView loadingView;

    /**
     * Store count shown in the header; updateCount keeps it at zero or above.
     */
    private int shownCount = 0;

    /**
     * countFormat must hold one integer placeholder, since shownCount is formatted into it.
     */
    private String collapseText, countFormat;

    public interface OnClickMapStoreListener {
        void onStoreLayoutClick();

        void onStoreListScrolled();
    }

    private OnClickMapStoreListener clickListener;

    @Override
    public void init() {
        countFormat = context.getString(R.string.show_count_of_stores);
        collapseText = context.getString(R.string.collapse_and_view_map);
    }

    public MallMapStoresView(@NonNull Context context) {
        super(context);
    }

    public MallMapStoresView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallMapStoresView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        rootView = inflate(context, R.layout.view_mall_map_stores, this);

        loadingView = (LoadingView) findView(rootView, R.id.view_loading);

        showStoreLayout = (ViewGroup) findView(rootView, R.id.layout_show_store);
        // The listener runs first, then the check state flips and the text follows it: with 5
        // stores, an unchecked header reads the count 5; after a tap it is checked and reads the
        // collapse text.
        showStoreLayout.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onStoreLayoutClick();
            }
            showCountCheck.setChecked(!showCountCheck.isChecked());
            showCountCheck.setText(showCountCheck.isChecked() ? collapseText :
                    String.format(countFormat, shownCount));
        });

        // Assigned after the click listener above, which reads this field only on a later tap.
        showCountCheck = (CheckedTextView) findView(rootView, R.id.tv_show_store_count);
        showCountCheck.setText(showCountCheck.isChecked() ? collapseText :
                String.format(countFormat, shownCount));

        storeRecycler = (RecyclerView) findView(rootView, R.id.recyler_store);
        storeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        storeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a user drag counts, not fling or settle; it marks the header checked
                // without changing its text, and nothing happens while no listener is set.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && clickListener != null) {
                    showCountCheck.setChecked(true);
                    clickListener.onStoreListScrolled();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Transparent spacing dividers; the second paint gets 10 against 15 for the first.
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration
                .Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 15))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 10))
                .setShowLastDivider(true)
                .build();
        storeRecycler.addItemDecoration(divider);

        storeAdapter = new MallMapStoreAdapter(context);
        storeRecycler.setAdapter(storeAdapter);
        // The click type is ignored; the url opens only once an activity has been set.
        storeAdapter.setOnItemClickListener((v, type, url) -> {
            if (possessActivity != null) {
                possessActivity.openLoadPage(url);
            }
        });
    }

    public BaseActivity possessActivity;

    public void setPossessActivity(BaseActivity activity) {
        possessActivity = activity;
    }

    /**
     * The adapter gets the list as given; the count is 0 for null or empty input, otherwise the
     * size. Every call hides the loading overlay.
     */
    public void setStores(List<MallMapStoreResp> stores) {
        if (storeAdapter != null) {
            storeAdapter.replaceItems(stores);
        }
        hideLoading();
        updateCount(stores == null || stores.isEmpty() ? 0 : stores.size());
    }

    private void hideLoading() {
        if (loadingView == null) return;
        // Returns once the overlay is GONE, so the recycler is shown only on the first call.
        if (View.GONE == loadingView.getVisibility()) return;
        loadingView.setVisibility(GONE);
        if (storeRecycler != null) {
            storeRecycler.setVisibility(VISIBLE);
        }
    }

    private void updateCount(int count) {
        if (showCountCheck != null) {
            shownCount = Math.max(count, 0);
            // Writes the count text whether or not the header is checked.
            showCountCheck.setText(String.format(countFormat, shownCount));
        }
    }

    public void collapse() {
        // Only unchecks the header; its text stays as it was.
        if (showCountCheck != null) showCountCheck.setChecked(false);
    }

    public void setOnClickMapStoreListener(OnClickMapStoreListener l) {
        clickListener = l;
    }
}
