/*
 * Adapts a list of strings to WheelAdapter, keeping the caller's list by reference.
 */
package com.misanix.dpush.common.utils.city;

import java.util.List;

/**
 * 以字符串列表为内容的滚轮适配器
 */
public class ListWheelAdapter implements WheelAdapter {
    private final List<String> items;

    public ListWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes give null instead of throwing; WheelView.onDraw asks for rows above
        // the first and below the last item and skips these nulls.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getMaximumLength() {
        // An empty list gives -1.
        int max = -1;
        for (String item : items) {
            max = Math.max(max, item.length());
        }
        return max;
    }
}
