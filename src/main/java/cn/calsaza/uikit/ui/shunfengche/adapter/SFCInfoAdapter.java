/*
 * Lists trip posts in a RecyclerView and, when the list is empty, shows one placeholder row with a
 * hint and a publish button instead. Data arrives through setInfos or appendInfos; display texts
 * start from string resources and can be swapped by applySiteConfig, and setDriverMode picks the
 * placeholder hint and the type value of the publish URL. Each post row is built as one mixed text
 * line holding a type tag, start point, arrow, end point and optional sticky tag, followed by
 * date, time, tags, note and a dial button. Taps go to one OnProgressListener with code 101 plus
 * the item for dial, 102 plus the item id for the row, and 103 plus a URL for publish.
 */
package cn.calsaza.uikit.ui.shunfengche.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.SFCInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.MixedContentTextView;
import cn.calsaza.uikit.ui.widget.flow.SFCSpecialFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SFCInfoAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SFCInfoResp> infos = new ArrayList<>();
    private OnProgressListener listener;

    /**
     * Chooses the driver or passenger hint and the type value in the publish URL; false until
     * setDriverMode is called.
     */
    private boolean isDriver;

    private String tipsPrefix;
    private String startOffText;
    private String stickyText;
    private String noRelatedText;
    private String publishTripText;
    private String passengerHintText;
    private String driverHintText;
    private String dialText;

    public SFCInfoAdapter(Context context) {
        this.context = context;
        // The full-width colon is part of tipsPrefix, so tipsPrefix.length() later covers it and
        // the colon is drawn bold with the prefix.
        this.tipsPrefix = context.getString(StringResources.tips) + "：";
        this.startOffText = context.getString(StringResources.chufa);
        this.stickyText = context.getString(StringResources.sticky);
        this.noRelatedText = DrawableUtils.getString(context, StringResources.no_related_results);
        this.publishTripText = DrawableUtils.getString(context, StringResources.publish_trip);
        this.passengerHintText = DrawableUtils.getString(context, StringResources.publish_sfc_passenger_hint);
        this.driverHintText = DrawableUtils.getString(context, StringResources.publish_sfc_driver_hint);
        this.dialText = DrawableUtils.getString(context, StringResources.dial_the_phone);
    }

    public void appendInfos(List<SFCInfoResp> items) {
        if (items == null || items.isEmpty())
            return;
        // While the list is empty getItemCount reports one placeholder row, so the first batch
        // needs a full refresh instead of a range insert that would not match that count change.
        if (this.infos.isEmpty()) {
            this.infos.addAll(items);
            notifyDataSetChanged();
        } else {
            this.infos.addAll(items);
            // Example: with 10 items and a batch of 5, the list grows to 15 and positions 10 to 14
            // are reported as inserted.
            notifyItemRangeInserted(this.infos.size() - items.size(), items.size());
        }
    }

    public void setInfos(List<SFCInfoResp> items) {
        // After the clear the list is empty, so appendInfos takes its full-refresh branch; a null
        // or empty argument leaves just the placeholder row.
        if (!this.infos.isEmpty()) {
            this.infos.clear();
            notifyDataSetChanged();
        }
        appendInfos(items);
    }

    /**
     * 设置站点文字配置
     *
     * @param siteConfig 站点文字配置
     */
    public void applySiteConfig(@NonNull TextSiteConfigResp siteConfig) {
        // Same colon suffix as in the constructor, so the bold span still covers the whole prefix.
        tipsPrefix = siteConfig.getTextTips() + "：";
        startOffText = siteConfig.getTextStartOff();
        stickyText = siteConfig.getTextSticky();
        noRelatedText = siteConfig.getTextNoRelatedResults();
        publishTripText = siteConfig.getTextPublishTrip();
        passengerHintText = siteConfig.getTextPassengerPublishTripHint();
        driverHintText = siteConfig.getTextDriverPublishTripHint();
        dialText = siteConfig.getTextDialTelePhone();
        // Both the placeholder and the post rows read these texts, so every row is rebound.
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, which is the placeholder.
        return infos.isEmpty() ? 1 : infos.size();
    }

    // -1 marks the single "no data" item shown for an empty list
    @Override
    public int getItemViewType(int position) {
        // A post row returns its own position as view type; onCreateViewHolder only tests for -1,
        // so every other value gets a post holder.
        return infos.isEmpty() ? -1 : position;
    }

    public void setDriverMode(boolean driverMode) {
        isDriver = driverMode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Placeholder branch: fills the texts for the current mode and wires the publish button,
        // then stops before any post data is read.
        if (-1 == getItemViewType(position)) {
            NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
            noDataViewHolder.noDataText.setText(this.noRelatedText);
            noDataViewHolder.publishTripButtonText.setText(this.publishTripText);
            noDataViewHolder.hintText.setText(isDriver ? this.driverHintText : this.passengerHintText);
            noDataViewHolder.publishTripButtonText.setOnClickListener(v -> {
                if (listener != null) {
                    AppConfigModel config = AppInfoUtils.getAppConfig(context);
                    // Without an app config or a non-empty user index no URL can be built, so the
                    // tap does nothing.
                    if (config == null || TextUtils.isEmpty(config.getUserIndex()))
                        return;
                    // Example: with user index U, a driver gets U/fabu-sfcar.html?type=0 and a
                    // passenger gets type=1.
                    String userIndex = config.getUserIndex() + "/fabu-sfcar.html?type=" + (isDriver ? 0 : 1);
                    listener.onProgress(position, 103, userIndex);
                }
            });
            return;
        }

        SFCInfoResp item = infos.get(position);
        if (item == null)
            return;

        InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
        // The mixed text view keeps adding content, so it is cleared first to drop the pieces of
        // the item this holder showed before.
        infoViewHolder.pointsText.clearContent();
        // A use type of "0" picks the passenger tag background and any other value the cargo one;
        // both draw the type name in white at size 11 with the same paddings.
        if ("0".equals(item.getUseType()))
            infoViewHolder.pointsText.insertTextWithImage(
                    item.getTypeName(),
                    11,
                    Typeface.DEFAULT,
                    DrawableUtils.getColor(context, ColorRes2.color_ffffff),
                    DrawableUtils.getDrawable(context,
                            DrawableRes2.img_sfc_passenger_car_tag_bg),
                    DensityUtil.dp2px(context, 4),
                    DensityUtil.dp2px(context, 6),
                    DensityUtil.dp2px(context, 3)
            );
        else
            infoViewHolder.pointsText.insertTextWithImage(item.getTypeName(),
                    11,
                    Typeface.DEFAULT,
                    DrawableUtils.getColor(context, ColorRes2.color_ffffff),
                    DrawableUtils.getDrawable(context,
                            DrawableRes2.img_sfc_cargo_car_tag_bg),
                    DensityUtil.dp2px(context, 4),
                    DensityUtil.dp2px(context, 6),
                    DensityUtil.dp2px(context, 3)
            );
        // Pieces are added in reading order: tag, two spaces, start point, arrow between single
        // spaces, end point, then a space before the optional sticky tag.
        infoViewHolder.pointsText.insertText("  ");
        infoViewHolder.pointsText.insertText(item.getStartPoint());
        infoViewHolder.pointsText.insertText(" ");
        infoViewHolder.pointsText.insertDrawable(DrawableUtils.getDrawable(context,
                DrawableRes2.img_sfc_from_to_arrow));
        infoViewHolder.pointsText.insertText(" ");
        infoViewHolder.pointsText.insertText(item.getEndPoint());
        infoViewHolder.pointsText.insertText(" ");
        // Only top items get the bold sticky tag at size 9 on its own background.
        if (item.isTop())
            infoViewHolder.pointsText.insertTextWithImage(
                    stickyText,
                    9,
                    Typeface.DEFAULT_BOLD,
                    0xFF8E5E26,
                    DrawableUtils.getDrawable(
                            context,
                            DrawableRes2.img_sfc_sticky_top_tag
                    ),
                    DensityUtil.dp2px(context, 0f),
                    DensityUtil.dp2px(context, 7f),
                    DensityUtil.dp2px(context, 4f)
            );
        infoViewHolder.startDateText.setText(item.getStartDate());
        // The old time is cleared and the new one appended, with startOffText directly after the
        // time; the clear is skipped when the view has no editable text.
        if (infoViewHolder.startTimeText.getEditableText() != null)
            infoViewHolder.startTimeText.getEditableText().clear();
        infoViewHolder.startTimeText.append(item.getStartTime() + startOffText);
        infoViewHolder.publishDateText.setText(item.getPublishDate());

        // The tag flow and its marker view are shown or hidden together, only when the tag list is
        // non-empty.
        if (item.getTag() != null && !item.getTag().isEmpty()) {
            infoViewHolder.specialPointView.setVisibility(View.VISIBLE);
            infoViewHolder.specialFlow.setVisibility(View.VISIBLE);
            infoViewHolder.specialFlow.setSpecials(item.getTag());
        } else {
            infoViewHolder.specialPointView.setVisibility(View.GONE);
            infoViewHolder.specialFlow.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.getNote())) {
            infoViewHolder.tipsText.setVisibility(View.GONE);
        } else {
            // Example: if tipsPrefix is five characters long, characters 0 to 4 are bold and the
            // note after them stays regular.
            SpannableString tips = new SpannableString(tipsPrefix + item.getNote());
            tips.setSpan(new StyleSpan(Typeface.BOLD),
                    0, tipsPrefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            infoViewHolder.tipsText.setText(tips);
            infoViewHolder.tipsText.setVisibility(View.VISIBLE);
        }
        infoViewHolder.dialTextView.setText(dialText);
        // The dial tap sends code 101 with the whole item, so the listener gets more than the id.
        infoViewHolder.dialTextView.setOnClickListener(v -> {
            if (listener != null)
                listener.onProgress(position, 101, item);
        });
        // Rapid repeat taps on the row are dropped by isFastDoubleClick before code 102 is sent
        // with the item id.
        infoViewHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(infoViewHolder.rootView))
                return;
            if (listener != null)
                listener.onProgress(position, 102, item.getId());
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_sfc_no_data_fill, parent, false);
            // The placeholder height is set from the screen height less 200dp rather than taken
            // from its layout.
            int height = BaseActivity.screenHeight - DensityUtil.dp2px(context, 200);
            return new NoDataViewHolder(height, noDataView);
        }

        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_sfc_info, parent, false);
        return new InfoViewHolder(view);
    }


    /**
     * Caches the views of one post row so binding does not look them up again.
     */
    static class InfoViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final MixedContentTextView pointsText;
        private final TextView publishDateText;
        private final TextView startDateText;
        private final TextView startTimeText;
        private final TextView tipsText;
        private final SFCSpecialFlowLayout specialFlow;
        private final TextView dialTextView;
        private final View specialPointView;

        InfoViewHolder(@NonNull View view) {
            super(view);
            this.rootView = view;
            pointsText = view.findViewById(ViewIds.multi_line_point);
            publishDateText = rootView.findViewById(ViewIds.tv_publish_date);
            startDateText = rootView.findViewById(ViewIds.tv_start_date);
            startTimeText = rootView.findViewById(ViewIds.tv_start_time);
            tipsText = rootView.findViewById(ViewIds.tv_tips);
            specialFlow = rootView.findViewById(ViewIds.flow_special);
            dialTextView = rootView.findViewById(ViewIds.tv_dial);
            specialPointView = rootView.findViewById(ViewIds.view_special_point);
        }

    }

    static class NoDataViewHolder extends NoDataHolder {

        private TextView noDataText;
        private TextView hintText;
        private TextView publishTripButtonText;

        /**
         * Replaces the inflated height with the given one; this relies on the item view having
         * layout params, which inflating with a parent supplies.
         */
        NoDataViewHolder(int height, @NonNull View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = height;
            itemView.setLayoutParams(layoutParams);
            noDataText = itemView.findViewById(ViewIds.tv_no_data);
            hintText = itemView.findViewById(ViewIds.tv_hint);
            publishTripButtonText = itemView.findViewById(ViewIds.tv_publish_trip);
        }

    }

}
