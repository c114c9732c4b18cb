/*
 * Shows signed supply rows from a list of string maps: company name, raw operate time, deal money,
 * deal count with a suffix and a bracketed city plus address. Rows are recycled through a
 * ViewHolder stored in the view tag. An image button on each row opens the phone dialer with that
 * row's mobile number.
 */
package com.misanix.dpush.dpush.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.misanix.dpush.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的供货已签收适配器
 */
public class MySupplierResListViewAdapter0 extends BaseAdapter {
    /**
     * This initial list is replaced by the caller's reference in the constructor, and the adapter
     * reads that list directly from then on.
     */
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    Context context;
    LayoutInflater inflater;

    /**
     * The inflater is obtained once from the context, which also launches the dial Intent.
     */
    public MySupplierResListViewAdapter0(List<Map<String, String>> list, Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        // Ids are plain positions, so they follow the slot rather than the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and view lookup happen only for new rows; recycled rows fetch the cached
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_gongying_viewpager_qian_item, null);
            viewHolder.gongYingName = (TextView) convertView.findViewById(R.id.gongYing_viewPager_qian_name_tv);
            viewHolder.putTime = (TextView) convertView.findViewById(R.id.gongYing_viewPager_qian_time_tv);
            viewHolder.jiaoYiE = (TextView) convertView.findViewById(R.id.gongYing_viewPager_qian_jiaoYiE_tv);
            viewHolder.dingDan = (TextView) convertView.findViewById(R.id.gongYing_viewPager_qian_dingDan_tv);
            viewHolder.city=(TextView)convertView.findViewById(R.id.gonghuo_yiqian_city);
            viewHolder.call = (ImageButton) convertView.findViewById(R.id.gongYing_viewPager_qian_call_ibtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.gongYingName.setText(list.get(position).get("companyName"));
        viewHolder.putTime.setText(list.get(position).get("operateTime"));
        viewHolder.jiaoYiE.setText(list.get(position).get("dealMoney"));
        // Appends a counter suffix to dealNum.
        viewHolder.dingDan.setText(list.get(position).get("dealNum") + "笔");
        // Builds 【city】address; a missing key appears as "null" through concatenation.
        viewHolder.city.setText("【"+list.get(position).get("city")+"】"+list.get(position).get("address"));
        // A fresh listener on every bind stops a recycled row from dialling the number of the row
        // it showed before. The number is read on click, and ACTION_DIAL only prefills the dialer.
        viewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                String mobile = list.get(position).get("mobile");
                intent.setData(Uri.parse("tel:" + mobile));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views and is reused via the row tag when the view is recycled.
     */
    class ViewHolder {
        TextView gongYingName;
        TextView gongYingAddress;
        TextView putTime;
        TextView jiaoYiE;
        TextView dingDan;
        TextView city;
        ImageButton call;
    }
}
