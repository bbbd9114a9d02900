/*
 * Displays a second-hand seller's card: avatar, company name, an optional certified badge, publish
 * and fan counts, and a follow control that turns into a phone-contact button once the user
 * follows. bindData fills the views from a ResoldBusinessInfoResp and installs the click handlers.
 * Following and unfollowing go through ResoldClientFactory, and the phone button opens a
 * privacy-phone dialog. Both need setPossessActivity and setResoldClientFactory to have been
 * called, otherwise those taps do nothing. The check state of followCheck decides which face the
 * control shows, and after binding only a successful follow response changes it.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.R;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.ResoldBusinessInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import cn.calsaza.uikit.ui.resold.dialog.ConfirmCancelFollowDialogFragment;

public class ResoldBusinessDetailView extends BaseView {


    private ImageView coverView;
    private TextView nameView;
    private ImageView certificateTagView;
    private TextView certificateView;
    private View certificateDivider;
    private TextView publishView;
    private TextView publishCountView;
    private TextView fansView;
    private TextView fansCountView;
    private CheckBox followCheck;
    private CheckBox followIconCheck;
    private ViewGroup followBackground;

    /**
     * Button labels for the followed and not-followed faces, filled by initTexts from the site
     * config, with string resources as fallback when no config is stored.
     */
    private String contactText;
    private String concernText;

    private ResoldInfoClient resoldClient;
    private BaseActivity activity;

    public ResoldBusinessDetailView(@NonNull Context context) {
        super(context);
    }

    public ResoldBusinessDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldBusinessDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        TextSiteConfigResp configResp = LanguageStore.getSiteConfig(context);
        contactText = configResp != null ? configResp.getTextPhoneContact() : context.getString(R.string.phone_contact);
        concernText = configResp != null ? configResp.getTextConcern() : context.getString(R.string.concern);
    }

    @Override
    public void initView() {
        View view = inflate(context, R.layout.view_resold_business_detail, this);

        coverView = (ImageView) findView(view, R.id.iv_cover);
        nameView = (TextView) findView(view, R.id.tv_name);
        certificateView = (TextView) findView(view, R.id.tv_certificate_business);
        certificateTagView = (ImageView) findView(view, R.id.iv_certificate_business_tag);
        certificateDivider = findView(view, R.id.divider_certificate_business);

        publishView = (TextView) findView(view, R.id.tv_publish);
        publishCountView = (TextView) findView(view, R.id.tv_publish_count);
        fansView = (TextView) findView(view, R.id.tv_fans);
        fansCountView = (TextView) findView(view, R.id.tv_fans_count);
        followCheck = (CheckBox) findView(view, R.id.check_dial_follow);
        // Switches the control between its two faces whenever the check state changes, whether
        // from bindData or a follow response. Checked shows the contact label on the dial
        // background with no icon. Unchecked shows the follow label in white with a leading add
        // icon and 3.5 dp padding. The listener uses followBackground, which is assigned a few
        // lines below, so the check state must not change before initView returns.
        followCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                followBackground.setBackgroundResource(R.drawable.shape_resold_business_dial_bg);
                followCheck.setTextColor(Color.parseColor("#FF131626"));
                followCheck.setText(contactText);
                followCheck.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 0));
                followCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                followBackground.setBackgroundResource(R.drawable.shape_resold_business_follow_bg);
                followCheck.setTextColor(Color.parseColor("#FFFFFFFF"));
                followCheck.setText(concernText);
                followCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getDrawable(context, R.drawable.img_resold_business_add),
                        null, null, null);
                followCheck.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 3.5f));
            }
        });

        followIconCheck = (CheckBox) findView(view, R.id.check_dial_follow_icon);
        // Container behind the follow button; the listener above swaps its background.
        followBackground = (ViewGroup) findView(view, R.id.layout_dial_follow_bg);
    }

    public void bindData(ResoldBusinessInfoResp businessInfoResp) {
        // A null response leaves every view as it was.
        if (businessInfoResp == null) return;
        GlideLoader.loadUrlSized(context, businessInfoResp.getAvatar(), 90, 90,
                20, R.drawable.img_holder_avatar, coverView);
        nameView.setText(businessInfoResp.getMemberCompany());

        // All three certificate views share one flag, so the badge, its label and its divider
        // appear or vanish together.
        certificateTagView.setVisibility(businessInfoResp.isMemberCertificateBusiness() ? View.VISIBLE : View.GONE);
        certificateView.setVisibility(businessInfoResp.isMemberCertificateBusiness() ? View.VISIBLE : View.GONE);
        certificateDivider.setVisibility(businessInfoResp.isMemberCertificateBusiness() ? View.VISIBLE : View.GONE);

        publishCountView.setText(businessInfoResp.getTotalCount());
        fansCountView.setText(businessInfoResp.getFansCount());

        // Setting the checks here fires the change listener, so the control already shows the
        // right face before any tap.
        followCheck.setChecked(businessInfoResp.isFollow());
        followIconCheck.setChecked(businessInfoResp.isFollow());

        // Taps on the background are routed to followCheck, so both areas act the same.
        followBackground.setOnClickListener(v -> {
            followCheck.performClick();
        });
        followCheck.setOnClickListener(v -> {
            // Revert the automatic toggle from the click
            followCheck.setChecked(!followCheck.isChecked());
            if (followCheck.isChecked()) {
                showPhoneDialog(businessInfoResp);
            } else {
                onFollowClick(businessInfoResp);
            }
        });
        followIconCheck.setOnClickListener(v -> {
            // Revert the automatic toggle from the click
            followIconCheck.setChecked(!followIconCheck.isChecked());
            if (followCheck.isChecked()) {
                onFollowClick(businessInfoResp);
            } else {
                showPhoneDialog(businessInfoResp);
            }
        });
    }

    private void showPhoneDialog(ResoldBusinessInfoResp businessInfoResp) {
        // Needs both a response and a host activity; without setPossessActivity the tap does
        // nothing.
        if (businessInfoResp != null && activity != null) {
            PrivacyPhoneDialogFragment.launch(activity, businessInfoResp.getUserId(), "info", "detail",businessInfoResp.getPhone(),businessInfoResp.getMemberNickName());
        }
    }

    private void onFollowClick(ResoldBusinessInfoResp businessInfoResp) {
        // Not signed in
        if (RealmHelper.getUser() == null) {
            if (activity != null) {
                activity.openSignIn();
            }
            return;
        }

        // Unfollowing needs confirmation: the dialog's confirm sends the request with false, and
        // cancel only closes it. Following needs no dialog, and since isFollow is false in that
        // branch the request is sent with true.
        if (businessInfoResp.isFollow()){
            ConfirmCancelFollowDialogFragment dialogFragment = ConfirmCancelFollowDialogFragment.newInstance();
            dialogFragment.setListener(new ConfirmCancelFollowDialogFragment.CancelFollowListener() {
                @Override
                public void onConfirm() {
                    requestFollow(businessInfoResp, false);
                    dialogFragment.dismissAllowingStateLoss();
                }

                @Override
                public void onCancel() {
                    dialogFragment.dismissAllowingStateLoss();
                }
            });

            if (activity != null) {
                // Committing while allowing state loss lets the dialog be added even after the
                // activity has saved its state.
                activity.getSupportFragmentManager().beginTransaction().add(dialogFragment, "").commitAllowingStateLoss();
            }
        }else{
            requestFollow(businessInfoResp, !businessInfoResp.isFollow());
        }
    }

    private void requestFollow(ResoldBusinessInfoResp businessInfoResp, boolean isFollow) {
        if (resoldClient != null && businessInfoResp != null) {
            // The same followMember call serves both directions. isFollow decides only what is
            // recorded locally on success, and a failure only shows a toast with the error
            // message.
            resoldClient.followMember(businessInfoResp.getUserId(), new ResultCallback<String, ApiError>() {
                @Override
                public void onFail(ApiError fail) {
                    if (fail != null) {
                        CommonUtil.showCenterToast(context, fail.getMessage());
                    }
                }

                @Override
                public void onSuccess(String response) {
                    // Updating the response object keeps later taps, which read isFollow from it,
                    // in step with the new state; the setChecked calls then redraw the control.
                    businessInfoResp.setFollow(isFollow);
                    followCheck.setChecked(isFollow);
                    followIconCheck.setChecked(isFollow);
                }
            });
        }
    }

    /**
     * configResp must be non-null, because unlike initTexts this has no fallback.
     */
    public void bindSiteTexts(TextSiteConfigResp configResp) {
        certificateView.setText(configResp.getTextCertificateBusiness());
        publishView.setText(configResp.getTextPublish());
        fansView.setText(configResp.getTextFans());
    }

    public void setPossessActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setResoldClientFactory(ResoldInfoClient resoldClient) {
        this.resoldClient = resoldClient;
    }

}
