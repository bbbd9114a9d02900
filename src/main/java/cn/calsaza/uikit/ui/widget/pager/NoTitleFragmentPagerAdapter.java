/*
 * Feeds a ViewPager from a list of FragmentRequest entries by handing each entry's fragment to the
 * state-saving base adapter, with only the visible page resumed. Pages that leave the pager's
 * window are detached instead of removed, and are attached again when re-instantiated. Both
 * overrides use the FragmentManager given to the constructor.
 */
package cn.calsaza.uikit.ui.widget.pager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.calsaza.uikit.base.FragmentRequest;

import java.util.ArrayList;
import java.util.List;

public class NoTitleFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final FragmentManager fragmentManager;

    private final List<FragmentRequest> items = new ArrayList<>();

    public NoTitleFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
    }

    /**
     * Replaces the whole list, then tells the pager to rebuild. A null argument throws from
     * addAll.
     */
    public void setItems(List<FragmentRequest> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object != null) {
            Fragment fragment = (Fragment) object;
            // super is not called, so the fragment stays in the manager in a detached state.
            // commitAllowingStateLoss lets this run even after the host has saved its state.
            fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public @NonNull
    Fragment getItem(int position) {
        return items.get(position).getFragment();
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base adapter either returns a fragment it already holds or asks getItem for one. The
        // attach re-shows a fragment that destroyItem detached earlier.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss();
        return fragment;
    }


}
