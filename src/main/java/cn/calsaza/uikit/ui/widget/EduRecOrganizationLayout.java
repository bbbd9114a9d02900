/*
 * Scrolling section that lists recommended education organizations under a two-part coloured title
 * with a "view all" link. The layout is inflated on construction with a loading image that gives
 * way to the list on the first bind. Text for the title, link and items comes from a site config,
 * and item or link taps open URLs through the owning BaseFragment once setPossessFragment has been
 * called. Each bind replaces the whole list; there is no paging here.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.EduRecOrganizationResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.education.adapter.EduRecOrganizationAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class EduRecOrganizationLayout extends NestedScrollView {

    private Context context;
    private TextView titleView;
    private TextView viewAllView;
    private ImageView loadingView;
    private RecyclerView organizationList;
    private EduRecOrganizationAdapter adapter;
    private BaseFragment possessFragment;

    public EduRecOrganizationLayout(@NonNull Context context) {
        this(context, null);
    }

    public EduRecOrganizationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EduRecOrganizationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = inflate(context, LayoutRes2.layout_edu_rec_organization, this);
        loadingView = view.findViewById(ViewIds.iv_in_loading);
        titleView = view.findViewById(ViewIds.tv_rec_organization);
        viewAllView = view.findViewById(ViewIds.tv_view_all_organizations);
        organizationList = view.findViewById(ViewIds.recycler_rec_organization);
        organizationList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Transparent paints make the dividers pure spacing, including a gap after the last
        // organization.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 3))
                .setHorizontalPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7))
                .setShowLastDivider(true)
                .build();
        organizationList.addItemDecoration(decoration);
        adapter =  new EduRecOrganizationAdapter(context);
        organizationList.setAdapter(adapter);
        // Item taps do nothing while no fragment has been set.
        adapter.setOnItemClickListener((position, itemViewId, url) -> {
            if (null != possessFragment) {
                possessFragment.openLoad(url);
            }
        });
    }

    /**
     * Shows the list in place of the loading image; once the image is GONE later calls return
     * without touching visibility.
     */
    private void hideLoading() {
        if (null == loadingView) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (null != organizationList) {
            organizationList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always replaces the organizations with the given list and ends the loading state.
     */
    public void bindOrganizations(List<EduRecOrganizationResp> organizationResps) {
        adapter.setOrganizations(organizationResps);
        hideLoading();
    }

    /**
     * A null config leaves all text untouched. Null parts become empty strings so the
     * concatenation and span indexes never see null.
     */
    public void bindSiteConfig(TextSiteConfigResp config) {
        if (null == config) {
            return;
        }
        String recommend = config.getTextRecommend() == null ? "" : config.getTextRecommend();
        String text = recommend
                + (config.getTextInstitution() == null ? "" : config.getTextInstitution());
        // The span runs from the end of the recommend part to the end of the text: with "Rec" and
        // "Orgs" the text is "RecOrgs" and characters 3 to 7 take the fixed colour. If the
        // institution part is empty the span covers nothing.
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0D0F1A"));
        // colour only the institution part that follows the recommend prefix
        spannableString.setSpan(foregroundColorSpan, recommend.length(), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
        viewAllView.setText(config.getTextViewAllInstitutions());
        adapter.setTextConfig(config);
    }

    /**
     * An empty URL leaves the link without a click handler; otherwise a tap opens the URL plus
     * "/store.html", e.g. "base" becomes "base/store.html".
     */
    public void setEduModuleUrl(String eduModuleUrl) {
        if (TextUtils.isEmpty(eduModuleUrl)) {
            return;
        }
        viewAllView.setOnClickListener(v -> {
            // Ignores rapid repeat taps on the link.
            if (CommonUtil.isFastDoubleClick(viewAllView)) {
                return;
            }
            if (null != possessFragment) {
                possessFragment.openLoad(eduModuleUrl + "/store.html");
            }
        });
    }

    public void setPossessFragment(BaseFragment possessFragment) {
        this.possessFragment = possessFragment;
    }
}
