/*
 * Scrolling section that lists hot education courses with a title, a "view all" link and a loading
 * image shown until the first data arrives. Course data is bound either as a fresh page that
 * replaces the list or as a further page appended to it. The page number and load-more flag are
 * only stored here; the caller reads and updates them between requests and resets them with
 * resetPaging. Item taps and the "view all" link open URLs through the owning BaseFragment, which
 * must be set first.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import cn.calsaza.nativeui.server.resp.EduHotCourseResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.education.adapter.EduHotCourseAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class EduHotCourseLayout extends NestedScrollView {

    private Context context;
    private TextView titleView;
    private TextView viewAllView;
    private ImageView loadingView;
    private RecyclerView courseList;
    private EduHotCourseAdapter adapter;
    /**
     * Paging starts at page 1; this view never advances it itself, the caller does through
     * setCurrentPage.
     */
    private int currentPage = 1;
    private boolean loadMore = false;

    private BaseFragment possessFragment;

    public EduHotCourseLayout(@NonNull Context context) {
        this(context, null);
    }

    public EduHotCourseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EduHotCourseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_edu_hot_course, this);
        loadingView = view.findViewById(ViewIds.iv_in_loading);
        titleView = view.findViewById(ViewIds.tv_hot_course);
        viewAllView = view.findViewById(ViewIds.tv_view_all_course);
        courseList = view.findViewById(ViewIds.recycler_hot_course);
        courseList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Both divider paints are transparent, so the decoration only adds spacing between
        // courses, and one more gap after the last course.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 30))
                .setHorizontalPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 20))
                .setShowLastDivider(true)
                .build();
        courseList.addItemDecoration(decoration);
        adapter = new EduHotCourseAdapter(context);
        courseList.setAdapter(adapter);
        // Taps are ignored until setPossessFragment has supplied a fragment.
        adapter.setOnItemClickListener((position, itemViewId, url) -> {
            if (null != possessFragment) {
                possessFragment.openLoad(url);
            }
        });
    }

    /**
     * Swaps the loading image for the list only once; after the image is GONE further calls return
     * early.
     */
    private void hideLoading() {
        if (null == loadingView) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (null != courseList) {
            courseList.setVisibility(View.VISIBLE);
        }
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * A fresh page replaces the courses and ends the loading state; any other page is appended and
     * leaves visibility unchanged, so the list only appears after a fresh page has been bound.
     */
    public void bindCourses(boolean isFreshData, List<EduHotCourseResp> courses) {
        if (isFreshData) {
            adapter.setCourses(courses);
            hideLoading();
        } else {
            adapter.appendCourses(courses);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * A null config leaves the current title, link text and adapter text config unchanged.
     */
    public void bindSiteConfig(TextSiteConfigResp config) {
        if (null == config) {
            return;
        }
        titleView.setText(config.getTextHotCourse());
        viewAllView.setText(config.getTextViewAllCourses());
        adapter.setTextConfig(config);
    }

    /**
     * Returns paging to page 1 with load-more off, as before the first request.
     */
    public void resetPaging() {
        currentPage = 1;
        loadMore = false;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * An empty URL leaves the link without a click handler; otherwise a tap opens the URL plus
     * "/list.html", e.g. "base" becomes "base/list.html".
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
                possessFragment.openLoad(eduModuleUrl + "/list.html");
            }
        });
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setPossessFragment(BaseFragment possessFragment) {
        this.possessFragment = possessFragment;
    }
}
