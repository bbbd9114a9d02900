/*
 * Shows image-and-text items for a live room, fetched once while the view is created. onCreateView
 * passes listKey, together with the fixed "live" and "imgTextList" arguments, to
 * fetchImageAndText. For that reason setListKey has to be called before the view is created. A
 * non-empty result replaces the adapter's data, while an empty or null result, or a failure,
 * leaves the list unchanged.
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
import cn.calsaza.nativeui.server.client.ImageTextClient;
import cn.calsaza.nativeui.server.resp.ImageAndTextResultBean;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.live.ui.play.adapter.ImageAndTextAdapter;

import java.util.List;
import java.util.Objects;

public class ImageAndTextFragment extends BaseFragment {
    private String listKey;
    RecyclerView recyclerView;
    ImageAndTextAdapter adapter;

    public void setListKey(String listKey) {
        this.listKey = listKey;
    }

    ImageTextClient client;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View rootView = layoutInflater.inflate(LayoutRes2.fragment_imageandtext, null);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        adapter = new ImageAndTextAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // requireNonNull throws if the fragment has no context, so the request only starts while
        // the fragment is attached.
        client = new ImageTextClient(Objects.requireNonNull(getContext()));
        client.fetchImageAndText("live", "imgTextList", listKey, new ResultCallback<ImageAndTextResultBean.InfoBean, ApiError>() {
            @Override
            public void onSuccess(ImageAndTextResultBean.InfoBean infoBean) {
                // Null, missing or empty lists are ignored, so a later empty response never clears
                // items already shown.
                if (infoBean != null && infoBean.getList() != null && infoBean.getList().size() > 0) {
                    List<ImageAndTextResultBean.InfoBean.ListBean> list = infoBean.getList();
                    adapter.setNewData(list);
                }
            }

            @Override
            public void onFail(ApiError apiError) {

            }
        });
        return rootView;
    }
}
