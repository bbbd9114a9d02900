/*
 * Builds the job block of a home page: a four-page swipeable panel with tabs, a newest-enterprise
 * list and a career-news list, each with a "view more" text. Every tap ends in the single
 * UrlClickListener. The URL is either one supplied by a child panel or adapter, or a fixed path
 * appended to baseUrl. The constructor inflates and wires the fixed views. bindPanels must run
 * before the data setters and setTexts, because it creates the four panels they call into and
 * fills pagerItems. currentPage is updated by page swipes and picks the link that the shared
 * view-more text opens.
 */
package cn.calsaza.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.R;
import cn.calsaza.uikit.model.CareerNews;
import cn.calsaza.uikit.model.JobEnterpriseRecruit;
import cn.calsaza.uikit.model.NewestEnterprise;
import cn.calsaza.uikit.model.NewestResume;
import cn.calsaza.uikit.model.ShortJobInfo;
import cn.calsaza.uikit.ui.home.adapter.CareerNewsAdapter;
import cn.calsaza.uikit.ui.home.adapter.JobApplyPagerAdapter;
import cn.calsaza.uikit.ui.home.adapter.NewestEnterpriseAdapter;
import cn.calsaza.uikit.ui.home.listing.JobRecruitSection;
import cn.calsaza.uikit.ui.home.listing.NewestResumeItem;
import cn.calsaza.uikit.ui.home.listing.ShortJobApplyItem;
import cn.calsaza.uikit.ui.home.listing.ShortJobInfoItem;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;
import cn.calsaza.uikit.ui.widget.pager.AutoFitHeightViewPager;
import cn.calsaza.uikit.ui.widget.pager.TitledView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职招聘面板
 */

public class JobApplyLayout extends HomeModuleLayout {
    /**
     * Kept so initViews and loadTabs can reach the layout inflater, resources and colors after
     * construction.
     */
    private final Context context;

    private TextView recruitApplyText;  // 招聘申请
    private TextView jobHuntingText;    // 企业招聘
    private TextView peopleHuntingText; // 人才招聘
    private AutoFitHeightViewPager pager;
    private JobApplyPagerAdapter pagerAdapter;

    private TextView newestEnterpriseTitle; // 最新入驻企业
    private TextView newestEnterpriseEmptyText;
    private RecyclerView newestEnterpriseList;  // 最新入驻企业列表
    private NewestEnterpriseAdapter newestEnterpriseAdapter;
    private TextView newestEnterpriseMoreText;

    private TextView careerNewsTitle;
    private TextView careerNewsEmptyText;
    private RecyclerView careerNewsList;
    private CareerNewsAdapter careerNewsAdapter;
    private TextView careerNewsMoreText;


    /**
     * The four page panels below stay null until bindPanels creates them, and loadTabs, setTexts
     * and the list setters call into them directly.
     */
    private JobRecruitSection recruitPanel;         // 企业招聘
    private ShortJobApplyItem shortRecruitPanel;    // 短工招聘
    private ShortJobInfoItem shortApplyPanel;       // 短工求职
    private NewestResumeItem resumePanel;           // 人才招聘面板
    /**
     * Single view-more text under the pager. Its target path depends on currentPage, not on a
     * fixed page.
     */
    private TextView jobMoreText;

    public interface UrlClickListener {
        void onUrlClick(String url);
    }

    /**
     * Receiver for every link tap in this block. While it is null, taps build nothing and report
     * nothing.
     */
    private UrlClickListener urlListener;

    /**
     * Root that fixed paths such as "/company.html" are appended to. When it is empty or null,
     * every fixed-path tap returns without calling the listener.
     */
    private String baseUrl;

    /**
     * Pages are held in tab order: 0 enterprise recruiting, 1 short-job recruiting, 2 short-job
     * seeking, 3 resumes. This index must match the cases in the view-more switch and the values
     * of currentPage.
     */
    private final List<TitledView> pagerItems = new ArrayList<>();
    /**
     * Index of the page last selected by a swipe, starting at 0, and read by the view-more tap to
     * choose a path.
     */
    private int currentPage = 0;    // 当前显示页面


    public JobApplyLayout(Context context) {
        this(context, null);
    }

    public JobApplyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JobApplyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Every child view is looked up here, so the setters can reach them once the constructor
        // returns. The pager pages still wait for bindPanels.
        initViews();
    }


    private void initViews() {
        // Inflating with this as parent attaches the layout, so the returned view is this layout
        // and findViewById searches its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_job_apply, this);

        newestEnterpriseEmptyText = view.findViewById(R.id.tv_no_data_newest_enterprise);
        careerNewsEmptyText = view.findViewById(R.id.tv_no_data_career_news);

        jobHuntingText = view.findViewById(R.id.tv_job_hunting);    // 企业招聘
        jobHuntingText.setOnClickListener(v -> {
            // Repeat taps that CommonUtil.isFastDoubleClick flags for this view are dropped before
            // any URL is built.
            if (CommonUtil.isFastDoubleClick(jobHuntingText)) {
                return;
            }

            if (null != urlListener) {
                // Without a root no URL is formed. With a root of "/m" the listener receives
                // "/m/zhaopin.html".
                if (TextUtils.isEmpty(baseUrl)) {
                    return;
                }
                urlListener.onUrlClick(baseUrl + "/zhaopin.html");
            }
        });

        peopleHuntingText = view.findViewById(R.id.tv_people_hunting);
        peopleHuntingText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(peopleHuntingText)) {
                return;
            }

            if (null != urlListener) {
                if (TextUtils.isEmpty(baseUrl)) {
                    return;
                }
                urlListener.onUrlClick(baseUrl + "/resume.html");
            }
        });

        pager = view.findViewById(R.id.pager_job_apply);
        pagerAdapter = new JobApplyPagerAdapter();
        pager.setAdapter(pagerAdapter);
        // Only page selection matters here; scroll progress and state changes are ignored.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored so that a later view-more tap opens the page the user swiped to.
                currentPage = position;
                // The pager height is recomputed from the selected page's view on every selection.
                // pagerItems must already hold position+1 entries, which loadTabs guarantees once
                // bindPanels has run.
                JobApplyLayout.this.pager.resetHeight(position, pagerItems.get(position).getView());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置ViewPager
        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tabLayout_job_apply);
        // With autoRefresh set to true, the tabs are rebuilt from the adapter whenever it signals
        // a data change. This is how titles renamed in setTexts can reach the tab strip.
        tabLayout.setupWithViewPager(pager,true);

        newestEnterpriseList = view.findViewById(R.id.recycler_new_enterprise);
        // With nested scrolling off, the list does not take part in nested scrolls and moves with
        // the enclosing scroll container.
        newestEnterpriseList.setNestedScrollingEnabled(false);
        newestEnterpriseList.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Each list gets its own decoration object built with the same color, rather than one
        // shared instance.
        RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration
                .Builder(context)
                .setDashPattern(1, DrawableUtils.getColor(context, R.color.color_e5e5e5),
                        new float[]{10, 8, 10, 8})
                .build();

        newestEnterpriseList.addItemDecoration(divider);
        newestEnterpriseAdapter = new NewestEnterpriseAdapter(context);
        newestEnterpriseList.setAdapter(newestEnterpriseAdapter);

        careerNewsList = view.findViewById(R.id.recycler_career_news);
        careerNewsList.setNestedScrollingEnabled(false);
        careerNewsList.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        RecyclerView.ItemDecoration divider2 = new HorizontalDividerItemDecoration
                .Builder(context)
                .setDashPattern(1, DrawableUtils.getColor(context, R.color.color_e5e5e5),
                        new float[]{10, 8, 10, 8})
                .build();

        careerNewsList.addItemDecoration(divider2);
        careerNewsAdapter = new CareerNewsAdapter(context);
        careerNewsList.setAdapter(careerNewsAdapter);

        // 查看更多
        jobMoreText = view.findViewById(R.id.tv_view_more_job_apply);
        jobMoreText.setOnClickListener(v -> {
            // The page index chooses the path: 0 zhaopin.html, 1 sentence.html?type=0, 2
            // sentence.html?type=1, 3 resume.html, and any other value does nothing. For example,
            // after a swipe to the third tab currentPage is 2, so a tap opens root +
            // "/sentence.html?type=1".
            switch (currentPage) {
                case 0: // 企业招聘
                    if (CommonUtil.isFastDoubleClick(jobMoreText)) {
                        return;
                    }

                    if (null != urlListener) {
                        if (TextUtils.isEmpty(baseUrl)) {
                            return;
                        }
                        urlListener.onUrlClick(baseUrl + "/zhaopin.html");
                    }
                    break;

                case 1: // 短工招聘
                    if (CommonUtil.isFastDoubleClick(jobMoreText)) {
                        return;
                    }

                    if (null != urlListener) {
                        if (TextUtils.isEmpty(baseUrl)) {
                            return;
                        }
                        urlListener.onUrlClick(baseUrl + "/sentence.html?type=0");
                    }
                    break;

                case 2: // 短工求职
                    if (CommonUtil.isFastDoubleClick(jobMoreText)) {
                        return;
                    }

                    if (null != urlListener) {
                        if (TextUtils.isEmpty(baseUrl)) {
                            return;
                        }
                        urlListener.onUrlClick(baseUrl + "/sentence.html?type=1");
                    }
                    break;

                case 3: // 人才求职
                    if (CommonUtil.isFastDoubleClick(jobMoreText)) {
                        return;
                    }

                    if (null != urlListener) {
                        if (TextUtils.isEmpty(baseUrl)) {
                            return;
                        }
                        urlListener.onUrlClick(baseUrl + "/resume.html");
                    }
                    break;
            }
        });

        newestEnterpriseMoreText = view.findViewById(R.id.tv_view_more_newest_enterprise);
        // Opens root + "/company.html", with the same repeat-tap, listener and root checks as the
        // other fixed links.
        newestEnterpriseMoreText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(newestEnterpriseMoreText)) {
                return;
            }

            if (null != urlListener) {
                if (TextUtils.isEmpty(baseUrl)) {
                    return;
                }
                urlListener.onUrlClick(baseUrl + "/company.html");
            }
        });

        careerNewsMoreText = view.findViewById(R.id.tv_view_more_career_news);
        // Opens root + "/news.html" under the same guards.
        careerNewsMoreText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(careerNewsMoreText)) {
                return;
            }

            if (null != urlListener) {
                if (TextUtils.isEmpty(baseUrl)) {
                    return;
                }
                urlListener.onUrlClick(baseUrl + "/news.html");
            }
        });

        recruitApplyText = view.findViewById(R.id.tv_text_recruit_apply);
        newestEnterpriseTitle = view.findViewById(R.id.tv_text_newest_enterprise);
        careerNewsTitle = view.findViewById(R.id.tv_text_career_news);
    }

    /**
     * 加载模块
     */
    private void loadTabs() {
        // Cleared first so a repeated bindPanels call replaces the four pages instead of growing
        // the list to eight.
        pagerItems.clear();

        // Default tab titles come from a string array resource that must hold at least four
        // entries, taken by index in the page order below.
        String[] names = context.getResources().getStringArray(R.array.home_a_job_apply_tab_list);
        // 企业招聘
        View recruitView = recruitPanel.createView();
        pagerItems.add(new TitledView(names[0], recruitView));

        // 短工招聘
        View shortRecruitView = shortRecruitPanel.createView();
        pagerItems.add(new TitledView(names[1], shortRecruitView));

        // 短工求职
        View shortApplyView = shortApplyPanel.createView();
        pagerItems.add(new TitledView(names[2], shortApplyView));

        // 人才求职
        View resumeView = resumePanel.createView();
        pagerItems.add(new TitledView(names[3], resumeView));

        // The adapter receives this same list. setTexts later renames these TitledView objects in
        // place and hands the list back.
        pagerAdapter.setPages(pagerItems);

        // Only page 0 is measured at load, since onPageSelected resizes the pager for every later
        // selection.
        pager.resetHeight(0, pagerItems.get(0).getView());
    }

    /**
     * 创建各面板并加载分页
     */
    public void bindPanels(Activity activity) {
        // 企业招聘
        recruitPanel = new JobRecruitSection(activity);
        // Panel links are forwarded unchanged, with no baseUrl check, unlike the fixed-path links.
        recruitPanel.setListener(url -> {
            if (null != urlListener) {
                urlListener.onUrlClick(url);
            }
        });

        // 短工招聘
        shortRecruitPanel = new ShortJobApplyItem(activity);
        shortRecruitPanel.setOnShortJobApplyClickListener(url -> {
            if (null == urlListener) {
                return;
            }

            // An empty URL from the panel makes this layout build the short-job recruiting path
            // from baseUrl. A non-empty URL is passed through as given.
            if (TextUtils.isEmpty(url)) {   // 跳到招聘申请菜单
                if (TextUtils.isEmpty(baseUrl)) {
                    return;
                }
                urlListener.onUrlClick(baseUrl + "/sentence.html?type=0");
            } else {
                urlListener.onUrlClick(url);
            }
        });

        // 短工求职
        shortApplyPanel = new ShortJobInfoItem(activity);
        shortApplyPanel.setOnShortJobInfoClickListener(url -> {
            if (null == urlListener) {
                return;
            }

            // Same rule as the recruiting panel, but an empty URL builds the type=1 path.
            if (TextUtils.isEmpty(url)) {   // 跳到求职信息菜单
                if (TextUtils.isEmpty(baseUrl)) {
                    return;
                }
                urlListener.onUrlClick(baseUrl + "/sentence.html?type=1");
            } else {
                urlListener.onUrlClick(url);
            }
        });

        // 最新人才简历
        resumePanel = new NewestResumeItem(activity);
        resumePanel.setOnResumeClickListener(url -> {
            if (null != urlListener) {
                urlListener.onUrlClick(url);
            }
        });

        // Runs last, after all four panels exist, because loadTabs calls createView on each of
        // them.
        loadTabs();
    }

    public void setCareerNews(List<CareerNews> list) {
        // Null and empty input both hide the list and show the empty text. The adapter keeps its
        // earlier items.
        if (null == list || list.isEmpty()) {
            careerNewsList.setVisibility(View.GONE);
            careerNewsEmptyText.setVisibility(View.VISIBLE);

            return;
        }

        careerNewsList.setVisibility(View.VISIBLE);
        careerNewsEmptyText.setVisibility(View.GONE);

        careerNewsAdapter.replaceNews(list);
        // The item listener is installed again on every call and forwards the URL the adapter
        // reports for the tapped item.
        careerNewsAdapter.setListener((holder, item, url) -> {
            if (null != urlListener) {
                urlListener.onUrlClick(url);
            }
        });
    }

    public void setEnterpriseRecruits(List<JobEnterpriseRecruit> list) {
        if (null == list || list.isEmpty()) {
            // An empty list is passed on as null, so the panel only ever sees null for "no items".
            recruitPanel.setItems(null);
            return;
        }

        recruitPanel.setItems(list);
    }

    public void setOnClickJobApplyListener(UrlClickListener listener) {
        this.urlListener = listener;
    }

    /**
     * 设置根地址
     */
    public void setBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) { // 未获取到链接地址，隐藏模块
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
        // The root is stored even when empty, so every fixed-path tap stays a no-op until a
        // non-empty root arrives.
        this.baseUrl = url;
    }

    public void setNewestEnterprises(List<NewestEnterprise> list) {
        // Same visibility rule as setCareerNews: the list is hidden and the empty text shown, with
        // old adapter items left in place.
        if (null == list || list.isEmpty()) {
            newestEnterpriseList.setVisibility(View.GONE);
            newestEnterpriseEmptyText.setVisibility(View.VISIBLE);

            return;
        }

        newestEnterpriseList.setVisibility(View.VISIBLE);
        newestEnterpriseEmptyText.setVisibility(View.GONE);

        newestEnterpriseAdapter.setEnterprises(list);
        // Re-installed on each call and forwards the tapped enterprise's URL.
        newestEnterpriseAdapter.setOnItemClickListener((holder, item, url) -> {
            if (null != urlListener) {
                urlListener.onUrlClick(url);
            }
        });
    }

    public void setNewestResumes(List<NewestResume> list) {
        if (null == list || list.isEmpty()) {
            // The three panel setters below all turn an empty list into null before passing it to
            // the panel.
            resumePanel.setResumes(null);
            return;
        }

        resumePanel.setResumes(list);
    }

    public void setShortApplies(List<ShortJobInfo> list) {
        if (null == list || list.isEmpty()) {
            shortApplyPanel.setShortJobs(null);
            return;
        }

        shortApplyPanel.setShortJobs(list);
    }

    public void setShortRecruits(List<ShortJobInfo> list) {
        if (null == list || list.isEmpty()) {
            shortRecruitPanel.setShortJobs(null);
            return;
        }

        shortRecruitPanel.setShortJobs(list);
    }

    /**
     * 设置文字
     */
    public void setTexts(TextSiteConfigResp textConfig) {
        // A null config leaves every current text unchanged.
        if (null == textConfig) {
            return;
        }

        recruitApplyText.setText(textConfig.getTextRecruitApply());
        jobHuntingText.setText(textConfig.getTextJobHunting());
        peopleHuntingText.setText(textConfig.getTextPeopleHunting());
        jobMoreText.setText(textConfig.getTextViewMore());

        newestEnterpriseTitle.setText(textConfig.getTextNewestEnterprise());
        newestEnterpriseEmptyText.setText(textConfig.getTextNoData());
        newestEnterpriseMoreText.setText(textConfig.getTextViewMore());

        careerNewsTitle.setText(textConfig.getTextCareerNews());
        careerNewsEmptyText.setText(textConfig.getTextNoData());
        careerNewsMoreText.setText(textConfig.getTextViewMore());

        // These panel calls need bindPanels to have run first, because the panel fields are null
        // until then.
        recruitPanel.bindData(textConfig.getTextNoData(), textConfig.getTextHurry(),
                textConfig.getTextTop());
        shortApplyPanel.setEmptyText(textConfig.getTextNoData());
        shortRecruitPanel.setEmptyText(textConfig.getTextNoData());

        resumePanel.setHeader(textConfig.getTextNoData(), textConfig.getTextAge(),
                textConfig.getTextExpectPosition(), textConfig.getTextExcpectLocation());

        newestEnterpriseAdapter.setJobCountFormat(textConfig.getTextReruitPositionNum());

        // The size checks let this run with fewer pages loaded. Each config tab title replaces the
        // resource-array title at the same index.
        if(pagerItems.size() >= 1){
            pagerItems.get(0).setTitle(textConfig.getTabEnterpriseRecruit());
        }
        if(pagerItems.size() >= 2){
            pagerItems.get(1).setTitle(textConfig.getTabShortRecruit());
        }
        if(pagerItems.size() >= 3){
            pagerItems.get(2).setTitle(textConfig.getTabShortApply());
        }
        if(pagerItems.size() >= 4){
            pagerItems.get(3).setTitle(textConfig.getTabNewestResume());
        }
        // Handing the list back lets the adapter, and through autoRefresh the tab strip, pick up
        // the renamed titles.
        pagerAdapter.setPages(pagerItems);
    }

    /**
     * Fixed key for this block, the same "job" value that JobRecruitLayout returns.
     */
    public String getModuleType() {
        return "job";
    }
}
