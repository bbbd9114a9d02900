/*
 * Shows either a set of images or one video cover for a circle post inside a single view. Callers
 * choose the mode with setImages or setVideo, which switch between the image and video layouts and
 * store the container width. A single image or a video cover goes through loadImage, which sizes
 * the ImageView from the decoded drawable and then posts a rounded-corner reload. Two or more
 * images fill a two- or three-column RecyclerView grid. Taps on the single image, any grid cell or
 * the video cover are forwarded to the one registered OnClickImageContainerListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.R;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.circle.adapter.DynamicMultiImageAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CircleImageContainer extends BaseView {

	/**
	 * 容器实际宽度（用于动态图片），像素
	 */
	private int containerWidth;

	/**
	 * 图片布局
	 */
	private FrameLayout imageLayout;

	/**
	 * 单图
	 */
	private ImageView singleImageView;

	/**
	 * 多图
	 */
	private RecyclerView multiImageRecycler;

	/**
	 * 多图适配器
	 */
	private DynamicMultiImageAdapter multiImageAdapter;

	/**
	 * 视频布局
	 */
	private FrameLayout videoLayout;

	/**
	 * 视频封面
	 */
	private ImageView videoCoverView;

	/**
	 * Single receiver for image and video taps; it may stay null, and then every tap is dropped.
	 */
	private OnClickImageContainerListener listener;

	/**
	 * Main-looper handler created in init; loadImage posts its rounded-corner reload through it,
	 * so it must exist before the first image finishes loading.
	 */
	private ContainerHandler handler;
	private int loadRequestId;
	static class ContainerHandler extends WeakHandler<CircleImageContainer> {
		ContainerHandler(Looper looper, CircleImageContainer viewManager) {
			super(looper, viewManager);
		}

		@Override
		protected void handleMessage(CircleImageContainer viewManager, Message message) {

		}
	}

	public CircleImageContainer(@NonNull Context context) {
		super(context);
	}

	public CircleImageContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void init() {
		handler = new ContainerHandler(Looper.getMainLooper(), this);
	}

	@Override
	public void initView() {
		// Inflating with this container as root attaches the layout to it, so the returned view is
		// the container itself and the lookups below search its children.
		View view = View.inflate(context, R.layout.view_circle_image_container, this);
		imageLayout = view.findViewById(R.id.layout_image);
		videoLayout = view.findViewById(R.id.layout_video);

		singleImageView = view.findViewById(R.id.iv_single_image);
		singleImageView.setOnClickListener((v) -> {
			// Taps that CommonUtil.isFastDoubleClick reports as too fast are ignored before the
			// listener is asked.
			if (CommonUtil.isFastDoubleClick(singleImageView)) return;
			if (null != listener) listener.onImageClick();
		});
		multiImageRecycler = view.findViewById(R.id.recycler_multi_image);

		videoCoverView = view.findViewById(R.id.iv_video_cover);
		videoCoverView.setOnClickListener((v) -> {
			if (CommonUtil.isFastDoubleClick(videoCoverView)) return;
			if (null != listener) listener.onVideoClick();
		});
	}

	/**
	 * Switches to image mode and picks the layout by count: an empty or null list hides the whole
	 * container (a later list shows it again), one image loads into the single ImageView (the grid
	 * hidden), and two or more build the grid.
	 */
	public void setImages(List<String> images, int containerWidth) {
		videoLayout.setVisibility(GONE);
		imageLayout.setVisibility(VISIBLE);
		setVisibility(VISIBLE);

		if (null == images || images.isEmpty()) {
			setVisibility(GONE);
		} else {
			// Stored before showMultiImages runs, because the grid cell width is computed from
			// this field.
			this.containerWidth = containerWidth;
			int imageSize = images.size();
			if (1 == imageSize) {
				multiImageRecycler.setVisibility(GONE);
				singleImageView.setVisibility(VISIBLE);
				loadImage(singleImageView, images.get(0));
			} else {
				showMultiImages(imageSize, images);
			}
		}
	}

	/**
	 * Switches to video mode and passes the URL unchanged to loadImage to fill the cover view; an
	 * empty or null URL hides the whole container (a later URL shows it again).
	 */
	public void setVideo(String videoUrl, int containerWidth) {
		imageLayout.setVisibility(GONE);
		videoLayout.setVisibility(VISIBLE);
		setVisibility(VISIBLE);

		if (TextUtils.isEmpty(videoUrl)) {
			setVisibility(GONE);
		} else {
			this.containerWidth = containerWidth;
			loadImage(videoCoverView, videoUrl);
		}
	}

	/**
	 * 调整ImageView大小
	 * @param imageView ImageView
	 * @param resource Drawable
	 */
	private void resizeImageView(ImageView imageView, @NonNull Drawable resource) {
		// Fixes the width and derives the height from the aspect ratio, clamped to a limit.
		// Portrait 400x600 gives ratio 0.9 and 360x540 with FIT_XY. Portrait 600x1200 gives 720,
		// which is capped to 360x680 with CENTER_CROP. Landscape 800x600 gives 480x360, and
		// 1000x500 gives 240, which is raised to 480x320 and cropped.
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		final int height = resource.getIntrinsicHeight();
		final int width = resource.getIntrinsicWidth();
		// Square images take the landscape branch because only strictly taller images count as
		// portrait.
		if (height > width) {
			final float ratio = 360F / width;
			final int scaleHeight = Math.round(height * ratio);
			if (scaleHeight <= 680) {
				layoutParams.width = 360;
				layoutParams.height = scaleHeight;
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				layoutParams.width = 360;
				layoutParams.height = 680;
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		} else {
			final float ratio = 480F / width;
			final int scaleHeight = Math.round(height * ratio);
			if (scaleHeight >= 320) {
				layoutParams.width = 480;
				layoutParams.height = scaleHeight;
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				layoutParams.width = 480;
				layoutParams.height = 320;
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
	}

	/**
	 * 加载图片
	 * @param imageView ImageView
	 * @param url 图片链接
	 */
	private void loadImage(ImageView imageView, String url) {
		final int requestId = ++loadRequestId;
		// Only transformed resources are cached on disk, and the no-image placeholder shows until
		// the first load completes.
		RequestOptions options =
				new RequestOptions()
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.placeholder(R.drawable.img_holder_no_image);

		Glide.with(context).load(url).apply(options)
				.into(new DrawableImageViewTarget(imageView) {
					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
						// The view is resized from the drawable's intrinsic size before the
						// drawable is shown, so the first frame already has its final bounds.
						resizeImageView(imageView, resource);
						//载入图片
						handler.post(() -> {
							if (requestId == loadRequestId) {
								GlideLoader.loadUrl(context, url, 2.0F, RoundedCornersTransformation.CornerType.ALL, 22, R.drawable.img_holder_no_image, imageView);
							}
						});
						// The superclass call shows the unrounded drawable at once; the posted
						// GlideLoader request runs after this callback returns and then replaces
						// it with the rounded version.
						super.onResourceReady(resource, transition);
					}
				});
	}

	/**
	 * 显示多图
	 * @param imageSize 图片数量
	 * @param images 图片链接
	 */
	private void showMultiImages(int imageSize, List<String> images) {
		singleImageView.setVisibility(GONE);
		multiImageRecycler.setVisibility(VISIBLE);
		while (multiImageRecycler.getItemDecorationCount() > 0) multiImageRecycler.removeItemDecorationAt(0);

		// Both dividers use transparent paints, so they only add spacing between cells; the
		// horizontal builder is linked to this vertical decoration.
		VerticalDividerItemDecoration.Builder verticalDividerBuilder = new VerticalDividerItemDecoration.Builder(context);
		verticalDividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 4.0F));
		verticalDividerBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 0.0F));
		verticalDividerBuilder.setShowLastDivider(true);
		VerticalDividerItemDecoration verticalDividerItemDecoration = verticalDividerBuilder.build();

		HorizontalDividerItemDecoration.Builder horizontalDividerBuilder = new HorizontalDividerItemDecoration.Builder(context);
		horizontalDividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 4.0F));
		horizontalDividerBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 0.0F));
		horizontalDividerBuilder.setVerticalDecoration(verticalDividerItemDecoration);
		horizontalDividerBuilder.setShowLastDivider(true);
		HorizontalDividerItemDecoration horizontalDividerItemDecoration = horizontalDividerBuilder.build();

		// Counts of two and four get two columns; any other count gets three.
		if (2 == imageSize || 4 == imageSize) {
			multiImageRecycler.setLayoutManager(new GridLayoutManager(context, 2));
			multiImageRecycler.addItemDecoration(verticalDividerItemDecoration);
			multiImageRecycler.addItemDecoration(horizontalDividerItemDecoration);
			// For example, if containerWidth is 1080 and dp2px returns 132 for 44dp, each cell is
			// (1080 - 132) / 2 = 474 pixels wide.
			int itemWidth = (containerWidth - DensityUtil.dp2px(context, 44F)) / 2;
			multiImageAdapter = new DynamicMultiImageAdapter(context, 2, itemWidth);
			multiImageRecycler.setAdapter(multiImageAdapter);
			multiImageAdapter.setItems(images);
		} else {
			multiImageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
			multiImageRecycler.addItemDecoration(verticalDividerItemDecoration);
			multiImageRecycler.addItemDecoration(horizontalDividerItemDecoration);
			// For example, if containerWidth is 1080 and dp2px returns 144 for 48dp, each cell is
			// (1080 - 144) / 3 = 312 pixels wide.
			int itemWidth = (containerWidth - DensityUtil.dp2px(context, 48F)) / 3;
			multiImageAdapter = new DynamicMultiImageAdapter(context, 3, itemWidth);
			multiImageRecycler.setAdapter(multiImageAdapter);
			multiImageAdapter.setItems(images);
		}
		// Grid taps carry a position and item, but the listener only hears onImageClick, the same
		// event as a single-image tap.
		multiImageAdapter.setClickListener((position, item, view) -> {
			if (null != listener) listener.onImageClick();
		});
	}

	/**
	 * Replaces any earlier listener; passing null silences all taps.
	 */
	public void setOnClickImageContainerListener(OnClickImageContainerListener listener) {
		this.listener = listener;
	}

	/**
	 * Callbacks take no arguments, so a receiver cannot tell which grid image was tapped.
	 */
	public interface OnClickImageContainerListener {
		/**
		 * 单击图片
		 */
		void onImageClick();

		/**
		 * 单击视频
		 */
		void onVideoClick();
	}
}
