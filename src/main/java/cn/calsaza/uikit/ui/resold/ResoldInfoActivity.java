/*
 * Shows one second-hand listing. onCreate takes the listing either from the item DataCache holds
 * under "resoldInfo" or from the "resoldInfoId" extra, builds the views, applies site text, then
 * initData records a click and starts separate loads of the menu modules, the detail and the first
 * comment page. Each ResultCallback writes its result into the views and into detailInfo, which
 * the later click handlers for collecting, chatting, red packets, sharing and posters read.
 * Related recommendations load lazily: the first page when that view scrolls into sight, later
 * pages from the refresh layout's load-more. EventBus events reload everything, update the unread
 * count, or finish a share this screen started.
 */
package cn.calsaza.uikit.ui.resold;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.common.kumanIM.KMUserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageResoldCommentResp;
import cn.calsaza.nativeui.server.resp.PageResoldInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldDetailInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldInfoItemResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimatorRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.DataCache;
import cn.calsaza.q.o.locate.MediaUtil;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnShareSuccess;
import cn.calsaza.uikit.ui.chat.KumanChatActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import cn.calsaza.uikit.ui.resold.dialog.ReplySomeoneDialogFragment;
import cn.calsaza.uikit.ui.resold.dialog.ResoldPosterDialogFragment;
import cn.calsaza.uikit.ui.resold.dialog.ResoldRedFragment;
import cn.calsaza.uikit.ui.resold.dialog.ResoldRetweetForPrizeFragment;
import cn.calsaza.uikit.ui.resold.dialog.ViewResoldImagesDialogFragment;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ResoldInfoDetailView;
import cn.calsaza.uikit.ui.widget.ResoldInfoMessageView;
import cn.calsaza.uikit.ui.widget.ResoldInfoRecommendView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.NoMoreFooter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 二手信息详情
 */
@RuntimePermissions
public class ResoldInfoActivity extends BaseActivity {

    // 标题栏
    private ModuleTitleBar titleBar;

    // 下拉刷新
    private SmartRefreshLayout refreshLayout;
    // 没有更多了
    private NoMoreFooter footer;

    // 弹出菜单
    private MenuPanelView menuPanel;
    // 信息详情视图
    private ResoldInfoDetailView detailView;
    // 信息留言视图
    private ResoldInfoMessageView messageView;
    // 相关推荐视图
    private ResoldInfoRecommendView recommendView;
    // 滚动布局
    private ConsecutiveScrollView consecutiveScrollView;
    // 留言
    private TextView leaveMessageText;
    // 收藏
    private CheckBox collectCheckBox;
    /**
     * Label beside the collect checkbox, switched between collectLabel and hasCollectLabel
     * whenever the collect state changes.
     */
    private TextView collectText;
    // 拨打电话
    private TextView callPhoneText;
    // 聊天
    private TextView chatText;
    // 抢红包按钮
    private ViewGroup grabRedLayout;
    /**
     * Text of the grab-red button and the view grabRedAnimator animates.
     */
    private TextView grabRedText;
    // 分享赚红包
    private ImageView shareBonusFab;
    // 生成海报
    private ImageView posterFab;
    // 置顶按钮
    private ImageView topFab;
    /**
     * Anchor view that the top button scrolls consecutiveScrollView back to.
     */
    private View topFlagView;

    // 标题
    private String title;
    // 没权限且勾选了永久拒绝后的提示语
    private String fileStorageNeverAskHint;
    // 保存成功的提示语
    private String saveImageToast;
    // 没有红包的提示语
    private String redHaveGetOutToast;

    // 收藏相关
    private String collectLabel;
    private String hasCollectLabel;
    private String collectSuccessToast;
    private String cancelCollectToast;

    /**
     * Shown while the storage permission request is pending and hidden again when the permission
     * is granted or denied.
     */
    private PermissionRequestHintView permissionHintView;

    // 网络请求客户端
    private NativeApiClient moduleClient;
    // 网络请求客户端
    private ResoldInfoClient resoldClient;

    // 信息项目
    private ResoldInfoItemResp itemInfo;
    // 信息详情
    private ResoldDetailInfoResp detailInfo;

    // 信息 id
    private String infoId;

    // 待保存到相册的图片
    String shareImageUrl;

    /**
     * The activity itself, set first in onCreate so every later step can use it.
     */
    private Context context;

    /**
     * Inflated once in onCreate and reused for every loop of the grab-red animation.
     */
    private Animator grabRedAnimator;

    /**
     * Main-thread handler that only ever holds the delayed restarts of grabRedAnimator, so
     * stopGrabRedAnimation can clear all of its messages at once.
     */
    private Handler handler;

    /**
     * True when the "resoldInfoToMessage" extra was set; the page then scrolls down to the message
     * area instead of letting detailView scroll to its top.
     */
    private boolean fromMessage;

    /**
     * Reused by the scroll listener so no Rect is allocated on each scroll event.
     */
    private Rect hitRect = new Rect();

    /**
     * Latch set the first time recommendView becomes visible, so the first recommend page is
     * requested only once.
     */
    private boolean recommendShown = false;

    /**
     * True when the last two layout passes gave the same detail bottom; used with lastBottom by
     * the fromMessage layout listener.
     */
    private boolean scrollSettled = false;

    /**
     * Bottom of the detail content seen in the previous layout pass, also the y the page was last
     * scrolled to.
     */
    private int lastBottom = 0;

    // 是否可领取分享奖励
    private boolean shareRewardEligible = true;

    // 是否已发起分享
    private boolean sharePending = false;

    // 信息模块的地址
    private String moreInfoUrl;

    /**
     * Requests whatever page recommendView currently holds; onRecommendLoaded advances that page
     * number after each success.
     */
    private void loadRecommendPage() {
        resoldClient.listResoldInfo(recommendView.getCurrentPage(), new ResultCallback<PageResoldInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                onRecommendLoadFailed();
            }

            @Override
            public void onSuccess(PageResoldInfoResp result) {
                onRecommendLoaded(result);
            }
        });
    }

    /**
     * @param context 上下文
     * @param item    商品对象
     */
    public static void startWithItem(Activity context, ResoldInfoItemResp item, boolean fromMessage) {
        // Skips the launch when the caller is null or already destroyed.
        if (null != context && !context.isDestroyed()) {
            Intent intent = new Intent(context, ResoldInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("resoldInfoToMessage", fromMessage);
            intent.putExtras(bundle);
            // The item travels through DataCache, not the Intent; onCreate reads it back under the
            // same key and takes infoId from item.getId(), so no id extra is put.
            DataCache.getInstance().put("resoldInfo", item);
            context.startActivity(intent);
        }
    }

    /**
     * 通过Id跳转到二手详情
     */
    public static void startWithId(Activity activity, String infoId, boolean fromMessage) {
        if (null != activity && !activity.isDestroyed()) {
            Intent it = new Intent(activity, ResoldInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("resoldInfoToMessage", fromMessage);
            // Only the id and flag go in the extras; onCreate falls back to "resoldInfoId" only
            // when the DataCache lookup gives no item.
            bundle.putString("resoldInfoId", infoId);
            it.putExtras(bundle);
            activity.startActivity(it);
        }
    }

    /**
     * Resets messageView paging before loadComments, which asks for messageView.getCurrentPage(),
     * so the list is fetched again from the reset page.
     */
    private void refreshMessageAndComments() {
        if (null != messageView) {
            messageView.resetPaging();
        }
        loadComments();
    }

    /**
     * 加载信息详情
     */
    private void loadDetail() {
        resoldClient.getResoldDetail(infoId, new ResultCallback<ResoldDetailInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // Clearing detailInfo makes the collect, red-packet and poster-related handlers
                // that check it return early; the detail view falls back to itemInfo alone.
                detailInfo = null;
                if (null != detailView) {
                    detailView.bindData(null, itemInfo);
                }
                // Every feature that needs detail data is hidden, chat is disabled and the collect
                // state is shown as not collected.
                grabRedLayout.setVisibility(View.GONE);
                shareBonusFab.setVisibility(View.GONE);
                posterFab.setVisibility(View.GONE);
                chatText.setVisibility(View.INVISIBLE);
                chatText.setEnabled(false);
                chatText.setClickable(false);
                collectCheckBox.setChecked(false);
                collectText.setText(collectLabel);
                stopGrabRedAnimation();
            }

            @Override
            public void onSuccess(ResoldDetailInfoResp detailResp) {
                detailInfo = detailResp;
                // A share-red state of 0 means a share reward can still be claimed; any other
                // value means it cannot.
                shareRewardEligible = detailInfo.getShareRedState() == 0;
                if (null != detailView) {
                    detailView.bindData(detailResp, itemInfo);
                }
                // The grab-red button shows only when the listing has a read red packet
                // configured.
                grabRedLayout.setVisibility(detailInfo.isConfigReadRed() ? View.VISIBLE : View.GONE);
                shareBonusFab.setVisibility(detailInfo.isConfigShareRed() ? View.VISIBLE : View.GONE);
                // At this point the share-bonus button and the poster button are exclusive: share
                // red configured shows the bonus button, otherwise the poster button.
                posterFab.setVisibility(detailInfo.isConfigShareRed() ? View.GONE : View.VISIBLE);
                collectCheckBox.setChecked(detailInfo.isCollect());
                collectText.setText(detailInfo.isCollect() ? hasCollectLabel : collectLabel);
                //自己发布的信息不显示分享红包
                if (RealmHelper.getUser() != null && RealmHelper.getUser().getUserId().equals(detailInfo.getMemberUserId())) {
                    shareBonusFab.setVisibility(View.GONE);
                    posterFab.setVisibility(View.VISIBLE);
                }
                //分享红包剩余次数用完
                if (detailInfo.getShareLeftCountValue() <= 0) {
                    shareBonusFab.setVisibility(View.GONE);
                    posterFab.setVisibility(View.VISIBLE);
                }

                // Without a member or nickname there is nobody to chat with or message, so chat is
                // disabled, the message view hidden and the detail shown compact.
                if (detailInfo.getMember() == null || TextUtils.isEmpty(detailInfo.getMemberNickname())) {
                    chatText.setVisibility(View.INVISIBLE);
                    chatText.setEnabled(false);
                    chatText.setClickable(false);
                    messageView.setVisibility(View.GONE);
                    detailView.setCompactMode(true);
                } else {
                    chatText.setVisibility(View.VISIBLE);
                    chatText.setEnabled(true);
                    chatText.setClickable(true);
                    detailView.setCompactMode(false);
                    messageView.setVisibility(View.VISIBLE);
                }

                // The animation follows the same read-red flag that controls the button's
                // visibility.
                if (detailInfo.isConfigReadRed()) {
                    startGrabRedAnimation();
                } else {
                    stopGrabRedAnimation();
                }

                // When fromMessage is set, the global layout listener in initView controls
                // scrolling, so the detail must not jump to its top.
                if(!fromMessage){
                    detailView.scrollToTop();
                }
            }
        });
    }

    /**
     * 加载更多菜单
     */
    private void loadMoreModules() {
        moduleClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // On failure the title bar's more button is disabled, so the menu panel stays
                // empty.
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> modules) {
                titleBar.setMoreEnabled(true);
                // Each module is copied field by field into a FuncResp, the type the menu panel
                // takes.
                List<FuncResp> funcList = new ArrayList<>();
                for (MoreModuleResp funcOne : modules) {
                    if (funcOne == null) {
                        continue;
                    }
                    // 记录信息模块的地址
                    if (funcOne.getCode().equals("info")) {
                        // The "info" module's URL is kept for buildShareUrl; if several modules
                        // have that code, the last one wins.
                        moreInfoUrl = funcOne.getUrl();
                    }
                    FuncResp func = new FuncResp();
                    func.setName(funcOne.getName());
                    func.setCode(funcOne.getCode());
                    func.setIconUrl(funcOne.getIconUrl());
                    func.setUrl(funcOne.getUrl());
                    func.setTitle(funcOne.getTitle());
                    func.setDescription(funcOne.getDescription());
                    func.setLogo(funcOne.getLogo());
                    func.setShowH5(funcOne.isShowH5());
                    funcList.add(func);
                }
                menuPanel.setModules(funcList);
            }
        });
    }

    /**
     * 重新加载相关推荐
     */
    private void reloadRecommend() {
        // Clearing no-more-data lets load-more fire again after an earlier run reached the last
        // page.
        if (null != refreshLayout) {
            refreshLayout.setNoMoreData(false);
        }
        if (null != recommendView) {
            recommendView.resetPaging();
        }
        loadRecommendPage();
    }

    /**
     * 向用户申请保存图片权限
     */
    final void requestStoragePermission() {
        // The hint view is shown first only when checkPermissions calls onShowHint; in both
        // branches the generated dispatcher either saves at once if granted or asks the system for
        // the permission.
        PermissionHelper.checkPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new OnStateListener() {
            @Override
            public void onStart() {
                PermissionHelper.showHintView(ResoldInfoActivity.this, permissionHintView);
                ResoldInfoActivityPermissionsDispatcher.saveImageWithPermissionWithPermissionCheck(ResoldInfoActivity.this);
            }

            @Override
            public void onStop() {
                ResoldInfoActivityPermissionsDispatcher.saveImageWithPermissionWithPermissionCheck(ResoldInfoActivity.this);
            }
        });
    }

    /**
     * 分享信息
     */
    private void shareInfo() {
        // Set before sharing so onShareSuccess only reacts to a share started from this screen.
        sharePending = true;
        String title = detailInfo == null ? "" : detailInfo.getTitleNew();
        // The description repeats the title; both are empty when the detail has not loaded.
        String desc = detailInfo == null ? "" : detailInfo.getTitleNew();
        String url = buildShareUrl();
        String iconUrl = detailInfo == null ? "" : detailInfo.getFirstImage();
        shareContent(title, desc, url, iconUrl);
    }

    private void initView() {
        permissionHintView = PermissionHelper.createHintView(this, getString(StringResources.file_storage_request_permission_title), getString(StringResources.file_storage_request_permission_desc));
        titleBar = (ModuleTitleBar) findTypedView(ViewIds.module_title_bar);
        ViewGroup.MarginLayoutParams titleBarParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Pushes the title bar below the status bar by its height.
        titleBarParams.topMargin = getStatusBarHeight();
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                // Calls BaseActivity's onBackPressed directly.
                ResoldInfoActivity.super.onBackPressed();
            }

            @Override
            public void onPostCircleClick() {
            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                // The panel is toggled whatever the checked value, so the button's checked state
                // and the panel's visibility are expected to change together.
                if (null != menuPanel) {
                    menuPanel.togglePanel();
                }
            }
        });
        titleBar.setTitle(title);

        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Added over the whole content at full size, so it covers the page when shown; it starts
        // hidden.
        addContentView(menuPanel, params);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {

            @Override
            public void onModuleClick(@NonNull FuncResp module) {
                // The more button is unchecked 100 ms later, then the chosen module page opens.
                titleBar.setMoreCheckedDelayed(false, 100);
                openPage(module.getCode(), module.getUrl());
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                shareInfo();
            }

            @Override
            public void onReportClick() {
            }

            @Override
            public void onVoteTwoClick() {
                // Opens MegagameActivity with no extras.
                startActivity(new Intent(ResoldInfoActivity.this, MegagameActivity.class));
            }
        });

        footer = (NoMoreFooter) findTypedView(ViewIds.footer);

        refreshLayout = (SmartRefreshLayout) findTypedView(ViewIds.refreshLayout);
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // A recommend request is already in flight, so no second one is started.
            if (recommendView.isLoadingShown()) {
                return;
            }
            footer.setVisibility(View.VISIBLE);
            if (recommendView.isLoadMore()) {
                loadRecommendPage();
            } else {
                // No more pages: the footer is kept after the content and marked as finished
                // instead of loading.
                refreshlayout.setEnableFooterFollowWhenNoMoreData(true);
                refreshlayout.finishLoadMoreWithNoMoreData();
            }
        });

        detailView = (ResoldInfoDetailView) findTypedView(ViewIds.view_info_detail);
        detailView.setPossessActivity(this);
        detailView.setResoldClientFactory(resoldClient);
        // Tapping a detail image opens the image viewer at that position over the page.
        detailView.setOnClickDetailInfoListener((position, imageList) -> getSupportFragmentManager().beginTransaction()
                .add(ViewResoldImagesDialogFragment.newInstance(position, imageList), "")
                .commitAllowingStateLoss());
        if (fromMessage) {
            // 布局稳定后滚动到详情底部（留言区）
            detailView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Example: bottoms 1200, 1200, 1200 over three passes. Pass one: 0 differs,
                    // settled false. Pass two: equal but not settled yet, so settled becomes true.
                    // Pass three: equal and settled, listener removed. Two equal readings in a row
                    // are needed.
                    int newBottom = detailView.getChildAt(0).getBottom();
                    if (lastBottom == newBottom && scrollSettled) {
                        detailView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    scrollSettled = lastBottom == newBottom;
                    lastBottom = newBottom;
                    // Scrolls on every pass so the target follows the content while it grows, for
                    // example as images load.
                    consecutiveScrollView.scrollTo(0, lastBottom);
                }
            });
        }

        messageView = (ResoldInfoMessageView) findTypedView(ViewIds.view_message);
        messageView.setPossessActivity(this);
        messageView.setResoldClientFactory(resoldClient);
        // The message view needs the id to load and post comments for this listing.
        messageView.setInfoId(infoId);

        recommendView = (ResoldInfoRecommendView) findTypedView(ViewIds.view_related_recommend_info);
        recommendView.showRelatedStyle();
        recommendView.setPossessActivity(this);
        consecutiveScrollView = (ConsecutiveScrollView) findTypedView(ViewIds.consecutive_scroll_view);
        consecutiveScrollView.setOnVerticalScrollChangeListener((view, scrollY, oldScrollY, scrollState) -> {
            if (null == recommendView || recommendShown) {
                return;
            }
            consecutiveScrollView.getHitRect(hitRect);
            // getLocalVisibleRect returns true once any part of recommendView is on screen and
            // overwrites hitRect with that visible part.
            if (recommendView.getLocalVisibleRect(hitRect)) {
                recommendShown = true;
                reloadRecommend();
            }
        });

        leaveMessageText = (TextView) findTypedView(ViewIds.tv_leave_message);
        leaveMessageText.setOnClickListener(v -> {
            // Rapid repeat taps are ignored.
            if (CommonUtil.isFastDoubleClick(leaveMessageText)) {
                return;
            }
            if (null == RealmHelper.getUser()) {
                openSignIn();
                return;
            }
            // Opens the reply dialog for the listing itself, with no comment to reply to.
            getSupportFragmentManager().beginTransaction()
                    .add(ReplySomeoneDialogFragment.newInstance(true, infoId, null), "")
                    .commitAllowingStateLoss();
        });

        collectCheckBox = (CheckBox) findTypedView(ViewIds.check_collect);
        collectCheckBox.setOnClickListener(view -> {
            // Undoes the automatic toggle a click gives a CheckBox; the box is only changed again
            // in setCollect's success callback.
            collectCheckBox.setChecked(!collectCheckBox.isChecked());
            if (null == RealmHelper.getUser()) {
                openSignIn();
                return;
            }
            if (null == detailInfo) {
                return;
            }
            // The new state comes from detailInfo's server state, not from the checkbox.
            setCollect(!detailInfo.isCollect());
        });
        collectText = (TextView) findTypedView(ViewIds.tv_collect);

        callPhoneText = (TextView) findTypedView(ViewIds.tv_bottom_dial);
        callPhoneText.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(callPhoneText)) {
                return;
            }
            // itemInfo from the list is preferred; detailInfo is used only when the page was
            // opened by id.
            if (null != itemInfo) {
                PrivacyPhoneDialogFragment.launch(this, infoId, "info", "detail", itemInfo.getPhone(), itemInfo.getMemberName());
            } else if (null != detailInfo) {
                PrivacyPhoneDialogFragment.launch(this, infoId, "info", "detail", detailInfo.getPhone(), detailInfo.getMemberNickname());
            }
        });

        chatText = (TextView) findTypedView(ViewIds.tv_bottom_chat);
        chatText.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(chatText)) {
                return;
            }
            if (null == RealmHelper.getUser()) {
                openSignIn();
                return;
            }
            if (itemInfo != null) {
                // Same choice as the phone button: the list item's member first, otherwise the
                // detail's member.
                KMUserInfo currentUser = new KMUserInfo(RealmHelper.getUser().getUserId(), RealmHelper.getUser().getNickName(), RealmHelper.getUser().getAvatarUrl());
                KMUserInfo targetUser = new KMUserInfo(itemInfo.getMemberId(), itemInfo.getMemberName(), itemInfo.getMemberAvatar());
                KumanChatActivity.start(this, currentUser, targetUser);
            } else if (detailInfo != null) {
                KMUserInfo currentUser = new KMUserInfo(RealmHelper.getUser().getUserId(), RealmHelper.getUser().getNickName(), RealmHelper.getUser().getAvatarUrl());
                KMUserInfo targetUser = new KMUserInfo(detailInfo.getMemberUserId(), detailInfo.getMemberNickname(), detailInfo.getMemberAvatar());
                KumanChatActivity.start(this, currentUser, targetUser);
            }
        });

        grabRedLayout = (ViewGroup) findTypedView(ViewIds.layout_grab_red);
        grabRedLayout.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(grabRedLayout)) {
                return;
            }
            if (null == RealmHelper.getUser()) {
                openSignIn();
                return;
            }
            // A local copy so the checks and the fragment below all use the same detail object.
            ResoldDetailInfoResp detailInfo = ResoldInfoActivity.this.detailInfo;
            if (detailInfo == null) {
                return;
            }
            //没红包了
            if (detailInfo.getReadRedLeftCountValue() <= 0) {
                CommonUtil.showCenterToast(context, redHaveGetOutToast);
                return;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The dialog gets the detail and the current read-red state.
            ft.add(ResoldRedFragment.newInstance(detailInfo, detailInfo.getReadRedState()), "").commitAllowingStateLoss();
        });
        grabRedText = (TextView) findTypedView(ViewIds.tv_grab_red);
        shareBonusFab = (ImageView) findTypedView(ViewIds.iv_fab_share_bonus);
        shareBonusFab.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(shareBonusFab)) {
                return;
            }
            shareInfo();
        });
        topFlagView = findTypedView(ViewIds.view_top_flag);
        topFab = (ImageView) findTypedView(ViewIds.iv_fab_top);
        topFab.setOnClickListener(view -> {
            if (null != consecutiveScrollView) {
                consecutiveScrollView.scrollToChild(topFlagView);
            }
        });
        posterFab = (ImageView) findTypedView(ViewIds.iv_fab_generate_poster);
        posterFab.setOnClickListener(view -> {
            ResoldPosterDialogFragment posterDialogFragment = ResoldPosterDialogFragment.newInstance(detailInfo, buildShareUrl(), detailInfo.getType());
            // The poster dialog gets a callback built from this activity and the dialog itself.
            posterDialogFragment.setListener(new ResoldPosterCallback(this, posterDialogFragment));
            getSupportFragmentManager().beginTransaction().add(posterDialogFragment, "")
                    .commitAllowingStateLoss();
        });
    }

    private void loadInfoStatus() {
        // Records one view of the listing; initData calls it, but onPageReload does not.
        resoldClient.recordClick(infoId);
    }

    private void loadAllData() {
        // 获得弹出菜单的模块
        loadMoreModules();
        // 加载信息详情
        loadDetail();
        // 加载信息留言
        refreshMessageAndComments();
    }

    /**
     * 设置收藏
     *
     * @param collect 收藏状态
     */
    private void setCollect(boolean collect) {
        // Sends the wanted state; nothing on screen changes until the server accepts it.
        resoldClient.collectItem(collect, infoId, new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                if (error != null) {
                    // Failures only show the server's message; the checkbox stays as it was.
                    CommonUtil.showCenterToast(context, error.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(String string) {
                CommonUtil.showCenterToast(context, collect ? collectSuccessToast : cancelCollectToast);
                // detailInfo is updated so the next click sends the opposite state.
                detailInfo.setCollect(collect);
                collectCheckBox.setChecked(collect);
                if (collect) {
                    Animator collectAnimator = AnimatorInflater.loadAnimator(context, AnimatorRes.animator_resold_message_up);
                    collectAnimator.setTarget(collectCheckBox);
                    collectAnimator.start();
                    collectAnimator.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // When collecting, the label changes only after the animation ends;
                            // when uncollecting it changes at once.
                            collectText.setText(hasCollectLabel);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                } else {
                    collectText.setText(collectLabel);
                }
            }
        });

    }

    /**
     * 刷新消息
     */
    private void refreshMessagePage() {
        // On failure no items are passed; page 1 replaces the list, later pages append nothing.
        if (messageView.getCurrentPage() == 1) {
            messageView.updateComments(true, null);
        } else {
            messageView.updateComments(false, null);
        }
    }

    private void onCommentsLoaded(PageResoldCommentResp result) {
        if (result == null) {
            // A null response shows a count of 0 and leaves the list as it was.
            messageView.setTotalCommentCount(0);
            return;
        }
        PageInfoResp pageInfo = result.getPageInfo();
        messageView.setTotalCommentCount(pageInfo == null ? 0 : pageInfo.getTotalCount());
        // The server's page number is trusted over the local one; without paging info the local
        // one is kept.
        messageView.setCurrentPage(pageInfo == null ? messageView.getCurrentPage() : pageInfo.getCurrentPage());
        // Example: page 1 of 3 gives more to load; page 3 of 3, or no paging info, does not.
        messageView.setLoadMore(pageInfo != null && messageView.getCurrentPage() < pageInfo.getTotalPage());
        if (messageView.getCurrentPage() == 1) {
            messageView.updateComments(true, result.getInfoList());
        } else {
            messageView.updateComments(false, result.getInfoList());
        }
        if (messageView.isLoadMore()) {
            // After page 1 of 3 the view's page becomes 2, the one the next loadComments will
            // request.
            messageView.setCurrentPage(messageView.getCurrentPage() + 1);
        } else {
            messageView.hideLoadMore();
        }
    }

    private void onRecommendLoadFailed() {
        if (null != refreshLayout) {
            // Ends the load-more spinner as failed.
            refreshLayout.finishLoadMore(false);
        }
        if (recommendView.getCurrentPage() == 1) {
            recommendView.updateItems(true, null);
        } else {
            recommendView.updateItems(false, null);
        }
    }

    private void onRecommendLoaded(PageResoldInfoResp result) {
        if (result == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfo = result.getPageInfo();
        // Same paging rules as the comments: server page if given, more to load while below the
        // total.
        recommendView.setCurrentPage(pageInfo == null ? recommendView.getCurrentPage() : pageInfo.getCurrentPage());
        recommendView.setLoadMore(pageInfo != null && recommendView.getCurrentPage() < pageInfo.getTotalPage());
        if (recommendView.getCurrentPage() == 1) {
            recommendView.updateItems(true, result.getInfoList());
        } else {
            recommendView.updateItems(false, result.getInfoList());
        }
        if (recommendView.isLoadMore()) {
            recommendView.setCurrentPage(recommendView.getCurrentPage() + 1);
            // Example: page 2 of 4 arrives, the page becomes 3 and the footer finishes normally;
            // at page 4 of 4 it is marked as having no more data.
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private  String buildShareUrl() {
        String address;
        // Example: no item, the info module URL M, infoId 42 gives M/detail-42.html; without M the
        // site base URL is used alone.
        if (itemInfo == null) {
            if(TextUtils.isEmpty(moreInfoUrl)){
                address = UrlConfig.getInstance().getBaseUrl();
            }else {
                address = moreInfoUrl + "/detail-" + infoId + ".html";
            }
        } else {
            address = itemInfo.getUrl();
        }

        if (null != RealmHelper.getUser()) {
            // For a signed-in user with id 7, "?fromShare=7" is appended, or "&fromShare=7" if the
            // address already has a query.
            address += address.contains("?") ? "&" : "?";
            address += "fromShare=" + RealmHelper.getUser().getUserId();
        }

        return address;
    }

    public void loadComments() {
        // Requests whatever page messageView holds; onCommentsLoaded advances it.
        resoldClient.getComments(infoId, messageView.getCurrentPage(), new ResultCallback<PageResoldCommentResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                messageView.setTotalCommentCount(0);
                refreshMessagePage();
            }

            @Override
            public void onSuccess(PageResoldCommentResp result) {
                onCommentsLoaded(result);
            }
        });
    }

    protected void applyTextConfig() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // Without a site config the defaults read from resources in onCreate stay in place.
        if (null == siteConfig) {
            return;
        }

        footer.applySiteConfig(siteConfig);
        title = siteConfig.getTextInfoDetail();
        titleBar.setTitle(title);
        redHaveGetOutToast = siteConfig.getTextRedHasGetOut();
        saveImageToast = siteConfig.getTextHasSaveImageToAlbum();
        collectLabel = siteConfig.getTextCollect();
        leaveMessageText.setText(siteConfig.getTextLeaveMessage());
        chatText.setText(siteConfig.getTextChat());
        callPhoneText.setText(siteConfig.getTextCallPhone());

        detailView.applyTextConfig(siteConfig);
        messageView.applyTextConfig(siteConfig);
        recommendView.applyTextConfig(siteConfig);

        grabRedText.setText(siteConfig.getTextGrabRed());
    }

    /**
     * Runs only once the storage permission is granted, and saves shareImageUrl, which must be set
     * before requestStoragePermission is called.
     */
    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    void saveImageWithPermission() {
        PermissionHelper.hideHintView(permissionHintView);
        MediaUtil.saveBase64Image(context, shareImageUrl, saveImageToast, null);
    }

    /**
     * Denial only hides the hint; nothing is saved.
     */
    @OnPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")
    void onStoragePermissionDenied() {
        PermissionHelper.hideHintView(permissionHintView);
    }

    /**
     * Shows the stored hint when the user has blocked the request for good.
     */
    @OnNeverAskAgain("android.permission.WRITE_EXTERNAL_STORAGE")
    void onStoragePermissionNeverAskAgain() {
        PermissionHelper.showNeverAskHint(ResoldInfoActivity.this, fileStorageNeverAskHint, permissionHintView);
    }

    public void startGrabRedAnimation() {
        // Listeners are reset on each call, so calling this after every detail load leaves exactly
        // one restart listener.
        grabRedAnimator.setTarget(grabRedText);
        // 避免重复调用时叠加多个监听
        grabRedAnimator.removeAllListeners();
        grabRedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Each end schedules a restart 500 ms later, so the animation loops until
                // stopGrabRedAnimation clears the handler.
                handler.postDelayed(() -> grabRedAnimator.start(), 500);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        grabRedAnimator.start();
    }

    public void stopGrabRedAnimation() {
        if (null != grabRedAnimator) {
            // cancel 也会回调 onAnimationEnd，先移除监听和待执行的重启
            grabRedAnimator.removeAllListeners();
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            // Cancelling is skipped when the animator was never started.
            if (grabRedAnimator.isStarted()) {
                grabRedAnimator.cancel();
            }
        }
    }

    @Override
    protected void initData() {
        // Runs last in onCreate, after the views exist, so every callback finds its views.
        super.initData();
        loadInfoStatus();
        loadAllData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        stopGrabRedAnimation();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the clients and the animator, which are built from it.
        context = this;
        moduleClient = new NativeApiClient(context);
        resoldClient = new ResoldInfoClient(context);
        grabRedAnimator = AnimatorInflater.loadAnimator(context, AnimatorRes.animator_resold_grab_red);
        handler = new Handler(Looper.getMainLooper());
        title = context.getString(StringResources.info_detail);
        fileStorageNeverAskHint = getString(StringResources.file_storage_permission_never_ask_hint);
        saveImageToast = getString(StringResources.toast_save_to_album);
        redHaveGetOutToast = getString(StringResources.red_have_get_out);
        collectLabel = getString(StringResources.collect);
        hasCollectLabel = getString(StringResources.has_collect);
        collectSuccessToast = getString(StringResources.collect_success);
        cancelCollectToast = getString(StringResources.has_cancel_collect);
        // An item found in DataCache wins; only without one is the "resoldInfoId" extra read, and
        // missing data yields an empty id.
        itemInfo = (ResoldInfoItemResp) DataCache.getInstance().get("resoldInfo", null);
        infoId = itemInfo == null ? "" : itemInfo.getId();
        Bundle bundle = null;
        if (null != getIntent()) {
            bundle = getIntent().getExtras();
        }
        fromMessage = null != bundle && bundle.getBoolean("resoldInfoToMessage", false);
        if(itemInfo == null){
            infoId = bundle == null ? "" : bundle.getString("resoldInfoId", "");
        }
        // Subscribed before the views exist; all handlers run on the main thread.
        EventBus.getDefault().register(this);
        setContentView(LayoutRes2.activity_resold_info);

        // initView needs the clients, infoId and fromMessage set above; applyTextConfig needs the
        // views; initData starts the loads last.
        initView();
        applyTextConfig();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload eventRefresh) {
        // New clients are built and handed to the detail and message views before all data is
        // loaded again; the click is not recorded again.
        applyTextConfig();
        moduleClient = new NativeApiClient(context);
        resoldClient = new ResoldInfoClient(context);
        messageView.setResoldClientFactory(resoldClient);
        detailView.setResoldClientFactory(resoldClient);
        loadAllData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which calls the granted, denied or never-ask method
        // above.
        ResoldInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccess(EventOnShareSuccess event) {
        // The event is global, so shares not started by shareInfo here are ignored.
        if (!sharePending) {
            return;
        }
        sharePending = false;
        if (null != RealmHelper.getUser() && null != detailInfo) {
            // The reward dialog opens only for a signed-in user with a loaded detail, and shows
            // whether this share can still earn the reward.
            ResoldRetweetForPrizeFragment shareInfoGiftFragment = ResoldRetweetForPrizeFragment.newInstance(detailInfo.getOnceRewardPrice(), shareRewardEligible);
            getSupportFragmentManager().beginTransaction()
                    .add(shareInfoGiftFragment, "")
                    .commitAllowingStateLoss();
        }
        // Later shares on this screen are treated as not eligible.
        shareRewardEligible = false;
        if (null != resoldClient) {
            // 不关心异步分享结果
            resoldClient.getShareInfo(infoId, new ResultCallback<String, ApiError>() {
                @Override
                public void onFail(ApiError error) {
                }

                @Override
                public void onSuccess(String string) {
                }
            });
        }
    }
    /**
     * 更新未读消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {
        if (menuPanel != null) {
            // A null event counts as 0 unread messages, which also hides the title bar's tag.
            menuPanel.setUnreadCount(event == null ? 0 : event.getMsgCount());
        }
        if (titleBar != null) {
            titleBar.setMsgTagVisible(event != null && event.getMsgCount() > 0);
        }
    }
}
