/*
 * Builds the member-center screen: a title bar, a fixed grid of shortcut buttons and a vertical
 * list of menu groups. A scrollable TabLayout is kept in step with that list. bindViews creates
 * every view, adapter and the hard-coded menu data, then calls setupTabs. Selecting a tab scrolls
 * the group list to that group, and scrolling the list selects the tab of the first visible group.
 * This relies on tab index and group index being the same. An AppBarLayout offset listener changes
 * the tab bar's background and padding once the app bar is fully collapsed.
 */
package cn.calsaza.uikit.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes3;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.me.menu.MenuGroup;
import cn.calsaza.uikit.ui.me.menu.MenuItem;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment{
    /**
     * Container of the tab bar; its background and padding follow the app bar's collapse state.
     */
    private RelativeLayout tabViewGroup;
    private TabLayout tabLayout;
    private RecyclerView bottomList;
    private LinearLayoutManager layoutManager;
    /**
     * One MenuGroup per tab and per row of bottomList, in the same order; the index of each is
     * used as the index of the other.
     */
    private List<MenuGroup> bottomItems;
    private AppBarLayout appBarLayout;
    // True while the list is scrolling to the group of a selected tab.
    private boolean tabScrolling;

    /**
     * Must run after bottomItems is filled, because it creates one tab per group. The listener is
     * registered before the tabs are added. As a result, the automatic selection of the first
     * added tab already reaches onTabSelected with index 0.
     */
    private void setupTabs() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab gets a custom view in the loop below, which this lookup depends on.
                final TextView textView = tab.getCustomView().findViewById(ViewIds.tab_title);
                textView.setTextColor(getActivity().getResources().getColor(ColorRes2.white));
                textView.setSelected(true);
                int index = tab.getPosition();
                // Moving to any group except the first collapses the app bar, leaving more room
                // for the list. Index 0 leaves the app bar as it is.
                if (index != 0) {
                    appBarLayout.setExpanded(false);
                }
                // While this scroll runs, onScrolled leaves the tab selection as it is.
                tabScrolling = true;
                bottomList.smoothScrollToPosition(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Returns the tab text to the unselected color and state.
                final TextView textView = tab.getCustomView().findViewById(ViewIds.tab_title);
                textView.setTextColor(getActivity().getResources().getColor(ColorRes2.color_333333));
                textView.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < bottomItems.size(); i++) {
            // Inflated without a parent, because TabLayout gets the view through setCustomView.
            final View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.item_my_tab, null);
            final TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);
            final TextView textView = view.findViewById(ViewIds.tab_title);
            textView.setText(bottomItems.get(i).getTitle());
            // The first tab starts with the selected look, matching the tab that TabLayout selects
            // first.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(ColorRes2.white));
                textView.setSelected(true);
            } else {
                textView.setTextColor(getResources().getColor(ColorRes2.color_333333));
                textView.setSelected(false);
            }
            tabLayout.addTab(tab);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the root gets MarginLayoutParams
        // that bindViews can change.
        View view = inflater.inflate(LayoutRes2.fragment_my, container,false);
        bindViews(view);
        return view;
    }

    public void bindViews(final View view) {
        // Needs layout params on the root, so this depends on a non-null container. The top margin
        // pushes the content below the status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = getStatusBarHeight();
        view.setLayoutParams(params);
        appBarLayout = view.findViewById(ViewIds.appbarlayout_shop);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapsed means the offset magnitude has reached the total scroll range. With a
                // range of 300 and an offset of -300, the tab bar turns white with 10 px of
                // vertical padding; otherwise it is transparent with no padding.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    tabViewGroup.setBackgroundColor(getContext().getResources().getColor(ColorRes2.white));
                    tabViewGroup.setPadding(0, 10, 0, 10);
                } else {
                    tabViewGroup.setBackgroundColor(getContext().getResources().getColor(ColorRes2.transparent));
                    tabViewGroup.setPadding(0,0,0,0);
                }
            }
        });
        tabViewGroup = view.findViewById(ViewIds.tab_view_group);
        tabLayout = view.findViewById(ViewIds.rv_tab);
        bottomList = view.findViewById(ViewIds.rv_bottom_list);
        // Kept as a field so onScrolled can ask for the first visible position.
        layoutManager = new LinearLayoutManager(getContext());
        bottomList.setLayoutManager(layoutManager);
        final MyBottomAdapter bottomAdapter = new MyBottomAdapter();
        bottomList.setAdapter(bottomAdapter);
        bottomList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (tabScrolling) {
                    return;
                }
                // The first visible group's position is used directly as the tab index.
                int first = layoutManager.findFirstVisibleItemPosition();
                final TabLayout.Tab tab = tabLayout.getTabAt(first);
                tabLayout.selectTab(tab);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    tabScrolling = false;
                }
            }
        });

        ModuleTitleBar titleBar = view.findViewById(ViewIds.my_title_bar);
        titleBar.setTitle("会员中心");
        titleBar.hideBack();
        titleBar.setPostCircleVisible(false);
        titleBar.setMoreEnabled(false);
        // Shortcut entries for the top grid. Each type is only checked for the value 7 in the
        // click handler.
        List<MenuItem> btnList = new ArrayList<>();
        btnList.add(new MenuItem(DrawableRes3.ic_my_hehuo, "合伙人", 0, "https://www.member-portal.example/u/fenxiao.html"));
        btnList.add(new MenuItem(DrawableRes3.ic_my_dashang, "打赏收益", 1, "https://www.member-portal.example/u/reward.html"));
        btnList.add(new MenuItem(DrawableRes3.ic_my_yaoqing, "邀请有礼", 2, "https://www.member-portal.example/u/invite.html"));
        btnList.add(new MenuItem(DrawableRes3.ic_my_quan, "优惠劵", 3, "https://www.member-portal.example/u/myquan.html?dtype=1"));
        btnList.add(new MenuItem(DrawableRes3.ic_my_account, "安全中心", 4, "https://www.member-portal.example/u/security.html"));
        btnList.add(new MenuItem(DrawableRes3.ic_my_hongbao, "项目库中心", 5, "https://www.member-portal.example/u/agent.html"));
        btnList.add(new MenuItem(DrawableRes3.ic_my_official, "技能大赛", 6, "https://www.member-portal.example/zhejiang/vote/cyds.html"));
        btnList.add(new MenuItem(DrawableRes3.ic_my_dasai, "实战大赛", 7, ""));
        btnList.add(new MenuItem(DrawableRes3.ic_my_dasai2, "实战大赛项目中心", 8, "https://www.member-portal.example/u/agent2.html"));

        RecyclerView bottomBtnList = view.findViewById(ViewIds.rv_btn_list);
        // Nested scrolling is off so this grid does not take scroll events from the page.
        bottomBtnList.setNestedScrollingEnabled(false);
        bottomBtnList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        final MyCentenAdapter myCentenAdapter = new MyCentenAdapter();
        myCentenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final MenuItem item = myCentenAdapter.getItem(position);
                // Type 7 opens MegagameActivity, and its URL is empty. Every other type hands its
                // URL to openLoad.
                if (item.getType() != 7) {
                    openLoad(item.getUrl());
                } else {
                    startActivity(new Intent(getActivity(), MegagameActivity.class));
                }
            }
        });
        bottomBtnList.setAdapter(myCentenAdapter);
        myCentenAdapter.setNewData(btnList);
        // Each group pairs a title with a list of MenuItem entries. Only the first group is
        // created with true as its second argument.
        bottomItems = new ArrayList<>();
        List<MenuItem> itemList = new ArrayList<>();
        itemList.add(new MenuItem(DrawableRes3.ic_my_fq, "我发起的", 0, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_play_live, "立即直播", 1, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_canyu, "粉丝", 2, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_care, "关注", 3, ""));
        bottomItems.add(new MenuGroup("直播", true, itemList));
        itemList = new ArrayList<>();
        itemList.add(new MenuItem(DrawableRes3.ic_my_circle, "我的圈子", 4, "https://www.member-portal.example/u/manage-circle.html"));
        itemList.add(new MenuItem(DrawableRes3.ic_my_msg, "评论互动", 5, "https://www.member-portal.example/u/im/commt_list.html#commt"));
        itemList.add(new MenuItem(DrawableRes3.ic_my_topic, "我的话题", 6, "https://www.member-portal.example/zhejiang/circle/index.html?action=4&topictype=mytopic"));
        itemList.add(new MenuItem(DrawableRes3.ic_my_care, "我的关注", 7, "https://www.member-portal.example/zhejiang/circle/index.html?action=1"));
        bottomItems.add(new MenuGroup("圈子", false, itemList));
        itemList = new ArrayList<>();
        itemList.add(new MenuItem(DrawableRes3.ic_my_jianli, "我的简历", 8, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_shenqing, "面试邀请", 8, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_anli, "投递记录", 8, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_shoucang, "收藏职位", 8, ""));
        bottomItems.add(new MenuGroup("职聘", false, itemList));
        itemList = new ArrayList<>();

        itemList.add(new MenuItem(DrawableRes3.ic_my_fq, "我发起的", 0, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_canyu, "我参与的", 2, ""));
        bottomItems.add(new MenuGroup("活动", false, itemList));
        itemList = new ArrayList<>();

        itemList.add(new MenuItem(DrawableRes3.ic_my_media, "媒体信息", 0, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_tougao, "我的投稿", 2, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_msg, "评论互动", 2, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_tougao_1, "立即投稿", 2, ""));
        bottomItems.add(new MenuGroup("咨询", false, itemList));
        itemList = new ArrayList<>();

        itemList.add(new MenuItem(DrawableRes3.ic_my_fq, "课程管理", 0, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_baoming, "报名管理", 2, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_anli, "教育信息", 2, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_tougao_1, "发布课程", 2, ""));
        bottomItems.add(new MenuGroup("教育培训", false, itemList));
        itemList = new ArrayList<>();

        itemList.add(new MenuItem(DrawableRes3.ic_my_fq, "我的发布", 0, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_shoucang, "收藏信息", 2, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_tougao_1, "立即发布", 2, ""));
        bottomItems.add(new MenuGroup("项目服务", false, itemList));
        itemList = new ArrayList<>();

        itemList.add(new MenuItem(DrawableRes3.ic_my_tougao, "我的帖子", 0, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_msg, "评论互动", 2, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_shoucang, "收藏帖子", 2, ""));
        itemList.add(new MenuItem(DrawableRes3.ic_my_tougao_1, "立即发布", 2, ""));
        bottomItems.add(new MenuGroup("贴吧社区", false, itemList));
        // setupTabs runs before the list receives its data, so the tabs exist by the time the list
        // can scroll.
        setupTabs();
        bottomAdapter.setNewData(bottomItems);
    }

    /**
     * One row per MenuGroup. Each row holds its own 4-column grid of the group's items.
     */
    public class MyBottomAdapter extends BaseQuickAdapter<MenuGroup,BaseViewHolder>{

        public MyBottomAdapter() {
            super(LayoutRes2.item_my_bottom);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuGroup item) {
            helper.setText(ViewIds.tv_title,item.getTitle());
            final RecyclerView recyclerView = helper.getView(ViewIds.rv_btn_list);
            recyclerView.setNestedScrollingEnabled(false);
            // A new layout manager and a new MyBottomBtnAdapter are created on every bind. Nested
            // scrolling is off so the outer list does all the scrolling.
            recyclerView.setLayoutManager(new GridLayoutManager(MyFragment.this.getContext(), 4));
            final MyBottomBtnAdapter adapter = new MyBottomBtnAdapter();
            adapter.setOnItemClickListener((a, v, position) -> openLoad(adapter.getItem(position).getUrl()));
            recyclerView.setAdapter(adapter);
            adapter.setNewData(item.getItems());
        }
    }

    /**
     * Feeds the top shortcut grid: an icon through Glide and a title per MenuItem.
     */
    public class MyCentenAdapter extends BaseQuickAdapter<MenuItem,BaseViewHolder>{

        public MyCentenAdapter() {
            super(LayoutRes2.item_my_center_btn);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuItem item) {
            ImageView imageView = helper.getView(ViewIds.iv_btn_image);
            // The icon value of the MenuItem is passed straight to Glide.
            Glide.with(mContext).load(item.getIcon()).into(imageView);
            helper.setText(ViewIds.btn_title,item.getTitle());
        }
    }

    /**
     * Feeds the per-group grids with the same icon and title binding as the top grid, using its
     * own item layout. No click listener is attached.
     */
    public class MyBottomBtnAdapter extends BaseQuickAdapter<MenuItem,BaseViewHolder>{

        public MyBottomBtnAdapter() {
            super(LayoutRes2.item_my_bottom_btn);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuItem item) {
            ImageView imageView = helper.getView(ViewIds.iv_btn_image);
            Glide.with(mContext).load(item.getIcon()).into(imageView);
            helper.setText(ViewIds.btn_title,item.getTitle());
        }
    }
}
