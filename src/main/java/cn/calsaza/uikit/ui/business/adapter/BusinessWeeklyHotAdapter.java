/*
 * Shows a list of business entries, each with a cover image, a title, an optional follow count and
 * a horizontal row of follower avatars, and shows a single no-data row while the list is empty.
 * Callers fill it through setItems or addItems, which choose between a full refresh and a range
 * insert. applyTextConfig swaps the placeholder and follow-count strings at runtime. A tap on a
 * row reports its position and the entry's URL to the listener set by setOnItemClickListener.
 */
package cn.calsaza.uikit.ui.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.BusinessInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BusinessWeeklyHotAdapter extends RecyclerView.Adapter {

     /**
      * Backing list; while it is empty the adapter still reports one row, which is the no-data
      * placeholder.
      */
     private final List<BusinessInfoResp> items = new ArrayList<>();
     private String noDataText;
     /**
      * Format string that receives the follow count as its one argument in onBindViewHolder; it
      * starts from the string resource and applyTextConfig can replace it.
      */
     private String followCountFormat;
     private final Context context;
     private OnProgressListener<String> itemClickListener;

     public BusinessWeeklyHotAdapter(Context context) {
         this.context = context;
         this.noDataText = context.getString(StringResources.no_data);
         this.followCountFormat = context.getString(StringResources.count_of_person_follow);
     }

     /**
      * Null or empty input is ignored. When the list was empty, the placeholder row has to go, so
      * a full refresh is used instead of an insert. Otherwise the new rows are inserted after the
      * old ones: with 4 existing and 3 added, an insert of 3 rows at position 4 is notified.
      */
     public void addItems(List<BusinessInfoResp> items) {
         if (items == null || items.isEmpty()) {
             return;
         }
         if (this.items.isEmpty()) {
             this.items.addAll(items);
             notifyDataSetChanged();
         } else {
             this.items.addAll(items);
             notifyItemRangeInserted(this.items.size() - items.size(), items.size());
         }
     }

    /**
     * Clearing first, with its own refresh, sends addItems down its empty-list branch, so a
     * replaced list is always published by a full refresh; passing null or an empty list leaves
     * only the placeholder.
     */
    public void setItems(List<BusinessInfoResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        addItems(items);
    }

    /**
     * Rebinds every row so the placeholder text and the follow counts pick up the new strings.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp config) {
        this.noDataText = config.getTextNoData();
        followCountFormat = config.getTextCountOfPersonFollow();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

     @Override
     public int getItemCount() {
         return items.isEmpty() ? 1 : items.size();
     }

     @Override
     public int getItemViewType(int position) {
         // Each real row uses its position as its view type, so a holder is only reused at the
         // same position; -1 marks the placeholder and selects NoDataHolder in onCreateViewHolder.
         return items.isEmpty() ? -1 : position;
     }

     @Override
     public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         if (-1 == getItemViewType(position)) {
             ((NoDataHolder) holder).noDataView.setText(noDataText);
             return;
         }

         BusinessInfoResp item = items.get(position);
         if (null == item) {
             return;
         }

         WeeklyHotItemHolder itemHolder = (WeeklyHotItemHolder) holder;
         // Rows after the first are pulled 2.5dp toward the previous row; the first row keeps its
         // layout margin because view types tie each holder to one position.
         if (position > 0) {
             itemHolder.setStartMargin(DensityUtil.dp2px(context, -2.5f));
         }
         GlideLoader.loadUrlWithSize(
                 context,
                 item.getCover(),
                 139,
                 140,
                 5.0f,
                 RoundedCornersTransformation.CornerType.TOP,
                 22,
                 DrawableRes2.img_holder_no_image,
                 itemHolder.cover
         );
         itemHolder.title.setText(item.getTitle());
         // The count is shown only when it is non-empty and not "0"; otherwise the view is removed
         // from the layout.
         if (!TextUtils.isEmpty(item.getFollowCount()) && !item.getFollowCount().equals("0")) {
             itemHolder.followCount.setText(String.format(followCountFormat, item.getFollowCount()));
             itemHolder.followCount.setVisibility(View.VISIBLE);
         } else {
             itemHolder.followCount.setVisibility(View.GONE);
         }
         itemHolder.avatarAdapter.setAvatars(item.getFollowUserAvatarList());
         // The position is captured at bind time. A fast second tap on the same view is dropped,
         // and the listener receives that position, 0, and the entry's URL.
         itemHolder.root.setOnClickListener(v -> {
             if (CommonUtil.isFastDoubleClick(itemHolder.root)) {
                 return;
             }
             if (null != itemClickListener) {
                 itemClickListener.onProgress(position, 0, item.getUrl());
             }
         });
     }

     @NonNull
     @Override
     public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         if (-1 == viewType) {
             View root = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
             return new NoDataHolder(root);
         }
         View root = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_business_weekly_hot, parent, false);
         return new WeeklyHotItemHolder(context, root);
     }

     /**
      * Each holder owns its own horizontal avatar list and adapter, created once here and refilled
      * on every bind.
      */
     static class WeeklyHotItemHolder extends RecyclerView.ViewHolder {
         private final View root;
         private final ImageView cover;
         private final TextView title;
         private final TextView followCount;
         private final BusinessAvatarAdapter avatarAdapter;
         WeeklyHotItemHolder(Context context, @NonNull View itemView) {
             super(itemView);
             root = itemView;
             cover = itemView.findViewById(ViewIds.iv_cover);
             title = root.findViewById(ViewIds.tv_title);
             followCount = root.findViewById(ViewIds.tv_follower_count);
             RecyclerView avatarRecycler = root.findViewById(ViewIds.recycler_avatar);
             avatarRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
             avatarAdapter = new BusinessAvatarAdapter(context);
             avatarRecycler.setAdapter(avatarAdapter);
         }

         /**
          * Assumes the parent gives the row MarginLayoutParams; setting the params back on the
          * view is what makes the new margin take effect.
          */
         void setStartMargin(int startMargin) {
             ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
             layoutParams.setMarginStart(startMargin);
             root.setLayoutParams(layoutParams);
         }
     }
}
