/*
 * Supplies a wheel with the item views it shows by index, a view for empty slots, and a way to
 * register for data-change notices.
 */
package com.misanix.dpush.common.utils.city;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter implementation. 初始化wheelview的显示内容及view
 */
public interface WheelViewAdapter {
    //初始化一个wheel view显示内容
    public View getItem(int index, View convertView, ViewGroup parent);

    //条目项总数
    public int getItemsCount();

    //获取空条目的view
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Observers added here are meant to hear when the data set changes so the wheel can rebuild
     * its items.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
