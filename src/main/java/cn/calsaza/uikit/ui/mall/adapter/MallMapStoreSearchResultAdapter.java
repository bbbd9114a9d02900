/*
 * Shows store search hits in a RecyclerView as a capped, de-duplicated list of matching stores
 * followed by one footer row that shows the full match count or a no-result message. Two lists are
 * kept apart: stores holds the full search data given to setStores, and it is what the footer
 * counts and what click callbacks receive, while results holds only the rows shown, filled by
 * appendResults or replaceResults. Call setStores and setSearchKeyword before rows are added or
 * refreshed, since binding reads both. Store rows highlight the keyword in name and address.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.MallMapStoreResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近门店模块搜索结果页
 *
 */
public class MallMapStoreSearchResultAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Footer text used when stores is null or empty; resolved once in the constructor.
     */
    private String noResultText;

    /**
     * Format string that the footer fills with stores.size().
     */
    private String allCountText;

    /**
     * Read by every row bind and the footer, and passed to String.contains in the row
     * highlighters, so it must be set before rows bind.
     */
    private String searchKeyword;

    public interface OnStoreClickListener {

        /**
         * 点击某家门店
         *
         * @param keyword       搜索关键字
         * @param stores        门店列表
         * @param currentStore  当前点击的门店
         */
        void onStoreClick(int position, String keyword, List<MallMapStoreResp> stores, MallMapStoreResp currentStore);

        /**
         * 点击更多门店
         *
         * @param keyword       搜索关键字
         * @param stores        门店列表
         * @param currentStore  默认门店
         */
        void onMoreClick(String keyword, List<MallMapStoreResp> stores, MallMapStoreResp currentStore);
    }

    private OnStoreClickListener clickListener;

    /**
     * View type of the footer row; store rows use their own position as type, which is never
     * negative, so the two cannot collide.
     */
    private final static int ITEM_MORE = -2;

    /**
     * 存放门店搜索的全量数据
     */
    private List<MallMapStoreResp> stores;

    /**
     * 动态计算的搜索结果
     */
    private final List<MallMapStoreResp> results = new ArrayList<>();

    /**
     * Returns the ids of the rows shown, or null when none are shown, so callers must check for
     * null; appendResults only calls it once results is non-empty.
     */
    private List<String> collectResultIds() {
        if (results.isEmpty()) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (MallMapStoreResp store : results) {
            ids.add(store.getId());
        }
        return ids;
    }

    public List<MallMapStoreResp> getStores() {
        return stores;
    }

    /**
     * Finds a store's index in the full stores list by id, skipping null entries. It returns 0
     * both when stores is null or empty and when no id matches, so a result of 0 does not prove a
     * match.
     */
    public int indexOfStore(MallMapStoreResp store) {
        if (stores == null || stores.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < stores.size(); i++) {
            MallMapStoreResp item = stores.get(i);
            if (item == null) {
                continue;
            }
            // Matching is by id rather than by instance, so a result row need not be the same
            // object as its entry in stores.
            if (item.getId().equals(store.getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 追加搜索结果，已存在的门店不重复添加
     *
     * @param storeList  门店数据
     */
    public void appendResults(List<MallMapStoreResp> storeList) {
        // Null or empty input changes nothing and sends no notification.
        if (storeList == null || storeList.isEmpty()) {
            return;
        }
        // When rows already exist, new items are checked against existing ids and the count is
        // capped at 10. Example: with 7 rows shown and 5 new unique items, totalGet goes 8, 9, 10
        // and the loop stops after the third item, leaving 10 rows.
        if (!results.isEmpty()) {
            int totalGet = results.size();
            List<String> existsIds = collectResultIds();
            List<MallMapStoreResp> filterList = new ArrayList<>();
            for (MallMapStoreResp item : storeList) {
                if (existsIds != null && existsIds.contains(item.getId())) {
                    continue;
                }
                if (totalGet >= 10) {
                    break;
                }
                filterList.add(item);
                if (++totalGet == 10) {
                    // 结果总量最多10条
                    break;
                }
            }
            results.addAll(filterList);
            // The inserted range starts right after the old rows, so the footer moves down by
            // filterList.size().
            notifyItemRangeInserted(results.size() - filterList.size(), filterList.size());
        } else {
            // The first batch is added whole, without the id filter or the cap, and a full refresh
            // replaces the footer-only state.
            results.addAll(storeList);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换搜索结果
     *
     * @param actualStores  门店数据
     */
    public void replaceResults(List<MallMapStoreResp> actualStores) {
        // Clearing notifies at once so RecyclerView sees the footer-only state; appendResults then
        // treats the new data as a first batch.
        if (!results.isEmpty()) {
            results.clear();
            notifyDataSetChanged();
        }
        appendResults(actualStores);
    }

    /**
     * Never below 1: with no results only the footer row exists.
     */
    @Override
    public int getItemCount() {
        // 尾部加一个更多
        return results.isEmpty() ? 1 : results.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the row at index results.size(), which is index 0 when results is empty.
        if (results.isEmpty() || position == results.size()) {
            // 没有搜索结果时，或者最后一个Item为更多项
            return ITEM_MORE;
        }
        return position;
    }

    public void setStores(List<MallMapStoreResp> stores) {
        this.stores = stores;
    }

    public void setClickListener(OnStoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置搜索关键字
     *
     * @param searchKeyword 搜索关键字
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * Both footer strings are resolved here from the context, which is also kept for inflating
     * rows.
     */
    public MallMapStoreSearchResultAdapter(Context context) {
        this.context = context;
        allCountText = context.getString(StringResources.all_count_of_search_result);
        noResultText = context.getString(StringResources.no_related_results);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (ITEM_MORE == getItemViewType(position)) {
            MoreFooterHolder footerHolder = (MoreFooterHolder) holder;
            // Footer content depends on stores, not results, so the count reflects the full data
            // set even when fewer rows are shown.
            if (stores == null || stores.isEmpty()) {
                footerHolder.bindNoResults(noResultText);
            } else {
                footerHolder.countView.setVisibility(View.VISIBLE);
                footerHolder.keywordView.setText(searchKeyword);
                footerHolder.countView.setText(String.format(allCountText, stores.size()));
                // The click listener is set at every bind so it reads the current keyword and
                // stores when tapped.
                footerHolder.itemView.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(footerHolder.itemView)) {
                        return;
                    }
                    // stores is checked again at click time because setStores may have replaced it
                    // after the bind.
                    if (clickListener != null && stores != null && !stores.isEmpty()) {
                        // 更多按钮默认为门店列表第一个门店
                        clickListener.onMoreClick(searchKeyword, stores, stores.get(0));
                    }
                });
            }
            return;
        }

        // Any non-footer position is below results.size(), so this index is in range; a null entry
        // returns early and the reused row keeps its old content.
        MallMapStoreResp store = results.get(position);
        if (store == null) {
            return;
        }
        StoreItemHolder storeItemHolder = (StoreItemHolder) holder;
        storeItemHolder.distanceView.setText(store.getDistance());
        storeItemHolder.bindAddress(store.getAddressName(), searchKeyword);
        storeItemHolder.bindStoreName(store.getStoreName(), searchKeyword);
        storeItemHolder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(storeItemHolder.itemView)) {
                return;
            }
            if (clickListener != null) {
                // The listener gets the index in the full stores list, not the row position; it is
                // 0 when the store is not found there.
                int storeIndex = indexOfStore(store);
                clickListener.onStoreClick(storeIndex, searchKeyword, stores, store);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (ITEM_MORE == viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(LayoutRes2.recycler_item_mall_map_store_search_result_more, parent,
                            false);
            return new MoreFooterHolder(view);
        }
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_mall_map_store_search_result, parent,
                        false);
        return new StoreItemHolder(view);
    }

    /**
     * Footer holder; hides or shows the count view depending on which bind path runs.
     */
    static class MoreFooterHolder extends RecyclerView.ViewHolder {

        private final View itemView;

        private final TextView keywordView;

        private final TextView countView;

        public MoreFooterHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            keywordView = itemView.findViewById(ViewIds.tv_search_keyword);
            countView = this.itemView.findViewById(ViewIds.tv_all_search_count);
        }

        /**
         * Hides the count and reuses the keyword view to show the no-result text.
         */
        void bindNoResults(String noDataText) {
            countView.setVisibility(View.GONE);
            keywordView.setText(noDataText);
        }

    }

    /**
     * Holder for a store row with distance, name and address views.
     */
    static class StoreItemHolder extends RecyclerView.ViewHolder {

        private final View itemView;

        private final TextView distanceView;

        private final TextView storeNameView;

        private final TextView addressView;

        public StoreItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            distanceView = itemView.findViewById(ViewIds.tv_distance);
            storeNameView = this.itemView.findViewById(ViewIds.tv_store_name);
            addressView = this.itemView.findViewById(ViewIds.tv_address);
        }

        /**
         * Colours only the first occurrence of keyword, from its index to index plus keyword
         * length, with a fixed highlight colour; otherwise sets plain text. Example: address
         * "North Road 5" with keyword "Road" gets colour on indexes 6 to 10.
         */
        void bindAddress(String address, String keyword) {
            if (address.contains(keyword)) {
                SpannableStringBuilder span = new SpannableStringBuilder(address);
                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#FFEC3628"));
                int startIndex = address.indexOf(keyword);
                int endIndex = startIndex + keyword.length();
                span.setSpan(highlightSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                addressView.setText(span);
            } else {
                addressView.setText(address);
            }
        }

        /**
         * Same first-match highlighting as bindAddress, applied to the store name.
         */
        void bindStoreName(String storeName, String keyword) {
            if (storeName.contains(keyword)) {
                SpannableStringBuilder span = new SpannableStringBuilder(storeName);
                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#FFEC3628"));
                int startIndex = storeName.indexOf(keyword);
                int endIndex = startIndex + keyword.length();
                span.setSpan(highlightSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                storeNameView.setText(span);
            } else {
                storeNameView.setText(storeName);
            }
        }
    }
}
