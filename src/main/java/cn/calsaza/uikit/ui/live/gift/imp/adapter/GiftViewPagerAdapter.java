/*
 * Serves a fixed list of prebuilt page views to a ViewPager. It attaches the view for a position
 * when the page is instantiated, removes it when the page is destroyed, and uses the view itself
 * as the page key.
 */
package cn.calsaza.uikit.ui.live.gift.imp.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GiftViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public GiftViewPagerAdapter(List<View> views) {
        this.views = views;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {

        // A null list yields zero pages rather than failing.
        if (this.views != null) {
            return this.views.size();
        }
        return 0;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view is detached from any previous parent first; other pages stay attached.
        if (views.get(position).getParent() instanceof ViewGroup) {
            ((ViewGroup) views.get(position).getParent()).removeView(views.get(position));
        }
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }
}
