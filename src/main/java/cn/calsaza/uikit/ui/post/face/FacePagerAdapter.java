/*
 * Serves a fixed list of prebuilt views to a ViewPager. instantiateItem attaches the stored view
 * and returns that same view as the page key, so isViewFromObject is an identity check.
 * destroyItem only detaches the view and keeps it for the next time the page is shown. setViews
 * replaces the list and notifies the pager.
 */
package cn.calsaza.uikit.ui.post.face;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

class FacePagerAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<>();

    public void setViews(List<View> views) {
        this.views.clear();
        this.views.addAll(views);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
