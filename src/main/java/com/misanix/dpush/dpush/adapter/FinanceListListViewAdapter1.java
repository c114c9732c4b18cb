/*
 * Turns each row map of the supplier settlement list into a row showing company name, amount,
 * count and time. A row view is inflated once and then recycled, with its ViewHolder stored as the
 * view's tag. The list is held by reference, so changes the caller makes to it appear after
 * notifyDataSetChanged.
 */
package com.misanix.dpush.dpush.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misanix.dpush.R;

import java.util.List;
import java.util.Map;

/**
 * 账期清单中供应商结算的listview适配器
 */
public class FinanceListListViewAdapter1 extends BaseAdapter {
    private List<Map<String, Object>> list;
    private LayoutInflater inflater;

    public FinanceListListViewAdapter1(List<Map<String, Object>> list, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_caiwu_qingdan_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.caiwu_qingdan_item_name_tv);
            viewHolder.money = (TextView) convertView.findViewById(R.id.caiwu_qingdan_item_money_tv);
            viewHolder.num = (TextView) convertView.findViewById(R.id.caiwu_qingdan_item_num_tv);
            viewHolder.time = (TextView) convertView.findViewById(R.id.caiwu_qingdan_item_time_tv);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries its holder, so the findViewById lookups run only
            // once per inflated row.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = list.get(position);
        // String.valueOf prints a missing key as the text "null" instead of throwing.
        viewHolder.name.setText(String.valueOf(item.get("companyName")));
        viewHolder.money.setText(String.valueOf(item.get("detailMoney1")));
        // Concatenation turns a count of 3 into "3笔", and a missing detailNum into "null笔".
        viewHolder.num.setText(item.get("detailNum") + "笔");
        viewHolder.time.setText(String.valueOf(item.get("operateTime1")));
        return convertView;
    }

    class ViewHolder {
        TextView name, money, num, time;
    }
}
