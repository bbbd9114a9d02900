/*
 * Shows the detail page for one listing whose id arrives in the launching intent, and lets the
 * user collect it, call, chat, report or share it. onCreate reads the id and builds the views,
 * then loadData starts three independent requests: updateClick with the id, the module list for the
 * title-bar menu, and the detail fetch. When the detail fetch succeeds, showDetail fills every
 * section and rebinds the click handlers so they use that response. The detailInfo field keeps the
 * last response shown, and the collect callbacks and share read it later. Pull-to-refresh repeats
 * only the detail fetch.
 */
package cn.calsaza.uikit.ui.shunfengche;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.kumanIM.KMUserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.SFCHomeClientFactory;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.SFCDetailInfoResp;
import cn.calsaza.resource.AnimatorRes;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.ReportInfo;
import cn.calsaza.uikit.model.SFCInfoItem;
import cn.calsaza.uikit.ui.chat.KumanChatActivity;
import cn.calsaza.uikit.ui.chat.ViewLargeImageActivity;
import cn.calsaza.uikit.ui.friendcircle.ReportDialogFragment;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import cn.calsaza.uikit.ui.shunfengche.adapter.SFCInfoItemAdapter;
import cn.calsaza.uikit.ui.shunfengche.adapter.SFCNoteImageAdapter;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.SFCInfoTargetAddressView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.flow.SFCSpecialFlowLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-screen activity; every field below is set in onCreate, initView or a request callback and
 * used only on the main thread through those callbacks.
 */
public class SFCInfoActivity extends BaseActivity {

    private Context context;

    private NativeApiClient apiClient;
    private SFCHomeClientFactory homeClient;

    private String sfcarUrl;
    /**
     * Listing id taken from the intent extra; an empty string when no extras were supplied, and
     * every request sends it unchanged.
     */
    private String sfcInfoId; //id
    private String detailText;
    private String departureHint;
    private String carUseHint;
    private String collectText;
    private String hasCollectText;
    private String collectSuccessText;
    private String cancelCollectText;

    /**
     * Last response passed to showDetail; stays null until the first successful fetch, so share
     * falls back to empty strings before then.
     */
    private SFCDetailInfoResp detailInfo;

    private ModuleTitleBar titleBar;
    /**
     * Overlay added on top of the content view in initView; the title bar's more toggle shows and
     * hides it.
     */
    private MenuPanelView menuPanel;

    private SmartRefreshLayout refreshLayout;
    private ConsecutiveScrollView scrollView;

    private ViewGroup publishHintLayout;
    private TextView publishHintView;

    private ViewGroup goPublishLayout;
    private SFCInfoTargetAddressView targetAddressView;
    private SFCSpecialFlowLayout tagsFlowLayout;
    private RecyclerView infoRecycler;
    private SFCInfoItemAdapter infoItemAdapter;
    private TextView reportView;

    private TextView notesView;
    private RecyclerView noteImagesRecycler;
    private SFCNoteImageAdapter noteImageAdapter;

    private CheckBox collectCheckBox;
    private TextView collectTextView;
    private TextView onlineContactView;
    private TextView dialView;

    private ViewGroup noteLayout;

    /**
     * 打开顺风车详情
     *
     * @param oaId 顺风车信息 id
     */
    public static void start(Activity activity, String oaId) {
        // Starting from a destroyed activity would fail, so the call quietly does nothing in that
        // case.
        if (activity == null || activity.isDestroyed()) return;
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads, or the page opens with an empty id.
        bundle.putString("SFCInfoActivity.sfcInfoId", oaId);

        Intent intent = new Intent(activity, SFCInfoActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;

        // Texts must be loaded before any callback can use them, so this runs ahead of the clients
        // and the views.
        resources();

        this.apiClient = new NativeApiClient(context);
        this.homeClient = new SFCHomeClientFactory(context);


        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }

        // A missing extra and a missing bundle both give "", so later code never sees a null id.
        sfcInfoId = bundle == null ? "" : bundle.getString("SFCInfoActivity.sfcInfoId", "");

        // The layout must be inflated before initView, which looks up every view by id and casts
        // it without a null check.
        setContentView(LayoutRes2.activity_sfc_info);
        initView();
        checkSession();
        // Runs after initView because every callback it triggers writes into views set up there.
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The three calls are independent and asynchronous, so their results can arrive in any
        // order.
        queryCollectStatus();
        loadMoreModules();
        refreshDetail();
    }

    private void resources() {
        getString(StringResources.with_people_car);
        getString(StringResources.with_cargo_car);
        getString(StringResources.passenger);
        getString(StringResources.cargo);
        detailText = getString(StringResources.detail);
        departureHint = getString(StringResources.publish_info_on_car_departure_then_wait_passenger_to_contact);
        carUseHint = getString(StringResources.publish_info_on_car_use_then_wait_car_owner_to_contact);
        collectText = getString(StringResources.collect);
        hasCollectText = getString(StringResources.has_collect);
        collectSuccessText = getString(StringResources.collect_success);
        cancelCollectText = getString(StringResources.has_cancel_collect);
    }

    private void checkSession() {
        if (LanguageStore.getSiteConfig(context) == null) {
        }
    }

    private void initView() {
        this.titleBar = (ModuleTitleBar) findTypedView(ViewIds.module_title_bar);
        // Pushes the title bar down by the status bar height, so it sits below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();

        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {

            @Override
            public void onPostCircleClick() {
            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                // The panel toggles on every change and ignores the checked value, so it stays in
                // step only while each change comes from the toggle itself.
                if (menuPanel != null) menuPanel.togglePanel();
            }

            @Override
            public void onBackClick() {
                // Calls the base back handling directly, so any onBackPressed override on this
                // class is skipped.
                SFCInfoActivity.super.onBackPressed();
            }
        });

        //menu panel
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams menuPanelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added on top of the existing content with full-size params, so when visible it covers
        // the whole screen.
        addContentView(menuPanel, menuPanelParams);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        // Unread count is read once here and does not change while the page stays open.
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onReportClick() {

            }

            @Override
            public void onShareClick() {
                // Unchecks the more toggle first, which closes the panel through
                // onMoreCheckedChange, and then opens the share sheet.
                titleBar.setMoreChecked(false);
                share();
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(SFCInfoActivity.this, MegagameActivity.class));
            }

            @Override
            public void onModuleClick(@NonNull FuncResp appModuleResp) {
                // Unchecks the toggle after 100 ms, so the panel closes after the module page
                // starts opening.
                titleBar.setMoreCheckedDelayed(false, 100);
                openPage(appModuleResp.getCode(), appModuleResp.getUrl());
            }
        });


        refreshLayout = (SmartRefreshLayout) findTypedView(ViewIds.refreshLayout);
        // Ends the refresh animation right away, without waiting for the fetch; the data appears
        // whenever showDetail runs.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            refreshDetail();
            refreshLayout1.finishRefresh();
        });


        scrollView = (ConsecutiveScrollView) findTypedView(ViewIds.consecutive_scroll_view);
        publishHintLayout = (ViewGroup) findTypedView(ViewIds.layout_publish_hint);
        publishHintView = (TextView) findTypedView(ViewIds.tv_publish_hint);
        ImageView publishHintCloseView = (ImageView) findTypedView(ViewIds.iv_close_sfc_info_publish_hint);
        // Hiding the hint lasts only until the activity is recreated; showDetail changes its text
        // but never shows it again.
        publishHintCloseView.setOnClickListener(vv -> publishHintLayout.setVisibility(View.GONE));

        goPublishLayout = (ViewGroup) findTypedView(ViewIds.layout_go_publish);
        targetAddressView = (SFCInfoTargetAddressView) findTypedView(ViewIds.view_sfc_info_target_address);
        tagsFlowLayout = (SFCSpecialFlowLayout) findTypedView(ViewIds.flow_tags);

        {
            infoRecycler = (RecyclerView) this.findTypedView(ViewIds.recycler_info);
            infoRecycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
            // Transparent paint of width 0, so the decoration draws nothing between rows.
            HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(context)
                    .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 0.0F))
                    .setShowLastDivider(true)
                    .build();
            infoRecycler.addItemDecoration(divider);
            infoItemAdapter = new SFCInfoItemAdapter(this.context);
            infoRecycler.setAdapter(infoItemAdapter);
        }
        reportView = (TextView) findTypedView(ViewIds.tv_report_at_once);

        notesView = (TextView) findTypedView(ViewIds.tv_notes);
        noteImagesRecycler = (RecyclerView) findTypedView(ViewIds.recycler_note_images);
        // Note images are laid out in a three-column grid.
        noteImagesRecycler.setLayoutManager(new GridLayoutManager(this.context, 3));
        {
            VerticalDividerItemDecoration v = new VerticalDividerItemDecoration.Builder(context)
                    .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7.5F))
                    .setShowLastDivider(true)
                    .build();
            // The horizontal decoration is linked to the vertical one, and both are transparent
            // and 7.5 wide, giving even gaps between the grid cells.
            HorizontalDividerItemDecoration h = new HorizontalDividerItemDecoration.Builder(context)
                    .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7.5F))
                    .setVerticalDivider(v)
                    .setShowLastDivider(true)
                    .build();
            noteImagesRecycler.addItemDecoration(v);
            noteImagesRecycler.addItemDecoration(h);
            noteImageAdapter = new SFCNoteImageAdapter(this.context);
            noteImagesRecycler.setAdapter(noteImageAdapter);
            // A tap opens the tapped image's url full screen; section and position are not used.
            noteImageAdapter.setOnImageClickListener((section, position, url) -> ViewLargeImageActivity.start(this, url));
        }
        noteLayout = (ViewGroup) findTypedView(ViewIds.layout_note);
        collectCheckBox = (CheckBox) findTypedView(ViewIds.check_collect);
        // A click listener, not a checked-change listener, so only user taps send requests;
        // setChecked calls from callbacks do not re-enter toggleCollect.
        collectCheckBox.setOnClickListener(v -> toggleCollect(collectCheckBox.isChecked()));
        collectTextView = (TextView) findTypedView(ViewIds.tv_collect);
        dialView = (TextView) findTypedView(ViewIds.tv_dial);
        onlineContactView = (TextView) findTypedView(ViewIds.tv_online_contact_consultation);
    }

    /**
     * Receives the new checked state of the box; the box has already flipped before this runs, so
     * the callbacks only confirm or restate it.
     */
    private void toggleCollect(boolean collect) {
        if (RealmHelper.getUser() == null) {
            // With no logged-in user, flips the box back to the state it had before the tap and
            // then asks for login.
            collectCheckBox.setChecked(!collectCheckBox.isChecked());
            openSignIn();//没有登录
            return;
        }

        // Checked means collect, sent through collectCar; unchecked means cancel, sent through
        // cancelCollect. A failure only shows a toast and leaves the box in its new state.
        if (collect) {
            //收藏
            homeClient.collectCar(sfcInfoId, new ResultCallback<String, ApiError>() {
                @Override
                public void onFail(ApiError apiError) {
                    if (apiError != null)
                        CommonUtil.showCenterToast(context, apiError.getErrorMessage());
                }

                @Override
                public void onSuccess(String s) {
                    CommonUtil.showCenterToast(context, collectSuccessText);
                    // Keeps the cached response in step, so later reads of detailInfo see the new
                    // state.
                    if (detailInfo != null) detailInfo.setCollect(true);
                    collectCheckBox.setChecked(true);
                    // The label becomes the collected text only when the animation ends, not when
                    // the request succeeds.
                    Animator animator = AnimatorInflater.loadAnimator(context, AnimatorRes.animator_resold_message_up);
                    animator.setTarget(collectCheckBox);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            collectTextView.setText(hasCollectText);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animator.start();
                }
            });
        } else {
            //取消收藏信息
            homeClient.cancelCollect(sfcInfoId, new ResultCallback<String, ApiError>() {
                @Override
                public void onFail(ApiError apiError) {
                    if (apiError != null)
                        CommonUtil.showCenterToast(context, apiError.getErrorMessage());
                }

                @Override
                public void onSuccess(String s) {
                    // Unlike the collect path, the label changes at once with no animation.
                    CommonUtil.showCenterToast(context, cancelCollectText);
                    if (detailInfo != null) detailInfo.setCollect(false);
                    collectCheckBox.setChecked(false);
                    collectTextView.setText(collectText);
                }
            });
        }
    }

    /**
     * The id is sent with no callback, so nothing on this page changes from the result.
     */
    private void queryCollectStatus() {
        homeClient.updateClick(sfcInfoId);
    }


    private void loadMoreModules() {
        apiClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                // On failure the more toggle is disabled, so the empty menu panel cannot be
                // opened.
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> moreModuleRespList) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> appModuleRespList = new ArrayList<>();
                for (MoreModuleResp resp : moreModuleRespList) {
                    if (resp == null) continue;
                    // Keeps the url of the module with code "sfcar"; every module, including that
                    // one, is still copied into the menu.
                    if (resp.getCode().equals("sfcar")) {
                        sfcarUrl = resp.getUrl();
                    }

                    // Copies each module into a FuncResp, the type the menu panel shows and hands
                    // back in onModuleClick.
                    FuncResp appModuleResp = new FuncResp();
                    appModuleResp.setName(resp.getName());
                    appModuleResp.setCode(resp.getCode());
                    appModuleResp.setIconUrl(resp.getIconUrl());
                    appModuleResp.setUrl(resp.getUrl());
                    appModuleResp.setTitle(resp.getTitle());
                    appModuleResp.setDescription(resp.getDescription());
                    appModuleResp.setLogo(resp.getLogo());
                    appModuleResp.setShowH5(resp.isShowH5());

                    appModuleRespList.add(appModuleResp);
                }
                // Replaces the panel's whole module list with the new one, in server order with
                // null entries skipped.
                menuPanel.setModules(appModuleRespList);
            }
        });
    }

    private void refreshDetail() {
        fetchDetail();
    }

    /**
     * A failed fetch changes nothing, so the page keeps whatever it last showed.
     */
    private void fetchDetail() {
        homeClient.fetchSfcDetail(sfcInfoId, new ResultCallback<SFCDetailInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
            }

            @Override
            public void onSuccess(SFCDetailInfoResp detailInfoResp) {
                showDetail(detailInfoResp);
            }
        });
    }

    /**
     * Every listener here captures this response, so each refresh replaces them and a tap always
     * acts on the latest data.
     */
    private void showDetail(final SFCDetailInfoResp detailInfoResp) {
        // A null response leaves the page and the cached detailInfo as they were.
        if (detailInfoResp == null) return;

        detailInfo = detailInfoResp;
        updateTitle(detailInfoResp);

        //去发布
        goPublishLayout.setOnClickListener(v1 -> {
            if (CommonUtil.isFastDoubleClick(goPublishLayout)) return;
            // The publish url takes the listing's type from the response, so the publish form
            // opens on the same kind of listing.
            openUrl(AppInfoUtils.getAppConfig(context).getUserIndex() + "/fabu-sfcar.html?appTitle&appIndex=1&type=" + detailInfoResp.getType());
        });

        //收藏
        collectCheckBox.setChecked(detailInfoResp.isCollect());
        // Sets the box and its label from the response; setChecked does not fire the click
        // listener, so no request is sent.
        collectTextView.setText(detailInfoResp.isCollect() ? hasCollectText : collectText);

        //拨打电话
        dialView.setOnClickListener(v -> {
            // The phone dialog is opened with the listing id and no login check.
            if (CommonUtil.isFastDoubleClick(dialView)) return;
            //无需判断是否登录
            PrivacyPhoneDialogFragment.launch(this, sfcInfoId, "sfcar", "detail", null, null);
        });

        // Type value 0 picks the car-use hint; any other value picks the departure hint.
        if (detailInfoResp.getTypeValue() == 0) {
            publishHintView.setText(carUseHint);
        } else publishHintView.setText(departureHint);

        //基本信息
        targetAddressView.bindDetail(detailInfoResp);

        // The info rows depend on both the type and the use type, so they are rebuilt on every
        // refresh.
        bindInfoItems(detailInfoResp);

        //特色标签
        if (detailInfoResp.getTagList() != null && !detailInfoResp.getTagList().isEmpty()) {
            // The tag row is hidden when the list is null or empty.
            tagsFlowLayout.setSpecials(detailInfoResp.getTagList());
            tagsFlowLayout.setVisibility(View.VISIBLE);
        } else tagsFlowLayout.setVisibility(View.GONE);

        //立即举报
        reportView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(reportView)) return;

            // The report title is the start point, an arrow, then the end point; a null point
            // shows as "null".
            String currentName = "";
            currentName += detailInfoResp.getStartPoint();
            currentName += "→";
            currentName += detailInfoResp.getEndPoint();
            ReportInfo item = new ReportInfo(sfcInfoId, detailInfoResp.getContactUsername(), currentName);
            // Commits with state loss allowed, so a tap arriving after state was saved does not
            // throw.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(ReportDialogFragment.newInstance("sfcar", item, true), "")
                    .commitAllowingStateLoss();
        });

        // The note section is hidden only when the note text and the image list are both empty.
        if (TextUtils.isEmpty(detailInfoResp.getNote()) && (detailInfoResp.getImageList() == null || detailInfoResp.getImageList().isEmpty())) {
            noteLayout.setVisibility(View.GONE);
        } else {
            noteLayout.setVisibility(View.VISIBLE);
            // The note view is hidden when the note is empty, but its text is still set next.
            notesView.setVisibility(TextUtils.isEmpty(detailInfoResp.getNote()) ? View.GONE : View.VISIBLE);
            notesView.setText(Html.fromHtml(detailInfoResp.getNote() == null ? "" : detailInfoResp.getNote()));
            // The adapter's images are replaced; a null or empty list leaves it empty.
            noteImageAdapter.setImages(detailInfoResp.getImageList());
        }


        //在线联系
        onlineContactView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(onlineContactView)) return;
            // Chat needs a logged-in user, because the sender's id comes from the stored user.
            if (RealmHelper.getUser() == null) {
                openSignIn();
                return;
            }

            // Both chat ends get only a user id, with the two other fields empty.
            KMUserInfo fromUserInfo = new KMUserInfo(RealmHelper.getUser().getUserId(), "", "");

            KMUserInfo toUserInfo = new KMUserInfo(detailInfoResp.getUserId(), "", "");

            KumanChatActivity.start(this, fromUserInfo, toUserInfo);
        });
    }

    /**
     * 分享
     */
    private void share() {
        // The share title and description both come from the listing's title.
        String title = detailInfo == null ? "" : detailInfo.getTitle();
        String desc = detailInfo == null ? "" : detailInfo.getTitle();
        String url = "";
        // The share image is the first listing image, or "" when there is none.
        String image = detailInfo == null || detailInfo.getImageList() == null || detailInfo.getImageList().isEmpty() ? "" : detailInfo.getImageList().get(0);
        shareContent(title, desc, url, image);
    }

    /**
     * 根据详情绑定列表
     *
     * @param detailInfoResp
     */
    private void bindInfoItems(final SFCDetailInfoResp detailInfoResp) {
        if (detailInfoResp == null) return;

        // Type 0 builds the car-use rows, any other value the car-owner rows; inside each, use
        // type 0 picks the first layout.
        final int type = detailInfoResp.getTypeValue();
        int useTypeValue = detailInfoResp.getUseTypeValue();
        List<SFCInfoItem> items = new ArrayList<>();
        // Car use: use type 0 gives time, person count and contact (3 rows); any other use type
        // gives time and contact (2 rows).
        if (type == 0) { //用车
            if (useTypeValue == 0) {
                //人车
                items.add(new SFCInfoItem("出发时间", detailInfoResp.getMissionTime()));
                items.add(new SFCInfoItem("人数", detailInfoResp.getNumberOfPerson()));
                items.add(new SFCInfoItem("联系人", detailInfoResp.getContactUsername()));
            } else {
                //货车
                items.add(new SFCInfoItem("出发时间", detailInfoResp.getMissionTime()));
                items.add(new SFCInfoItem("联系人", detailInfoResp.getContactUsername()));
            }
        } else { //车主发车
            // Car owner with use type 0 gives time, an optional via-point row, seats and contact,
            // so an empty via point gives 3 rows instead of 4.
            if (useTypeValue == 0) {
                items.add(new SFCInfoItem("出发时间", detailInfoResp.getMissionTime()));
                if (!TextUtils.isEmpty(detailInfoResp.getAccessPoint())) {
                    items.add(new SFCInfoItem("途经地", detailInfoResp.getAccessPoint()));
                }
                items.add(new SFCInfoItem("空位", detailInfoResp.getCarSeatCount()));
                items.add(new SFCInfoItem("联系人", detailInfoResp.getContactUsername()));
            } else {
                // Car owner with any other use type gives time, car type, an optional via point
                // and contact.
                items.add(new SFCInfoItem("出发时间", detailInfoResp.getMissionTime()));
                items.add(new SFCInfoItem("车型", detailInfoResp.getCarTypeName()));
                if (!TextUtils.isEmpty(detailInfoResp.getAccessPoint())) {
                    items.add(new SFCInfoItem("途经地", detailInfoResp.getAccessPoint()));
                }
                items.add(new SFCInfoItem("联系人", detailInfoResp.getContactUsername()));
            }
        }

        // The adapter gets the whole list at once, so rows from the previous response never
        // remain.
        infoItemAdapter.setItems(items);
    }

    /**
     * A null response shows only the detail text as the title.
     */
    private void updateTitle(SFCDetailInfoResp detailInfoResp) {
        if (detailInfoResp == null) {
            titleBar.setTitle(detailText);
            return;
        }

        // The use-type name goes directly in front of the detail text with no separator, e.g. name
        // "A" and text "B" give "AB".
        titleBar.setTitle(detailInfoResp.getUseTypeName() + detailText);
    }
}
