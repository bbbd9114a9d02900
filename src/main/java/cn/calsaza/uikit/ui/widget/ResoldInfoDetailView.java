/*
 * Renders one second-hand listing's detail screen inside a scroll view: the publisher header and
 * footer cards, validity, title, attribute rows, tags, media, address with distance, counters and
 * the certification badge. loadTextConfig fills the label strings and initViews binds the child
 * views and adapters. bindData then reads a ResoldDetailInfoResp, plus an optional list-item
 * response, and sets the visibility, text and click handlers of each section. The host must supply
 * the owning activity and the client through their setters, because navigation, dialogs and the
 * follow request do nothing without them. The follow checkbox changes state only after the server
 * confirms, through updateFollow.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.ResoldDetailInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldInfoItemResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseScrollView;
import cn.calsaza.uikit.model.ReportInfo;
import cn.calsaza.uikit.ui.friendcircle.ReportDialogFragment;
import cn.calsaza.uikit.ui.map.BaiduMapActivity;
import cn.calsaza.uikit.ui.map.GaoDeMapActivity;
import cn.calsaza.uikit.ui.map.GoogleMapActivity;
import cn.calsaza.uikit.ui.resold.ResoldBusinessActivity;
import cn.calsaza.uikit.ui.resold.adapter.ResoldCollectAvatarAdapter;
import cn.calsaza.uikit.ui.resold.adapter.ResoldInfoItemAdapter;
import cn.calsaza.uikit.ui.resold.dialog.ConfirmCancelFollowDialogFragment;
import cn.calsaza.uikit.ui.widget.flow.MultiLineFlowLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ResoldInfoDetailView extends BaseScrollView {

    private ViewGroup topInfoLayout;
    private ViewGroup bottomInfoLayout;
    private ImageView topAvatarView;
    private ImageView bottomAvatarView;
    private TextView topNameView;
    private TextView bottomNameView;
    private CheckBox followStatusBox;
    private TextView publishTimeView;
    private TextView validDateView;
    private TextView extensionValidDateView;
    private MultiLineFlowLayout specialTagFlow;
    private TextView titleView;
    private RecyclerView infoItemRecycler;
    private ResoldInfoItemAdapter infoItemAdapter;
    private ResoldInfoImageContainer imageContainer;
    private TextView reportView;
    private TextView disclaimerView;
    private RecyclerView collectAvatarRecycler;
    private ResoldCollectAvatarAdapter collectAvatarAdapter;
    private TextView browseCountView;
    private TextView shareCountView;
    private TextView updateDateView;
    private TextView publishInfoCountView;
    private TextView fansView;
    private TextView fansCountView;
    private TextView certificateView;
    private ViewGroup addressLayout;
    private TextView addressView;
    private TextView distanceView;
    private ViewGroup invalidTagLayout;
    private TextView invalidView;
    private ViewGroup shadowBottomLayout;

    /**
     * Activity used to open pages, sign-in, map screens and dialogs. While it is null, those taps
     * silently do nothing.
     */
    private BaseActivity possessActivity;
    /**
     * Client for the follow request. updateFollow does nothing while this is null.
     */
    private ResoldInfoClient resoldClientFactory;

    /**
     * Label strings filled by loadTextConfig from the site text config or the app's string
     * resources, and read by initViews and bindData.
     */
    private String reportText;
    private String disclaimerText;
    private String browseText;
    private String shareText;
    private String publishCountText;
    private String fansText;
    private String certificateBusinessText;
    private String realCertificateText;
    private String notCertificateText;
    private String extensionAtOnceText;
    private String hasInvalidText;
    private String hasConcernText;
    private String concernText;
    private String cameHereText;
    private String userHasCancelText;

    /**
     * Receives image taps forwarded from the image container. It may be null, in which case taps
     * are dropped.
     */
    private DetailInfoClickListener detailInfoClickListener;
    /**
     * Callback for a tapped image: position is an index into images, which is the full image list
     * of the bound listing.
     */
    public interface DetailInfoClickListener {
        void onImageClick(int position, List<String> images);
    }

    public ResoldInfoDetailView(@NonNull Context context) {
        super(context);
    }

    public ResoldInfoDetailView(@NonNull Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldInfoDetailView(@NonNull Context context,
                                @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes every label from one source. If a site config exists, all strings come from its
     * getters, even ones it leaves null. Only when no config is stored does each label fall back
     * to the bundled string resource.
     */
    @Override
    public void initData() {
        TextSiteConfigResp textSiteConfigResp = LanguageStore.getSiteConfig(context);

        reportText = textSiteConfigResp != null ? textSiteConfigResp.getTextReport() : context.getString(StringResources.report);
        disclaimerText = textSiteConfigResp != null ? textSiteConfigResp.getTextDisclaimer() : context.getString(StringResources.disclaimer);
        browseText = textSiteConfigResp != null ? textSiteConfigResp.getTextBrowse() : context.getString(StringResources.browse);
        shareText = textSiteConfigResp != null ? textSiteConfigResp.getTextShare() : context.getString(StringResources.share);
        publishCountText = textSiteConfigResp != null ? textSiteConfigResp.getTextPublishCountOfInfo() : context.getString(StringResources.publish_count_of_info);
        fansText = textSiteConfigResp != null ? textSiteConfigResp.getTextFans() : context.getString(StringResources.fans);
        certificateBusinessText = textSiteConfigResp != null ? textSiteConfigResp.getTextCertificateBusiness() : context.getString(StringResources.certificate_business);
        realCertificateText = textSiteConfigResp != null ? textSiteConfigResp.getTextRealCertificate() : context.getString(StringResources.real_certificate);
        notCertificateText = textSiteConfigResp != null ? textSiteConfigResp.getTextNotCertificate() : context.getString(StringResources.not_certificate);
        extensionAtOnceText = textSiteConfigResp != null ? textSiteConfigResp.getTextExtensionAtOnce() : context.getString(StringResources.extension_at_once);
        hasInvalidText = textSiteConfigResp != null ? textSiteConfigResp.getTextHasInvalid() : context.getString(StringResources.has_invalid);
        hasConcernText = textSiteConfigResp != null ? textSiteConfigResp.getTextHasConcern() : context.getString(StringResources.has_concern);
        concernText = textSiteConfigResp != null ? textSiteConfigResp.getTextConcern() : context.getString(StringResources.concern);
        cameHereText = textSiteConfigResp != null ? textSiteConfigResp.getTextCameHere() : context.getString(StringResources.came_here);
        userHasCancelText = textSiteConfigResp != null ? textSiteConfigResp.getTextUserHasCancel() : context.getString(StringResources.user_has_cancel);

    }

    public void applyTextConfig(TextSiteConfigResp textSiteConfigResp) {

    }

    /**
     * Inflates the layout into this view and caches the child views. Each RecyclerView gets its
     * layout manager and adapter once here, so bindData only swaps data.
     */
    @Override
    public void initView() {

        View rootView = View.inflate(context, LayoutRes2.view_resold_info_detail, this);

        topInfoLayout = (ViewGroup) findView(rootView, ViewIds.layout_top_info);
        bottomInfoLayout = (ViewGroup) findView(rootView, ViewIds.layout_bottom_info);
        shadowBottomLayout = (ViewGroup) findView(rootView, ViewIds.shadow_bottom_info);
        topAvatarView = (ImageView) findView(rootView, ViewIds.iv_top_avatar);
        bottomAvatarView = (ImageView) findView(rootView, ViewIds.iv_bottom_avatar);
        topNameView = (TextView) findView(rootView, ViewIds.tv_top_name);
        bottomNameView = (TextView) findView(rootView, ViewIds.tv_bottom_name);
        followStatusBox = (CheckBox) findView(rootView, ViewIds.cb_follow_status);
        // Restyles the box whenever its checked state changes, whether by a tap or by setChecked
        // in bindData or updateFollow, so its look always follows its state. Checked shows
        // centered grey "followed" text with no icon. Unchecked shows white "follow" text with the
        // add icon and a 9dp start padding.
        followStatusBox.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                followStatusBox.setGravity(Gravity.CENTER);
                followStatusBox.setTextColor(Color.parseColor("#FFADAEB3"));
                followStatusBox.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                followStatusBox.setPaddingRelative(0, 0, 0, 0);
                followStatusBox.setText(hasConcernText);
            } else {
                followStatusBox.setGravity(Gravity.CENTER_VERTICAL);
                followStatusBox.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
                followStatusBox.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(context, DrawableRes2.img_resold_business_add), null, null, null);
                followStatusBox.setPaddingRelative(DensityUtil.dp2px(context, 9.0F), 0, 0, 0);
                followStatusBox.setText(concernText);
            }
        });

        publishTimeView = (TextView) findView(rootView, ViewIds.tv_publish_time);
        validDateView = (TextView) findView(rootView, ViewIds.tv_valid_date);
        extensionValidDateView = (TextView) findView(rootView, ViewIds.tv_extension_valid_date);
        specialTagFlow = (MultiLineFlowLayout) findView(rootView, ViewIds.flow_special_tag);
        titleView = (TextView) findView(rootView, ViewIds.tv_title);
        infoItemRecycler = (RecyclerView) findView(rootView, ViewIds.recycler_info_item);
        infoItemRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        infoItemAdapter = new ResoldInfoItemAdapter(context);
        infoItemRecycler.setAdapter(infoItemAdapter);

        imageContainer = (ResoldInfoImageContainer) findView(rootView, ViewIds.view_image_container);

        reportView = (TextView) findView(rootView, ViewIds.tv_report);
        disclaimerView = (TextView) findView(rootView, ViewIds.tv_disclaimer);
        collectAvatarRecycler = (RecyclerView) findView(rootView, ViewIds.recycler_collect_avatar_count);
        // Horizontal with reverseLayout true, so the first avatar sits at the end edge and later
        // ones extend toward the start.
        collectAvatarRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, true));
        collectAvatarAdapter = new ResoldCollectAvatarAdapter(context);
        collectAvatarRecycler.setAdapter(collectAvatarAdapter);

        browseCountView = (TextView) findView(rootView, ViewIds.tv_browse_count);
        shareCountView = (TextView) findView(rootView, ViewIds.tv_share_count);
        updateDateView = (TextView) findView(rootView, ViewIds.tv_update_date);
        publishInfoCountView = (TextView) findView(rootView, ViewIds.tv_publish_info_count);
        fansView = (TextView) findView(rootView, ViewIds.tv_fans);
        fansCountView = (TextView) findView(rootView, ViewIds.tv_fans_count);
        certificateView = (TextView) findView(rootView, ViewIds.tv_certificate);
        addressLayout = (ViewGroup) findView(rootView, ViewIds.layout_address);
        addressView = (TextView) findView(rootView, ViewIds.tv_address);
        distanceView = (TextView) findView(rootView, ViewIds.tv_distance);
        invalidTagLayout = (ViewGroup) findView(rootView, ViewIds.layout_invalid_tag);
        invalidView = (TextView) findView(rootView, ViewIds.tv_invalid);
        // Reads hasInvalidText, so loadTextConfig must have run before initViews for the invalid
        // label to show any text.
        invalidView.setText(hasInvalidText);
    }

    /**
     * true gives the shaped message background and hides the bottom shadow block. false gives a
     * plain white background with the shadow shown.
     */
    public void setCompactMode(boolean comparaMode) {
        if (comparaMode) {
            setBackgroundResource(DrawableRes2.shape_resold_info_message_bg);
            shadowBottomLayout.setVisibility(View.GONE);
        } else {
            setBackgroundColor(Color.WHITE);
            shadowBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickDetailInfoListener(DetailInfoClickListener listener) {
        this.detailInfoClickListener = listener;
    }

    public void setPossessActivity(BaseActivity activity) {
        possessActivity = activity;
    }

    public void setResoldClientFactory(ResoldInfoClient resoldFactory) {
        this.resoldClientFactory = resoldFactory;
    }

    /**
     * Posting, even with zero delay, runs the scroll after pending layout passes. A call made
     * right after bindData therefore scrolls the new content rather than the old.
     */
    public void scrollToTop() {
        postDelayed(() -> scrollTo(0, 0), 0L);
    }

    /**
     * Fills every section from detailInfoResp. infoItemResp is optional and only feeds the report
     * dialog and the update date. A null detailInfoResp hides the whole view. It can be called
     * again for another listing, since each section sets its own visibility.
     */
    public void bindData(ResoldDetailInfoResp detailInfoResp, ResoldInfoItemResp infoItemResp) {
        if (detailInfoResp == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // A missing member or an empty nickname is treated as a cancelled account: cancel label,
        // avatar loaded with the placeholder, no follow button, no validity rows, no bottom
        // publisher card, and the invalid tag forced on.
        if (detailInfoResp.getMember() == null || TextUtils.isEmpty(detailInfoResp.getMemberNickname())) {
            topNameView.setText(userHasCancelText);
            topInfoLayout.setOnClickListener(null);
            GlideLoader.loadUrlSized(context, "", 49.0F, 49.0F, 20, DrawableRes2.img_holder_avatar, topAvatarView);
            followStatusBox.setVisibility(View.GONE);
            extensionValidDateView.setVisibility(View.GONE);
            validDateView.setVisibility(View.GONE);
            bottomInfoLayout.setVisibility(View.GONE);
            invalidTagLayout.setVisibility(View.VISIBLE);
        } else {
            // Re-shows both publisher cards in case an earlier bind for a cancelled account hid
            // the bottom one.
            topInfoLayout.setVisibility(View.VISIBLE);
            bottomInfoLayout.setVisibility(View.VISIBLE);
            topInfoLayout.setOnClickListener(v -> openPublisherPage(detailInfoResp));
            bottomInfoLayout.setOnClickListener(v -> openPublisherPage(detailInfoResp));
            GlideLoader.loadUrlSized(context, detailInfoResp.getMemberAvatar(), 49.0F, 49.0F, 20, DrawableRes2.img_holder_avatar, topAvatarView);
            GlideLoader.loadUrlSized(context, detailInfoResp.getMemberAvatar(), 59.0F, 59.0F, 20, DrawableRes2.img_holder_avatar, bottomAvatarView);
            topNameView.setText(detailInfoResp.getMemberNickname());
            bottomNameView.setText(detailInfoResp.getMemberNickname());
            // The invalid tag shows when the valid-until time is at or before now. For example, a
            // validTimeMillis equal to the current time counts as expired.
            invalidTagLayout.setVisibility(detailInfoResp.getValidTimeMillis() > System.currentTimeMillis() ? View.GONE : View.VISIBLE);
            // The viewer's own listing gets no follow button.
            if (RealmHelper.getUser() != null && RealmHelper.getUser().getUserId().equals(detailInfoResp.getUserid())) {
                followStatusBox.setVisibility(View.GONE);
            } else {
                followStatusBox.setVisibility(View.VISIBLE);
                // Initial state comes from the response; the change listener restyles the box to
                // match.
                followStatusBox.setChecked(detailInfoResp.isFollow());
                followStatusBox.setOnClickListener(v -> {
                    // A CheckBox toggles itself before this click listener runs. Flipping it back
                    // keeps the old state, so the box only changes when updateFollow succeeds.
                    followStatusBox.setChecked(!followStatusBox.isChecked());
                    if (RealmHelper.getUser() == null) {
                        if (possessActivity != null) {
                            possessActivity.openSignIn();
                        }
                        return;
                    }

                    // Unfollowing goes through a confirmation dialog, whose handler is given this
                    // view, the response and the dialog. Following calls the server right away.
                    if (detailInfoResp.isFollow()) {
                        // 如果已关注，提示用户是否确认取消关注
                        ConfirmCancelFollowDialogFragment newFragment = ConfirmCancelFollowDialogFragment.newInstance();
                        newFragment.setListener(new ConfirmFollowHandler(ResoldInfoDetailView.this, detailInfoResp, newFragment));

                        if (possessActivity != null) {
                            FragmentManager supportFragmentManager = possessActivity.getSupportFragmentManager();
                            FragmentTransaction ft = supportFragmentManager.beginTransaction();
                            // commitAllowingStateLoss lets the dialog be added even after the
                            // activity has saved its state, where commit would throw.
                            ft.add(newFragment, "").commitAllowingStateLoss();
                        }
                        return;
                    }

                    updateFollow(detailInfoResp, !detailInfoResp.isFollow());

                });
            }

            // Only the publisher sees the valid-until date and the extend link.
            UserInfo userInfo = RealmHelper.getUser();
            if (userInfo != null && userInfo.getUserId().equals(detailInfoResp.getUserid())) {
                validDateView.setText(detailInfoResp.getValidFormat());
                extensionValidDateView.setText(extensionAtOnceText);
                extensionValidDateView.setOnClickListener(v -> {
                    // Ignores rapid repeated taps so the page is not opened twice.
                    if (CommonUtil.isFastDoubleClick(extensionValidDateView)) {
                        return;
                    }
                    if (possessActivity != null) {
                        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
                        // Without an app config, the manage page is built from the base URL plus
                        // "/u/manage-info.html". With a config, "/manage-info.html" is appended to
                        // the user index URL.
                        possessActivity.openLoadPage(appConfig == null ? UrlConfig.getInstance().getBaseUrl() + "/u/manage-info.html" : appConfig.getUserIndex() + "/manage-info.html");
                    }
                });
                validDateView.setVisibility(View.VISIBLE);
                extensionValidDateView.setVisibility(View.VISIBLE);
            } else {
                validDateView.setVisibility(View.GONE);
                extensionValidDateView.setVisibility(View.GONE);
            }
        }

        reportView.setText(reportText);
        reportView.setOnClickListener(v -> {
            // Reporting needs both the list item, for its id, member name and title, and an
            // activity to host the dialog. Without either, the tap is ignored.
            if (infoItemResp == null || possessActivity == null) {
                return;
            }
            ReportInfo reportInfo = new ReportInfo(infoItemResp.getId(), infoItemResp.getMemberName(), infoItemResp.getTitleNew());
            FragmentManager supportFragmentManager = possessActivity.getSupportFragmentManager();
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            ft.add(ReportDialogFragment.newInstance("info", reportInfo, true), "").commitAllowingStateLoss();
        });
        publishTimeView.setText(detailInfoResp.getPublishDate());
        // Prefers the list item's publish date, and falls back to the detail's date when no list
        // item was given.
        updateDateView.setText(infoItemResp == null ? detailInfoResp.getPublishDate() + cameHereText : infoItemResp.getPublishDate() + cameHereText);

        if (TextUtils.isEmpty(detailInfoResp.getHtmlTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            // The title arrives as HTML and is rendered through Html.fromHtml.
            titleView.setText(Html.fromHtml(detailInfoResp.getHtmlTitle()));
        }

        if (detailInfoResp.getInfoItemList() == null || detailInfoResp.getInfoItemList().isEmpty()) {
            infoItemRecycler.setVisibility(View.GONE);
        } else {
            infoItemRecycler.setVisibility(View.VISIBLE);
            List<ResoldDetailInfoResp.InfoItem> itemList = new ArrayList<>();

            // Rows with a null item or an empty type or value are dropped. If every row is
            // dropped, the recycler stays visible with no rows.
            for (ResoldDetailInfoResp.InfoItem infoItem : detailInfoResp.getInfoItemList()) {
                if (infoItem != null && !TextUtils.isEmpty(infoItem.getType()) && !TextUtils.isEmpty(infoItem.getValue())) {
                    itemList.add(infoItem);
                }
            }

            infoItemAdapter.setItems(itemList);
        }

        if (detailInfoResp.getTags() == null || detailInfoResp.getTags().isEmpty()) {
            specialTagFlow.setVisibility(View.GONE);
        } else {
            specialTagFlow.setVisibility(View.VISIBLE);
            specialTagFlow.addResoldDetailTags(detailInfoResp.getTags());
        }

        // The media section hides only when there is neither a video URL nor any image.
        if (TextUtils.isEmpty(detailInfoResp.getVideoUrl()) && (detailInfoResp.getImageList() == null || detailInfoResp.getImageList().isEmpty())) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            imageContainer.setVideo(detailInfoResp.getVideoUrl());
            imageContainer.setImages(detailInfoResp.getImageList());
            // Taps are forwarded with this listing's full image list, so the index refers to that
            // list.
            imageContainer.setOnClickImageContainerListener(index -> {
                if (detailInfoClickListener != null) {
                    detailInfoClickListener.onImageClick(index, detailInfoResp.getImageList());
                }
            });
        }

        String address = detailInfoResp.getAddress();
        if (TextUtils.isEmpty(address)) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            addressView.setText(address);
            // Distance in metres from the listing to the last stored location. The stored latitude
            // and longitude text must parse as doubles, since Double.parseDouble throws otherwise.
            double distance = DistanceUtil.getDistance(new LatLng(detailInfoResp.getLat(), detailInfoResp.getLng()), new LatLng(Double.parseDouble(LocationPrefs.getLatitudeText(context)), Double.parseDouble(LocationPrefs.getLongitudeText(context))));
            // The pattern ".0" keeps one decimal. For example, 1534 m becomes 1534/1000 = 1.534,
            // shown as "1.5km", and 250.46 m is shown as "250.5m". Exactly 1000 m is not above the
            // threshold and stays in metres as "1000.0m".
            DecimalFormat df = new DecimalFormat(".0");
            if (distance > 1000.0D) {
                distanceView.setText(df.format(distance / 1000.0D) + "km");
            } else if (distance <= 0.0D) {
                distanceView.setText("0m");
            } else {
                distanceView.setText(df.format(distance) + "m");
            }

            // Tapping the address opens the map screen for this listing.
            addressLayout.setOnClickListener(v -> {
                openMap(detailInfoResp);
            });
        }

        disclaimerView.setText(disclaimerText);
        fansView.setText(fansText);
        // The avatar row is hidden when nobody has collected the listing.
        if (detailInfoResp.getCollectAvatarList() == null || detailInfoResp.getCollectAvatarList().isEmpty()) {
            collectAvatarRecycler.setVisibility(View.GONE);
        } else {
            collectAvatarAdapter.setCollectCount(detailInfoResp.getCollectCount());
            collectAvatarAdapter.setAvatars(detailInfoResp.getCollectAvatarList());
            collectAvatarRecycler.setVisibility(View.VISIBLE);
        }
        // Each count is shown as the number followed by its label.
        browseCountView.setText(detailInfoResp.getBrowseCount() + browseText);
        shareCountView.setText(detailInfoResp.getShareCount() + shareText);
        // publishCountText is a format string filled with the publisher's total info count.
        publishInfoCountView.setText(String.format(publishCountText, detailInfoResp.getInfoTotalCount()));
        fansCountView.setText(detailInfoResp.getFansCount());
        // The business badge is used when businessId is a positive integer or the business flag is
        // set; a non-empty businessId must be numeric, since Integer.parseInt throws otherwise.
        // Next comes the real-name badge, and otherwise the not-certified text in the real-name
        // style.
        if ((!TextUtils.isEmpty(detailInfoResp.getBusinessId()) && Integer.parseInt(detailInfoResp.getBusinessId()) > 0) || detailInfoResp.isBusinessCertificate()) {
            certificateView.setBackgroundResource(DrawableRes2.shape_resold_info_certificate_business_bg);
            certificateView.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(context, DrawableRes2.img_resold_business_certificate_tag), null, null, null);
            certificateView.setText(certificateBusinessText);
            certificateView.setTextColor(Color.parseColor("#FFA1671E"));
        } else if (detailInfoResp.isRealCertificate()) {
            certificateView.setBackgroundResource(DrawableRes2.shape_resold_info_real_certificate_bg);
            certificateView.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(context, DrawableRes2.img_resold_info_real_certificate_tag), null, null, null);
            certificateView.setText(realCertificateText);
            certificateView.setTextColor(Color.parseColor("#FF4D6F80"));
        } else {
            certificateView.setBackgroundResource(DrawableRes2.shape_resold_info_real_certificate_bg);
            certificateView.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(context, DrawableRes2.img_resold_info_real_certificate_tag), null, null, null);
            certificateView.setText(notCertificateText);
            certificateView.setTextColor(Color.parseColor("#FF4D6F80"));
        }
    }

    /**
     * Chooses the map screen from the configured map type, defaulting to "baidu" when there is no
     * config or no type. An unrecognised type opens nothing. Each screen gets the latitude,
     * longitude, address and address parts, or empty strings when the response is null.
     */
    private void openMap(ResoldDetailInfoResp detailInfoResp) {
        String currentMapType;
        AppConfigModel appConfigModel = AppInfoUtils.getAppConfig(context);
        if (appConfigModel == null || TextUtils.isEmpty(appConfigModel.getCurrentMapType())) {
            currentMapType = "baidu";
        } else {
            currentMapType = appConfigModel.getCurrentMapType();
        }

        // The map type is resolved first, but nothing opens without an activity.
        if (possessActivity == null) {
            return;
        }

        if ("baidu".equals(currentMapType)) {
            BaiduMapActivity.start(possessActivity, detailInfoResp == null ? "" : String.valueOf(detailInfoResp.getLat()), detailInfoResp == null ? "" : String.valueOf(detailInfoResp.getLng()), detailInfoResp == null ? "" : detailInfoResp.getAddress(), detailInfoResp == null ? "" : detailInfoResp.getAddrArr());
        } else if ("google".equals(currentMapType)) {
            GoogleMapActivity.start(possessActivity, detailInfoResp == null ? "" : String.valueOf(detailInfoResp.getLat()), detailInfoResp == null ? "" : String.valueOf(detailInfoResp.getLng()), detailInfoResp == null ? "" : detailInfoResp.getAddress(), detailInfoResp == null ? "" : detailInfoResp.getAddrArr());
        } else if ("amap".equals(currentMapType)) {
            GaoDeMapActivity.start(possessActivity, detailInfoResp == null ? "" : String.valueOf(detailInfoResp.getLat()), detailInfoResp == null ? "" : String.valueOf(detailInfoResp.getLng()), detailInfoResp == null ? "" : detailInfoResp.getAddress(), detailInfoResp == null ? "" : detailInfoResp.getAddrArr());
        }
    }

    /**
     * Sends a follow request for the publisher's user id. The request carries no direction;
     * followValue is only applied locally. On success the model and the checkbox both take
     * followValue, which also restyles the box. On failure a centered toast shows the server
     * message and the box stays as it was. Does nothing without a client or a response.
     */
    final void updateFollow(final ResoldDetailInfoResp infoResp, final boolean followValue) {
        if (resoldClientFactory != null && infoResp != null) {
            resoldClientFactory.followMember(infoResp.getUserid(), new ResultCallback<String, ApiError>() {
                @Override
                public void onFail(ApiError error) {
                    if (error != null) {
                        CommonUtil.showCenterToast(context, error.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(String s) {
                    infoResp.setFollow(followValue);
                    followStatusBox.setChecked(followValue);
                }
            });
        }
    }

    /**
     * Business publishers open the native business page by business id. Others open the web
     * profile at the base URL plus "/u/user-" + userid + ".html". Nothing opens without an
     * activity.
     */
    private void openPublisherPage(ResoldDetailInfoResp infoResp) {
        if (infoResp == null) {
            return;
        }

        if (infoResp.isBusiness()) {
            if (possessActivity != null)
                ResoldBusinessActivity.start(possessActivity, infoResp.getBusinessId());
        } else {
            if (possessActivity != null)
                possessActivity.openLoadPage(UrlConfig.getInstance().getBaseUrl() + "/u/user-" + infoResp.getUserid() + ".html");
        }
    }

}
