/*
 * Fills the dating module of a home list. The constructor looks up the views, writes the
 * configured texts into them, and then requests avatar and matchmaker data through the given
 * HomeApiClient. The callbacks of those requests fill the avatar row and the matchmaker card. Tap
 * handling for the VIP row, the "more" link and the matchmaker card is attached later by
 * bindClickListeners. Every tap is forwarded to the shared ItemActionListener, either as a
 * function entry or as a URL.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.DatingMatcherResp;
import cn.calsaza.nativeui.server.resp.DatingResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.DatingUserAvatar;
import cn.calsaza.uikit.ui.home.adapter.HomeCDatingAvatarAdapter;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 婚恋
 */

public class HomeCDatingHolder extends RecyclerView.ViewHolder {

    private TextView datingTitleText, moreText, recUserText, moreUserText, professionalMatcherMarkerText;
    private RelativeLayout recVipLayout, datingMatcherLayout;
    private HomeCDatingAvatarAdapter avatarAdapter;

    private ImageView matcherAvatarView;
    private TextView matcherDescText;

    private Context context;
    private HomeCModuleContentAdapter.ItemActionListener clickListener;

    public HomeCDatingHolder(Context context, HomeApiClient client, TextSiteConfigResp textConfig, HomeCModuleContentAdapter.ItemActionListener clickListener, @NonNull View itemView) {
        super(itemView);

        // Both fields must be set before initViews: it passes context to the image loader and the
        // avatar adapter, and its avatar click lambda reads clickListener.
        this.context = context;
        this.clickListener = clickListener;

        // Views are looked up first because bindTexts and the network callbacks write into them.
        initViews(itemView);
        bindTexts(textConfig);

        loadData(client);
    }

    private void initViews(View parent) {
        datingTitleText = parent.findViewById(ViewIds.tv_dating);
        moreText = parent.findViewById(ViewIds.tv_more);
        recUserText = parent.findViewById(ViewIds.tv_rec_user);
        moreUserText = parent.findViewById(ViewIds.tv_more_user);
        professionalMatcherMarkerText = parent.findViewById(ViewIds.tv_professional_match_marker);
        recVipLayout = parent.findViewById(ViewIds.layout_rec_vip);
        datingMatcherLayout = parent.findViewById(ViewIds.layout_dating_matcher);

        ImageView moreUserBg = parent.findViewById(ViewIds.iv_more_user_bg);
        // The local background gets its left corners rounded through CornerType.LEFT; the other
        // numeric arguments go to GlideLoader unchanged.
        GlideLoader.loadResId(context, DrawableRes2.img_homec_dating_rec_user_more, 16.5f, RoundedCornersTransformation.CornerType.LEFT, 22, -1, moreUserBg);

        RecyclerView avatarRecycler = parent.findViewById(ViewIds.recycler_dating_avatar);
        // Nested scrolling is turned off and a horizontal FullyLinearLayoutManager is used, so the
        // avatar row does not take part in the outer list's nested scrolling.
        avatarRecycler.setNestedScrollingEnabled(false);
        avatarRecycler.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        avatarRecycler.setAdapter(avatarAdapter = new HomeCDatingAvatarAdapter(context));
        // Only the URL of a tapped avatar is used; position and item index are ignored, and with a
        // null listener the tap is dropped.
        avatarAdapter.setOnItemClickListener((position, itemIndex, url) -> {
            if (clickListener != null)
                clickListener.onUrl(url);
        });

        matcherAvatarView = parent.findViewById(ViewIds.iv_dating_matcher_avatar);
        matcherDescText = parent.findViewById(ViewIds.tv_dating_matcher_desc);
    }

    // 头像列表
    private void loadDatingAvatars(HomeApiClient client) {
        client.getDatings(new ResultCallback<List<DatingResp>, ApiError>() {
            @Override
            public void onSuccess(List<DatingResp> result) {
                // Each response becomes an avatar URL paired with its link, kept in response
                // order.
                List<DatingUserAvatar> avatars = new ArrayList<>();
                for (DatingResp resp : result) {
                    avatars.add(new DatingUserAvatar(resp.getUserAvatarUrl(), resp.getLink()));
                }

                // At most four avatars are shown: with six responses only items 0 to 3 reach the
                // adapter, while with three responses all of them do.
                if (avatars.size() >= 4) {
                    avatarAdapter.setAvatars(avatars.subList(0, 4));
                } else {
                    avatarAdapter.setAvatars(avatars);
                }
            }

            // On failure the avatar row keeps whatever it showed before.
            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    // 红娘信息
    private void loadDatingMatcher(HomeApiClient client) {
        client.getDatingMatchers(new ResultCallback<List<DatingMatcherResp>, ApiError>() {
            @Override
            public void onSuccess(List<DatingMatcherResp> result) {
                // Only the first matchmaker is displayed; a null or empty list, or a null first
                // entry, leaves the card untouched.
                if (result == null || result.isEmpty()) return;

                DatingMatcherResp resp = result.get(0);
                if (resp == null) return;

                // The photo is requested at 28 by 28, with DrawableRes2.img_holder_no_image passed
                // along to GlideLoader.
                GlideLoader.loadUrlSized(context, resp.getPhoto(), 28.0f, 28.0f, 20, DrawableRes2.img_holder_no_image, matcherAvatarView);
                matcherDescText.setText(resp.getContent());
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    public void bindClickListeners(FuncResp funcResp) {
        // Without a function entry the "more" link is hidden and no tap handlers are attached, so
        // the VIP row and the matchmaker card do nothing when tapped.
        if (funcResp == null) {
            moreText.setVisibility(View.GONE);
            return;
        }

        recVipLayout.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.onFuncClick(funcResp);
        });

        moreText.setVisibility(View.VISIBLE);
        moreText.setOnClickListener(view -> {
            // isFastDoubleClick on the tapped view filters out repeated taps in quick succession.
            if (CommonUtil.isFastDoubleClick(moreText))
                return;

            if (clickListener != null)
                clickListener.onFuncClick(funcResp);
        });

        // The URL is read once at bind time; the matchmaker page is that URL plus a fixed suffix,
        // so a base URL "base" opens "base/hongniang.html".
        String link = funcResp.getUrl();
        datingMatcherLayout.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(datingMatcherLayout))
                return;

            if (clickListener != null)
                clickListener.onUrl(link + "/hongniang.html");
        });
    }

    /**
     * Public so the texts can be applied again; a null config leaves the current texts in place.
     */
    public void bindTexts(TextSiteConfigResp textConfig) {
        if (textConfig == null) return;

        String datingTitle = textConfig.getTextInteractiveDating();
        datingTitleText.setText(datingTitle);

        String recUserLabel = textConfig.getTextRecVIP();
        recUserText.setText(recUserLabel);

        String professionalMatcherMarker = textConfig.getTextProfessionalMatcher();
        professionalMatcherMarkerText.setText(professionalMatcherMarker);

        // One "more" label is shared by the header link and the more-users tile.
        String moreText = textConfig.getTextMore();
        this.moreText.setText(moreText);
        moreUserText.setText(moreText);
    }

    /**
     * The two requests are independent and each callback touches only its own views, so they may
     * complete in either order.
     */
    public void loadData(HomeApiClient client) {
        loadDatingAvatars(client);
        loadDatingMatcher(client);
    }
}
