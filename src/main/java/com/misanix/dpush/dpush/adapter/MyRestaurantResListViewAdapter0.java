/*
 * Fills each row of a signed-order list with a company name, operate time, deal money, deal count
 * and a city-plus-address line, taking them from one string map per row. Rows are recycled through
 * a holder stored in the view tag. An image button on each row opens the phone dialer with that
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

import com.android.volley.RequestQueue;
import com.misanix.dpush.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的订单已签收中的适配器
 *
 */

public class MyRestaurantResListViewAdapter0 extends BaseAdapter{
    /**
     * The constructor replaces this empty list with the caller's reference, which is never copied.
     */
    List<Map<String,String>> list=new ArrayList<Map<String,String>>();
    private RequestQueue requestQueue;
    Context context;
    LayoutInflater inflater;

    /**
     * The inflater comes from this context once; the context also starts the dial Intent.
     */
    public MyRestaurantResListViewAdapter0(List<Map<String,String>>list, Context context){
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
        // Ids equal positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its views are looked up once; a reused row takes the holder
        // from its tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_canguan_viewpager_qian_item_, null);
            viewHolder.canGuanName = (TextView) convertView.findViewById(R.id.canguan_viewPager_qian_name_tv);
            viewHolder.putTime = (TextView) convertView.findViewById(R.id.canguan_viewPager_qian_time_tv);
            viewHolder.jiangLi = (TextView) convertView.findViewById(R.id.canguan_viewPager_qian_jinagLi_tv);
            viewHolder.jiFen = (TextView) convertView.findViewById(R.id.canguan_viewPager_qian_jiFen_tv);
            viewHolder.city= (TextView)convertView.findViewById(R.id.canguan_yiqian_city);
            viewHolder.call=(ImageButton)convertView.findViewById(R.id.canguan_viewPager_qian_call_ibtn);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.canGuanName.setText(list.get(position).get("companyName"));
        // operateTime is shown raw, without the date reformatting that the finance adapters apply.
        viewHolder.putTime.setText(list.get(position).get("operateTime"));
        viewHolder.jiangLi.setText(list.get(position).get("dealMoney"));
        // Wraps the city in brackets before the address, e.g. 【city】address; missing keys
        // concatenate as "null".
        viewHolder.city.setText("【"+list.get(position).get("city")+"】"+list.get(position).get("address"));
        // dealNum followed by a counter suffix.
        viewHolder.jiFen.setText(list.get(position).get("dealNum") + "笔");
        // A new listener on every bind keeps recycled rows from dialling the previous row's
        // number. ACTION_DIAL only opens the dialer prefilled and places no call.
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
     * Holds one inflated row's child views for reuse through its tag.
     */
    class ViewHolder{
         TextView canGuanName;
         TextView canGuanAddress;
         TextView putTime;
         TextView jiangLi;
         TextView jiFen;
         TextView city;
         ImageButton call;
    }
}
