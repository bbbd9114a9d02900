/*
 * Inflates a static list layout and adds no data or behaviour of its own.
 */
package cn.calsaza.uikit.ui.live.ui.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseFragment;

public class ListFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated without the container, so the root's layout params are not applied here.
        View rootView = layoutInflater.inflate(LayoutRes2.fragment_list, null);
        return rootView;
    }
}
