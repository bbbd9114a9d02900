/*
 * Bottom dialog that lists a live room's products. newInstance stores the list as a Serializable
 * argument, and onCreate reads it back together with the title format. onCreateDialog then builds
 * the dialog and inflates its layout, and setupViews wires the list, so it depends on onCreate
 * having run first. Tapping a product builds a link from its url field and opens it through
 * LoadActivity; the window sits at the bottom at full width and a fixed height.
 */
package cn.calsaza.uikit.ui.live.ui.play.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.ProductListBean;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.live.ui.play.adapter.LiveDialogProductAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

public class LiveProductDialog extends DialogFragment {
    /**
     * The activity captured in onCreate; it drives the dialog, the layout manager, the divider and
     * the dp conversions, and when it is null onCreateDialog falls back to a bare dialog.
     */
    private Context context;

    private TextView titleView;
    private LiveDialogProductAdapter adapter;
    /**
     * Format string with a placeholder for the product count, filled in by showProducts.
     */
    private String titleFormat;
    private List<ProductListBean.InfoBean.ListBean>products;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        titleFormat = getString(StringResources.number_of_goods);
        // The key must match the one used in newInstance, and the unchecked cast relies on that
        // method having stored a list of ListBean.
        products = (List<ProductListBean.InfoBean.ListBean>) getArguments().getSerializable("LiveProductDialog.livid");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an activity, the default dialog is returned and none of the product views are
        // built.
        if (context == null)
            return super.onCreateDialog(savedInstanceState);

        Dialog dialog = new Dialog(context, StyleIds.CommentBottomDialog);
        ViewGroup viewGroup = null;
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // The decor view serves only as the parent for inflation, so the root's layout params
            // resolve; with attachToRoot false the view is not added to it.
            viewGroup = (ViewGroup) dialogWindow.getDecorView();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.windowAnimations = StyleIds.translationDialogAnim;
        }

        View view = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_sv_goods, viewGroup, false);
        setupViews(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);//点击外部

        // Window attributes are applied after setContentView, which the dialog's own setup would
        // otherwise override.
        configureDialogWindow(dialog);
        return dialog;
    }

    private void setupViews(View view) {
        titleView = (TextView)view. findViewById(ViewIds.tv_title);
        ImageView iv_close = (ImageView)view. findViewById(ViewIds.iv_close);
        // dismissAllowingStateLoss lets the close button work even after the fragment's state has
        // been saved, instead of throwing.
        iv_close.setOnClickListener(view1 -> dismissAllowingStateLoss());
        RecyclerView rvGoods = view.findViewById(ViewIds.recycler_goods);
        rvGoods.setLayoutManager(new HNLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The divider is painted transparent with a 26dp stroke, so it only adds spacing between
        // items; setShowLastDivider also adds the same gap after the last item.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 26f));
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        rvGoods.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).setPaint(paint).setShowLastDivider(true).build());
        adapter = new LiveDialogProductAdapter();
        rvGoods.setAdapter(adapter);
        // This must come after the adapter and titleView are assigned above, because showProducts
        // uses both.
        showProducts(products);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductListBean.InfoBean.ListBean listBean = (ProductListBean.InfoBean.ListBean) adapter.getItem(position);
                // The item's url field is appended to a fixed base address and then passed to
                // openProductLink.
                String url="https://shop.example/"+listBean.getUrl();
                openProductLink(url);

            }
        });
    }

    /**
     * The list is cast to Serializable, so the caller must pass a serializable implementation such
     * as ArrayList, or the cast throws ClassCastException.
     */
    public static LiveProductDialog newInstance(List<ProductListBean.InfoBean.ListBean> products) {
        LiveProductDialog dialog = new LiveProductDialog();
        Bundle args = new Bundle();
        args.putSerializable("LiveProductDialog.livid", (Serializable) products);
        dialog.setArguments(args);
        return dialog;
    }

    private void openProductLink(String url) {
        // Calls from setupViews never reach this return, because the fixed prefix always makes the
        // URL non-empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.launchLoadPage(getActivity(), url);
    }


    private void showProducts(List<ProductListBean.InfoBean.ListBean> data) {
        adapter.setNewData(data);
        // The title shows the list size; for three products, the format's placeholder becomes 3.
        titleView.setText(String.format(titleFormat,data.size()));
    }


    private void configureDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null)
            return;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is a fixed 460dp, converted to pixels for the current screen density.
        layoutParams.height = DensityUtil.dp2px(context, 460f);
        window.setAttributes(layoutParams);
    }

}
