/*
 * Shows a centred dialog that cannot be cancelled from outside and that lists the coupons passed
 * in through the fragment arguments. newInstance packs the list into a Bundle and onCreate reads
 * it back. onCreateDialog then sets up the window, inflates the layout, wires the list in
 * bindRootView and finally applies site texts to the adapter. An item tap needs a signed-in user,
 * and it either redeems the coupon through ShopApiClient or opens the coupon URL. A successful
 * redemption is reported to the optional result listener. The client is created in onResume, so it
 * already exists by the time an item can be tapped.
 */
package cn.calsaza.uikit.ui.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.callback.ResultCallback;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.api.callback.RequestCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.MallCouponResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.mall.adapter.MallCouponAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MallCouponsDialogFragment extends BaseDialogFragment {

	/**
	 * Bundle key under which newInstance stores the coupon list and onCreate reads it back.
	 */
	private static final String EXTRA_COUPONS = "MallCouponsDialogFragment.coupons";

	private Context context;
	private ShopApiClient client;
	private MallCouponAdapter adapter;
	private ResultCallback<Boolean> resultListener;

	private List<MallCouponResp> coupons;
	/**
	 * The caller must pass an ArrayList, because the list is cast to one before it is stored as
	 * parcelables; any other List type fails that cast.
	 */
	public static MallCouponsDialogFragment newInstance(List<MallCouponResp> coupons){
		MallCouponsDialogFragment fragment = new MallCouponsDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(EXTRA_COUPONS, (ArrayList<? extends Parcelable>) coupons);
		fragment.setArguments(bundle);
		// 设置点击其他地方不会关闭
		fragment.setCancelable(false);
		return fragment;
	}

	@Override
	protected void bindRootView(View root) {
		super.bindRootView(root);

		ImageView closeView = root.findViewById(ViewIds.iv_close);
		closeView.setOnClickListener(v -> dismissAllowingStateLoss());

		RecyclerView couponsRecycler = root.findViewById(ViewIds.recycler_coupons);
		couponsRecycler.setLayoutManager(new LinearLayoutManager(context));
		FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(context);
		// Two transparent paints, with widths 2f and 9f, go into the divider builder, and the
		// decoration it builds is added to the list.
		builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 2f));
		HorizontalDividerItemDecoration.Builder horizontalBuilder = (HorizontalDividerItemDecoration.Builder) builder;
		horizontalBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9f));
		horizontalBuilder.setShowLastDivider(true);
		couponsRecycler.addItemDecoration(horizontalBuilder.build());
		// The adapter is created only here, so applySiteConfig, which uses it, has to run after
		// this method.
		couponsRecycler.setAdapter(adapter = new MallCouponAdapter(context, coupons, this));
		adapter.setItemClickListener((position, action, data) -> {
			// With no signed-in user, the tap only leads to sign-in and the dialog stays open.
			if (RealmHelper.getUser() == null){
				goToSignIn();
			}else {
				// Action 102 redeems the coupon by id and 101 opens its URL. Any other action does
				// neither, yet the dialog is still dismissed below.
				if (102 == action){
					redeemCoupon(data.getId());
				}else if (101 == action){
					openUrl(data.getUrl());
				}

				dismissAllowingStateLoss();
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
		// Without arguments the list falls back to an empty one, so the adapter always receives a
		// list.
		coupons = getArguments() == null ? new ArrayList<>() : getArguments().getParcelableArrayList(EXTRA_COUPONS);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// Falls back to the base dialog when the fragment has no activity; otherwise it builds one
		// with the dim bottom style.
		Dialog dialog = this.getActivity() == null ? super.onCreateDialog(savedInstanceState) : new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		ViewGroup container = null;
		if (window != null) {
			// The decor view serves only as the parent for layout params during inflation;
			// attachToRoot is false, and setContentView adds the view later.
			container = (ViewGroup) window.getDecorView();
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// 设置背景阴影
			params.dimAmount = 0.6f;
			// 设置动画效果
			params.windowAnimations = StyleIds.alphaDialogAnim;
			window.setAttributes(params);
		}
		View contentView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_mall_coupons, container, false);
		// 配置
		bindRootView(contentView);
		// Must come after bindRootView, because applySiteConfig dereferences the adapter created
		// there.
		applySiteConfig();
		dialog.setContentView(contentView);
		// 设置点击其他地方不会关闭
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * When no site config is stored, the adapter keeps the texts it already has.
	 */
	private void applySiteConfig() {
		TextSiteConfigResp textSiteConfig = LanguageStore.getSiteConfig(context);
		if (textSiteConfig == null){
			return;
		}

		adapter.updateTexts(textSiteConfig);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new client is made on every resume; redeemCoupon relies on it being set before any
		// tap.
		client = new ShopApiClient(context);
	}

	private void redeemCoupon(String id) {
		client.loadInfoText(id, new RequestCallback<String, ApiError>() {
			@Override
			public void onFail(ApiError error) {
				// A null error is dropped without showing a message.
				if (error == null) {
					return;
				}

				CommonUtil.showMessage(context, error.getMessage());
			}

			@Override
			public void onSuccess(String message) {
				CommonUtil.showMessage(context, message);

				// The listener is optional, and true is the only value it ever receives.
				if (resultListener != null){
					resultListener.onResult(true);
				}

				// Dismisses only when the adapter reports that no items are left.
				if (adapter.getItemCount() == 0){
					dismissAllowingStateLoss();
				}
			}
		});
	}

	private void openUrl(String url) {
		// Null or empty URLs are ignored, so no page is opened for them.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		LoadActivity.openLoadPageFromFragment(this, url);
	}

	public void setResultListener(ResultCallback<Boolean> listener){
		this.resultListener = listener;
	}
}
