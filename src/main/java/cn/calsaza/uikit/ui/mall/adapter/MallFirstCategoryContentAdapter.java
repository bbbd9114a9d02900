/*
 * Renders the right-hand content of the mall category screen. Each row takes one first-level
 * category and lays out its lower categories as labelled groups in a MultiLineFlowLayout. The
 * first row also shows an optional top banner. setTopBanner stores it and refreshes row 0 through
 * a "refreshTopBanner" payload, without rebuilding the groups. Taps on a group item are passed to
 * selectListener with the group index, the child index and the tapped category.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;
import cn.calsaza.uikit.ui.widget.flow.MultiLineFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MallFirstCategoryContentAdapter extends RecyclerView.Adapter<MallFirstCategoryContentAdapter.CategoryContentViewHolder> {

    private Context context;
    private List<MallLowerCategoryResp> categories = new ArrayList<>();
    private String nextCategoryText;
    /**
     * Only row 0 shows this banner; null hides it.
     */
    private ImageAdResp topBanner;

    // event listener
    private OnProgressListener<MallLowerCategoryResp> selectListener;

    public MallFirstCategoryContentAdapter(Context context) {
        this.context = context;
        // Taken from the default string resource until updateTexts supplies the configured text.
        this.nextCategoryText = context.getString(StringResources.next_category);
    }

    @NonNull
    @Override
    public CategoryContentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CategoryContentViewHolder(
                LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_first_category_content, viewGroup, false));
    }

    /**
     * Clears first, with a full refresh, then appends. A null or empty list leaves the adapter
     * empty.
     */
    public void setCategories(List<MallLowerCategoryResp> categories) {
        if (!this.categories.isEmpty()) {
            this.categories.clear();
            notifyDataSetChanged();
        }

        appendCategories(categories);
    }

    public void appendCategories(List<MallLowerCategoryResp> categories) {
        if (categories == null || categories.isEmpty()) return;

        if (this.categories.isEmpty()) {
            this.categories.addAll(categories);
            notifyDataSetChanged();
        } else {
            this.categories.addAll(categories);
            // Only the new range is announced, starting at the old size.
            notifyItemRangeInserted(this.categories.size() - categories.size(), categories.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryContentViewHolder holder, int position) {
        MallLowerCategoryResp item = categories.get(position);
        if (item == null) return;

        List<MallLowerCategoryResp> list = item.getLowerCategoryList();

        // banner
        holder.bindBanner(context, position == 0 ? this.topBanner : null);

        // line title
        holder.nextCategoryView.setText(nextCategoryText);
        // The divider title is hidden on the first row, where the banner area sits.
        holder.nextCategoryView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // A category without lower items shows no groups.
        holder.flowLayout.removeAllViews();
        if (list == null || list.isEmpty()) return;

        // 拆分无下级分类和有下级分类的项目
        List<MallLowerCategoryResp> first = new ArrayList<>();
        List<MallLowerCategoryResp> subs = new ArrayList<>();
        for (MallLowerCategoryResp resp : list) {
            if (!resp.hasLower()) first.add(resp);
            else subs.add(resp);
        }

        // 无下级分类的项目归为一组
        holder.flowLayout.removeAllViews();
        // The leaf items are grouped under the parent category's own name.
        holder.flowLayout.addMallGroupCategory(item.getName(), first, (groupIndex, childIndex, data) -> {
            if (selectListener != null) {
                selectListener.onProgress(groupIndex, childIndex, data);
            }
        });

        // 有下级分类的项目各自一组
        for (MallLowerCategoryResp sub : subs) {
            if (sub == null) continue;
            if (!sub.hasLower()) continue;

            // Each branch becomes a group named after itself and holds its own lower list.
            holder.flowLayout.addMallGroupCategory(sub.getName(), sub.getLowerCategoryList(),
                    (groupIndex, childIndex, data) -> {
                        if (selectListener != null) {
                            selectListener.onProgress(groupIndex, childIndex, data);
                        }
                    });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryContentViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // Only the first payload Bundle is read. "refreshTopBanner" rebinds just the banner, and
        // the flow groups stay as they are.
        Bundle bundle = (Bundle) payloads.get(0);
        for (String payloadKey : bundle.keySet()) {
            if ("refreshTopBanner".equals(payloadKey)) {
                holder.bindBanner(context, this.topBanner);
            }
        }
    }

    /**
     * 修改文案
     * @param textConfig textConfig
     */
    public void updateTexts(@NonNull TextSiteConfigResp textConfig) {
        this.nextCategoryText = textConfig.getTextNextCategory();
        // Rebinds every row so the divider title shows the new text.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * 更新Banner
     * @param banner banner
     */
    public void setTopBanner(ImageAdResp banner) {
        this.topBanner = banner;
        // With no rows there is nothing to refresh. The stored banner appears when row 0 is first
        // bound.
        if (!categories.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("refreshTopBanner", true);
            // 刷新第一项
            notifyItemChanged(0, bundle);
        }
    }

    public void setSelectListener(OnProgressListener<MallLowerCategoryResp> selectListener) {
        this.selectListener = selectListener;
    }

    static class CategoryContentViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final AdvTagLayout bannerView;
        private final TextView nextCategoryView;
        private final MultiLineFlowLayout flowLayout;

        public CategoryContentViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            bannerView = itemView.findViewById(ViewIds.iv_single_banner);
            nextCategoryView = rootView.findViewById(ViewIds.tv_decoration);
            flowLayout = rootView.findViewById(ViewIds.flow_category);
        }

        /**
         * 绑定Banner
         * @param banner 如果参数为Null，会隐藏
         */
        void bindBanner(Context context, ImageAdResp banner) {
            if (banner == null) {
                bannerView.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                // The width is the screen width minus 115dp, and the height keeps a 260:72 ratio.
                // Example: on a 1080px screen at density 3, the width is 1080 − 345 = 735px and
                // the height is (int)(735 × 72 / 260) = 203px.
                layoutParams.width = BaseActivity.screenWidth - DensityUtil.dp2px(context, 115F);
                layoutParams.height = (int) (layoutParams.width * 72F / 260F);

                bannerView.setVisibility(View.VISIBLE);
                // The image has a corner radius of 5, and the ad tag's visibility and position
                // come from the response.
                bannerView.setAdImageRounded(banner.getImgUrl(), 5, banner.isShowAdvTag(), banner.getAdvMarkPosition());
            }
        }
    }
}
