/*
 * Renders one second-hand listing row with the poster's avatar, name and date, a title cut to two
 * lines, up to four tags, an image strip or a bonus banner, and view, favorite and comment counts.
 * The title can be prefixed by optional sticky and type tags. loadConfig fills the localized texts
 * that initView writes into the phone and bonus views, so loadConfig has to run first. bindData is
 * called for each item and may be called again on the same view. Taps on the row, the phone button
 * and the comment count all go to one listener, which may be null.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.ResoldInfoItemResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.widget.flow.SingleLineFlowLayout;

import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ResoldLineView extends BaseView {

    private ImageView avatarView;
    private TextView usernameView;
    private TextView dateView;
    private MixedContentTextView titleView;
    private TextView browseCountView;
    private TextView commentCountView;
    private TextView collectCountView;
    private TextView phoneView;
    private ResoldImageContainer imageContainer;
    private SingleLineFlowLayout tagLayout;
    private ViewGroup bonusLayout;
    private TextView bonusHintView;
    private ImageView bonusIconView;

    /**
     * Localized texts read from the site config; collectCountFormat is a format string that
     * receives the collect count text.
     */
    private String stickyText;
    private String collectCountFormat;
    private String phoneText;
    private String leaveMessageText;
    private String redMotivationHint;

    private ResoldLineViewClickListener listener;

    public interface ResoldLineViewClickListener {
        void onPhoneClick();

        void onItemClick();

        void onCommentClick();
    }

    public ResoldLineView(@NonNull Context context) {
        super(context);
    }

    public ResoldLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        // phoneText and redMotivationHint are used once in initView, while the other texts are
        // read again on every bindData.
        TextSiteConfigResp config = LanguageStore.getSiteConfig(this.context);
        stickyText = config.getTextSticky();
        collectCountFormat = config.getTextCountOfPersonCollect();
        phoneText = config.getTextPhone();
        leaveMessageText = config.getTextLeaveMessage();
        redMotivationHint = config.getTextRedMotivationHint();
    }

    @Override
    public void initView() {
        // Inflating with this view as the parent attaches the layout to it. The listener on the
        // returned root means a tap that no clickable child handles counts as an item click.
        View root = View.inflate(this.context, LayoutRes2.view_resold_info_line, this);
        root.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onItemClick();
            }
        });
        this.avatarView = root.findViewById(ViewIds.iv_avatar);
        this.usernameView = root.findViewById(ViewIds.tv_username);
        this.dateView = root.findViewById(ViewIds.tv_date);
        this.titleView = root.findViewById(ViewIds.tv_title);
        this.browseCountView = root.findViewById(ViewIds.tv_browse_count);
        this.commentCountView = root.findViewById(ViewIds.tv_comment_count);
        this.collectCountView = root.findViewById(ViewIds.tv_collect_count);
        this.phoneView = root.findViewById(ViewIds.tv_phone);
        this.phoneView.setText(this.phoneText);
        this.phoneView.setOnClickListener(v -> {
            // isFastClick drops rapid repeat taps on the phone button so one burst sends only one
            // onPhoneClick; the row and comment taps have no such guard.
            if (!CommonUtil.isFastDoubleClick(this.phoneView) && this.listener != null) {
                this.listener.onPhoneClick();
            }
        });
        this.imageContainer = root.findViewById(ViewIds.resold_image_container);
        this.tagLayout = root.findViewById(ViewIds.flow_special_tag);
        this.bonusLayout = root.findViewById(ViewIds.layout_line_bonus);
        this.bonusHintView = root.findViewById(ViewIds.tv_bonus_hint);
        this.bonusHintView.setText(this.redMotivationHint);
        this.bonusIconView = root.findViewById(ViewIds.iv_line_bonus);
    }

    /**
     * The item must allow the red-packet reward, and it must also have either read rewards
     * configured or share rewards configured with at least one share left. A null item gives
     * false, and so does a zero share count when read rewards are not configured.
     */
    private boolean shouldShowRed(ResoldInfoItemResp resoldInfoItemResp) {
        if (resoldInfoItemResp == null) {
            return false;
        }
        return resoldInfoItemResp.showRed() && (
                resoldInfoItemResp.isConfigReadRed()
                        || (resoldInfoItemResp.isConfigShareRed() && resoldInfoItemResp.getShareLeftCountValue() > 0)
        );
    }

    /**
     * Each branch sets visibility both ways because the same view can be bound again and may still
     * show the previous item's state.
     */
    public void bindData(ResoldInfoItemResp item) {
        GlideLoader.loadUrlSized(
                this.context,
                item.getMemberAvatar(),
                34.0F,
                34.0F,
                20,
                DrawableRes2.img_holder_avatar,
                this.avatarView
        );

        String username = item.getMemberName();
        // A null or empty member name falls back to a fixed placeholder name.
        if (TextUtils.isEmpty(username)) {
            username = "佚名";
        }
        usernameView.setText(username);
        dateView.setText(item.getPublishDate());

        layoutTitle(item);

        List<String> tags = item.getTags();
        if (tags == null || item.getTags().isEmpty()) {
            tagLayout.setVisibility(GONE);
        } else {
            int tagCount = item.getTags().size();
            // At most four tags are passed on; seven tags give subList(0, 4), which keeps the
            // first four.
            tagLayout.setResoldInfoTags(item.getTags().subList(0, Math.min(tagCount, 4)));
            tagLayout.setVisibility(VISIBLE);
        }

        // The bonus icon is loaded on every bind, even when the banner stays hidden.
        GlideLoader.loadResId(
                context,
                DrawableRes2.img_resold_bonus,
                4.0F,
                RoundedCornersTransformation.CornerType.ALL,
                20,
                Color.WHITE,
                bonusIconView
        );

        List<String> multiImages = item.getMultiImages();
        // Images take precedence over the bonus banner, using multiImages when it is non-empty and
        // otherwise the single cover. In that case the red flag is passed to the image container.
        // The banner is shown only for items with no image at all that pass shouldShowRed.
        if ((multiImages != null && !multiImages.isEmpty()) || !TextUtils.isEmpty(item.getCover())) {

            this.bonusLayout.setVisibility(GONE);
            this.imageContainer.setVisibility(VISIBLE);
            if (multiImages != null && !multiImages.isEmpty()) {
                imageContainer.bindData(
                        item.getMultiImages(),
                        shouldShowRed(item),
                        item.getDizhi(),
                        item.getDistance()
                );
            } else {
                imageContainer.bindData(
                        Collections.singletonList(item.getCover()),
                        shouldShowRed(item),
                        item.getDizhi(),
                        item.getDistance()
                );
            }

        } else {

            this.imageContainer.setVisibility(GONE);
            if (this.shouldShowRed(item)) {
                this.bonusLayout.setVisibility(VISIBLE);
            } else {
                this.bonusLayout.setVisibility(GONE);
            }

        }

        // 收藏量达到500时显示收藏数, 否则显示浏览量
        if (item.getCollectCountValue() >= 500) {
            this.browseCountView.setVisibility(GONE);
            this.collectCountView.setVisibility(VISIBLE);
            // getCollectCountValue decides the branch while getCollectCount supplies the text, so
            // a value of 500 shows favorites and 499 still shows browse count.
            this.collectCountView.setText(String.format(this.collectCountFormat, item.getCollectCount()));
        } else {
            this.browseCountView.setVisibility(VISIBLE);
            this.collectCountView.setVisibility(GONE);
            this.browseCountView.setText(item.getBrowseCount());
        }
        this.phoneView.setVisibility(TextUtils.isEmpty(item.getPhone()) ? GONE : VISIBLE);

        // A comment count of zero or less shows the leave-message prompt instead of a number. The
        // listener is reattached on each bind and reads the current listener field when tapped.
        this.commentCountView.setText(item.getCommentCountValue() > 0 ? item.getCommentCount() : leaveMessageText);
        this.commentCountView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onCommentClick();
            }
        });

    }

    /**
     * The title is built as a sequence of inserts into titleView, and line breaks are estimated by
     * measuring the text instead of letting the view wrap. The first line's budget shrinks by the
     * width of each tag. The second line's budget starts with room held back for an ellipsis, and
     * characters beyond the second line are dropped.
     */
    private void layoutTitle(ResoldInfoItemResp resoldInfoItemResp) {

        // Inserts append, so without clearing first a rebound view would show the previous title
        // in front of the new one.
        this.titleView.clearContent();

        Paint positionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        positionPaint.setTypeface(Typeface.DEFAULT);
        positionPaint.setStyle(Paint.Style.FILL);
        positionPaint.setTextSize(DensityUtil.dp2px(context, 11.0F));
        positionPaint.setTextAlign(Paint.Align.CENTER);

        Paint typePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        typePaint.setTypeface(Typeface.DEFAULT_BOLD);
        typePaint.setStyle(Paint.Style.FILL);
        typePaint.setTextSize(DensityUtil.dp2px(context, 11.0F));
        typePaint.setTextAlign(Paint.Align.CENTER);

        Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        contentPaint.setTypeface(Typeface.DEFAULT);
        contentPaint.setStyle(Paint.Style.FILL);
        // 标题字号
        contentPaint.setTextSize(DensityUtil.dp2px(context, 15.0F));
        contentPaint.setTextAlign(Paint.Align.CENTER);

        // Both lines start from the screen width minus 51dp. For example, on a 1080px screen where
        // 51dp comes to 153px, each line starts at 927px.
        float positionAvailableWidth = BaseActivity.screenWidth - DensityUtil.dp2px(this.context, 51.0F);
        float contentAvailableWidth = BaseActivity.screenWidth - DensityUtil.dp2px(this.context, 51.0F);
        // 省略号长度
        float ellipsisWidth = contentPaint.measureText("...");

        if (resoldInfoItemResp.isTop()) {
            // 置顶标签
            this.titleView.insertTextWithFixedHeightImage(
                    this.stickyText,
                    11,
                    Typeface.DEFAULT,
                    Color.parseColor("#FF653715"),
                    DrawableUtils.getDrawable(this.context, DrawableRes2.shape_resold_info_sticky_tag_bg),
                    DensityUtil.dp2px(this.context, 8.0F),
                    DensityUtil.dp2px(this.context, 6.0F),
                    DensityUtil.dp2px(this.context, 16.0F)
            );
            // 占位
            this.titleView.insertText(" ");
            // A tag's width is estimated as its 11dp text, measured with the matching paint, plus
            // a padding allowance and the space inserted after it. The sticky tag uses a 12dp
            // allowance and the type tag 11dp.
            positionAvailableWidth -= positionPaint.measureText(this.stickyText); // 文字本身
            positionAvailableWidth -= DensityUtil.dp2px(this.context, 12.0F); // 标签两边的留白
            positionAvailableWidth -= contentPaint.measureText(" "); // 占位空格
        }

        if (!TextUtils.isEmpty(resoldInfoItemResp.getType())) {
            // 类型标签
            this.titleView.insertTextWithFixedHeightImage(
                    resoldInfoItemResp.getType(),
                    11,
                    Typeface.DEFAULT_BOLD,
                    Color.WHITE,
                    DrawableUtils.getDrawable(this.context, DrawableRes2.shape_resold_info_type_tag_bg),
                    DensityUtil.dp2px(this.context, 8.0F),
                    DensityUtil.dp2px(this.context, 5.5f),
                    DensityUtil.dp2px(this.context, 16.0F)
            );
            // 占位
            this.titleView.insertText(" ");
            // The type text is measured with the bold paint because the tag draws it with the bold
            // typeface.
            positionAvailableWidth -= typePaint.measureText(resoldInfoItemResp.getType()); // 文字本身
            positionAvailableWidth -= DensityUtil.dp2px(this.context, 11.0F); // 标签两边的留白
            positionAvailableWidth -= contentPaint.measureText(" "); // 占位空格
        }

        String title = resoldInfoItemResp.getTitleNew();
        // 第二行预留省略号的宽度
        contentAvailableWidth -= ellipsisWidth;
        // Each character is inserted separately. The character that overflows line one is still
        // inserted, and its width is charged to line two to model the wrap. When line two reaches
        // zero or below, "..." is inserted in place of that character and the method returns. For
        // example, with 20px left and a 30px character, only the ellipsis follows. If the title
        // runs out first, no ellipsis is added.
        for (int i = 0; i < title.length(); i++) {
            String cur = title.substring(i, i + 1);

            if (positionAvailableWidth > 0) {
                // 第一行仍然可以放字符
                positionAvailableWidth -= contentPaint.measureText(cur);
                if (positionAvailableWidth > 0) {
                    this.titleView.insertText(cur);
                } else {
                    // 第一行放不下, 计入第二行
                    contentAvailableWidth -= contentPaint.measureText(cur);
                    this.titleView.insertText(cur);
                }
            } else if (contentAvailableWidth > 0) {
                contentAvailableWidth -= contentPaint.measureText(cur);
                if (contentAvailableWidth > 0) {
                    // 第二行可以放字符
                    this.titleView.insertText(cur);
                } else {
                    // 剩余空间只够放省略号, 放完后结束
                    this.titleView.insertText("...");
                    return;
                }
            } else {
                // 剩余的宽度已用完, 停止
                break;
            }
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns off all three callbacks.
     */
    public void setOnClickResoldLineViewListener(ResoldLineViewClickListener listener) {
        this.listener = listener;
    }


}
