/*
 * Pages a ViewPager through a list of prebuilt views. The view at a position is added to the
 * container when the pager creates that page and removed when it destroys it. The Context argument
 * is not kept.
 */
package com.misanix.dpush.dpush.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器：每页是集合中的一个View
 */
public class PublicResAdapter extends PagerAdapter {
    private List<View> views;

    public PublicResAdapter(List<View> views, Context context) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // addView throws if the view already has a parent, so each entry must be a distinct view
        // that is not attached anywhere else.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
