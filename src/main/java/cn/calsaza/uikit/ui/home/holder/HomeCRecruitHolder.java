/*
 * Builds the recruitment row: a title with a "more" link, a vertical list of jobs, a "view more"
 * footer and three shortcut links. The constructor loads default labels from resources, wires the
 * views and the list adapter, applies an optional site text config, then requests jobs from
 * HomeApiClient. bindMore later attaches the module's FuncResp. Both "more" controls open the
 * module itself, while the three shortcuts open fixed pages built from the module's url. All
 * clicks go through the shared ItemActionListener, which may be null.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.JobApplyHuntingResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.home.adapter.HomeCRecruitAdapter;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.List;

public class HomeCRecruitHolder extends RecyclerView.ViewHolder {

    private Context context;
    private HomeCModuleContentAdapter.ItemActionListener callback;

    private TextView titleText,moreText;
    private TextView viewMoreText,campaignText,enterpriseText,talentsText;
    private FrameLayout viewMoreLayout;

    private HomeCRecruitAdapter adapter;

    private String viewMoreLabel;
    private String moreLabel;
    private String titleLabel;

    public HomeCRecruitHolder(Context context, HomeApiClient client, TextSiteConfigResp textConfig, HomeCModuleContentAdapter.ItemActionListener callback,  @NonNull View itemView) {
        super(itemView);

        this.context = context;
        this.callback = callback;

        // These defaults are only kept in fields. bindText replaces them and is what writes the
        // config text to the views.
        this.viewMoreLabel = context.getString(StringResources.view_more);
        this.moreLabel = context.getString(StringResources.more);
        this.titleLabel = context.getString(StringResources.job_apply_hunting);

        initViews(itemView);

        // bindText writes into views and the adapter, so it must run after initViews.
        bindText(textConfig);

        loadData(client);

    }

    private void initViews(View itemView) {

        titleText = itemView.findViewById(ViewIds.tv_job_apply_hunting);
        moreText = itemView.findViewById(ViewIds.tv_more);

        viewMoreText = itemView.findViewById(ViewIds.tv_view_more);
        viewMoreLayout = itemView.findViewById(ViewIds.layout_view_more);

        campaignText = itemView.findViewById(ViewIds.tv_recruit_campaign);
        enterpriseText = itemView.findViewById(ViewIds.tv_find_enterprise);
        talentsText = itemView.findViewById(ViewIds.tv_find_talents);

        RecyclerView recyclerView = itemView.findViewById(ViewIds.recycler_recruit);
        // A vertical HNLinearLayoutManager lays the jobs out as rows, unlike the horizontal post
        // list.
        recyclerView.setLayoutManager(new HNLinearLayoutManager(this.context, RecyclerView.VERTICAL,false));
        this.adapter = new HomeCRecruitAdapter(this.context);
        // Only the url reaches the listener; the position and type are dropped.
        this.adapter.setOnItemClickListener((position, type, url) -> {

            if (this.callback != null) {
                this.callback.onUrl(url);
            }

        });
        recyclerView.setAdapter(this.adapter);

    }

    private void loadRecruits(HomeApiClient client) {

        client.getJobApplyHuntings(new ResultCallback<List<JobApplyHuntingResp>, ApiError>() {

            @Override
            public void onSuccess(List<JobApplyHuntingResp> list) {
                // Success passes the list as received and failure passes null, so both outcomes
                // end in a setJobs call.
                adapter.setJobs(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                adapter.setJobs(null);
            }

        });

    }

    public void bindMore(FuncResp data) {

        // Without module data both "more" controls are hidden. The three shortcut views stay
        // visible and keep any listeners set by an earlier call.
        if (data == null) {

            viewMoreLayout.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            return;
        }

        viewMoreLayout.setVisibility(View.VISIBLE);
        // The "view more" footer and the "more" text share one target, since both call onFuncClick
        // with the same data.
        viewMoreLayout.setOnClickListener(view -> {

            if (CommonUtil.isFastDoubleClick(viewMoreLayout)) {
                return;
            }

            if (this.callback != null) {
                this.callback.onFuncClick(data);
            }

        });

        moreText.setVisibility(View.VISIBLE);
        moreText.setOnClickListener(view -> {

            if (CommonUtil.isFastDoubleClick(moreText)) {
                return;
            }

            if (this.callback != null) {
                this.callback.onFuncClick(data);
            }

        });

        // Shortcut pages live under the module's base url
        String url = data.getUrl();

        campaignText.setOnClickListener(view -> {

            if (CommonUtil.isFastDoubleClick(campaignText)) {
                return;
            }

            if (this.callback != null) {
                // With a module url of base, this opens base/zhaopinhui.html. The other two
                // shortcuts differ only in the page name appended.
                this.callback.onUrl(url + "/zhaopinhui.html");
            }

        });

        enterpriseText.setOnClickListener(view -> {

            if (CommonUtil.isFastDoubleClick(enterpriseText)) {
                return;
            }

            if (this.callback != null) {
                this.callback.onUrl(url + "/company.html");
            }

        });

        talentsText.setOnClickListener(view -> {

            if (CommonUtil.isFastDoubleClick(talentsText)) {
                return;
            }

            if (this.callback != null) {
                this.callback.onUrl(url + "/resume.html");
            }

        });

    }

    public void bindText(TextSiteConfigResp textConfig) {

        // A null config keeps the resource defaults set in the constructor and leaves the views as
        // they are.
        if (textConfig == null) {
            return;
        }

        titleLabel = textConfig.getTextJobApplyRecruit();
        titleText.setText(titleLabel);

        moreLabel = textConfig.getTextMore();
        moreText.setText(moreLabel);

        viewMoreLabel = textConfig.getTextViewMore();
        viewMoreText.setText(viewMoreLabel);

        // The adapter is given the same config object.
        adapter.applyTextConfig(textConfig);

    }

    public void loadData(HomeApiClient client) {
        loadRecruits(client);
    }

}
