/*
 * Renders one second-hand listing's detail block: publish date, title, up to four tags, up to
 * three images, a bonus icon, browse and comment counts, an address with distance, and a phone
 * button. Texts come from the site config through initTexts or setTexts, views are built in
 * initView, and bindData then fills them from a ResoldInfoItemResp and hides whatever the response
 * lacks. A phone tap is only reported to the OnClickBusinessInfoListener; this view does not dial.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.calsaza.R;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.ResoldInfoItemResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.resold.adapter.ResoldImageAdapter;
import cn.calsaza.uikit.ui.widget.flow.SingleLineFlowLayout;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ResoldBusinessInfoView extends BaseView {
    private TextView dateView;
    private TextView browseCountView;
    private MixedContentTextView titleView;
    private SingleLineFlowLayout tagsLayout;
    private NoTouchRecyclerView imagesRecycler;
    private ResoldImageAdapter imageAdapter;
    private ImageView bonusIcon;
    private ViewGroup addressLayout;
    private TextView addressView;
    private TextView distanceView;
    private TextView commentCountView;
    private TextView phoneView;

    /**
     * Localized suffix for the browse count and label for the phone button, taken from the site
     * config or from string resources when none is stored.
     */
    private String browseText;
    private String phoneText;
    private OnClickBusinessInfoListener listener;

    public ResoldBusinessInfoView(@NonNull Context context) {
        super(context);
    }

    public ResoldBusinessInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldBusinessInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        TextSiteConfigResp configResp = LanguageStore.getSiteConfig(context);
        setTexts(configResp);
    }

    @Override
    public void initView() {
        View view = View.inflate(context, R.layout.view_resold_business_info, this);
        dateView = view.findViewById(R.id.tv_date);
        browseCountView = view.findViewById(R.id.tv_browse_count);

        tagsLayout = view.findViewById(R.id.flow_special_tag);
        titleView = view.findViewById(R.id.tv_title);

        imagesRecycler = view.findViewById(R.id.recycler_image);
        // Images run in a single horizontal row.
        imagesRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        imageAdapter = new ResoldImageAdapter(context);
        imagesRecycler.setAdapter(imageAdapter);

        addressLayout = view.findViewById(R.id.layout_address);
        addressView = view.findViewById(R.id.tv_address);
        distanceView = view.findViewById(R.id.tv_distance);

        bonusIcon = view.findViewById(R.id.iv_bonus);
        GlideLoader.loadResId(context, R.drawable.img_resold_bonus, 4, RoundedCornersTransformation.CornerType.ALL,
                20, -1, bonusIcon);

        commentCountView = view.findViewById(R.id.tv_comment_count);
        phoneView = view.findViewById(R.id.tv_phone);
        // Uses phoneText as it is at this point; a later setTexts call changes the stored field
        // but not this label.
        phoneView.setText(phoneText);
        phoneView.setOnClickListener(v -> {
            // Quick repeated taps are ignored, so the listener is told once.
            if (CommonUtil.isFastDoubleClick(phoneView)) {
                return;
            }
            if (listener != null) {
                listener.onPhoneClick();
            }
        });
    }

    public void bindData(ResoldInfoItemResp infoResp) {
        // A null item hides the whole view; any non-null item shows it again.
        if (infoResp == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        dateView.setText(infoResp.getPublishDate());
        // The title view is cleared first so text from an earlier bind does not stay before the
        // new title.
        titleView.clearContent();
        titleView.insertText(infoResp.getTitleNew());

        if (infoResp.getTags() != null && !infoResp.getTags().isEmpty()) {
            int tagCount = infoResp.getTags().size();
            // Only the first four tags are shown; for example, six tags give subList(0, 4) and two
            // tags give subList(0, 2).
            tagsLayout.setResoldInfoTags(infoResp.getTags().subList(0, Math.min(tagCount, 4)));
            tagsLayout.setVisibility(VISIBLE);
        } else {
            tagsLayout.setVisibility(GONE);
        }

        bonusIcon.setVisibility(infoResp.showRed() ? View.VISIBLE : GONE);

        List<String> infoResps = infoResp.getMultiImages();
        if (infoResps != null && !infoResps.isEmpty()) {
            // At most three images are passed on; for example, five images give the first three.
            imageAdapter.setImages(infoResps.subList(0, Math.min(infoResps.size(), 3)));
            imagesRecycler.setVisibility(VISIBLE);
        } else {
            imagesRecycler.setVisibility(GONE);
        }

        // The browse line depends on the collect count, not the browse count. It hides once the
        // collect count reaches 500: 499 still shows browseCount followed by browseText, and 500
        // hides it.
        if (infoResp.getCollectCountValue() >= 500) {
            browseCountView.setVisibility(GONE);
        } else {
            browseCountView.setVisibility(VISIBLE);
            browseCountView.setText(infoResp.getBrowseCount() + browseText);
        }

        commentCountView.setText(infoResp.getCommentCount());

        // An empty address hides the whole address row, distance included, since both sit in
        // addressLayout.
        if (TextUtils.isEmpty(infoResp.getDizhi())) {
            addressLayout.setVisibility(GONE);
        } else {
            addressLayout.setVisibility(VISIBLE);
            addressView.setText(infoResp.getDizhi());
            distanceView.setText(infoResp.getDistance());
        }

        // The phone button shows only when the listing has a non-empty phone.
        phoneView.setVisibility(!TextUtils.isEmpty(infoResp.getPhone()) ? VISIBLE : GONE);
    }

    public void setTexts(TextSiteConfigResp configResp) {
        // A null config falls back to string resources for both texts.
        browseText = configResp == null ? context.getString(R.string.browse) : configResp.getTextBrowse();
        phoneText = configResp == null ? context.getString(R.string.phone) : configResp.getTextPhone();
    }

    public void setOnClickBusinessInfoListener(OnClickBusinessInfoListener listener) {
        this.listener = listener;
    }

    public interface OnClickBusinessInfoListener {
        void onPhoneClick();
    }
}
