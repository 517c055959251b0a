package com.zalvidor.shentu.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page a view of the given list, which its owner refills before notifyDataSetChanged.
 */
public class STPager extends PagerAdapter {
    private final List<View> views;

    public STPager(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // The pages are new views after each refill, so none of the old ones is kept
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
