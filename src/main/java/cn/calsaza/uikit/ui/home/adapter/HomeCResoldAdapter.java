/*
 * Feeds a RecyclerView of ResoldInfoResp listings, showing a single no-data row of view type -1
 * when the list is empty and one ResoldItemHolder per item otherwise. Callers replace the data
 * with setItems or append pages with addItems, and applyTextConfig swaps the no-data text. Each
 * row shows the poster's avatar and a shortened nickname with either a shop tag or a person tag.
 * It also shows a title that may be prefixed by a coloured type name, the address, and zero, one
 * or several pictures. One picture goes into a single ImageView, and several go into a nested
 * three-column grid run by HomeCResoldImageAdapter. Rows overlap through a negative bottom margin
 * set when a holder is created, and a row tap passes the whole item to the listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.ResoldInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.NoTouchRecyclerView;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeCResoldAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter and never null; addAll copies the caller's element references, not the
     * caller's list object.
     */
    private List<ResoldInfoResp> items = new ArrayList<>();
    /**
     * Receives (position, 0, item) for a row tap, passing the whole listing rather than a link.
     */
    private OnProgressListener<ResoldInfoResp> itemClickListener;

    private String noDataText;

    public HomeCResoldAdapter(Context context) {
        this.context = context;

        context.getString(StringResources.price_negotiable);
        noDataText = context.getString(StringResources.no_data);

        Currency currency = AppInfoUtils.getCurrency(context);
        if (currency != null) {
            currency.getSymbol();
        }
    }

    public void addItems(List<ResoldInfoResp> items) {
        // A null or empty page is ignored, leaving the data and the screen as they were.
        if (items == null || items.isEmpty()) {
            return;
        }

        // Replacing the single placeholder row with real rows is not a plain insertion, so the
        // empty case refreshes everything.
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            // With 8 items present and 4 added, the size becomes 12, so the range inserted is
            // start 8, count 4, and the old last row 7 is rebound to get its overlap margin back.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
            notifyItemChanged(this.items.size() - items.size() - 1);
        }
    }

    public void setItems(List<ResoldInfoResp> items) {
        // Clearing and notifying first lets addItems take its full-refresh path; a null or empty
        // argument leaves the no-data row showing.
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }

        addItems(items);
    }


    public void applyTextConfig(@NonNull TextSiteConfigResp textSiteConfigResp) {
        // Only the no-data wording is kept from the config, and every row is rebound so the
        // placeholder text updates.
        this.noDataText = textSiteConfigResp.getTextNoData();
        textSiteConfigResp.getTextPriceNegotiate();

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<ResoldInfoResp> listener) {
        this.itemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one row for the placeholder.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The -1 type ties together the placeholder layout in onCreateViewHolder and the
        // NoDataHolder cast in onBindViewHolder.
        return items.isEmpty() ? -1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            //无数据状态
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }

        ResoldItemHolder viewHolder = (ResoldItemHolder) holder;

        // the last item has no negative margin
        // The -20dp overlap margin is set in ResoldItemHolder's constructor; the last row is set to
        // zero here, and every other row gets -20dp back, since a recycled holder may have been last.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.rootView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, position == getItemCount() - 1 ? 0 : DensityUtil.dp2px(context, -20.0F));
        viewHolder.rootView.setLayoutParams(layoutParams);

        ResoldInfoResp item = items.get(position);
        // A null item stops binding after the margin step, so none of the views below are set for
        // it.
        if (item == null) {
            return;
        }

        ResoldInfoResp.UserInfoResp userInfo = item.getUserInfo();

        // With no user info the avatar loads from an empty URL, and img_holder_no_image is passed
        // as the placeholder drawable.
        GlideLoader.loadUrlSized(
                context,
                userInfo == null ? "" : userInfo.getAvatar(),
                40.0F,
                40.0F,
                22,
                DrawableRes2.img_holder_no_image,
                viewHolder.avatarView
        );

        String name = userInfo == null ? "" : userInfo.getNickname();
        // Nicknames longer than 11 characters are cut to the first 11 plus "...": a 15-character
        // name becomes 11 characters followed by the dots, 14 characters in all.
        if (name.length() > 11) {
            name = name.substring(0, 11) + "...";
        }
        viewHolder.nameView.setText(name);

        // Shop listings show a business tag drawable at the end of the nickname and hide the
        // person tag. The other branch explicitly clears the drawable and padding because a
        // recycled holder may still carry them.
        if (item.isShop()) {
            viewHolder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    DrawableUtils.getDrawable(context, DrawableRes2.img_homec_resold_business_tag),
                    null
            );
            viewHolder.nameView.setCompoundDrawablePadding(DensityUtil.dp2px(context, 4.0F));

            viewHolder.personTagView.setVisibility(View.GONE);
        } else {
            viewHolder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            viewHolder.nameView.setCompoundDrawablePadding(0);

            viewHolder.personTagView.setVisibility(View.VISIBLE);
        }

        String typename = item.getTypename();
        String title = item.getTitle();

        // A non-empty item colour must be a string Color.parseColor accepts, such as #RRGGBB or
        // #AARRGGBB, or it throws IllegalArgumentException; an empty or null colour uses the fixed
        // default.
        viewHolder.contentView.setTextColor(TextUtils.isEmpty(item.getColor()) ? Color.parseColor("#FF39393B") : Color.parseColor(item.getColor()));

        if (typename != null && !TextUtils.isEmpty(typename)) {
            // The type name and title are joined with one space. For type name "Top" and title
            // "Bike" the text is "Top Bike", length 8: characters 0 to 3 get the blue-grey colour,
            // and 4 to 8 get bold or normal style.
            String titleText = typename + " " + title;

            SpannableString spannableString = new SpannableString(titleText);

            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#FF5B71AB")),
                    0,
                    typename.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            spannableString.setSpan(
                    new StyleSpan(item.isTitleBold() ? Typeface.BOLD : Typeface.NORMAL),
                    typename.length() + 1,
                    titleText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );

            viewHolder.contentView.setText(spannableString);
        } else {
            // Without a type name, boldness is applied to the whole view through its typeface
            // instead of through a span.
            viewHolder.contentView.setText(title);
            viewHolder.contentView.setTypeface(item.isTitleBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }

        // The picture count picks the layout: none hides both picture views, exactly one uses
        // singlePicView, and two or more use the grid.
        if (item.getResoldImages() == null || item.getResoldImages().size() == 0) {
            viewHolder.picsRecycler.setVisibility(View.GONE);
            viewHolder.singlePicView.setVisibility(View.GONE);
        } else if (item.getResoldImages().size() == 1) {
            viewHolder.picsRecycler.setVisibility(View.GONE);
            viewHolder.singlePicView.setVisibility(View.VISIBLE);

            ResoldInfoResp.ResoldImage resoldImage = item.getResoldImages().get(0);
            // A null first picture hides the single view, so the row shows no picture.
            if (resoldImage == null) {
                viewHolder.singlePicView.setVisibility(View.GONE);
            } else {
                GlideLoader.loadUrlWithSize(
                        context,
                        resoldImage.getImage(),
                        258,
                        155,
                        0.0F,
                        RoundedCornersTransformation.CornerType.ALL,
                        22,
                        DrawableRes2.img_holder_no_image,
                        viewHolder.singlePicView
                );
            }
        } else {
            viewHolder.singlePicView.setVisibility(View.GONE);
            viewHolder.picsRecycler.setVisibility(View.VISIBLE);
            // The grid adapter receives the whole image list and refreshes itself.
            viewHolder.imagesAdapter.setImages(item.getResoldImages());
        }

        viewHolder.addressView.setText(item.getAddress());

        // Set again on every bind and captures this bind's position and item; a tap for which
        // CommonUtil.isFastClick returns true is dropped.
        viewHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.rootView)) {
                return;
            }

            if (itemClickListener != null) {
                itemClickListener.onProgress(position, 0, item);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        }

        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_homec_resold, parent, false);
        return new ResoldItemHolder(context, view);
    }

    /**
     * Caches the views of one listing card and builds its picture grid once per holder.
     */
    static class ResoldItemHolder extends RecyclerView.ViewHolder {
        private View rootView;

        private ImageView avatarView; // 头像
        private TextView nameView; // 昵称
        private TextView personTagView; // 个人标签

        private TextView contentView; // 置顶标签 + 标题

        private ImageView singlePicView;
        private NoTouchRecyclerView picsRecycler; // 图片展示列表
        private HomeCResoldImageAdapter imagesAdapter;

        private TextView addressView;

        ResoldItemHolder(Context context, @NonNull View itemView) {
            super(itemView);

            rootView = itemView;

            this.avatarView = itemView.findViewById(ViewIds.iv_avatar);
            this.nameView = rootView.findViewById(ViewIds.tv_name);
            this.personTagView = rootView.findViewById(ViewIds.tv_person_tag);

            this.contentView = rootView.findViewById(ViewIds.tv_content);

            this.singlePicView = rootView.findViewById(ViewIds.iv_single_pic);

            this.picsRecycler = rootView.findViewById(ViewIds.recycler_pics);
            // Three pictures per grid row.
            picsRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            // Transparent 6dp paints act as spacing both between columns (vertical divider) and
            // between rows (horizontal divider), and both are set to show a divider after the last
            // cell as well.
            FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> vPicsRecyclerBuilder = new VerticalDividerItemDecoration.Builder(context);
            vPicsRecyclerBuilder.setPaint(PaintFactory.createPaint(DrawableUtils.getColor(context, ColorRes2.transparent), DensityUtil.dp2px(context, 6.0F)));
            vPicsRecyclerBuilder.setShowLastDivider(true);
            VerticalDividerItemDecoration verticalDecoration = ((VerticalDividerItemDecoration.Builder) vPicsRecyclerBuilder).build();
            FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> hPicsRecyclerBuilder = new HorizontalDividerItemDecoration.Builder(context);
            hPicsRecyclerBuilder.setPaint(PaintFactory.createPaint(DrawableUtils.getColor(context, ColorRes2.transparent), DensityUtil.dp2px(context, 6.0F)));
            HorizontalDividerItemDecoration.Builder horizontalBuilder = (HorizontalDividerItemDecoration.Builder) hPicsRecyclerBuilder;
            // The horizontal decoration is given the vertical one through setVerticalDivider
            // before both are added to the grid.
            horizontalBuilder.setVerticalDivider(verticalDecoration);
            horizontalBuilder.setShowLastDivider(true);
            HorizontalDividerItemDecoration horizontalDecoration = horizontalBuilder.build();
            picsRecycler.addItemDecoration(verticalDecoration);
            picsRecycler.addItemDecoration(horizontalDecoration);
            this.imagesAdapter = new HomeCResoldImageAdapter(context);
            // A picture tap opens the listing, as a tap elsewhere on the row does.
            imagesAdapter.setItemClickListener((index, unused, image) -> rootView.performClick());
            picsRecycler.setAdapter(imagesAdapter);

            this.addressView = rootView.findViewById(ViewIds.tv_address);

            // set negative margin
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            // The layout params already exist here because onCreateViewHolder inflates with the
            // parent, so the cast and margin apply from creation. Each card overlaps the next by
            // 20dp.
            layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(context, -20.0F));
            rootView.setLayoutParams(layoutParams);
        }
    }
}
