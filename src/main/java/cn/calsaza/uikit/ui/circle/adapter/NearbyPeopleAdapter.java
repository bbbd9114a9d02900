/*
 * Lists nearby users with avatar, name, optional date, description, fans count plus optional
 * distance, and a follow toggle. An empty list shows a single placeholder row instead. A tap on a
 * row reports code 1001 with a profile URL, and a tap on the follow box reports code 1002 with the
 * item. The item's follow flag flips only when the shared CircleNearbyPeopleLayout later invokes
 * the follow listener registered during that tap. updateTexts swaps the placeholder and follow
 * labels and redraws everything.
 */
package cn.calsaza.uikit.ui.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.CircleNearbyPeopleResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.CircleNearbyPeopleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近-达人适配器
 */
public class NearbyPeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Raw listener type, because it receives a URL string for code 1001 and the item itself for
     * code 1002.
     */
    private OnProgressListener clickListener;
    private List<CircleNearbyPeopleResp> items = new ArrayList<>();
    private String concernText;
    private String hasConcernText;
    private String noDataText;
    /**
     * Format for the fans count. updateTexts never replaces it, so it always comes from resources.
     */
    private String fansCountFormat;
    /**
     * Shared layout whose follow listener is replaced on every follow tap. Only the most recently
     * tapped row reacts to the next follow result.
     */
    private CircleNearbyPeopleLayout layout;

    public NearbyPeopleAdapter(Context context, CircleNearbyPeopleLayout layout) {
        this.context = context;
        noDataText = DrawableUtils.getString(context, StringResources.no_data);
        concernText = context.getString(StringResources.concern);
        hasConcernText = context.getString(StringResources.has_concern);
        fansCountFormat = context.getString(StringResources.fans_count);
        this.layout = layout;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void appendItems(List<CircleNearbyPeopleResp> items) {
        // Null or empty input is ignored. A non-empty list gets only the new range notified,
        // starting at the old size.
        if (null != items && !items.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items.addAll(items);
                notifyDataSetChanged();
            } else {
                this.items.addAll(items);
                notifyItemRangeInserted(this.items.size() - items.size(), items.size());
            }
        }
    }

    /**
     * 全量更新
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<CircleNearbyPeopleResp> items) {
        // Clearing with a refresh first means an empty or null argument leaves the placeholder row
        // showing.
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    /**
     * data must not be null. Labels already bound are refreshed by the full redraw that follows.
     */
    public void updateTexts(TextSiteConfigResp data) {
        noDataText = data.getTextNoData();
        hasConcernText = data.getTextHasConcern();
        concernText = data.getTextConcern();
        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is not empty, each position is its own view type, so a holder is only
        // reused for the same position. -1 stays free for the placeholder because positions are
        // never negative.
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder branch; the cast relies on onCreateViewHolder returning a NoDataHolder for
        // type -1.
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }
        final CircleNearbyPeopleResp people = items.get(position);
        if (null == people) {
            return;
        }
        PeopleViewHolder peopleHolder = (PeopleViewHolder) holder;
        peopleHolder.name.setText(people.getUsername());
        GlideLoader.loadUrlSized(context, people.getAvatar(), 54.0F, 54.0F,
                22, DrawableRes2.img_holder_avatar, peopleHolder.avatar);
        // A missing date hides both the date and its divider. Both branches set visibility because
        // holders can be rebound.
        if (TextUtils.isEmpty(people.getPublishDate())) {
            peopleHolder.date.setVisibility(View.GONE);
            peopleHolder.dateDivider.setVisibility(View.GONE);
        } else {
            peopleHolder.date.setText(people.getPublishDate());
            peopleHolder.date.setVisibility(View.VISIBLE);
            peopleHolder.dateDivider.setVisibility(View.VISIBLE);
        }
        peopleHolder.desc.setText(people.getContent());
        // The text is always the formatted fans count, with " · " and the distance appended only
        // when a distance is present.
        if (TextUtils.isEmpty(people.getDistance())) {
            peopleHolder.distanceFans.setText(String.format(fansCountFormat, people.getFansCount()));
        } else {
            peopleHolder.distanceFans.setText(String.format(fansCountFormat, people.getFansCount()) + " · " + people.getDistance());
        }
        // Restores the follow box from the item's stored state on every bind.
        if (people.isFollow()) {
            peopleHolder.showFollowed(context, hasConcernText);
        } else {
            peopleHolder.showUnfollowed(context, concernText);
        }
        peopleHolder.followBox.setOnClickListener(v -> {
            // CheckBox toggles itself before this listener runs, so this line reverts the toggle.
            // The box then keeps its old look until the follow result arrives.
            peopleHolder.followBox.setChecked(!peopleHolder.followBox.isChecked());
            // The follow argument is not read. The stored flag is simply inverted and the box is
            // redrawn to match.
            layout.setFollowListener(follow -> {
                boolean followed = !people.isFollow();
                people.setFollow(followed);
                if (followed) {
                    peopleHolder.showFollowed(context, hasConcernText);
                } else {
                    peopleHolder.showUnfollowed(context, concernText);
                }
            });
            if (null != clickListener) {
                // Code 1002 passes the item itself, so the receiver can act on that user's follow
                // state.
                clickListener.onProgress(position, 1002, people);
            }
        });
        peopleHolder.root.setOnClickListener(v -> {
            // Quick repeated row taps are ignored.
            if (CommonUtil.isFastDoubleClick(peopleHolder.root)) {
                return;
            }
            if (null != clickListener) {
                // The profile URL is built from the base URL and user id: for example, id 42 gives
                // base + "/u/user-42.html".
                clickListener.onProgress(position, 1001, UrlConfig.getInstance().getBaseUrl() + "/u/user-" + people.getUserId() + ".html");
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            // The empty state here uses the wrap-content placeholder layout.
            View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_nearby_people, parent, false);
        return new PeopleViewHolder(view);
    }

    static class PeopleViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private View root;
        private TextView name;
        private TextView date;
        private TextView desc;
        private TextView distanceFans;
        private TextView dateDivider;
        private CheckBox followBox;

        PeopleViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            avatar = itemView.findViewById(ViewIds.iv_avatar);
            name = root.findViewById(ViewIds.tv_name);
            distanceFans = root.findViewById(ViewIds.tv_distance_fans_count);
            date = root.findViewById(ViewIds.tv_date);
            desc = root.findViewById(ViewIds.tv_desc);
            dateDivider = root.findViewById(ViewIds.tv_date_divider);
            followBox = root.findViewById(ViewIds.cb_follow);
        }

        void showFollowed(Context context, String text) {
            // If the layout has no follow box, both show methods do nothing.
            if (null == followBox) {
                return;
            }
            // Only a GONE box is revealed; an INVISIBLE one stays as it is.
            if (View.GONE == followBox.getVisibility()) {
                followBox.setVisibility(View.VISIBLE);
            }
            followBox.setChecked(true);
            followBox.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_circle_people_followed_bg));
            followBox.setText(text);
        }

        void showUnfollowed(Context context, String text) {
            if (null == followBox) {
                return;
            }
            if (View.GONE == followBox.getVisibility()) {
                followBox.setVisibility(View.VISIBLE);
            }
            // The unchecked state, unfollow background and text are set together, so a rebound
            // holder shows no leftovers.
            followBox.setChecked(false);
            followBox.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_circle_people_unfollow_bg));
            followBox.setText(text);
        }

    }
}
