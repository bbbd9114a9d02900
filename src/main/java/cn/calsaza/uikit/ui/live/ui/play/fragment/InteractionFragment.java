/*
 * Lists products for a live room and opens a product's page when it is tapped. onCreateView builds
 * the list and then requests products with "live", "product" and productKey. setProductKey
 * therefore has to run before the view is created. Non-empty results replace the adapter's data;
 * otherwise the list stays as it was.
 */
package cn.calsaza.uikit.ui.live.ui.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeUiApiClient;
import cn.calsaza.nativeui.server.resp.ProductListBean;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.live.ui.play.adapter.ProductAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Objects;

public class InteractionFragment extends BaseFragment {
    private String productKey;
    RecyclerView recyclerView;
    ProductAdapter adapter;

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    NativeUiApiClient client;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View rootView = layoutInflater.inflate(LayoutRes2.fragment_interaction, null);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        adapter = new ProductAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductListBean.InfoBean.ListBean listBean = (ProductListBean.InfoBean.ListBean) adapter.getItem(position);
                // The item url is relative and is joined to the configured base URL by plain
                // concatenation. Example: base "B/" and url "item" give "B/item". The page is
                // opened with an empty referer.
                LoadActivity.launchLoadPageWithReferer(getActivity(), UrlConfig.getInstance().getBaseUrl() + listBean.getUrl(), "");
            }
        });
        // requireNonNull throws if the fragment is not attached, so the request only runs with a
        // live context.
        client = new NativeUiApiClient(Objects.requireNonNull(getContext()));
        client.getProductList("live", "product", productKey, new ResultCallback<ProductListBean.InfoBean, ApiError>() {
            @Override
            public void onSuccess(ProductListBean.InfoBean bean) {
                // Null or empty results are skipped, so a failed or empty fetch never clears items
                // already shown.
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                    adapter.setNewData(bean.getList());
                }
            }

            @Override
            public void onFail(ApiError apiError) {

            }
        });
        return rootView;
    }
}
