package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.server.resp.BusinessInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.business.BusinessHomeFragment;
import cn.calsaza.uikit.ui.business.BusinessSettleTitle;
import cn.calsaza.uikit.ui.business.adapter.BusinessSettleCoverAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.pager.AutoFitPagerAdapter;
import cn.calsaza.uikit.ui.widget.pager.TitledView;

import java.util.ArrayList;
import java.util.List;

public class BusinessNewestSettleLayout extends FrameLayout {
    private final Context context;
    private TextView titleText;
    private TextView iWantSettleText;
    private ImageView loadingView;
    private RecyclerView businessRecycler;
    private BusinessSettleCoverAdapter settleAdapter;
    private ViewPager pager;
    private AutoFitPagerAdapter pagerAdapter;
    private BusinessHomeFragment homeFragment;

    /**
     * True from a cover tap that moves the pager until the pager reports pendingPosition as selected.
     */
    private boolean scrollPending = false;
    private int pendingPosition = 0;

    public BusinessNewestSettleLayout(@NonNull Context context) {
        this(context, null);
    }

    public BusinessNewestSettleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessNewestSettleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void hideLoading(){
        if(loadingView == null){
            return;
        }
        if(View.GONE == loadingView.getVisibility()){
            return;
        }
        loadingView.setVisibility(GONE);
        if(businessRecycler != null){
            businessRecycler.setVisibility(VISIBLE);
        }
        if(pager != null){
            pager.setVisibility(VISIBLE);
        }
    }

    private void initView(){
        View view = View.inflate(context, LayoutRes2.layout_business_newest_settle, this);
        titleText = view.findViewById(ViewIds.tv_title);
        iWantSettleText = view.findViewById(ViewIds.tv_i_want_to_settle);
        // With no stored user, this sends the person to sign-in; otherwise it opens the settle
        // page under the configured base URL. Rapid double taps are dropped.
        iWantSettleText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(iWantSettleText)){
                return;
            }
            if(homeFragment != null) {
                if(RealmHelper.getUser() == null){
                    homeFragment.goToSignIn();
                }else {
                    homeFragment.openLoad(UrlConfig.getInstance().getBaseUrl() + "/u/enter.html");
                }
            }
        });
        loadingView = view.findViewById(ViewIds.iv_in_loading);
        businessRecycler = view.findViewById(ViewIds.recycler_business);
        businessRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 4.5f));
        VerticalDividerItemDecoration decoration = builder.build();
        businessRecycler.addItemDecoration(decoration);
        settleAdapter = new BusinessSettleCoverAdapter(context);
        businessRecycler.setAdapter(settleAdapter);
        // The pager is assigned further down in initView, which is why the null check is needed.
        settleAdapter.setListener((adapterPosition, dataPosition, item) -> {
            // 设置点击画廊的标志和目标位置
            scrollPending = pager != null && pager.getCurrentItem() != adapterPosition;
            pendingPosition = adapterPosition;
            if (pager != null) {
                pager.setCurrentItem(adapterPosition);
            }
        });
        pager = view.findViewById(ViewIds.pager_welcome_business);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 如果正在执行点击画廊的滑动，只在目标位置完成后才响应
                if (scrollPending) {
                    // Any other page reported while the flag is set is ignored. After a tap on
                    // cover 3, page 3 arriving clears the flag, still without calling
                    // setSelectedIndex; only later page changes reach the cover list.
                    if (pendingPosition == position) {
                        scrollPending = false;
                        // 滑动完成，到达目标位置，保持画廊的选中状态
                        // 不更新adapter的selectedIndex
                    }
                    // 如果位置不匹配，忽略这次回调（可能是中间的滑动过程）
                    return;
                }

                // 正常的手动滑动，需要响应并同步到画廊
                if (settleAdapter != null) {
                    // Reached only for page changes that a cover tap did not start; for example, a
                    // swipe to page 2 selects cover 2.
                    settleAdapter.setSelectedIndex(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        pagerAdapter = new AutoFitPagerAdapter();
        pager.setAdapter(pagerAdapter);
    }

    /**
     * The cover adapter always gets the list, even a null one. Pages are rebuilt only for a
     * non-empty list, one untitled page per business in list order; a null or empty list leaves
     * the previous pages. Each page gets the fragment when it is built, so a fragment set later is
     * not seen by existing pages. Loading ends in every case.
     */
    public void setBusinessList(List<BusinessInfoResp> businessList){
        settleAdapter.setItems(businessList);
        if(businessList != null && !businessList.isEmpty()){
            List<TitledView> views = new ArrayList<>();
            for (BusinessInfoResp resp : businessList) {
                BusinessSettleTitle businessTitle = new BusinessSettleTitle(context, resp);
                businessTitle.setHomeFragment(homeFragment);
                views.add(new TitledView("", businessTitle.createView()));
            }
            pagerAdapter.setPages(views);
        }
        hideLoading();
    }

    /**
     * 初始化文字
     * @param config 文字配置
     */
    public void applyTextConfig(TextSiteConfigResp config){
        if(config == null){
            return;
        }
        // getEditableText is null until the text is editable. append makes it editable, so later
        // calls clear the old title first instead of adding to it. The title is the newest text
        // followed by the settle text.
        if(titleText.getEditableText() != null){
            titleText.getEditableText().clear();
        }
        titleText.append(config.getTextNewest() + config.getTextSettle());
        iWantSettleText.setText(config.getTextIWantSettle());
        // The cover adapter takes the config for its no-data text.
        settleAdapter.updateNoDataText(config);
    }

    public void setPossessFragment(BusinessHomeFragment fragment){
        this.homeFragment = fragment;
    }
}
