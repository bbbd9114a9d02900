/*
 * Lists recommended education organizations in a RecyclerView and shows a single placeholder row
 * when there are none. Each card loads a wide cover image sized once in the constructor from the
 * screen width. It also fills a single-line tag flow, a certification label and the title,
 * distance and address. The title width depends on the label's measured width, so the title is
 * filled only after a layout pass. Data, text configuration and the click listener follow the same
 * pattern: setOrganizations and appendOrganizations keep the list and the notifications in step,
 * getItemViewType marks the empty state with -1, and taps send position and URL to the listener.
 */
package cn.calsaza.uikit.ui.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.EduRecOrganizationResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.flow.SingleLineFlowLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EduRecOrganizationAdapter extends RecyclerView.Adapter {

    private final List<EduRecOrganizationResp> organizations = new ArrayList<>();
    private Context context;
    private String noDataText;
    private String certificationText;
    /**
     * Cover size in pixels, fixed at construction, so later screen-size changes do not affect
     * adapters that already exist.
     */
    private int imageWidth;
    private int imageHeight;

    private OnProgressListener<String> clickListener;

    public EduRecOrganizationAdapter(Context context) {
        this.context = context;
        this.noDataText = context.getString(StringResources.no_data);
        this.certificationText = context.getString(StringResources.quality_certification);
        // The cover spans the screen minus 30 dp and is 195 dp tall; at 1080 px and density 3 that
        // is 1080 - 90 = 990 by 585 px.
        this.imageWidth = BaseActivity.screenWidth - DensityUtil.dp2px(context, 30.0F);
        this.imageHeight = DensityUtil.dp2px(context, 195.0F);
    }

    /**
     * With an empty list the whole adapter is refreshed, which replaces the placeholder row.
     * Otherwise only the new range starting at the old size is announced. Null or empty input is
     * ignored.
     */
    public void appendOrganizations(List<EduRecOrganizationResp> organizations) {
        if (null == organizations || organizations.isEmpty()) {
            return;
        }
        if (this.organizations.isEmpty()) {
            this.organizations.addAll(organizations);
            notifyDataSetChanged();
        } else {
            this.organizations.addAll(organizations);
            notifyItemRangeInserted(this.organizations.size() - organizations.size(), organizations.size());
        }
    }

    /**
     * The clear is announced before appending. A null or empty argument leaves only the
     * placeholder row.
     */
    public void setOrganizations(List<EduRecOrganizationResp> organizations) {
        if (!this.organizations.isEmpty()) {
            this.organizations.clear();
            notifyDataSetChanged();
        }
        appendOrganizations(organizations);
    }

    /**
     * Replaces the placeholder and certification texts and rebinds every row so both show the new
     * values.
     */
    public void setTextConfig(@NonNull TextSiteConfigResp textResp) {
        this.noDataText = textResp.getTextNoData();
        this.certificationText = textResp.getTextQualityCertification();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list reports one item so the placeholder row appears.
        return organizations.isEmpty() ? 1 : organizations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder; any other position is its own type, which onCreateViewHolder
        // maps to an organization card.
        return organizations.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        EduRecOrganizationResp organization = organizations.get(position);
        if (null == organization) {
            return;
        }
        OrganizationHolder organizationHolder = (OrganizationHolder) holder;
        // Loads the cover at the pixel size computed in the constructor, rounding only the top
        // corners.
        GlideLoader.loadUrlPx(context, organization.getCover(), imageWidth, imageHeight,
                10.0F, RoundedCornersTransformation.CornerType.TOP, 22,
                DrawableRes2.img_holder_no_image, organizationHolder.cover);
        organizationHolder.tagsFlow.setRecOrganizationTags(organization.getTags());
        organizationHolder.certificationTag.setText(certificationText);
        organizationHolder.certificationTag.setVisibility(organization.isCertificated() ? View.VISIBLE : View.GONE);
        // The label's width is known only after layout, so the title's maximum width and its text
        // are set in a global layout listener. Until that listener runs, the title keeps whatever
        // text the view already had.
        organizationHolder.certificationTag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each bind sets the title once instead of
                // on every later layout of the view tree.
                organizationHolder.certificationTag.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The title gets the screen width minus 50.5 dp and minus the label's width. At
                // 1080 px, density 3 and a 120 px label, that is about 1080 - 151 - 120 = 809 px.
                int remainingWidth = BaseActivity.screenWidth - DensityUtil.dp2px(context, 50.5f)
                        - organizationHolder.certificationTag.getWidth();
                organizationHolder.title.setMaxWidth(remainingWidth);
                organizationHolder.title.setText(organization.getTitle());
            }
        });
        organizationHolder.recTag.setVisibility(organization.isRecommend() ? View.VISIBLE : View.GONE);
        organizationHolder.distance.setText(organization.getDistance());
        organizationHolder.address.setText(organization.getAddress());

        // A click is dropped when CommonUtil.isFastDoubleClick returns true for the card;
        // otherwise the listener receives the position bound here, 0 and the organization URL.
        organizationHolder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(organizationHolder.itemView)) return;
            if (null != clickListener) {
                clickListener.onProgress(position, 0, organization.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View itemView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(itemView);
        }
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_edu_rec_organization, parent, false);
        return new OrganizationHolder(itemView);
    }

    static class OrganizationHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView cover;
        private final ImageView recTag;
        private final TextView title;
        private final TextView certificationTag;
        private final TextView distance;
        private final TextView address;
        private final SingleLineFlowLayout tagsFlow;

        OrganizationHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.cover = itemView.findViewById(ViewIds.iv_cover);
            this.recTag = itemView.findViewById(ViewIds.iv_rec_tag);
            this.title = itemView.findViewById(ViewIds.tv_title);
            this.certificationTag = itemView.findViewById(ViewIds.tv_certification_tag);
            this.distance = itemView.findViewById(ViewIds.tv_distance);
            this.address = itemView.findViewById(ViewIds.tv_address);
            this.tagsFlow = itemView.findViewById(ViewIds.flow_tags);
        }
    }

}
