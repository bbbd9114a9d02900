/*
 * Builds a share poster for a second-hand listing and returns it to the caller as a bitmap.
 * bindData fills the inflated layout from a ResoldDetailInfoResp, showing or hiding sections and
 * adjusting margins, and then starts loadQrCode. loadQrCode asks the client for a poster QR image;
 * if that is not possible, it encodes the URL on a background task, and PosterHandler applies that
 * result on the main looper. Separately, a global-layout listener waits until the scroll content's
 * height stops changing with the QR code and cover in. It then draws the whole scroll view into a
 * white bitmap 500 ms later and passes it to the callback that bindData stored, so bindData has to
 * run before layout settles.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.base.callback.ApiCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.ResoldDetailInfoResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseScrollView;
import cn.calsaza.uikit.ui.resold.adapter.ResoldPosterItemAdapter;
import cn.calsaza.uikit.ui.widget.flow.SingleLineFlowLayout;
import cn.calsaza.uikit.ui.widget.zxing.WxQRUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 二手分享海报
 */
public class ResoldPosterView extends BaseScrollView {
    /**
     * Created in initHandler and cleared in release; generateQrCode reads it through a local and
     * checks for null, so a QR bitmap finished after release is dropped.
     */
    private PosterHandler posterHandler;

    private NestedScrollView scrollView;
    private TextView titleView;
    private TextView contentView;
    private TextView nameView;
    private TextView descView;
    private ImageView qrCodeView;
    private ImageView coverView;
    private SingleLineFlowLayout tagsLayout;
    private RecyclerView infoRecycler;
    private ResoldPosterItemAdapter infoAdapter;
    private ViewGroup locationLayout;
    private TextView locationView;
    private ImageView locationBgView;

    /**
     * Stored by bindData and read only when the delayed snapshot runs; if it is null, the poster
     * bitmap is built but discarded.
     */
    private ResultCallback<Bitmap> resultCallback;
    /**
     * Content height seen on the previous layout pass. For example, passes that report 800, then
     * 1200, then 1200 trigger the capture on the third pass.
     */
    private int lastHeight = 0;
    /**
     * Optional; while it is null, loadQrCode always encodes the QR code locally.
     */
    private ResoldInfoClient client;

    public ResoldPosterView(@NonNull Context context) {
        super(context);
    }

    public ResoldPosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResoldPosterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width is the screen width and height is the sum of the direct children's heights. For a
     * NestedScrollView that is its single content child, so the bitmap covers the full content,
     * including the part scrolled out of view. The white fill makes transparent areas come out
     * white. A null group gives null.
     */
    private Bitmap createGroupBitmap(ViewGroup group) {
        if (null == group) {
            return null;
        }

        int width = BaseActivity.screenWidth;
        int height = 0;
        for (int i = 0; i < group.getChildCount(); ++i) {
            height += group.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        group.draw(canvas);
        return bitmap;
    }

    /**
     * With a client, sends the listing id, title, description, first image and URL, and sends
     * empty strings when model is null; without a client, it goes straight to local encoding.
     */
    private void loadQrCode(String url, ResoldDetailInfoResp model) {
        if (null == this.client) {
            generateQrCode(url);
            return;
        }

        this.client.getWeixinQrCode(model == null ? "" : model.getId(), model == null ? "" : model.getTitleNew(), model == null ? "" : model.getDescription(), model == null ? "" : model.getFirstImage(), url, new ApiCallback<String, ApiError>() {
            @Override
            public void onSuccess(String reply) {
                // A reply containing "wxminProgram" is loaded as an image URL. Any other reply,
                // including an empty one, is encoded as QR text; an empty value becomes the
                // default URL in generateQrCode.
                if (!TextUtils.isEmpty(reply) && reply.contains("wxminProgram")) {
                    GlideLoader.loadUrl(context2,reply,6,RoundedCornersTransformation.CornerType.ALL,20,Color.WHITE,qrCodeView);
                } else {
                    generateQrCode(reply);
                }
            }

            @Override
            public void onFail(ApiError error) {
                // On failure, the original URL is encoded instead of the server reply.
                generateQrCode(url);
            }
        });
    }

    /**
     * Runs on TaskScheduler with no delay and encodes a 66dp square QR code. An empty URL is
     * replaced by the default URL. The bitmap goes back as a what=100 message for PosterHandler,
     * which puts it into qrCodeView on the main thread.
     */
    private void generateQrCode(String url) {
        TaskScheduler.getInstance().schedule(() -> {
            String qrUrl = TextUtils.isEmpty(url) ? UrlConfig.getInstance().getBaseUrl() : url;
            int size = DensityUtil.dp2px(context2, 66);
            Bitmap bitmap = WxQRUtils.createQrCode(qrUrl, size);
            // Read once into a local so the null check and the send use the same reference even if
            // release clears the field in between.
            Handler handler = posterHandler;
            if (handler != null) {
                handler.sendMessage(Message.obtain(handler,100, bitmap));
            }
        }, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public void initData() {
        // The main looper makes handleMessage and the delayed snapshot touch views on the UI
        // thread.
        posterHandler = new PosterHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void initView() {
        View view = View.inflate(context2, LayoutRes2.view_resold_poster, this);
        scrollView = findView(view, ViewIds.scrollView);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 内容高度不再变化后再生成海报图片
                int height = scrollView.getChildAt(0).getHeight();
                // Two passes with equal height, once the QR code and the shown cover are in (their
                // arrival lays the view out again), count as settled. The listener removes itself so
                // the snapshot is taken only once, 500 ms later.
                if (posterHandler != null && lastHeight == height && qrCodeView.getDrawable() != null && (coverView.getVisibility() != VISIBLE || coverView.getDrawable() != null)) {
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    posterHandler.postDelayed(() -> {
                        Bitmap bitmap = createGroupBitmap(scrollView);
                        if (null != resultCallback) {
                            resultCallback.onResult(bitmap);
                        }
                    }, 500);
                }
                // Updated after the comparison, so each pass compares against the previous pass's
                // height.
                lastHeight = height;
            }
        });
        titleView = findView(view, ViewIds.tv_title);
        contentView = findView(view, ViewIds.tv_content);
        nameView = findView(view, ViewIds.tv_name);
        descView = findView(view, ViewIds.tv_desc);
        AppConfigModel model = AppInfoUtils.getAppConfig(context2);
        String cityName = CityPreferences.getCityName(context2);
        if (null != model) {
            // Replaces the "$city" placeholder in the share title with the stored city name, or
            // removes it when no city is stored.
            nameView.setText(model.getShareTitle().replace("$city", TextUtils.isEmpty(cityName) ? "" : cityName));
            descView.setText(model.getShareDesc());
        }
        coverView = findView(view, ViewIds.iv_cover);
        qrCodeView = findView(view, ViewIds.iv_qrcode);
        tagsLayout = findView(view, ViewIds.flow_tags);
        locationView = findView(view, ViewIds.tv_location);
        locationBgView = findView(view, ViewIds.iv_location_bg);
        locationLayout = findView(view, ViewIds.layout_location);
        // Fixes the background's size from the screen width. On a 1080px screen at density 3, the
        // width is 1080 - 168 = 912 and the height is 912 × 0.17924528 ≈ 163 after truncation.
        ViewGroup.LayoutParams params = locationBgView.getLayoutParams();
        params.width = BaseActivity.screenWidth - DensityUtil.dp2px(context2, 56);
        params.height = (int) ((BaseActivity.screenWidth - DensityUtil.dp2px(context2, 56)) * 0.17924528F);
        GlideLoader.loadResId(context2,DrawableRes2.img_resold_poster_location_bg,23, RoundedCornersTransformation.CornerType.TOP_LEFT,22,Color.WHITE,locationBgView);

        infoRecycler = findView(view, ViewIds.recycler_info_item);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context2, RecyclerView.VERTICAL, false);
        infoRecycler.setLayoutManager(layoutManager);
        infoAdapter = new ResoldPosterItemAdapter(context2);
        infoRecycler.setAdapter(infoAdapter);
    }

    @Override
    public void release() {
        // Removes pending QR messages and the delayed snapshot, then nulls the handler so later QR
        // results are ignored.
        if (posterHandler != null) {
            posterHandler.removeCallbacksAndMessages(null);
            posterHandler = null;
        }
    }

    /**
     * Must be called before bindData for the server QR request to be used.
     */
    public void setResoldClientFactory(ResoldInfoClient client) {
        this.client = client;
    }

    /**
     * The callback is kept even when model is null, but then no view is filled and no QR code is
     * loaded.
     */
    public void bindData(String url, String latLngInfo, ResoldDetailInfoResp model, ResultCallback<Bitmap> callback) {
        this.resultCallback = callback;
        if (null == model) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The title uses at most the last two space-separated address parts. For example, "A B C"
        // with "1km" gives "B C 1km". An empty address splits into one empty element, so it takes
        // the second branch and gives " 1km".
        String[] addrArr = model.getAddrArr().split(" ");
        if (addrArr.length == 0) {
            stringBuilder.append(latLngInfo);
        } else if (addrArr.length <= 2) {
            stringBuilder.append(model.getAddrArr());
            stringBuilder.append(" ");
            stringBuilder.append(latLngInfo);
        } else {
            stringBuilder.append(addrArr[addrArr.length - 2]);
            stringBuilder.append(" ");
            stringBuilder.append(addrArr[addrArr.length - 1]);
            stringBuilder.append(" ");
            stringBuilder.append(latLngInfo);
        }
        titleView.setText(stringBuilder.toString());

        // When the cover is missing, this flag gives the tags row a 24dp top margin so the text
        // does not sit against the top edge.
        boolean hasCover = true;
        if (null != model.getImageList() && !model.getImageList().isEmpty()) {
            coverView.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(true);
            // The cover is center-cropped, then gets 12dp rounded top corners, then a 30dp rounded
            // bottom-right corner, in that order.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(DensityUtil.dp2px(context2, 12), 0, RoundedCornersTransformation.CornerType.TOP);
            RoundedCornersTransformation rbTransformation = new RoundedCornersTransformation(DensityUtil.dp2px(context2, 30), 0, RoundedCornersTransformation.CornerType.BOTTOM_RIGHT);
            options = options.transform(new CenterCrop(), transformation, rbTransformation);
            Glide.with(context2).asDrawable()
                    .load(model.getImageList().get(0))
                    .apply(options)
                    .into(coverView);
        } else {
            hasCover = false;
            coverView.setVisibility(View.GONE);
        }
        if (null != model.getTags() && !model.getTags().isEmpty()) {
            if (!hasCover) {
                ((ViewGroup.MarginLayoutParams) tagsLayout.getLayoutParams()).topMargin = DensityUtil.dp2px(context2, 24);
            }
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.setResoldPosterTags(model.getTags());
        } else {
            // Without tags, the content text takes a 26dp top margin.
            tagsLayout.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).topMargin = DensityUtil.dp2px(context2, 26);
        }
        contentView.setText(Html.fromHtml(model.getHtmlTitle()));

        // Keeps only items with a non-empty type and value, up to the first three valid ones. If
        // the list is non-empty but every item is invalid, the list stays visible with no rows.
        if (null != model.getInfoItemList() && !model.getInfoItemList().isEmpty()) {
            infoRecycler.setVisibility(View.VISIBLE);
            final List<ResoldDetailInfoResp.InfoItem> infoItems = new ArrayList<>();
            for (ResoldDetailInfoResp.InfoItem item : model.getInfoItemList()) {
                if (null == item || TextUtils.isEmpty(item.getType()) || TextUtils.isEmpty(item.getValue())) {
                    continue;
                }
                infoItems.add(item);
                if (infoItems.size() == 3) {
                    break;
                }
            }
            infoAdapter.setItems(infoItems);
        } else {
            // Without info items, the location block takes a 26dp top margin.
            infoRecycler.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) locationLayout.getLayoutParams()).topMargin = DensityUtil.dp2px(context2, 26);
        }
        if (TextUtils.isEmpty(model.getAddress())) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            locationView.setText(model.getAddress());
        }
        // Started last, so the QR request carries the model that was just bound.
        loadQrCode(url, model);
    }

    /**
     * Handles only message 100 from generateQrCode and loads a non-null bitmap into the poster's
     * QR view with rounded corners.
     */
    static class PosterHandler extends WeakHandler<ResoldPosterView> {

        PosterHandler(Looper looper, ResoldPosterView reference) {
            super(looper, reference);
        }

        @Override
        protected void handleMessage(ResoldPosterView target, Message msg) {
            if (100 == msg.what) {
                Bitmap qrBitmap = (Bitmap) msg.obj;
                if (null != qrBitmap) {
                    GlideLoader.loadBitmap(target.context2,qrBitmap,6,RoundedCornersTransformation.CornerType.ALL,20,Color.WHITE,target.qrCodeView);
                }
            }
        }
    }

}
