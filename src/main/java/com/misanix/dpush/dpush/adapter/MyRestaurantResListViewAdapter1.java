/*
 * Renders each unsigned-order row from a string map: company name, raw operate time, the acreage
 * value and a bracketed city followed by the address. Rows are recycled through a holder in the
 * view tag. Each row's image button opens the phone dialer with the mobile number of the map at
 * that position.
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
 * 我的订单未签收中的适配器
 */
public class MyRestaurantResListViewAdapter1 extends BaseAdapter {
    /**
     * The constructor swaps this empty list for the caller's list reference.
     */
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    Context context;
    LayoutInflater inflater;

    /**
     * Builds the inflater once from the context; the same context starts the dial Intent.
     */
    public MyRestaurantResListViewAdapter1(List<Map<String, String>> list, Context context) {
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
        // Positions stand in as ids, so they change when rows shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and has its views looked up; a recycled one reads its
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_canguan_viewpager_wqian_item, null);
            viewHolder.canGuanName = (TextView) convertView.findViewById(R.id.canguan_viewPager_wQian_name_tv);
            viewHolder.putTime = (TextView) convertView.findViewById(R.id.canguan_viewPager_wQian_time_tv);
            viewHolder.jiFen = (TextView) convertView.findViewById(R.id.canguan_viewPager_wQian_jiFen_tv);
            viewHolder.city=(TextView)convertView.findViewById(R.id.canguan_weiqian_city);
            viewHolder.call = (ImageButton) convertView.findViewById(R.id.canguan_viewPager_wQian_call_ibtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.canGuanName.setText(list.get(position).get("companyName"));
        viewHolder.putTime.setText(list.get(position).get("operateTime"));
        // Unlike the signed-order adapter, this view shows the acreage value as is, with no
        // suffix.
        viewHolder.jiFen.setText(list.get(position).get("acreage"));
        // Produces 【city】address; a missing key shows up as "null" through string concatenation.
        viewHolder.city.setText("【"+list.get(position).get("city")+"】"+list.get(position).get("address"));
        // The listener is set again on each bind, so recycled rows dial their own number. The
        // mobile number is read when the button is clicked, and ACTION_DIAL opens the dialer
        // without calling.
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
     * One row's child views, kept as the view's tag for reuse.
     */
    class ViewHolder {
        TextView canGuanName;
        TextView canGuanAddress;
        TextView putTime;
        TextView jiFen;
        TextView city;
        ImageButton call;
    }
}
