/*
 * Pages a ViewPager through a list of ready-made Views. setPages replaces the list.
 * instantiateItem attaches the view at a position to the container and returns that same view as
 * the page key, isViewFromObject matches keys by identity, and destroyItem detaches the view
 * again. A page view must have no other parent when it is instantiated, because ViewGroup.addView
 * rejects such a child.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FuncPagerAdapter extends PagerAdapter {
    private final List<View> pageViews = new ArrayList<>();

    public void setPages(List<View> pages) {
        this.pageViews.clear();
        this.pageViews.addAll(pages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
