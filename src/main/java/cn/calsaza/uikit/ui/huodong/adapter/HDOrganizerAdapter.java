/*
 * Lists activity organizers with avatar, VIP styling, name, activity count and a follow checkbox,
 * or a single placeholder row when the list is empty. A row tap reports code 101 with the
 * organizer's URL. A follow tap first registers a callback on the shared HDOrganizerLayout and
 * then reports code 103 with the organizer object. When that layout calls back, the organizer's
 * follow flag flips and the checkbox is redrawn. Display strings come from resources at
 * construction and can be replaced by applyTextConfig.
 */
package cn.calsaza.uikit.ui.huodong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.HuoDongOrganizerResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.HDOrganizerLayout;

import java.util.ArrayList;
import java.util.List;

public class HDOrganizerAdapter extends RecyclerView.Adapter {

    private final List<HuoDongOrganizerResp> organizers = new ArrayList<>();
    private final Context context;
    /**
     * Left as a raw type because the payloads differ: code 103 sends the organizer object and code
     * 101 sends its URL string.
     */
    private OnProgressListener itemClickListener;
    private String noDataText;
    private String concernText;
    private String hasConcernText;
    private String huodongText;

    /**
     * Shared by all rows. Each follow tap replaces its follow listener with one bound to that
     * row's organizer and holder, so only the most recently tapped row reacts to the next result.
     */
    private HDOrganizerLayout followLayout;

    public HDOrganizerAdapter(Context context, HDOrganizerLayout followLayout) {
        this.context = context;
        this.followLayout = followLayout;
        this.noDataText = context.getString(StringResources.no_data);
        this.concernText = context.getString(StringResources.concern);
        this.hasConcernText = context.getString(StringResources.has_concern);
        this.huodongText = context.getString(StringResources.huodong);
    }

    /**
     * When the list was empty, the single placeholder row is replaced through a full refresh.
     * Later appends announce only the tail range, with the start computed after addAll.
     */
    public void appendOrganizers(List<HuoDongOrganizerResp> organizers){
        if (organizers == null || organizers.isEmpty()) return;
        if (this.organizers.isEmpty()){
            this.organizers.addAll(organizers);
            notifyDataSetChanged();
        } else {
            this.organizers.addAll(organizers);
            notifyItemRangeInserted(this.organizers.size() - organizers.size(), organizers.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The organizer placeholder uses the plain NoDataHolder, with no heading view.
        if (-1 == viewType) {
            View v = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(v);
        }
        View v = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_hd_organizer, parent, false);
        return new OrganizerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }

        HuoDongOrganizerResp organizer = organizers.get(position);
        if (organizer == null) return;
        OrganizerViewHolder organizerViewHolder = (OrganizerViewHolder) holder;

        // Both branches set the avatar background and the tag's visibility, so recycled holders
        // don't keep VIP styling from an earlier organizer.
        if (organizer.isBusiness()){
            organizerViewHolder.avatarImage.setBackgroundResource(DrawableRes2.shape_hd_vip_user_bg);
            organizerViewHolder.vipTagImage.setVisibility(View.VISIBLE);
        } else {
            organizerViewHolder.avatarImage.setBackgroundResource(DrawableRes2.shape_hd_normal_user_bg);
            organizerViewHolder.vipTagImage.setVisibility(View.GONE);
        }
        GlideLoader.loadUrlSized(context, organizer.getAvatar(),
                84.0F, 84.0F, 22,
                DrawableRes2.img_holder_no_image, organizerViewHolder.avatarImage);
        organizerViewHolder.nameText.setText(organizer.getName());
        if (organizer.isFollow()){
            organizerViewHolder.showConcernChecked(hasConcernText);
        } else {
            organizerViewHolder.showConcernUnchecked(context, concernText);
        }

        // The follow callback is registered before the 103 notification so that a result produced
        // by handling that notification finds this row's callback already in place.
        organizerViewHolder.concernCheckBox.setOnClickListener(v -> {
            // the follow state flips once the layout reports the follow result
            followLayout.setFollowListener(status -> {
                // The status argument is not read. The new state is always the inverse of the
                // organizer's current flag, which is stored back on the organizer before
                // redrawing.
                boolean followed = !organizer.isFollow();
                organizer.setFollow(followed);
                if (followed) {
                    organizerViewHolder.showConcernChecked(hasConcernText);
                } else {
                    organizerViewHolder.showConcernUnchecked(context, concernText);
                }
            });
            if (itemClickListener != null) {
                itemClickListener.onProgress(position, 103, organizer);
            }
        });

        // The count is appended directly after the label, and only that appended part is coloured.
        // With a label of length 2 and a count of 15, characters 2 to 4 get the dark colour.
        String fullHuodongText =  huodongText + organizer.getHuodongCount();

        SpannableString ss = new SpannableString(fullHuodongText);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF111321")),
                huodongText.length(), fullHuodongText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        organizerViewHolder.huodongCountText.setText(ss);
        // Rapid repeat taps are filtered out. The listener gets the position captured at bind
        // time, code 101, and the organizer's URL.
        organizerViewHolder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(organizerViewHolder.itemView)) return;
            if (itemClickListener != null) {
                itemClickListener.onProgress(position, 101, organizer.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports one row when empty so the placeholder can be shown.
        return organizers.isEmpty() ? 1 : organizers.size();
    }

    /**
     * Any non -1 type inflates an organizer row, so for real rows the position only serves as a
     * distinct type per row.
     */
    @Override
    public int getItemViewType(int position) {
        // -1 marks the single placeholder item shown when there is no data
        return organizers.isEmpty() ? -1 : position;
    }

    /**
     * Clearing with a refresh first means appendOrganizers takes its empty-list path. A null or
     * empty argument leaves only the placeholder.
     */
    public void setOrganizers(List<HuoDongOrganizerResp> organizers){
        if (!this.organizers.isEmpty()) {
            this.organizers.clear();
            notifyDataSetChanged();
        }
        appendOrganizers(organizers);
    }

    /**
     * Replaces all four display strings and refreshes every row. The config is dereferenced
     * without a check, so it must not be null.
     */
    public void applyTextConfig(TextSiteConfigResp config) {
        this.noDataText = config.getTextNoData();
        this.concernText = config.getTextConcern();
        this.hasConcernText = config.getTextHasConcern();
        this.huodongText = config.getTextHuoDong();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnProgressListener listener) {
        this.itemClickListener = listener;
    }

    static class OrganizerViewHolder extends RecyclerView.ViewHolder{

        private final ImageView avatarImage;
        private final TextView nameText;
        private final TextView huodongCountText;
        private final CheckBox concernCheckBox;
        private final ImageView vipTagImage;

        private final View itemView;


        OrganizerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarImage = itemView.findViewById(ViewIds.iv_organizer_avatar);
            vipTagImage = itemView.findViewById(ViewIds.iv_vip_tag);
            nameText = itemView.findViewById(ViewIds.tv_name);
            huodongCountText = itemView.findViewById(ViewIds.tv_huodong_count);
            concernCheckBox = itemView.findViewById(ViewIds.cb_concern);
        }

        /**
         * Followed style: enabled, checked, centred text with no compound drawable and no drawable
         * padding. The padding set by showConcernUnchecked is left in place.
         */
        void showConcernChecked(String text){
            concernCheckBox.setEnabled(true);
            concernCheckBox.setVisibility(View.VISIBLE);
            concernCheckBox.setChecked(true);
            concernCheckBox.setGravity(Gravity.CENTER);
            concernCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            concernCheckBox.setCompoundDrawablePadding(0);
            concernCheckBox.setText(text);
        }

        /**
         * Not-followed style: follow icon at the start with a 0.5dp gap, 9dp start and end
         * padding, and text centred vertically.
         */
        void showConcernUnchecked(Context context, String text){
            concernCheckBox.setEnabled(true);
            concernCheckBox.setVisibility(View.VISIBLE);
            concernCheckBox.setChecked(false);
            concernCheckBox.setGravity(Gravity.CENTER_VERTICAL);
            concernCheckBox.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(context, DrawableRes2.img_hd_follow), null, null, null);
            concernCheckBox.setCompoundDrawablePadding(DensityUtil.dip2px(context, 0.5F));
            int p = DensityUtil.dip2px(context,9F);
            concernCheckBox.setPaddingRelative(p, 0, p, 0);
            concernCheckBox.setText(text);
        }
    }
}
