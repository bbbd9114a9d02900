/*
 * Backs a ViewPager2 with a caller-supplied list of fragments. Page n is the list's nth fragment
 * and the page count is the list size, so the list must not be empty of the positions the pager
 * asks for.
 */
package cn.calsaza.uikit.ui.live.ui.play;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Holds the list by reference, so a later change to it only reaches the pager once the caller
 * notifies the adapter.
 */
public class CommonFragmentAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public CommonFragmentAdapter(List<Fragment> fragments, @NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @Override
    public @NonNull Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
