/*
 * Shows message rows from a list of string maps: title, a dotted time built from a "/"-separated
 * operateTime, and the message text. Rows are recycled through a holder kept in the view tag. Each
 * row carries a badge on its title that getView shows when isLook is "0" and hides otherwise.
 */
package com.misanix.dpush.dpush.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misanix.dpush.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.List;
import java.util.Map;

/**
 * 消息中心适配器
 */
public class MessageCenterListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is used directly; getCount, getItem and getView all read it.
     */
    private List<Map<String, String>> list;
    private LayoutInflater inflater;


    public MessageCenterListViewAdapter(List<Map<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        XiaoXiViewHolder holder = null;
        // The badge is created and attached to the title only when a row is first inflated; later
        // binds just show or hide it.
        if (convertView == null) {
            holder = new XiaoXiViewHolder();
            convertView = inflater.inflate(R.layout.xiaoxi_item, null);
            holder.xiaoxi_item_title = (TextView) convertView.findViewById(R.id.xiaoxi_item_title);
            holder.xiaoxi_item_shijian = (TextView) convertView.findViewById(R.id.xiaoxi_item_shijian);
            holder.xiaoxi_item_content = (TextView) convertView.findViewById(R.id.xiaoxi_item_content);
            holder.badge = new BadgeView(context, holder.xiaoxi_item_title);
            holder.badge.setText("");
            // The badge has empty text and a small text size, so it shows as a dot rather than a
            // count.
            holder.badge.setTextSize(5);
            convertView.setTag(holder);
        } else {
            holder = (XiaoXiViewHolder) convertView.getTag();
        }
        holder.xiaoxi_item_title.setText(list.get(position).get("title"));
        String operateTime = list.get(position).get("operateTime");
        // Only the first three "/" parts are used: "YYYY/MM/DD hh:mm" gives "YYYY.MM.DD hh:mm"
        // because the time stays in the third part. Fewer than two "/" make split[2] throw.
        String[] split = operateTime.split("/");

        String shownTime = split[0]+"."+split[1]+"."+split[2];
        holder.xiaoxi_item_shijian.setText(shownTime);

        holder.xiaoxi_item_content.setText(list.get(position).get("message"));
        String islook = list.get(position).get("isLook");

        // 未读消息在标题上显示角标
        if(islook.equals("0")){
            holder.badge.show();
        } else {
            holder.badge.hide();
        }

        return convertView;
    }


    class XiaoXiViewHolder {
        TextView xiaoxi_item_title;
        TextView xiaoxi_item_shijian;
        TextView xiaoxi_item_content;
        BadgeView badge;
    }
}
