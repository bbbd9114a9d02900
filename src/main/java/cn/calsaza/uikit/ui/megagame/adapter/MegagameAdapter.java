/*
 * Builds the megagame home screen as one RecyclerView of section rows; each MegagameHomeEntity
 * picks its layout by item type. The sections are top banners and search, video list, news
 * carousel, school list, brand list, related links, promo video and shop list. On every bind,
 * convert creates a fresh child adapter and layout manager for the section, fills it from the
 * entity and wires its clicks. Navigation, banner and shop filling, and search are all handed to
 * MegagameListener, so setListener must be called before any data is shown; only the search
 * callback checks it for null.
 */
package cn.calsaza.uikit.ui.megagame.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.MegagameDtModel;
import cn.calsaza.nativeui.server.resp.MegagameSchoolModel;
import cn.calsaza.nativeui.server.resp.MegagameShopModel;
import cn.calsaza.nativeui.server.resp.VideoListModel;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.friendcircle.ShortVideoActivity;
import cn.calsaza.uikit.ui.megagame.filter.CompetitionItem;
import cn.calsaza.uikit.ui.megagame.filter.MegagameBannerItem;
import cn.calsaza.uikit.ui.megagame.filter.MegagameHomeEntity;
import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MegagameAdapter extends BaseMultiItemQuickAdapter<MegagameHomeEntity, BaseViewHolder> {

    /**
     * Replaced on every bind of a type 0 row; the zone click handler reads its clicked item
     * through this field, so it always sees the latest bound adapter.
     */
    private MegagameBannerAdapter zoneAdapter;
    /**
     * Holds the manager from the most recent horizontal-list bind (types 1, 7 and 3); each of
     * those binds replaces it, so it carries no lasting state between rows.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced on every bind of a type 4 row and read back by that row's click handler when an
     * item is tapped.
     */
    private MegagameAboutAdapter competitionAdapter;
    private MegagameListener listener = null;

    public void setListener(MegagameListener listener) {
        this.listener = listener;
    }

    /**
     * Starts with no data, and each addItemType pairs an entity type with its row layout. Type 6
     * has no case of its own in convert and is bound by the default branch.
     */
    public MegagameAdapter() {
        super(null);
        addItemType(0, LayoutRes2.item_megagame_top_banner);
        addItemType(1, LayoutRes2.item_megagame_video_list);
        addItemType(2, LayoutRes2.item_megagame_dt);
        addItemType(7, LayoutRes2.item_megagame_school_view);
        addItemType(3, LayoutRes2.item_megagame_pinpai_list);
        addItemType(4, LayoutRes2.item_megagame_game_xg_list);
        addItemType(5, LayoutRes2.item_megagame_video_view);
        addItemType(6, LayoutRes2.item_megagame_xuanpin_view);
    }

    /**
     * Focusability is switched back on before requestFocus because hideKeyboard turns it off, and
     * a view that can't take focus ignores requestFocus. Only then is the soft keyboard shown.
     */
    private void showKeyboard(EditText et_search) {
        et_search.findFocus();
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        InputMethodUtil.showKeyboard(et_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, MegagameHomeEntity item) {
        // Dispatches on the row's view type, which is one of the type numbers registered in the
        // constructor.
        switch (helper.getItemViewType()) {
            // 顶部轮播、专区入口和搜索
            case 0: {
                com.youth.banner.Banner topBanner = helper.getView(ViewIds.layout_top_banner);
                // Carousel setup is left entirely to the listener. It is skipped for a null or
                // empty list, so no listener call happens for missing banners.
                if (item.getTopBanners() != null && !item.getTopBanners().isEmpty()) {
                    listener.bindTopBanner(topBanner, item.getTopBanners());
                }
                com.youth.banner.Banner centerBanner = helper.getView(ViewIds.layout_center_banner);
                if (item.getCenterBanners() != null && !item.getCenterBanners().isEmpty()) {
                    listener.bindCenterBanner(centerBanner, item.getCenterBanners());
                }

                RecyclerView recyclerView = helper.getView(ViewIds.iv_recy);
                // 设置四列宽
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                // A new zone adapter is created on each bind. Its data is set further down, after
                // the click handler is attached.
                zoneAdapter = new MegagameBannerAdapter();
                recyclerView.setAdapter(zoneAdapter);
                zoneAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MegagameBannerItem zoneItem = zoneAdapter.getItem(position);
                        String name = zoneItem.getName();
                        // Routes by display name: the two fixed names call the dedicated
                        // special-zone and shop-list methods. Any other name, including a renamed
                        // one, falls through to opening the entry's own URL.
                        switch (name) {
                            case "选品专区":
                                listener.openSpecialZone();
                                break;
                            case "选品商家":
                                listener.openShopList();
                                break;
                            default:
                                listener.openUrl(zoneItem.getUrl());
                                break;
                        }
                    }
                });

                // With no banner items the fresh adapter stays empty and the four-column grid
                // shows nothing.
                if (item.getBannerItems() != null && !item.getBannerItems().isEmpty()) {
                    zoneAdapter.setNewData(item.getBannerItems());
                }

                // 设置标题
                if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                    helper.setText(ViewIds.tv_site_city, item.getTitle());
                }

                // 搜索输入框
                EditText searchView = helper.getView(ViewIds.et_search);
                // Fast repeated taps are dropped. A normal tap re-enables focus and opens the
                // keyboard, since hideKeyboard leaves the field unfocusable after every search.
                searchView.setOnClickListener(v -> {
                    if (CommonUtil.isFastDoubleClick(searchView)) {
                        return;
                    }
                    showKeyboard(searchView);
                });
                // Puts a search key on the keyboard and keeps the IME from switching to its
                // fullscreen extract editor, for example in landscape.
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH |
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                        EditorInfo.IME_FLAG_NO_FULLSCREEN);
                searchView.setOnEditorActionListener((v, actionId, event) -> {
                    // 3 is EditorInfo.IME_ACTION_SEARCH. Blank queries are ignored; otherwise the
                    // keyboard is hidden first and the text is then passed to onSearch.
                    if (3 == actionId &&
                            searchView.getText() != null &&
                            !TextUtils.isEmpty(searchView.getText().toString())) {
                        hideKeyboard(searchView);
                        if (listener != null) {
                            listener.onSearch(searchView.getText().toString());
                        }
                        return true;
                    }
                    // Other actions are left unconsumed, so the editor's default handling runs.
                    return false;
                });

                // 地址选择事件
                helper.addOnClickListener(ViewIds.tv_site_city);
            }
            break;
            // 视频列表和入口按钮
            case 1: {
                RecyclerView recyclerView = helper.getView(ViewIds.rv_video_list);
                // A horizontal strip of short videos; each bind builds a new manager and adapter.
                linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                MegagameVideoAdapter videoAdapter = new MegagameVideoAdapter();
                recyclerView.setAdapter(videoAdapter);

                videoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The tapped video's id is the only thing passed to ShortVideoActivity.
                        VideoListModel videoItem = videoAdapter.getItem(position);
                        ShortVideoActivity.startFromContext(mContext, videoItem.getId());
                    }
                });

                helper.getView(ViewIds.btn_more_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The more button opens the first video in the list and does nothing while
                        // the list is empty.
                        if (videoAdapter.getData().size() > 0) {
                            VideoListModel videoItem = videoAdapter.getItem(0);
                            ShortVideoActivity.startFromContext(mContext, videoItem.getId());
                        }
                    }
                });

                ((ImageView) helper.getView(ViewIds.btn_grbm)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This button and the three below it each open a fixed portal page through
                        // the listener instead of starting an activity here.
                        listener.openUrl("https://www.contest-portal.example/zhejiang/votetwo/cyds_item_add.html");
                    }
                });

                ((ImageView) helper.getView(ViewIds.btn_qyyx)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openUrl("https://www.contest-portal.example/zhejiang/job/job-school?fromSchool&from_referer=vote");
                    }
                });

                ((ImageView) helper.getView(ViewIds.btn_js)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openUrl("https://www.contest-portal.example/zhejiang/votetwo/cyds_wdjs.html");
                    }
                });

                ((ImageView) helper.getView(ViewIds.btn_px)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openUrl("https://www.contest-portal.example/zhejiang/votetwo/cyds_px.html");
                    }
                });

                // Videos are set last. This order is fine because the click handlers above look
                // items up only when tapped.
                if (item.getVideos() != null && !item.getVideos().isEmpty()) {
                    videoAdapter.setNewData(item.getVideos());
                }
            }
            break;
            // 大赛动态
            case 2: {
                com.youth.banner.Banner dtBanner = helper.getView(ViewIds.layout_megagame_banner);
                if (item.getDynamics() != null && !item.getDynamics().isEmpty()) {
                    // The listener receives the Banner view and the dynamics list and does all
                    // carousel setup; a null or empty list skips it.
                    listener.bindDtBanner(dtBanner, item.getDynamics());
                }
                helper.getView(ViewIds.btn_more_dt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the fixed news listing page.
                        listener.openUrl("https://www.contest-portal.example/zhejiang/votetwo/cyds_Information.html");
                    }
                });
            }
            break;
            // 学校列表
            case 7: {
                LinearLayout schoolView = helper.getView(ViewIds.school_view);
                RecyclerView recyclerView = helper.getView(ViewIds.rv_school);
                linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                SchoolAdapter schoolAdapter = new SchoolAdapter();
                recyclerView.setAdapter(schoolAdapter);
                // The whole school block is hidden when the school data or its list is null or
                // empty, and shown otherwise. Setting visibility both ways keeps a reused row from
                // keeping a stale state.
                if (item.getSchool() != null && item.getSchool().getList() != null && !item.getSchool().getList().isEmpty()) {
                    schoolView.setVisibility(View.VISIBLE);
                    schoolAdapter.setNewData(item.getSchool().getList());
                } else {
                    schoolView.setVisibility(View.GONE);
                }
                schoolAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MegagameSchoolModel.ListDTO schoolItem = schoolAdapter.getItem(position);
                        // Builds the school's page address by inserting its pinyin field as a path
                        // segment between the portal host and a fixed suffix.
                        String url = "https://www.contest-portal.example/" + schoolItem.getPinyin() + "/votetwo/cyds";
                        listener.openUrl(url);
                    }
                });
            }
            break;
            // 品牌列表
            case 3: {
                RecyclerView recyclerView = helper.getView(ViewIds.rv_pin_pai_list);
                linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                PinPaiAdapter pinPaiAdapter = new PinPaiAdapter();
                recyclerView.setAdapter(pinPaiAdapter);
                // Brand entries are Banner models. A tap opens the entry's link, not its image
                // URL.
                if (item.getBottomBanners() != null && !item.getBottomBanners().isEmpty()) {
                    pinPaiAdapter.setNewData(item.getBottomBanners());
                }
                pinPaiAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Banner bannerItem = pinPaiAdapter.getItem(position);
                        listener.openUrl(bannerItem.getLink());
                    }
                });
            }
            break;
            // 大赛相关
            case 4: {
                RecyclerView recyclerView = helper.getView(ViewIds.rv_dasai_list);
                // A three-column grid of related-link entries; tapping one opens that entry's URL.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                competitionAdapter = new MegagameAboutAdapter();
                recyclerView.setAdapter(competitionAdapter);
                if (item.getAboutItems() != null && !item.getAboutItems().isEmpty()) {
                    competitionAdapter.setNewData(item.getAboutItems());
                }
                competitionAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        CompetitionItem competitionItem = competitionAdapter.getItem(position);
                        listener.openUrl(competitionItem.getUrl());
                    }
                });
            }
            break;
            // 宣传视频
            case 5: {
                JzvdStd player = helper.getView(ViewIds.player_video);
                // Each bind sets up the player with a fixed promo video and an empty title.
                player.setUp("https://video-bucket.example/imgln/MP4/2022%E7%BD%91%E7%BB%9C%E8%90%A5%E9%94%80%E5%88%9B%E6%96%B0%E5%88%9B%E4%B8%9A%E5%AE%9E%E6%88%98%E5%A4%A7%E8%B5%9B.mp4",
                        "");
                JZDataSource dataSource = player.jzDataSource;
                dataSource.looping = true;
                // The poster is a fixed picture, loaded into the player's poster view with all
                // corners rounded.
                GlideLoader.loadUrl(mContext, "https://www.contest-portal.example/templates/votetwo/68/images/banner_b.jpg", 0.0F,
                        RoundedCornersTransformation.CornerType.ALL, 20, -1, player.posterImageView);
            }
            break;
            // 选品列表
            default: {
                RecyclerView shop_recycler_view = helper.getView(ViewIds.rv_xuanpin_list);
                // The default branch covers type 6 and shows shop entries in a two-column grid.
                shop_recycler_view.setLayoutManager(new GridLayoutManager(mContext, 2));
                MegagameShopAdapter shopAdapter = new MegagameShopAdapter();
                shop_recycler_view.setAdapter(shopAdapter);
                // Filling the shop adapter is handed to the listener along with the whole shop
                // model. Without a shop model the grid stays empty.
                if (item.getShop() != null) {
                    listener.bindShopItem(shopAdapter, item.getShop());
                }
                shopAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MegagameShopModel.ListDTO shopItem = shopAdapter.getItem(position);
                        // Tapping a shop entry opens its own URL.
                        listener.openUrl(shopItem.getUrl());
                    }
                });
                helper.getView(ViewIds.btn_more_shop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the fixed full shop list page.
                        listener.openUrl("https://www.contest-portal.example/zhejiang/votetwo/cyds_shopList.html");
                    }
                });
            }
            break;
        }
    }

    /**
     * Counterpart of showKeyboard: it clears focus and makes the field unfocusable, so it won't
     * take focus again until tapped, then hides the keyboard.
     */
    public void hideKeyboard(EditText et_search) {
        et_search.clearFocus();
        et_search.setFocusable(false);
        et_search.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(et_search);
    }

    /**
     * Callbacks the host must supply. openUrl handles all web navigation, and the bind methods
     * fill content whose setup lives outside this adapter. The remaining three handle the zone
     * shortcuts and search.
     */
    public interface MegagameListener {
        void openUrl(String url);

        void bindTopBanner(com.youth.banner.Banner banner, List<Banner> items);

        void bindCenterBanner(com.youth.banner.Banner banner, List<Banner> items);

        void bindDtBanner(com.youth.banner.Banner banner, List<MegagameDtModel> dynamics);

        void bindShopItem(MegagameShopAdapter adapter, MegagameShopModel shop);

        void openSpecialZone();

        void openShopList();

        void onSearch(String query);
    }
}
