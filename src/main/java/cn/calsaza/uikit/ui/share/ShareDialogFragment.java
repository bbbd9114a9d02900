/*
 * Shows a bottom-sheet grid of share targets and shares a ShareInfoModel through ShareAction,
 * either as a web page or as an image. newInstance stores the model and a copy-link URL in the
 * arguments, and onCreate reads them back and builds the listener that posts EventOnShareSuccess.
 * onCreateDialog then binds the grid, which creates the adapter, fills the platform list and
 * finally overrides the copy texts from the language JSON. That order matters because each step
 * uses the one before it. A click either copies the link or shares to the item's platform, and
 * then closes the dialog.
 */
package cn.calsaza.uikit.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.ShareInfoModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.thirdparty.NoopCommand;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.common.event.EventOnShareSuccess;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareDialogFragment extends BaseDialogFragment {
    /**
     * The URL put on the clipboard by the copy-link item, kept separately from shareInfo's own
     * URL.
     */
    private String copyLinkUrl;
    private ShareInfoModel shareInfo;
    private UMShareListener shareListener;
    /**
     * Host activity captured in onCreate, used for system services, toasts and the adapter.
     */
    private Context context;
    private SharePlatformAdapter platformAdapter;
    /**
     * These start as resource strings and may be replaced by loadCopyTexts.
     */
    private String copyLinkText;
    private String copySuccessText;

    /**
     * Stores the link as a raw URI clip labelled "link". The success toast shows only if the
     * clipboard then reports a primary clip.
     */
    private void copyLink(String link) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newRawUri("link",
                Uri.parse(link));
        clipboard.setPrimaryClip(clip);
        if (clipboard.hasPrimaryClip()) {
            Toast.makeText(context, copySuccessText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A missing context or an empty language counts as Chinese. Only a non-empty value other than
     * exactly "zh-CN" returns false, for example "en" or "zh-TW".
     */
    private boolean isChineseLocale(Context context) {
        if (context == null) {
            return true;
        }
        String language = AppInfoUtils.getLanguage(context);
        if (!TextUtils.isEmpty(language)) {
            if (!"zh-CN".equals(language)) return false;
            return true;
        } else {
            return true;
        }
    }

    /**
     * Argument keys are prefixed with the class's simple name, matching the lookups in onCreate.
     */
    public static ShareDialogFragment newInstance(ShareInfoModel shareInfo, String copyLinkUrl) {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ShareDialogFragment.class.getSimpleName() + ".shareInfo", shareInfo);
        args.putString(ShareDialogFragment.class.getSimpleName() + ".copyLink", copyLinkUrl);
        shareDialogFragment.setArguments(args);
        return shareDialogFragment;
    }

    /**
     * List order is grid order. loadCopyTexts searches this list for the copy-link entry.
     */
    private final List<SharePlatformItem> platforms = new ArrayList<>();

    /**
     * Needs platformAdapter, so it must run after bindRootView. The copy-link entry has no
     * SHARE_MEDIA and is recognised by its icon. Facebook is added only for non-Chinese languages:
     * for "en" the list has seven items, with copy-link at index 5.
     */
    private void populatePlatforms() {
        platforms.clear();
        platforms.add(new SharePlatformItem(SHARE_MEDIA.SINA, "新浪"));
        platforms.add(new SharePlatformItem(SHARE_MEDIA.QQ, "QQ"));
        platforms.add(new SharePlatformItem(SHARE_MEDIA.QZONE, "QQ空间"));
        platforms.add(new SharePlatformItem(SHARE_MEDIA.WEIXIN, "微信"));
        platforms.add(new SharePlatformItem(SHARE_MEDIA.WEIXIN_CIRCLE, "朋友圈"));
        platforms.add(new SharePlatformItem(DrawableRes2.img_copy_link, copyLinkText));
        if (!isChineseLocale(context)) {
            platforms.add(new SharePlatformItem(SHARE_MEDIA.FACEBOOK, "Facebook"));
        }
        platformAdapter.setItems(platforms);
    }

    /**
     * Overrides both copy texts from the cached multi-language JSON. If no site config can be read
     * from it, the resource strings set in onCreate stay. The copy-link entry is found by its icon
     * and renamed in place through the adapter.
     */
    private void loadCopyTexts() {
        String languagesJsonStr = LanguageStore.getLanguageJson(context);
        MultiLanguageTextResp textResp = new Gson().fromJson(languagesJsonStr, MultiLanguageTextResp.class);
        TextSiteConfigResp copyTexts = textResp == null ? null : textResp.getSiteConfig();
        if (copyTexts == null) {
            return;
        }
        copyLinkText = copyTexts.getTextCopyLink();
        copySuccessText = copyTexts.getTextCopySuccess();
        // the copy-link item is not always the last one (Facebook may follow it)
        int copyLinkIndex = platforms.size() - 1;
        for (int index = 0; index < platforms.size(); index++) {
            if (platforms.get(index).getIconRes() == DrawableRes2.img_copy_link) {
                copyLinkIndex = index;
                break;
            }
        }
        platformAdapter.updateItemName(copyLinkIndex, copyLinkText);
    }

    /**
     * Shares shareInfo's URL as a web card through the dialog's shareListener, with an empty title
     * or summary replaced by a single space. For WEIXIN_CIRCLE the title is the title and summary
     * joined by a space, so "Sale" and "Today only" become "Sale Today only"; other platforms get
     * the title alone. A thumbnail is attached only when an image URL is present.
     */
    private void shareWebLink(SHARE_MEDIA shareMedia) {
        if (shareInfo == null) {
            return;
        }
        ShareAction shareAction = new ShareAction(getActivity())
                .setPlatform(shareMedia);
        UMWeb web = new UMWeb(shareInfo.getUrl());
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            web.setTitle((TextUtils.isEmpty(shareInfo.getTitle()) ? " " : shareInfo.getTitle()) + " "
                    + (TextUtils.isEmpty(shareInfo.getSummary()) ? " " : shareInfo.getSummary()));//标题
        } else {
            web.setTitle(TextUtils.isEmpty(shareInfo.getTitle()) ? " " : shareInfo.getTitle());
        }
        web.setDescription(TextUtils.isEmpty(shareInfo.getSummary()) ? " " : shareInfo.getSummary());//描述
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            UMImage image = new UMImage(context, shareInfo.getImageUrl());
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
            web.setThumb(image);  //缩略图
        }
        shareAction.withMedia(web);
        shareAction.withText(TextUtils.isEmpty(shareInfo.getSummary()) ? " " : shareInfo.getSummary());
        shareAction.setCallback(shareListener).share();
    }

    /**
     * Static variant for callers without this dialog, built from an Activity. Its listener ignores
     * every callback, so no EventOnShareSuccess is posted and errors are not shown.
     */
    public static void shareWebPage(SHARE_MEDIA shareMedia, ShareInfoModel shareInfo, Activity context) {
        if (shareInfo == null || context == null) {
            return;
        }
        ShareAction shareAction = new ShareAction(context)
                .setPlatform(shareMedia);
        UMWeb web = new UMWeb(shareInfo.getUrl());
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            web.setTitle(shareInfo.getTitle() + " " + shareInfo.getSummary());//标题
        } else {
            web.setTitle(TextUtils.isEmpty(shareInfo.getTitle()) ? " " : shareInfo.getTitle());
        }
        web.setDescription(TextUtils.isEmpty(shareInfo.getSummary()) ? " " : shareInfo.getSummary());//描述
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            UMImage image = new UMImage(context.getApplicationContext(), shareInfo.getImageUrl());
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
            web.setThumb(image);  //缩略图
        }
        UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        };
        shareAction.withMedia(web);
        shareAction.withText(TextUtils.isEmpty(shareInfo.getSummary()) ? " " : shareInfo.getSummary());
        shareAction.setCallback(shareListener).share();
    }

    /**
     * A valid URL is shared as a remote image. Any other non-empty value is split on commas and
     * its second piece is Base64-decoded: "header,payload" shares the bytes of "payload". Fewer
     * than two pieces shares nothing.
     */
    private void shareImage(SHARE_MEDIA shareMedia) {
        if (shareInfo == null) {
            return;
        }
        String imageUrl = shareInfo.getImageUrl();
        if (URLUtil.isValidUrl(imageUrl)) {
            shareImageUrl(shareMedia, imageUrl);
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            String[] items = imageUrl.split(",");
            if (items.length < 2) {
                return;
            }
            String base64Str = items[1];
            Logger.i(NoopCommand.class.getSimpleName() + ", shareImage base64=" + base64Str);
            byte[] decode = Base64.decode(base64Str, Base64.DEFAULT);
            shareImageBytes(shareMedia, decode);
        }
    }

    /**
     * Shares raw image bytes, with a single-space text alongside.
     */
    private void shareImageBytes(SHARE_MEDIA shareMedia, byte[] imageData) {
        if (imageData == null) {
            return;
        }
        ShareAction shareAction = new ShareAction(getActivity())
                .setPlatform(shareMedia);
        UMImage image = new UMImage(context, imageData);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        shareAction.withText(" ").withMedia(image);
        shareAction.setCallback(shareListener).share();
    }

    /**
     * Shares a remote image by its URL, with no text attached.
     */
    private void shareImageUrl(SHARE_MEDIA shareMedia, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ShareAction shareAction = new ShareAction(getActivity())
                .setPlatform(shareMedia);
        UMImage image = new UMImage(context, imageUrl);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        shareAction
                .withMedia(image);
        shareAction.setCallback(shareListener).share();
    }

    /**
     * Lays out a four-column grid. The divider paints are transparent, so the decorations only add
     * 17 dp and 25 dp gaps between cells. The adapter is created here, which is why
     * populatePlatforms has to run afterwards.
     */
    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);
        TextView cancelView = rootView.findViewById(ViewIds.tv_cancel);
        cancelView.setOnClickListener(v -> dismissAllowingStateLoss());
        RecyclerView recycler = (RecyclerView) rootView.findViewById(ViewIds.recycler_share_platform);
        recycler.setLayoutManager(new GridLayoutManager(context, 4));
        Paint verticalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        verticalPaint.setStrokeWidth(DensityUtil.dpToPx(context, 17));
        verticalPaint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        Paint horizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        horizontalPaint.setStrokeWidth(DensityUtil.dpToPx(context, 25));
        horizontalPaint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        final VerticalDividerItemDecoration verticalDividerItemDecoration = new VerticalDividerItemDecoration.Builder(context).setPaint(verticalPaint).setPaint2(verticalPaint).setShowLastDivider(true).build();
        recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).
                setPaint(verticalPaint).setPaint2(horizontalPaint).
                setVerticalDecoration(verticalDividerItemDecoration).setShowLastDivider(true).build());
        recycler.addItemDecoration(verticalDividerItemDecoration);
        platformAdapter = new SharePlatformAdapter(context);
        recycler.setAdapter(platformAdapter);
        // Copy-link is checked first, so it works even when shareInfo is null. Every other item
        // needs shareInfo and uses isShareImage to pick image or web sharing. The dialog closes
        // after each click it handles.
        platformAdapter.setOnItemClickListener((position, what, model) -> {
            if (model.getIconRes() == DrawableRes2.img_copy_link) {
                copyLink(copyLinkUrl);
                dismissAllowingStateLoss();
                return;
            }
            if (shareInfo == null) {
                return;
            }
            if (shareInfo.isShareImage()) {
                shareImage(model.getMedia());
                dismissAllowingStateLoss();
            } else {
                shareWebLink(model.getMedia());
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Context, default texts and arguments are set here, before onCreateDialog uses them. Missing
     * arguments leave shareInfo null and copyLinkUrl empty.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getActivity();
        copyLinkText = getString(StringResources.copy_link);
        copySuccessText = getString(StringResources.copy_success);
        Bundle args = getArguments();
        shareInfo = args == null ? null : args.getParcelable(ShareDialogFragment.class.getSimpleName() + ".shareInfo");
        copyLinkUrl = args == null ? "" : args.getString(ShareDialogFragment.class.getSimpleName() + ".copyLink");
        // Only a successful share is broadcast, as EventOnShareSuccess on the default EventBus.
        // Errors toast their message, and start and cancel are ignored.
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                EventBus.getDefault().post(new EventOnShareSuccess());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (throwable != null) {
                    Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        };
    }

    /**
     * Uses the bottom dim style while attached to an activity and falls back to the base dialog
     * otherwise. The window sits at the bottom at full width, with wrap-content height.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog;
        if (getActivity() != null) {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        } else {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup decorView = null;
        Window window = dialog.getWindow();
        if (window != null) {
            decorView = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = StyleIds.translationDialogAnim;
            window.setAttributes(lp);
        }
        // The decor view only supplies layout params here; the inflated view is attached later by
        // setContentView.
        View bindView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_share, decorView, false);
        bindRootView(bindView);
        //加载数据
        populatePlatforms();
        // Must follow populatePlatforms, because it renames an entry that is already in the list.
        loadCopyTexts();
        dialog.setContentView(bindView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
