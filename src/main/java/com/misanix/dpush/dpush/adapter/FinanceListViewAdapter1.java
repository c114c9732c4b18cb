package com.misanix.dpush.dpush.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanix.dpush.R;
import com.misanix.dpush.dpush.activity.FinanceListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已兑账期listview适配器
 */
public class FinanceListViewAdapter1 extends BaseAdapter {
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    String s1;
    String s3;
    Context context;
    LayoutInflater inflater;

    /**
     * Keeps the caller's list by reference, not a copy, so changes to it show after
     * notifyDataSetChanged.
     */
    public FinanceListViewAdapter1(List<Map<String, String>> list, Context context) {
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
        // The id is only the row index and does not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Rows are recycled. A new layout and holder are made only when convertView is null, and
        // every field below is rewritten for this position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_caiwu_viewpager_ydui_item, null);
            viewHolder.zhangQi = (TextView) convertView.findViewById(R.id.caiwu_ydui_zhangqi_tv);
            viewHolder.bianHao = (TextView) convertView.findViewById(R.id.caiwu_ydui_bainhao_tv);

            viewHolder.income = (TextView) convertView.findViewById(R.id.caiwu_ydui_shouyi_tv);
            viewHolder.account_time = (TextView) convertView.findViewById(R.id.caiwu_ydui_duizhangtime_tv);
            viewHolder.operate_time = (TextView) convertView.findViewById(R.id.caiwu_ydui_time_tv);
            viewHolder.duiZhang1 = (ImageButton) convertView.findViewById(R.id.caiwu_ydui_duizhang_ibtn);
            viewHolder.item = (LinearLayout) convertView.findViewById(R.id.caiwu_ydui_zhangqi_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 日期去掉"T"之后的时间部分, 并把"-"换成"."
        String s2 = list.get(position).get("accountStart").toString();
        String s = s2.split("T")[0].toString();
        String[] split = s.split("-");
        // The date part before "T" needs at least two "-". For example, "2017-03-01T00:00:00"
        // shows as "2017.03.01". Otherwise ArrayIndexOutOfBoundsException is thrown, and a missing
        // key gives NullPointerException.
        final String s4 = split[0].concat(".").concat(split[1]).concat(".").concat(split[2]);

        String split2 = list.get(position).get("accountEnd");

        s1 = split2.split("T")[0].toString();
        String[] split1 = s1.split("-");
        s3 = split1[0].concat(".").concat(split1[1]).concat(".").concat(split1[2]);
        // s3 is a shared field overwritten by later rows, so the listeners use this final copy.
        final String endDate = s3;
        viewHolder.zhangQi.setText(s4 + "-" + s3);
        viewHolder.bianHao.setText(list.get(position).get("pushAccountSN"));
        viewHolder.income.setText(list.get(position).get("moneyProfit"));
        String split6 = list.get(position).get("operateTime");

        String[] split5 = split6.split("T");

        String s5 = split5[0].toString();

        String[] split7 = s5.split("-");
        String s6 = split7[0].concat(".").concat(split7[1]).concat(".").concat(split7[2]);

        viewHolder.operate_time.setText(s6);
        // accountTime must follow the same format. For example, "2017-04-02T09:30:00" shows as
        // "2017.04.02".
        String s7 = list.get(position).get("accountTime").split("T")[0].toString();

        String[] split9 = s7.split("-");
        String s8 = split9[0].concat(".").concat(split9[1]).concat(".").concat(split9[2]);
        viewHolder.account_time.setText(s8);

        // Both listeners are set again on every call because recycled rows keep old listeners.
        // "type" = "yidui" is the extra that differs from the unsettled-period adapter.
        viewHolder.duiZhang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FinanceListActivity.class);
                String pushAccountSN = list.get(position).get("pushAccountSN");
                String zhangQi = s4 + "-" + endDate;
                // Sent unformatted. Only the period in zhangQi is dotted.
                String operateTime = list.get(position).get("operateTime");
                String tPushAccountID = list.get(position).get("tPushAccountID");
                intent.putExtra("pushAccountSN", pushAccountSN);
                intent.putExtra("zhangQi", zhangQi);
                intent.putExtra("operateTime", operateTime);
                intent.putExtra("tPushAccountID", tPushAccountID);
                intent.putExtra("type", "yidui");
                context.startActivity(intent);
            }
        });
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FinanceListActivity.class);
                String pushAccountSN = list.get(position).get("pushAccountSN");
                String zhangQi = s4 + "-" + endDate;
                String operateTime = list.get(position).get("operateTime");
                String tPushAccountID = list.get(position).get("tPushAccountID");
                intent.putExtra("pushAccountSN", pushAccountSN);
                intent.putExtra("zhangQi", zhangQi);
                intent.putExtra("operateTime", operateTime);
                intent.putExtra("tPushAccountID", tPushAccountID);
                intent.putExtra("type", "yidui");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so lookups run once per inflated row.
     */
    class ViewHolder {
        TextView zhangQi;
        TextView bianHao;
        TextView income;
        TextView account_time;
        TextView operate_time;
        ImageButton duiZhang1;
        LinearLayout item;
    }
}
