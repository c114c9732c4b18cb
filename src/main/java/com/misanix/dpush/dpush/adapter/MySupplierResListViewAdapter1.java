/*
 * Shows each map in the caller's list as one row with company name, operate time, acreage, and
 * city plus address, and gives each row a button that opens the phone dialer with that row's
 * mobile number. The constructor keeps the caller's list, and getCount, getItem and getView all
 * read that same list by position, so its size and order decide what the list view shows.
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

public class MySupplierResListViewAdapter1 extends BaseAdapter {

    Context context;
    LayoutInflater inflater;

    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * shows the caller's data and not a copy of it.
     */
    List<Map<String, String>> list = new ArrayList<>();

    public MySupplierResListViewAdapter1(List<Map<String, String>> list, Context context) {
        this.context = context;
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
        // Ids are plain positions, so an id names a slot in the list and not a particular record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //获得holder对象
        ViewHolder viewHolder;

        // A null convertView means there is no recycled row, so the layout is inflated once and
        // its views are cached in a holder stored as the tag. A recycled row takes its holder back
        // from the tag, so findViewById runs only when a row is first created.
        if (convertView == null) {
            //创建一个holder对象
            viewHolder = new ViewHolder();
            //创建item的布局
            convertView = inflater.inflate(R.layout.activity_gongying_viewpager_wqian_item, null);
            //获得各个控件
            viewHolder.gongYingName = (TextView) convertView.findViewById(R.id.gongYing_viewPager_wQian_name_tv);
            viewHolder.putTime = (TextView) convertView.findViewById(R.id.gongYing_viewPager_wQian_time_tv);
            viewHolder.jiaoYiE = (TextView) convertView.findViewById(R.id.gongYing_viewPager_wQian_jiaoYiE_tv);
            viewHolder.city = (TextView) convertView.findViewById(R.id.gonghuo_weiqian_city);
            viewHolder.call = (ImageButton) convertView.findViewById(R.id.gongYing_viewPager_wQian_call_ibtn);
            //绑定
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        //设置数据
        viewHolder.gongYingName.setText(list.get(position).get("companyName"));
        viewHolder.putTime.setText(list.get(position).get("operateTime"));
        viewHolder.jiaoYiE.setText(list.get(position).get("acreage"));
        // For city "X" and address "Y" the text reads 【X】Y. A missing key is joined in as "null"
        // by string concatenation.
        viewHolder.city.setText("【" + list.get(position).get("city") + "】" + list.get(position).get("address"));

        //监听拨打电话
        viewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                String phoneNum = list.get(position).get("mobile");
                // ACTION_DIAL only opens the dialer with "tel:" plus the number filled in, and the
                // user still has to place the call.
                intent.setData(Uri.parse("tel:" + phoneNum));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    //创建holder对象
    class ViewHolder {

        TextView gongYingName;
        TextView putTime;
        TextView jiaoYiE;
        TextView dingDan;
        TextView gongYingAddress;
        TextView city;
        ImageButton call;
    }
}
