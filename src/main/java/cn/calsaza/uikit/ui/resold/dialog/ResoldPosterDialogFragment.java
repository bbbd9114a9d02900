/*
 * Shows a full-screen share poster for a second-hand listing. The listing detail is passed through
 * DataCache under a fixed key, while the share URL and type travel in the fragment arguments.
 * ResoldPosterView builds the poster bitmap from these and hands it back in a callback. That
 * callback sizes the image and its rounded scroll container, then loads the bitmap into the image
 * view through Glide. onCreate must run before bindRootView, because the poster load uses the
 * client, URL, type and detail set there.
 */
package cn.calsaza.uikit.ui.resold.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.ResoldDetailInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.DataCache;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.widget.ResoldPosterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 二手 海报
 */
public class ResoldPosterDialogFragment extends BaseDialogFragment {
    /**
     * Holds the activity captured in onCreate. It is used for dp conversion, site config lookups
     * and the Glide request.
     */
    Context context;
    /**
     * scroll_poster
     * 海报容器
     */
    private ViewGroup posterScroll;
    /**
     * view_poster
     * 海报
     */
    private ResoldPosterView posterView;
    /**
     * iv_poster_image
     */
    private ImageView posterImage;
    /**
     * iv_close
     * 关闭
     */
    ImageView closeButton;
    /**
     * view_bottom_mask
     * 底部 蒙层
     */
    View bottomMask;
    /**
     * pb_loading
     * 加载中
     */
    ProgressBar loadingBar;
    /**
     * tv_save_image
     * 保存图片
     */
    TextView saveImageText;
    /**
     * 二手详情接口响应
     */
    private ResoldDetailInfoResp detailInfo;
    /**
     * 分享地址
     */
    private String infoUrl;
    /**
     * 类型
     */
    private String infoType;
    /**
     * 海报位图
     */
    Bitmap posterBitmap;
    /**
     * 海报控件最大高度
     */
    private int maxPosterHeight;
    /**
     * 长按识别二维码提示
     */
    String longPressHint;
    /**
     * 监听器
     */
    PosterListener listener;
    /**
     * 接口
     */
    private ResoldInfoClient apiClient;

    /**
     * 获取二手分享海报实例
     *
     * @param infoDetail   详情信息
     * @param infoUrl      分享地址
     * @param infoType     类型
     * @return ResoldPosterDialogFragment
     */
    public static ResoldPosterDialogFragment newInstance(ResoldDetailInfoResp infoDetail, String infoUrl, String infoType) {
        // The detail object is put in DataCache rather than in the Bundle. The same fixed key is
        // used for every instance, and onCreate reads it back with that key.
        ResoldPosterDialogFragment fragment = new ResoldPosterDialogFragment();
        DataCache.getInstance().put("ResoldPosterDialogFragment.infoDetail", infoDetail);
        Bundle extras = new Bundle();
        extras.putString("ResoldPosterDialogFragment.infoUrl", infoUrl);
        extras.putString("ResoldPosterDialogFragment.infoType", infoType);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * 绑定保存文本
     */
    private void bindSaveText() {
        // Without a site config the save label keeps its text from the layout.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) {
            return;
        }
        saveImageText.setText(siteConfig.getTextSaveTheImage());
    }

    @Override
    protected void bindRootView(View view) {
        // The poster load is started during binding, so the fields set in onCreate must already be
        // in place.
        super.bindRootView(view);
        // 海报容器
        posterScroll = (ViewGroup) findView(view, ViewIds.scroll_poster);
        // 海报圆角
        posterScroll.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The corner radius is 20dp, the same as the Glide rounding below. It is
                // recomputed on every outline request, so size changes keep rounded corners.
                int cornerRadius = DensityUtil.dpToPx(context, 20f);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        // Clipping to the outline is what actually cuts the container's children to the rounded
        // rectangle.
        posterScroll.setClipToOutline(true);

        loadingBar = (ProgressBar) findView(view, ViewIds.pb_loading);

        // 海报控件
        posterView = (ResoldPosterView) findView(view, ViewIds.view_poster);
        // The API client created in onCreate is given to the poster view before loadPoster is
        // called.
        posterView.setResoldClientFactory(apiClient);
        // The callback receives the generated poster bitmap. It keeps the bitmap in posterBitmap,
        // then resizes the views to match the bitmap's aspect ratio.
        posterView.bindData(infoUrl, infoType, detailInfo, bitmap -> {
            posterBitmap = bitmap;
            // 海报图片
            float posterWidth = BaseActivity.screenWidth - DensityUtil.dpToPx(context, 86f);
            // The height keeps the bitmap's aspect ratio at the fixed width and is truncated to
            // whole pixels. Example: with a width of 822px and a 750x1334 bitmap, 822 / 750 * 1334
            // = 1462.06, which becomes 1462.
            float posterHeight = (int) (posterWidth / posterBitmap.getWidth() * posterBitmap.getHeight());
            // 根据海报图片缩放海报容器
            ViewGroup.LayoutParams layoutParams = posterImage.getLayoutParams();
            layoutParams.width = (int) posterWidth;
            layoutParams.height = (int) posterHeight;
            ViewGroup.LayoutParams params = posterScroll.getLayoutParams();
            // The scroll container is capped at maxPosterHeight while the image keeps its full
            // height. Taller posters therefore scroll inside the container. Example: min(1353,
            // 1462) gives a 1353px container.
            params.height = (int) Math.min(maxPosterHeight, posterHeight);
            // 加载海报
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(DrawableRes2.img_holder_no_image)
                    .transform(
                            new FitCenter(),
                            new RoundedCornersTransformation(DensityUtil.dpToPx(context, 20f), 0, RoundedCornersTransformation.CornerType.ALL)
                    );
            // The generated bitmap goes through Glide with the RESOURCE disk cache strategy and a
            // placeholder, and is fit-centred before its corners are rounded. PosterLoadListener
            // receives this fragment.
            Glide.with(context)
                    .load(bitmap)
                    .apply(options)
                    .addListener(new PosterLoadListener(this))
                    .into(posterImage);
        });
        // 海报图片
        posterImage = (ImageView) findView(view, ViewIds.iv_poster_image);
        // 关闭
        closeButton = (ImageView) findView(view, ViewIds.iv_close);
        // 保存图片
        saveImageText = (TextView) findView(view, ViewIds.tv_save_image);
        // 底部 蒙层
        bottomMask = findView(view, ViewIds.view_bottom_mask);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context and client must be set here, before onCreateDialog calls bindRootView, which
        // needs both.
        context = getActivity();
        apiClient = new ResoldInfoClient(context);

        // 海报控件最大高度
        maxPosterHeight = DensityUtil.dpToPx(context, 451f);

        // 长按识别二维码提示
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // The QR-code hint prefers the site language text and falls back to the string resource
        // when no config is loaded.
        longPressHint = siteConfig == null ? context.getString(StringResources.long_press_identify_qrcode)
                : siteConfig.getTextLongPressIdentifyQrcode();

        Bundle bundle = getArguments();
        // 分享链接
        infoUrl = (bundle == null) ? UrlConfig.getInstance().getBaseUrl() : bundle.getString("ResoldPosterDialogFragment.infoUrl");
        // 类型
        infoType = (bundle == null) ? "" : bundle.getString("ResoldPosterDialogFragment.infoType");
        // 详情信息
        detailInfo = (ResoldDetailInfoResp) DataCache.getInstance().get("ResoldPosterDialogFragment.infoDetail", null);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialogFragment;
        if (getActivity() == null) {
            dialogFragment = super.onCreateDialog(savedInstanceState);
        } else {
            dialogFragment = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }

        dialogFragment.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final ViewGroup root;
        final Window window = dialogFragment.getWindow();
        if (window != null) {
            root = (ViewGroup) window.getDecorView();

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Unlike the filter sheet, this window fills the whole screen and uses a fast alpha
            // animation instead of a slide.
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.windowAnimations = StyleIds.fastAlphaDialogAnim;
            window.setAttributes(params);

            WindowStyler.applyWindowStyle(window);
        } else {
            root = null;
        }

        View view = LayoutInflater.from(getActivity()).inflate(
                LayoutRes2.dialog_fragment_resold_poster, root, false);
        // Binding starts the asynchronous poster load. The save label is set after binding,
        // because saveImageText is assigned there.
        bindRootView(view);
        // 绑定保存文本
        bindSaveText();

        dialogFragment.setContentView(view);
        dialogFragment.setCancelable(true);
        dialogFragment.setCanceledOnTouchOutside(true);
        return dialogFragment;
    }

    /**
     * 设置监听器
     * @param listener 监听器
     */
    public void setListener(PosterListener listener) {
        // The listener is stored in a package-visible field, where the rest of this package can
        // reach it.
        this.listener = listener;
    }

    /**
     * 海报监听器
     */
    public interface PosterListener {
        void onPosterReady(Bitmap finalBitmap);

        void onPosterClosed();
    }
}
