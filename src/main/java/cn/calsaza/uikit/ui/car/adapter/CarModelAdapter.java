/*
 * Lists car models in a RecyclerView and falls back to a single placeholder row when the list is
 * empty. The suffix and no-data strings are read from resources at construction and can later be
 * replaced by applySiteConfig, which rebinds every row. getItemCount and getItemViewType agree on
 * the empty case through view type -1, which onCreateViewHolder maps to a NoDataHolder and
 * onBindViewHolder checks again before casting. Real rows are bound through CarModelHolder, whose
 * bindTitle fits the title and tag images into a width measured from the screen.
 */
package cn.calsaza.uikit.ui.car.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.CarModelInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.MixedContentTextView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CarModelAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<CarModelInfoResp> models = new ArrayList<>();
    private OnProgressListener<String> itemClickListener;
    /**
     * These strings start from resources and are overwritten all together by applySiteConfig.
     */
    private String noDataText;
    private String wanText;
    private String wanKmText;
    private String yearText;

    public CarModelAdapter(Context context) {
        this.context = context;
        noDataText = context.getString(StringResources.no_data);
        wanText = context.getString(StringResources.wan);
        wanKmText = context.getString(StringResources.wan_km);
        yearText = context.getString(StringResources.year);
    }

    /**
     * While the list is empty the placeholder sits at position 0, so the first batch needs a full
     * refresh because the count goes from 1 to n. Later batches announce only the tail, e.g. 8
     * models plus 4 gives an insert of 4 at 12 - 4 = 8.
     */
    public void appendModels(List<CarModelInfoResp> models){
        if (models != null && !models.isEmpty()){
            if (this.models.isEmpty()){
                this.models.addAll(models);
                notifyDataSetChanged();
            }else {
                this.models.addAll(models);
                notifyItemRangeInserted(this.models.size() - models.size(), models.size());
            }
        }
    }

    /**
     * Clearing first brings the placeholder back; a null or empty replacement leaves it showing.
     */
    public void replaceModels(List<CarModelInfoResp> models){
        if (!this.models.isEmpty()) {
            this.models.clear();
            notifyDataSetChanged();
        }
        appendModels(models);
    }

    /**
     * The caller must pass a non-null config; every row is rebound so the new texts reach visible
     * items.
     */
    public void applySiteConfig(@NonNull TextSiteConfigResp siteConfig){
        noDataText = siteConfig.getTextNoData();
        wanKmText = siteConfig.getTextWanKm();
        yearText = siteConfig.getTextYear();
        wanText = siteConfig.getTextWan();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnProgressListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // One extra row is reported when empty so the no-data holder has a slot.
        return models.isEmpty() ? 1 : models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each data position is its own view type, so a holder is reused only for the same
        // position; -1 is reserved for the placeholder and cannot clash because positions start at
        // 0.
        return models.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)){
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        CarModelInfoResp model = models.get(position);
        if (model == null) return;
        CarModelHolder modelHolder = (CarModelHolder) holder;
        GlideLoader.loadUrlWithSize(context, model.getCover(), 120, 90, 3.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, modelHolder.cover);
        modelHolder.bindTitle(context, model);
        // An empty on-time value hides the divider and clears the time text; the text
        // that is shown is built from getCardsYear plus the year suffix.
        if (TextUtils.isEmpty(model.getCardsOnTime())){
            modelHolder.timeText.setText("");
            modelHolder.divider.setVisibility(View.GONE);
        }else {
            // TextView.append switches the text to an editable buffer, so on later binds
            // getEditableText is non-null and is cleared first, which keeps the suffix from piling
            // up.
            if (modelHolder.timeText.getEditableText() != null) modelHolder.timeText.getEditableText().clear();
            modelHolder.timeText.append(model.getCardsYear() + yearText);
            modelHolder.divider.setVisibility(View.VISIBLE);
        }
        // An empty mileage clears the mileage text.
        if (!TextUtils.isEmpty(model.getMileage())) {
            if (modelHolder.mileageText.getEditableText() != null) modelHolder.mileageText.getEditableText().clear();
            modelHolder.mileageText.append(model.getMileage() + wanKmText);
        } else {
            modelHolder.mileageText.setText("");
        }
        modelHolder.priceText.setText(model.getPrice());
        modelHolder.priceUnitText.setText(wanText);
        // The lambda reports the bind-time position and the model URL; a tap that
        // CommonUtil.isFastDoubleClick flags for the row is dropped.
        modelHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(modelHolder.root)) return;
            if (itemClickListener != null){
                itemClickListener.onProgress(position, 0, model.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType){
            View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_car_model, parent, false);
        return new CarModelHolder(view);
    }

    static class CarModelHolder extends RecyclerView.ViewHolder{

        private final View root;
        private final ImageView cover;
        private final MixedContentTextView multiTitle;
        private final TextView timeText;
        private final View divider;
        private final TextView mileageText;
        private final TextView priceText;
        private final TextView priceUnitText;

        CarModelHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            cover = itemView.findViewById(ViewIds.iv_cover);
            multiTitle = root.findViewById(ViewIds.multi_title);
            timeText = root.findViewById(ViewIds.tv_car_time);
            divider = root.findViewById(ViewIds.view_divider);
            mileageText = root.findViewById(ViewIds.tv_car_mileage);
            priceText = root.findViewById(ViewIds.tv_price);
            priceUnitText = root.findViewById(ViewIds.tv_price_unit);
        }

        // 标题最多占两行，超出时截断并加省略号，为新车/准新车标签预留宽度
        void bindTitle(Context context, CarModelInfoResp model){
            String title = model.getTitle();
            boolean hasNewTag = model.isNew();
            boolean hasAlmostTag = model.isAlmostNew();
            TextPaint paint = multiTitle.getPaint();
            int textWidth = (int) paint.measureText(title);
            // The budget spans two lines: with screenWidth 1080 and 155dp = 465px at density 3 it
            // is (1080 - 465) * 2 = 1230px; one tag removes 60dp = 180px, leaving 1050, and both
            // tags remove 120dp = 360px, leaving 870.
            int maxWidth = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 155.0F)) * 2;
            if (hasNewTag && hasAlmostTag){
                maxWidth -= DensityUtil.dp2px(context, 120.0F);
            }else if (hasNewTag || hasAlmostTag) {
                maxWidth -= DensityUtil.dp2px(context, 60.0F);
            }
            if (textWidth > maxWidth){
                // Content is cleared before rebuilding so a rebind does not add to the previous
                // title.
                multiTitle.clearContent();
                int index = 1;
                // Prefixes grow one character at a time; the first prefix whose width reaches
                // maxWidth is the cut point, and the ellipsis width is added to that prefix only
                // when a tag is present.
                while (index <= title.length()){
                    float curWidth = paint.measureText(title, 0, index);
                    String ellipsis = "...";
                    curWidth += hasNewTag || hasAlmostTag ? paint.measureText(ellipsis) : 0;
                    if (curWidth >= maxWidth){
                        // Without a tag the full title is inserted unchanged, so only titles that
                        // carry a tag are cut here.
                        multiTitle.insertText(hasNewTag || hasAlmostTag ? title.substring(0, index) : title);
                        multiTitle.insertText(hasNewTag || hasAlmostTag ? ellipsis : "");
                        break;
                    }

                    index ++;
                }
                // Each tag is inserted as a space followed by its drawable, the new tag before the
                // almost-new tag; both branches keep this order.
                if (model.isNew()){
                    multiTitle.insertText(" ");
                    multiTitle.insertDrawable(DrawableUtils.getDrawable(context, DrawableRes2.img_car_new_tag));
                }
                if (model.isAlmostNew()){
                    multiTitle.insertText(" ");
                    multiTitle.insertDrawable(DrawableUtils.getDrawable(context, DrawableRes2.img_car_almost_new_tag));
                }
            }else {
                // Titles within the budget are inserted whole.
                multiTitle.clearContent();
                multiTitle.insertText(title);
                if (model.isNew()){
                    multiTitle.insertText(" ");
                    multiTitle.insertDrawable(DrawableUtils.getDrawable(context, DrawableRes2.img_car_new_tag));
                }
                if (model.isAlmostNew()){
                    multiTitle.insertText(" ");
                    multiTitle.insertDrawable(DrawableUtils.getDrawable(context, DrawableRes2.img_car_almost_new_tag));
                }
            }
        }
    }

}
