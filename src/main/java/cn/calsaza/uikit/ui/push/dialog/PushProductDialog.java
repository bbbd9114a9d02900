/*
 * Shows a bottom dialog that lists products loaded page by page from ApiClient, where the user can
 * tick several and hand them back through ProductSelectListener. newInstance stores the caller's
 * earlier selection as goodsList; onCreateDialog reads it, builds the views through initViews and
 * loads page 1. loadProducts marks the rows whose ids match goodsList, replaces or appends the
 * adapter data depending on pageIndex, and relabels the close button from getSelectedProducts.
 * Selection lives in each ListDTO's select flag; ticking a row also adds it to goodsList and
 * unticking removes it, so the close button keeps ticks on rows that a later search no longer lists.
 */
package cn.calsaza.uikit.ui.push.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.PushClient;
import cn.calsaza.nativeui.server.resp.PushProductModel;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PushProductDialog extends DialogFragment {
    private TextView titleView;
    private TextView closeView;
    /**
     * Captured in onCreate and used for ApiClient, the layout manager, dp conversion and building
     * the Dialog.
     */
    private Context activity;
    private SmartRefreshLayout refreshLayout;
    private PushProductAdapter adapter;
    private PushClient apiClient;
    /**
     * The ticked products, starting from a copy of those chosen before the dialog opened, read
     * from the arguments; onSuccess calls size() on it, so the arguments must carry a list.
     */
    private List<PushProductModel.InfoDTO.ListDTO> goodsList;
    /**
     * Created only for page-1 requests and dismissed in that page's callback or when replaced.
     */
    private ProgressHintDialogFragment progressDialog;

    /**
     * A 1-based page number; the search box resets it to 1 and load-more increments it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private ProductSelectListener listener = null;

    private void initViews(View dialogView) {
        titleView = dialogView.findViewById(ViewIds.tv_title);

        closeView = dialogView.findViewById(ViewIds.tv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With at least one product ticked, the list goes to the listener and the dialog
                // is not dismissed here; with none, or with no listener after the dialog was
                // recreated, the button simply closes the dialog.
                List<PushProductModel.InfoDTO.ListDTO> productList = getSelectedProducts();
                if (productList.size() > 0 && listener != null) {
                    listener.onProductsSelected(productList);
                } else {
                    PushProductDialog.this.dismissAllowingStateLoss();
                }
            }
        });

        RecyclerView recyclerView = dialogView.findViewById(ViewIds.recycler_product);
        recyclerView.setLayoutManager(new HNLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new PushProductAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped product, allowing many selections, then rescans all rows so
                // the button shows one label when anything is ticked and another when nothing is.
                PushProductModel.InfoDTO.ListDTO data = (PushProductModel.InfoDTO.ListDTO) adapter.getItem(position);
                if (data.isSelect()) {
                    data.setSelect(false);
                    for (int i = goodsList.size() - 1; i >= 0; i--) {
                        if (goodsList.get(i).getId().equals(data.getId())) {
                            goodsList.remove(i);
                        }
                    }
                } else {
                    data.setSelect(true);
                    goodsList.add(data);
                }
                adapter.notifyItemChanged(position);
                List<PushProductModel.InfoDTO.ListDTO> productList = getSelectedProducts();
                if (productList.size() > 0) {
                    closeView.setText("确认");
                } else {
                    closeView.setText("取消");
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PushProductModel.InfoDTO.ListDTO data = (PushProductModel.InfoDTO.ListDTO) adapter.getItem(position);
                // Only the image child opens a preview; convert registers it through
                // addOnClickListener.
                if (view.getId() == ViewIds.iv_product_image) {
                    openImagePreview(data.getUrl());
                }
            }
        });

        refreshLayout = dialogView.findViewById(ViewIds.smart_refresh);
        // Refresh gestures are off, so paging only moves forward through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page with the current search text.
                pageIndex += 1;
                loadProducts(((EditText) dialogView.findViewById(ViewIds.et_search)).getText().toString().trim());
            }
        });

        EditText editSearch = dialogView.findViewById(ViewIds.et_search);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit restarts at page 1 with the trimmed text, which also brings up the
                // progress dialog again.
                pageIndex = 1;
                loadProducts(editSearch.getText().toString().trim());
            }
        });

    }

    public static PushProductDialog newInstance(List<PushProductModel.InfoDTO.ListDTO> goodsList) {
        PushProductDialog dialog = new PushProductDialog();
        Bundle args = new Bundle();
        // The cast requires the caller to pass a list that implements Serializable, such as
        // ArrayList; any other list type throws ClassCastException here.
        args.putSerializable("PushProductDialog.goodsList", (Serializable)goodsList);
        dialog.setArguments(args);
        return dialog;
    }

    private void loadProducts(String keyword) {
        // The progress indicator is shown only for the first page and is added as a child fragment
        // with state loss allowed.
        if (pageIndex == 1) {
            if (progressDialog != null) {
                progressDialog.dismissAllowingStateLoss();
            }
            progressDialog = ProgressHintDialogFragment.newInstance(1);
            getChildFragmentManager().beginTransaction().add(progressDialog, "").commitAllowingStateLoss();
        }

        apiClient.loadProducts(keyword, pageIndex, pageSize, new ResultCallback<PushProductModel, ApiError>() {
            @Override
            public void onSuccess(PushProductModel pushProductModel) {
                // Mark products that are ticked, whether chosen before the dialog opened or since
                if (goodsList.size() > 0) {
                    for (int i = 0; i < goodsList.size(); i++) {
                        for (int j = 0; j < pushProductModel.getInfo().getList().size(); j++) {
                            if (goodsList.get(i).getId().equals(pushProductModel.getInfo().getList().get(j).getId())) {
                                pushProductModel.getInfo().getList().get(j).setSelect(true);
                            }
                        }
                    }
                }
                // Page 1 closes the progress indicator and replaces the rows; later pages append
                // to them.
                if (pageIndex == 1) {
                    progressDialog.dismissAllowingStateLoss();
                    adapter.setNewData(pushProductModel.getInfo().getList());
                } else {
                    adapter.addData(pushProductModel.getInfo().getList());
                }
                // The label is recomputed after every load, so ticks restored from goodsList
                // switch the button to its confirm label.
                List<PushProductModel.InfoDTO.ListDTO> productList = getSelectedProducts();
                if (productList.size() > 0) {
                    closeView.setText("确认");
                } else {
                    closeView.setText("取消");
                }

                // Stops paging once the page just loaded reaches the total page count; with
                // totalPage 3, the third page ends load-more.
                if (pageIndex >= pushProductModel.getInfo().getPageInfo().getTotalPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFail(ApiError apiError) {
                if (pageIndex == 1) {
                    progressDialog.dismissAllowingStateLoss();
                } else {
                    pageIndex -= 1;
                }
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void openImagePreview(String imgUrl) {
        // Empty or null URLs are ignored, so no page is launched.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        LoadActivity.launchLoadPage(getActivity(), imgUrl);
    }

    /**
     * Collects every ticked row in adapter order, then the ticked products of goodsList that the
     * rows leave out, and returns an empty list, never null, when none is ticked.
     */
    private List<PushProductModel.InfoDTO.ListDTO> getSelectedProducts() {
        List<PushProductModel.InfoDTO.ListDTO> selectedProducts = new ArrayList();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                selectedProducts.add(adapter.getData().get(i));
            }
        }
        for (PushProductModel.InfoDTO.ListDTO product : goodsList) {
            boolean listed = false;
            for (int i = 0; i < adapter.getData().size(); i++) {
                listed |= product.getId().equals(adapter.getData().get(i).getId());
            }
            if (!listed) {
                selectedProducts.add(product);
            }
        }
        return selectedProducts;
    }

    /**
     * Runs after setContentView and replaces the earlier width and height with full width and a
     * fixed 550dp height at the bottom.
     */
    private void applyWindowParams(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtil.dpToPx(activity, 550.0F);
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Kept in a field because every loadProducts call uses it.
        apiClient = new PushClient(activity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without an activity, the fragment falls back to the default dialog and nothing is
        // loaded.
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        Dialog dialog = new Dialog(activity, StyleIds.CommentBottomDialog);
        ViewGroup container = null;
        Window window = dialog.getWindow();
        if (window != null) {
            container = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // The width is the screen width minus 115dp when it is known, and the dialog is raised
            // by 70dp; applyWindowParams later resets the width and height.
            if (BaseActivity.screenWidth > 0) {
                lp.width = BaseActivity.screenWidth - DensityUtil.dpToPx(activity, 115.0F);
            } else {
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.2f;
            lp.windowAnimations = StyleIds.AlphaTranslateDialogAnim;
            lp.y = -DensityUtil.dpToPx(activity, 70.0F);
            window.setAttributes(lp);
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_push_product, container, false);

        initViews(contentView);
        // Read after initViews but before loadProducts, because the success callback iterates
        // goodsList.
        goodsList = new ArrayList((List<PushProductModel.InfoDTO.ListDTO>)getArguments().getSerializable("PushProductDialog.goodsList"));
        loadProducts("");
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        applyWindowParams(dialog);
        return dialog;
    }

    public void setProductSelectListener(ProductSelectListener listener) {
        this.listener = listener;
    }

    public interface ProductSelectListener {
        void onProductsSelected(List<PushProductModel.InfoDTO.ListDTO> selectedProducts);
    }

    /**
     * Renders the thumbnail, title and price of each product, and shows the select tag only on
     * ticked rows.
     */
    public class PushProductAdapter extends BaseQuickAdapter<PushProductModel.InfoDTO.ListDTO, BaseViewHolder> {
        public PushProductAdapter() {
            super(LayoutRes2.item_push_product);
        }

        @Override
        protected void convert(BaseViewHolder helper, PushProductModel.InfoDTO.ListDTO item) {
            ImageView productImage = helper.getView(ViewIds.iv_product_image);
            // Loads the litpic URL into the image with rounded corners, showing the placeholder
            // drawable while it loads or when there is no image.
            GlideLoader.loadUrlWithSize(mContext, item.getLitpic(), 100, 100, 6.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, productImage);
            helper.setText(ViewIds.tv_product_title, item.getTitle());
            // The price is shown as returned, prefixed with the yuan sign.
            helper.setText(ViewIds.tv_price, "¥" + item.getPrice());

            ImageView selectImage = helper.getView(ViewIds.iv_select_tag);
            if (item.isSelect()) {
                selectImage.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the tag's space, so rows keep the same layout whether ticked or
                // not.
                selectImage.setVisibility(View.INVISIBLE);
            }
            // Without this registration, taps on the image would not reach onItemChildClick.
            helper.addOnClickListener(ViewIds.iv_product_image);
        }
    }
}
