/*
 * Shows BusinessResp entries as cards, each sized to a third of the screen width after a 46dp
 * allowance, with a logo and a business name. A tap reports the business URL through an
 * OnProgressListener. While there is no data, a single row of view type -1 shows the no-data text
 * in a NoDataHolder. Business cards get negative margins so neighbours overlap, and the first and
 * last cards get a small -2dp outer margin.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.BusinessResp;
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

public class HomeCChannelBusinessAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflation, resource lookup, dp conversion and image loading.
     */
    private Context context;
    private List<BusinessResp> mBusinesses = new ArrayList<>();
    private OnProgressListener listener;
    private String mNoDataText;
    /**
     * Computed once in the constructor. For example, a 1080px-wide screen at density 3 gives 46dp
     * = 138px and (1080 - 138) / 3 = 314px. It stays 0 if no WindowManager is available.
     */
    private int    itemWidth = 0;

    public HomeCChannelBusinessAdapter(Context context) {
        this.context = context;
        mNoDataText = context.getString(StringResources.no_data);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            this.itemWidth = (dm.widthPixels - DensityUtil.dp2px(context, 46f)) / 3;
        }
    }

    /**
     * A null or empty list is ignored. The first fill replaces the placeholder row with a full
     * refresh; later fills insert the range after the old end, e.g. 6 existing plus 3 new gives
     * notifyItemRangeInserted(6, 3).
     */
    public void appendBusinesses(List<BusinessResp> busiRespList) {
        if (busiRespList == null || busiRespList.isEmpty()) {
            return;
        }

        if (mBusinesses.isEmpty()) {
            mBusinesses.addAll(busiRespList);
            notifyDataSetChanged();
        } else {
            mBusinesses.addAll(busiRespList);
            notifyItemRangeInserted(mBusinesses.size() - busiRespList.size(), busiRespList.size());
        }
    }

    /**
     * Clears and notifies first so the following append starts from an empty list; a null or empty
     * argument leaves only the placeholder.
     */
    public void setBusinesses(List<BusinessResp> busiRespList) {
        if (!mBusinesses.isEmpty()) {
            mBusinesses.clear();
            notifyDataSetChanged();
        }
        appendBusinesses(busiRespList);
    }


    /**
     * Only the no-data text is configurable here; a full refresh redraws the placeholder with the
     * new text.
     */
    public void updateTexts(@NonNull TextSiteConfigResp textSiteConfigResp) {
        mNoDataText = textSiteConfigResp.getTextNoData();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    /**
     * -1 marks the single placeholder row used while the list is empty.
     */
    @Override
    public int getItemViewType(int position) {
        if (mBusinesses.isEmpty()) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (mBusinesses.isEmpty()) {
            return 1;
        }
        return mBusinesses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) viewHolder).noDataView.setText(mNoDataText);
            return;
        }
        // The cast holds because type -1 was handled above, so this row was created as a
        // BusinessHolder.
        BusinessHolder holder = (BusinessHolder) viewHolder;

        // 设置item布局宽度, 屏占3个
        ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
        // The width is applied on every bind because the container's laid-out width would
        // otherwise come from the item layout.
        layoutParams.width = itemWidth;
        holder.container.setLayoutParams(layoutParams);

        // 去除item之间间隙
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.root.getLayoutParams();
        // In a list of 5 items, position 0 gets start -2dp and end -20dp, positions 1 to 3 get
        // start 0 and end -20dp, and position 4 gets start 0 and end -2dp.
        marginLayoutParams.setMarginEnd(DensityUtil.dp2px(context, position == getItemCount() - 1 ? -2f : -20f));
        marginLayoutParams.setMarginStart(DensityUtil.dp2px(context, position != 0 ? 0f : -2f));
        holder.root.setLayoutParams(marginLayoutParams);

        // Margins and width are set before this null check, so even a null entry keeps a
        // consistent layout.
        BusinessResp business = mBusinesses.get(position);
        if (business == null) {
            return;
        }

        // The logo URL is first resized to itemWidth by 104dp in pixels, then loaded with its top
        // corners rounded by 4f.
        GlideLoader.loadUrl(context,
                GlideLoader.applySizeToUrlPx(business.getShowLogoUrl(),
                        itemWidth, DensityUtil.dp2px(context, 104f)),
                4f, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.img_holder_no_image,
                holder.cover);
        holder.name.setText(business.getBusinessName());

        // The listener receives the position captured at bind time, 0, and the business URL;
        // repeated fast taps on the row are ignored.
        viewHolder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.root)) return;
            if (listener != null) {
                listener.onProgress(position, 0, business.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, viewGroup, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_homec_channel_business, viewGroup, false);
        return new BusinessHolder(view);
    }

    /**
     * container is the view whose width is forced to itemWidth; root is the item view whose
     * margins are adjusted.
     */
    static class BusinessHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final FrameLayout container;
        private final ImageView cover;
        private final TextView  name;

        BusinessHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.container = itemView.findViewById(ViewIds.layout_business);
            this.cover = root.findViewById(ViewIds.iv_cover);
            this.name = root.findViewById(ViewIds.tv_name);
        }
    }
}
