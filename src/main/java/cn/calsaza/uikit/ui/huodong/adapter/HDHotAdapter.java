/*
 * Binds a list of activity items into a RecyclerView, or a single placeholder row with the section
 * heading when the list is empty. Display strings are read from resources in the constructor and
 * can later be replaced by applyTextConfig, which rebinds every row. Data arrives through
 * setHuodongs or appendHuodongs. onBindViewHolder chooses between the free and priced layouts and
 * shifts the address and date margins depending on whether there is a sign-up count. Taps go to
 * the item listener with the item's URL, and only the row at adapter position 0 shows the section
 * heading.
 */
package cn.calsaza.uikit.ui.huodong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.HuoDongResp;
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

public class HDHotAdapter extends RecyclerView.Adapter {

    private List<HuoDongResp> huodongs = new ArrayList<>();
    private Context context;
    private String noDataText;
    private String hotTitleText;
    private String signCountFormat;
    private String freeText;
    private String qiText;
    private String signImmediatelyText;
    private OnProgressListener<String> itemClickListener;
    /**
     * Resolved once at construction, falling back to "¥" when AppInfoUtils returns no currency.
     * applyTextConfig does not change it.
     */
    private String currencySymbol;

    public HDHotAdapter(Context context) {
        this.context = context;
        this.noDataText = context.getString(StringResources.no_data);
        this.hotTitleText = context.getString(StringResources.hot_huodong);
        this.signCountFormat = context.getString(StringResources.count_of_person_has_signed);
        this.freeText = context.getString(StringResources.for_free);
        this.qiText = context.getString(StringResources.qi);
        this.signImmediatelyText = context.getString(StringResources.sign_immediately);
        Currency currency = AppInfoUtils.getCurrency(context);
        this.currencySymbol = currency == null ? "¥" : currency.getSymbol();
    }

    /**
     * When the list was empty, the adapter reported one placeholder row, so a range insert would
     * not match the old count. A full refresh is used instead. Later appends announce only the new
     * tail, e.g. 10 held plus 5 added inserts at 10 with count 5.
     */
    public void appendHuodongs(List<HuoDongResp> huodongs){
        if (huodongs == null || huodongs.isEmpty()) return;
        if (this.huodongs.isEmpty()){
            this.huodongs.addAll(huodongs);
            notifyDataSetChanged();
        } else {
            this.huodongs.addAll(huodongs);
            notifyItemRangeInserted(this.huodongs.size() - huodongs.size(), huodongs.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 is returned only while the list is empty, so exactly one placeholder holder exists at
        // a time.
        if (-1 == viewType) {
            View v = LayoutInflater.from(context).inflate(LayoutRes2.view_hd_no_data, parent, false);
            return new HotNoDataHolder(v);
        }
        View v = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_hd_hot, parent, false);
        return new HotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            HotNoDataHolder noDataHolder = (HotNoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            noDataHolder.titleText.setText(hotTitleText);
            return;
        }
        // Positions index the list directly because the placeholder row exists only when the list
        // is empty.
        HuoDongResp huodong = huodongs.get(position);
        if (huodong == null)return;
        HotViewHolder hotViewHolder = (HotViewHolder) holder;
        // Recycled holders may arrive with the heading visible, so it is hidden explicitly on
        // every row except the first.
        if (hotViewHolder.getAdapterPosition() == 0){
            hotViewHolder.hotTitleText.setText(hotTitleText);
            hotViewHolder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            hotViewHolder.titleLayout.setVisibility(View.GONE);
        }

        GlideLoader.loadUrlWithSize(
                context, huodong.getCover(),
                140, 88,
                8.0F,
                RoundedCornersTransformation.CornerType.ALL, 22,
                DrawableRes2.img_holder_no_image,
                hotViewHolder.coverImage);

        hotViewHolder.titleText.setText(huodong.getTitle());
        // An empty or "0" fee type counts as free. Any other value shows the price with the
        // currency symbol and the qi suffix.
        if (TextUtils.isEmpty(huodong.getFeetype()) || "0".equals(huodong.getFeetype())){
            hotViewHolder.showFreeText(freeText);
        } else {
            hotViewHolder.showPriceText(huodong.getPrice(), currencySymbol, qiText);
        }

        hotViewHolder.dateText.setText(huodong.getBeginDate());
        hotViewHolder.addressText.setText(huodong.getSingleAddress());
        // Both branches set visibility and both margins so a recycled holder never keeps the other
        // state. With no count, the count view stays INVISIBLE and the address and date move to
        // 34dp top margins instead of 12dp.
        if (TextUtils.isEmpty(huodong.getSignCount()) || "0".equals(huodong.getSignCount())){
            hotViewHolder.signCountText.setVisibility(View.INVISIBLE);
            hotViewHolder.setAddressTopMargin(DensityUtil.dip2px(context, 34.0F));
            hotViewHolder.setDateTopMargin(DensityUtil.dip2px(context, 34.0F));
        } else {
            hotViewHolder.setAddressTopMargin(DensityUtil.dip2px(context, 12.0F));
            hotViewHolder.setDateTopMargin(DensityUtil.dip2px(context, 12.0F));
            hotViewHolder.signCountText.setVisibility(View.VISIBLE);
            // The spans treat the first getSignCount().length() characters of the formatted text
            // as the count. For a count of "12", characters 0 to 2 are bold, and from 2 to the end
            // the text is grey at 0.8462 of the normal size.
            String fullText = String.format(signCountFormat, huodong.getSignCount());
            SpannableString ss = new SpannableString(fullText);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF949599")),
                    huodong.getSignCount().length(), fullText.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.8462F), huodong.getSignCount().length(), fullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, huodong.getSignCount().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            hotViewHolder.signCountText.setText(ss);
        }

        GlideLoader.loadUrlSized(
                context,
                huodong.getOrganizerAvatar(),
                24.0F, 24.0F,
                22,
                DrawableRes2.img_holder_no_image,
                hotViewHolder.avatarImage);
        hotViewHolder.organizerNameText.setText(huodong.getOrganizerName());
        hotViewHolder.signImmediatelyText.setText(signImmediatelyText);

        // The listener gets the position captured at bind time, 0, and the item URL. Rapid repeat
        // taps on the same row are filtered out first.
        hotViewHolder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(hotViewHolder.itemView)) return;
            if (itemClickListener != null) {
                itemClickListener.onProgress(position, 0, huodong.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports one row when empty so the placeholder can be shown.
        return huodongs.isEmpty() ? 1 : huodongs.size();
    }

    /**
     * onCreateViewHolder treats every type other than -1 alike and inflates the hot item layout.
     * So for real rows the returned position only serves as a distinct type per row.
     */
    @Override
    public int getItemViewType(int position) {
        // -1 marks the single placeholder item shown when there is no data
        return huodongs.isEmpty() ? - 1 : position;
    }

    /**
     * Clearing with a refresh before appending means appendHuodongs takes its empty-list path. A
     * null or empty argument leaves the placeholder showing.
     */
    public void setHuodongs(List<HuoDongResp> huodongs){
        if (!this.huodongs.isEmpty()) {
            this.huodongs.clear();
            notifyDataSetChanged();
        }
        appendHuodongs(huodongs);
    }

    /**
     * Replaces every display string except the currency symbol, then refreshes all rows so visible
     * holders rebind with the new text. The config must not be null.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp config){
        this.noDataText = config.getTextNoData();
        this.signImmediatelyText = config.getTextSignImmediately();
        this.qiText = config.getTextQi();
        this.hotTitleText = config.getTextHotHuoDong();
        this.freeText = config.getTextForFree();
        this.signCountFormat = config.getTextCountOfPersonSigned();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnProgressListener<String> listener){
        this.itemClickListener = listener;
    }

    /**
     * Looks up every child view once when the holder is created. The helper methods always set the
     * free and price views as opposite groups, so both are never shown together.
     */
    static class HotViewHolder extends RecyclerView.ViewHolder{

        private final ViewGroup titleLayout;
        private final TextView hotTitleText;
        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView addressText;
        private final TextView dateText;
        private final TextView signCountText;
        private final TextView priceText;
        private final TextView currencyText;
        private final TextView qiText;
        private final TextView freeText;
        private final ImageView avatarImage;
        private final TextView organizerNameText;
        private final TextView signImmediatelyText;
        /**
         * Holds the same view that was passed to super.
         */
        private final View itemView;

        HotViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            hotTitleText = itemView.findViewById(ViewIds.tv_hot_huodong_title);
            titleLayout = itemView.findViewById(ViewIds.layout_huodong_title);
            coverImage = itemView.findViewById(ViewIds.iv_cover);
            titleText = itemView.findViewById(ViewIds.tv_huodong_title);
            addressText = itemView.findViewById(ViewIds.tv_huodong_address);
            dateText = itemView.findViewById(ViewIds.tv_huodong_date);
            signCountText = itemView.findViewById(ViewIds.tv_huodong_sign_count);
            priceText = itemView.findViewById(ViewIds.tv_price);
            currencyText = itemView.findViewById(ViewIds.tv_currency);
            qiText = itemView.findViewById(ViewIds.tv_qi);
            freeText = itemView.findViewById(ViewIds.tv_free);
            avatarImage = itemView.findViewById(ViewIds.iv_organizer_avatar);
            organizerNameText = itemView.findViewById(ViewIds.tv_organizer_name);
            signImmediatelyText = itemView.findViewById(ViewIds.tv_sign_immediately);
        }

        /**
         * The cast requires the address view's layout params to be MarginLayoutParams, which
         * depends on the parent layout in the item XML. The same holds for setDateTopMargin.
         */
        void setAddressTopMargin(int topMargin){
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)addressText.getLayoutParams();
            lp.topMargin = topMargin;
            addressText.setLayoutParams(lp);
        }

        void setDateTopMargin(int topMargin){
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)dateText.getLayoutParams();
            lp.topMargin = topMargin;
            dateText.setLayoutParams(lp);
        }

        /**
         * Shows only the free label and hides the currency, price and qi views.
         */
        void showFreeText(String text){
            freeText.setText(text);
            freeText.setVisibility(View.VISIBLE);
            currencyText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            qiText.setVisibility(View.GONE);
        }

        /**
         * Fills the currency, price and qi views, shows all three, and hides the free label.
         */
        void showPriceText(String price, String currency, String qi){
            priceText.setText(price);
            currencyText.setText(currency);
            qiText.setText(qi);
            freeText.setVisibility(View.GONE);
            priceText.setVisibility(View.VISIBLE);
            currencyText.setVisibility(View.VISIBLE);
            qiText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the section heading view to the shared no-data holder so the placeholder still shows
     * the title.
     */
    static class HotNoDataHolder extends NoDataHolder {

        private final TextView titleText;

        HotNoDataHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.tv_hot_huodong_title);
        }
    }
}
