/*
 * Shows a centred dialog that cannot be cancelled, listing takeout coupons passed in by the caller
 * and letting a signed-in user claim them one at a time. newInstance packs the coupon list and
 * city id into the arguments and onCreate unpacks them. onCreateDialog inflates the layout and
 * calls bindRootView, which wires the close button, the list and the claim click. Claims go
 * through a TakeoutClient created in onResume with the stored city id. Each success removes that
 * coupon from the adapter, and the dialog closes itself once the list is empty.
 */
package cn.calsaza.uikit.ui.takeout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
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

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.TakeoutClient;
import cn.calsaza.nativeui.server.resp.TakeoutCouponResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.takeout.adapter.TakeoutCouponAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TakeoutCouponsDialogFragment extends BaseDialogFragment {
    private Context context;
    /**
     * Comes from the arguments; it is an empty list when the fragment has no arguments.
     */
    private List<TakeoutCouponResp> coupons;
    private TakeoutCouponAdapter adapter;
    private String cityId;
    private TakeoutClient apiClient;
    private final List<String> shownCouponIds = new ArrayList<>();

    public static TakeoutCouponsDialogFragment newInstance(String cityId, List<TakeoutCouponResp> data) {
        TakeoutCouponsDialogFragment dialog = new TakeoutCouponsDialogFragment();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList of Parcelable items; any other List
        // type throws ClassCastException here.
        args.putParcelableArrayList("TakeoutCouponsDialogFragment.coupons", (ArrayList<? extends Parcelable>) data);
        args.putString("TakeoutCouponsDialogFragment.cityId", cityId);
        dialog.setArguments(args);
        // Back press cannot dismiss the dialog; only the close icon or claiming the last coupon
        // does.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    protected void bindRootView(@NonNull View view) {
        super.bindRootView(view);
        ImageView ivClose = view.findViewById(ViewIds.iv_close);
        // dismissAllowingStateLoss lets the close work even after the host's state has been saved.
        ivClose.setOnClickListener(v->dismissAllowingStateLoss());
        RecyclerView recyclerCoupons = view.findViewById(ViewIds.recycler_coupons);
        recyclerCoupons.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        // Both paints handed to the divider builder use the transparent colour.
        Paint paint = PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F);
        builder.setPaint(paint);
        paint = PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F);
        builder.setPaint2(paint);
        builder.setShowLastDivider(true);
        recyclerCoupons.addItemDecoration(builder.build());

        shownCouponIds.clear();
        if (coupons != null) {
            for (TakeoutCouponResp c : coupons) {
                shownCouponIds.add(c.getId());
            }
        }
        this.adapter = new TakeoutCouponAdapter(context,coupons);

        recyclerCoupons.setAdapter(adapter);

        // Users without a stored Realm user are sent to sign in and the coupon stays listed;
        // signed-in users claim it by its id.
        this.adapter.setOnCouponClickListener((position, childPosition, coupon) -> {
            if (RealmHelper.getUser() == null){
                super.goToSignIn();
            }else{
                receiveCoupon(position,coupon.getId());
            }
        });
    }

    /**
     * position is the adapter index captured at click time; the row removed after the server
     * confirms is looked up again by couponId, since earlier rows may have been removed meanwhile.
     */
    private void receiveCoupon(int position,String couponId) {
        apiClient.getInfoText(couponId, new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError err) {
                // A null error is ignored silently; otherwise the server's message is shown.
                if (err == null){
                    return;
                }
                CommonUtil.showMessage(context, err.getErrorMessage());
            }

            @Override
            public void onSuccess(String msg) {
                // The server's success message is shown and then the row is removed; if it was the
                // last coupon, the dialog closes.
                CommonUtil.showMessage(context, msg);
                int index = shownCouponIds.indexOf(couponId);
                if (index < 0) {
                    return;
                }
                shownCouponIds.remove(index);
                adapter.removeCoupon(index);
                if (adapter.getItemCount()==0){
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        coupons = getArguments() == null?new ArrayList<>():getArguments().getParcelableArrayList("TakeoutCouponsDialogFragment.coupons");
        cityId = getArguments() == null?null:getArguments().getString("TakeoutCouponsDialogFragment.cityId",null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an activity the base dialog is used; otherwise a Dialog with the
        // CommentDimBottomDialog style is built.
        Dialog dialog;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentDimBottomDialog);
        }
        // Must come before setContentView below, because Android rejects window features requested
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup container = null;
        if (window != null) {
            container = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams params = window.getAttributes();
            // Gives a wrap-content window centred on screen, with the background dimmed to 60%.
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.6f;
            params.windowAnimations = StyleIds.AlphaTranslateDialogAnim;
            window.setAttributes(params);
        }
        // Inflated against the decor view for its layout params but not attached (false);
        // setContentView attaches it.
        View root = LayoutInflater.from(getActivity())
                .inflate(LayoutRes2.dialog_fragment_takeout_coupons, container, false);
        bindRootView(root);
        dialog.setContentView(root);
        // The cancel flags are also set on the dialog itself, so neither back press nor outside
        // touches close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new client is created on every resume, so receiveCoupon has one once the dialog has
        // first resumed.
        apiClient = new TakeoutClient(context,cityId);
    }
}
