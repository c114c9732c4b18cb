/*
 * Binds group signing ranking rows, each showing a rank taken from the list position and the group
 * name, shop count and member count read from a string map. Rank order is whatever order the
 * caller's list already has. Row views are recycled through a ViewHolder tag, so every field is
 * set again on each bind.
 */
package com.misanix.dpush.dpush.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.misanix.dpush.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小组签约排行的适配器（七天、月度、季度、年度共用）
 */
public class SignShopRankingGroupMonthAdapter extends BaseAdapter {
    /**
     * The empty list is always replaced by the one passed to the constructor.
     */
    List<Map<String, String>> list = new ArrayList<>();
    Context context;
    LayoutInflater inflater;

    public SignShopRankingGroupMonthAdapter(List<Map<String, String>> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_qiandian_viewpager_xiaozu_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.qiandian_xiaozu_name_tv);
            viewHolder.shuLiang = (TextView) convertView.findViewById(R.id.qiandian_xiaozu_shuliang_tv);
            viewHolder.renShu = (TextView) convertView.findViewById(R.id.qiandian_xiaozu_renshu_tv);
            viewHolder.paiMing = (Button) convertView.findViewById(R.id.qiandian_xiaozu_paiming_btn);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置排名和数据
        viewHolder.paiMing.setText(position + 1 + " ");
        // The rank above adds before it concatenates, so position 0 shows "1 " and not "01 ". The
        // map values are shown as given, and a missing key gives null, which TextView shows as
        // empty.
        viewHolder.name.setText(list.get(position).get("groupName"));
        viewHolder.shuLiang.setText(list.get(position).get("shopNum"));
        viewHolder.renShu.setText(list.get(position).get("groupNum"));
        return convertView;
    }

    class ViewHolder {
        TextView name, shuLiang, renShu;
        Button paiMing;
    }
}
