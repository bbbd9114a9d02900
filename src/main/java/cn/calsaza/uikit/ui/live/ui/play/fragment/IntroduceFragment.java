/*
 * Shows the room introduction, supplied through setInfo, as a single-row list. The info has to be
 * set before onCreateView, which wraps it in a one-element list and hands that list to the adapter
 * with replaceData. If setInfo was never called, that list holds a single null entry.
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

import cn.calsaza.nativeui.server.resp.IntroduceDetailBean;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.live.ui.play.adapter.IntroduceDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class IntroduceFragment extends BaseFragment {
    private IntroduceDetailBean.InfoBean info;
    RecyclerView recyclerView;
    IntroduceDetailAdapter adapter;

    public void setInfo(IntroduceDetailBean.InfoBean info) {
        this.info = info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View rootView = layoutInflater.inflate(LayoutRes2.fragment_introduce, null);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        adapter = new IntroduceDetailAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The adapter works on lists, so the single info object is wrapped as a one-item list.
        List<IntroduceDetailBean.InfoBean> list = new ArrayList<>();
        list.add(info);
        adapter.replaceData(list);
        return rootView;
    }
}
