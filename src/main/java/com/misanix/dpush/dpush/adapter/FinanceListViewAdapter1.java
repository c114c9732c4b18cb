/*
 * Binds a list of string maps to rows for the ListView that shows "yidui" account periods, reusing
 * recycled rows through a ViewHolder kept in the row tag. Each bind turns four "date T time"
 * values (accountStart, accountEnd, operateTime, accountTime) into dotted dates and sets the
 * profit and serial number as they stand. The image button and the row layout each start
 * FinanceListActivity with the row's serial, id, period, raw operate time and type "yidui".
 */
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
    /**
     * The constructor swaps this initial empty list for the caller's reference, and the adapter
     * reads that list directly on every call.
     */
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * These two fields only keep the end date of the last row bound; each getView overwrites them.
     */
    String endDay;
    String endDotted;
    Context context;
    LayoutInflater inflater;

    /**
     * The inflater is created once from this context; the same context is used later to start the
     * detail activity.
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
        // Positions double as ids, so an id follows the slot and not the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflate and look up the views only for a new row; a recycled row gets its holder back
        // from the tag.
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
        String accountStart = list.get(position).get("accountStart");
        // Taking element 0 of split("T") drops the time part, and keeps the whole value when no
        // "T" is present.
        String startDay = accountStart.split("T")[0];
        String[] startParts = startDay.split("-");
        // startParts must have at least three elements, e.g. YYYY-MM-DD, or indexing [2] throws;
        // the result, YYYY.MM.DD, is final for capture by the listeners.
        final String startDotted = startParts[0].concat(".").concat(startParts[1]).concat(".").concat(startParts[2]);

        String accountEnd = list.get(position).get("accountEnd");

        endDay = accountEnd.split("T")[0];
        String[] endParts = endDay.split("-");
        endDotted = endParts[0].concat(".").concat(endParts[1]).concat(".").concat(endParts[2]);
        // endDotted is a shared field overwritten by later rows, so the listeners use this final copy.
        final String endDate = endDotted;
        // Displays the period as dotted start and end dates joined by "-".
        viewHolder.zhangQi.setText(startDotted + "-" + endDotted);
        viewHolder.bianHao.setText(list.get(position).get("pushAccountSN"));
        viewHolder.income.setText(list.get(position).get("moneyProfit"));
        String operateTime = list.get(position).get("operateTime");

        // Element 0 is the date before "T"; the time part after it is shown nowhere in this row.
        String[] operateTimeParts = operateTime.split("T");

        String operateDay = operateTimeParts[0];

        String[] operateParts = operateDay.split("-");
        String operateDotted = operateParts[0].concat(".").concat(operateParts[1]).concat(".").concat(operateParts[2]);

        viewHolder.operate_time.setText(operateDotted);
        // accountTime needs the same YYYY-MM-DD date shape as the other three values, or the
        // indexing below throws.
        String accountDay = list.get(position).get("accountTime").split("T")[0];

        String[] accountParts = accountDay.split("-");
        String accountDotted = accountParts[0].concat(".").concat(accountParts[1]).concat(".").concat(accountParts[2]);
        viewHolder.account_time.setText(accountDotted);

        // The listener is set again on each bind, so a recycled row never keeps the previous row's
        // handler. position is final and read on click, so the serial, id and raw operate time
        // reflect the list at that moment.
        viewHolder.duiZhang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FinanceListActivity.class);
                String pushAccountSN = list.get(position).get("pushAccountSN");
                String zhangQi = startDotted + "-" + endDate;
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
        // The row layout launches the same screen with the same extras as the image button.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FinanceListActivity.class);
                String pushAccountSN = list.get(position).get("pushAccountSN");
                String zhangQi = startDotted + "-" + endDate;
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
     * Caches one row's child views; it lives in the row's tag for reuse when the view is recycled.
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
