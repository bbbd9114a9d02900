/*
 * Shows a vertical list of second-level mall categories for one parent category and reports taps
 * to a listener. newInstance packs the parent name, the child list and a selected index into the
 * arguments, and onCreate reads them back. onCreateView then builds the RecyclerView and fills it
 * through onRefreshData, which puts a synthetic entry with an empty id first, so every child index
 * moves down by one row. The host can set the selection with setSelectedPos before the view exists
 * or with resetSelection afterwards, and calls scrollToSelected to bring the highlighted row into
 * view.
 */
package cn.calsaza.uikit.ui.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.mall.adapter.MallListCategoryAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MallListSecondCategoryFragment extends BaseFragment {

    private static final String ARG_PARENT_CATEGORY_NAME = "MallListSecondCategoryTabFragment.parentCategoryName";
    private static final String ARG_SECOND_CATEGORY_LIST = "MallListSecondCategoryTabFragment.secondCategoryList";

    private static final String ARG_DEFAULT_SELECT_POSITION = "MallListSecondCategoryTabFragment.defaultSelectPos";

    private List<MallLowerCategoryResp> secondCategoryList = new ArrayList<>();
    private OnCategorySelectListener selectListener;
    private MallListCategoryAdapter categoryAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private String parentCategoryName;
    private Context context;
    /**
     * -1 means no child is selected. Because the adapter list starts with the synthetic entry, -1
     * maps to adapter row 0.
     */
    private int defaultSelectPos = -1;

    public interface OnCategorySelectListener {
        void onCategorySelected(int position, MallLowerCategoryResp categoryBean);
    }

    /**
     * Must run before onRefreshData, which dereferences categoryAdapter.
     */
    private void initRecyclerView(View v) {
        recyclerView = v.findViewById(ViewIds.recycler_second_category);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(context);
        // Transparent paints turn the dividers into plain spacing between rows, and
        // showEdgeDividers adds the same gap before the first row and after the last.
        builder.paint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F));
        HorizontalDividerItemDecoration.Builder horizontalBuilder = (HorizontalDividerItemDecoration.Builder) builder;
        horizontalBuilder.marginPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7.0F));
        horizontalBuilder.showEdgeDividers(true);
        HorizontalDividerItemDecoration divider = horizontalBuilder.build();
        recyclerView.addItemDecoration(divider);

        categoryAdapter = new MallListCategoryAdapter(context, true);
        recyclerView.setAdapter(categoryAdapter);

        // The position passed on is the adapter row, so row 0 is the synthetic entry and child i
        // arrives as i + 1. The listener is read at tap time, so it may be set after the view is
        // built.
        categoryAdapter.setClickListener((position, itemId, categoryBean) -> {
            if (selectListener != null) {
                selectListener.onCategorySelected(position, categoryBean);
            }
        });
    }

    public static MallListSecondCategoryFragment newInstance(String parentCategoryName, List<MallLowerCategoryResp> secondCategories, int selectedPosition) {
        MallListSecondCategoryFragment fragment = new MallListSecondCategoryFragment();
        // With a null list no arguments are set, so onCreate sees a null bundle, the list stays
        // null and the fragment shows no rows.
        if (secondCategories != null) {
            Bundle args = new Bundle();
            args.putString(ARG_PARENT_CATEGORY_NAME, parentCategoryName);
            // The cast throws ClassCastException if the caller passes a List that is not an
            // ArrayList.
            args.putParcelableArrayList(ARG_SECOND_CATEGORY_LIST, (ArrayList<MallLowerCategoryResp>) secondCategories);
            args.putInt(ARG_DEFAULT_SELECT_POSITION, selectedPosition);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void onRefreshData() {
        // Also returns on an empty list, which leaves the adapter with no rows, not even the
        // synthetic one.
        if (secondCategoryList == null || secondCategoryList.isEmpty()) {
            return;
        }
        // 组装数据
        List<MallLowerCategoryResp> categories = new ArrayList<>();
        MallLowerCategoryResp allCategory = new MallLowerCategoryResp();
        allCategory.setName("全部" + parentCategoryName);
        allCategory.setId("");
        categories.add(allCategory);
        categories.addAll(secondCategoryList);
        categoryAdapter.setCategories(categories);
        // Moves the child index past the synthetic entry. For example, defaultSelectPos 2 selects
        // adapter row 3, and -1 selects row 0.
        categoryAdapter.selectPosition(defaultSelectPos + 1);
    }

    @Override
    protected void onRefreshView() {
        if (LanguageStore.getSiteConfig(context) == null) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRefreshEnabled(false);
        context = getActivity();
        Bundle bundle = getArguments();
        secondCategoryList = bundle == null ? null : bundle.getParcelableArrayList(ARG_SECOND_CATEGORY_LIST);
        // Keeps a value already stored by setSelectedPos before onCreate instead of overwriting it
        // with the argument.
        if (defaultSelectPos <= -1) {
            defaultSelectPos = bundle == null ? -1 : bundle.getInt(ARG_DEFAULT_SELECT_POSITION, -1);
        }
        parentCategoryName = bundle == null ? "" : bundle.getString(ARG_PARENT_CATEGORY_NAME, "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(context).inflate(LayoutRes2.fragment_mall_list_second_category_tab, container, false);
        initRecyclerView(v);
        onRefreshView();
        onRefreshData();
        return v;
    }

    /**
     * Row 0 is the synthetic entry, so this selects it in the adapter. Clearing defaultSelectPos
     * keeps a later onRefreshData on that same row.
     */
    public void resetSelection() {
        defaultSelectPos = -1;
        if (categoryAdapter != null) {
            categoryAdapter.selectPosition(0);
        }
    }

    /**
     * 滚动到选中项
     */
    public void scrollToSelected() {
        if (categoryAdapter == null || layoutManager == null) {
            return;
        }
        int selectedPosition = categoryAdapter.getSelectedPosition();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Returns when the selected row lies strictly between the first and last visible rows, or
        // when nothing is selected. A row exactly at either edge still scrolls, because it may be
        // only partly shown.
        if ((selectedPosition < lastVisible && selectedPosition > firstVisible)
                || selectedPosition < 0) {
            return;
        }
        // The first and last rows have no neighbour beyond them, so they are scrolled to directly.
        if (selectedPosition == 0 || selectedPosition == categoryAdapter.getItemCount() - 1) {
            layoutManager.scrollToPosition(selectedPosition);
        } else {
            // scrollToPosition only brings its target into view, so aiming one row past the
            // selection keeps the selected row off the edge. For example, with 8 selected and 6 as
            // the last visible row, the list scrolls to 9.
            if (selectedPosition >= lastVisible) {
                layoutManager.scrollToPosition(selectedPosition + 1);
            } else {
                layoutManager.scrollToPosition(selectedPosition - 1);
            }
        }
    }

    /**
     * Only records the index. It affects the list only when onRefreshData runs afterwards, which
     * happens when the view is created.
     */
    public void setSelectedPos(int selectedPos) {
        this.defaultSelectPos = selectedPos;
    }

    public void setSelectListener(OnCategorySelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
