/*
 * Builds the resold info row: a titled header with a "more" link, a vertical list of resold items
 * and a "view more" footer. The constructor wires the views and the adapter, applies an optional
 * site text config, then requests items from HomeApiClient. Item clicks pass the whole item to
 * onResoldClick, while both "more" controls pass the module's FuncResp to onFuncClick. Both go
 * through the shared ItemActionListener. No resource defaults are loaded here, so with a null
 * config the texts stay as the layout defines them.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ResoldInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.home.adapter.HomeCResoldAdapter;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

public class HomeCResoldHolder extends RecyclerView.ViewHolder {

    private Context context;
    private HomeCModuleContentAdapter.ItemActionListener callback;

    private TextView infoText,moreText,viewMoreText;
    private FrameLayout viewMoreLayout;

    private HomeCResoldAdapter adapter;

    public HomeCResoldHolder(Context context, HomeApiClient client, TextSiteConfigResp textConfig, HomeCModuleContentAdapter.ItemActionListener callback,  @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.callback = callback;

        initViews(itemView);

        // bindText uses the views and adapter created in initViews, so it must come after it.
        bindText(textConfig);

        loadData(client);

    }

    private void initViews(View itemView) {

        infoText = itemView.findViewById(ViewIds.tv_resold_info);
        moreText = itemView.findViewById(ViewIds.tv_more);

        viewMoreText = itemView.findViewById(ViewIds.tv_view_more);
        viewMoreLayout = itemView.findViewById(ViewIds.layout_view_more);

        RecyclerView recyclerView = itemView.findViewById(ViewIds.recycler_resold_info);
        // Nested scrolling is turned off, so this inner list takes no part in nested scrolling
        // with the outer home list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this.context, RecyclerView.VERTICAL,false));

        this.adapter = new HomeCResoldAdapter(this.context);
        // The listener forwards the item object itself, not a url, and leaves it to onResoldClick
        // to decide how to open it.
        this.adapter.setOnItemClickListener((position, type, resoldInfo) -> {

            if (this.callback != null) {
                this.callback.onResoldClick(resoldInfo);
            }

        });
        recyclerView.setAdapter(this.adapter);

    }

    private void loadResoldInfo(HomeApiClient client) {

        client.getResoldInfos(new ResultCallback<List<ResoldInfoResp>, ApiError>() {

            @Override
            public void onSuccess(List<ResoldInfoResp> list) {
                // Success hands the list over as received, and failure passes null.
                adapter.setItems(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                adapter.setItems(null);
            }

        });

    }

    public void bindMore(FuncResp data) {

        // Null data hides both "more" controls.
        if (data == null) {

            viewMoreLayout.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            return;
        }

        viewMoreLayout.setVisibility(View.VISIBLE);
        // Both controls capture the same data, so a later bindMore replaces both listeners
        // together.
        viewMoreLayout.setOnClickListener(view -> {

            if (CommonUtil.isFastDoubleClick(viewMoreLayout)) {
                return;
            }

            if (this.callback != null) {
                this.callback.onFuncClick(data);
            }

        });

        moreText.setVisibility(View.VISIBLE);
        moreText.setOnClickListener(view -> {

            if (CommonUtil.isFastDoubleClick(moreText)) {
                return;
            }

            if (this.callback != null) {
                this.callback.onFuncClick(data);
            }

        });

    }

    public void bindText(TextSiteConfigResp textConfig) {

        if (textConfig == null) {
            return;
        }

        // One local variable is reused for all three labels, and none of them is kept in a field.
        String label = textConfig.getTextResoldInfo();
        infoText.setText(label);

        label = textConfig.getTextMore();
        moreText.setText(label);

        label = textConfig.getTextViewMore();
        viewMoreText.setText(label);

        // The adapter is given the same config object.
        adapter.applyTextConfig(textConfig);

    }

    public void loadData(HomeApiClient client) {

        loadResoldInfo(client);

    }

}
