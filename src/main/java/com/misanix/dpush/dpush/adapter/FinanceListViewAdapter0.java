/*
 * Binds a list of string maps to list rows, one map per row, for the ListView that shows "weidui"
 * account periods. getView reuses recycled rows through a ViewHolder kept in each row's tag. It
 * turns the accountStart, accountEnd and operateTime values from a "date T time" string into a
 * dotted date and fills the text views. Three click targets per row (an image button, a button and
 * the row layout) each start FinanceListActivity with the same extras, so every bind sets new
 * listeners on them.
 */
package com.misanix.dpush.dpush.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanix.dpush.R;
import com.misanix.dpush.dpush.activity.FinanceListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 未兑账期listview适配器
 */
public class FinanceListViewAdapter0 extends BaseAdapter {
    /**
     * The empty list is replaced in the constructor by the caller's own list reference, so changes
     * the caller makes to that list appear once the adapter is notified of them.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * endDay and endDotted hold only the values from the most recent getView call, which means the
     * last row bound, not any particular row.
     */
    private String endDay;
    private String endDotted;

    /**
     * The inflater is built once from this context and reused for every row; the same context
     * starts the detail activity on click.
     */
    public FinanceListViewAdapter0(List<Map<String, String>> list, Context context) {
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
        // The id is just the position, so an item's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // With no recycled row to reuse, inflate the layout once and store the looked-up views in
        // the tag so later binds of this view skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_caiwu_viewpager_wdui_item, null);
            viewHolder.zhangQi = (TextView) convertView.findViewById(R.id.caiwu_wdui_zhangqi_tv);
            viewHolder.bianHao = (TextView) convertView.findViewById(R.id.caiwu_wdui_bainhao_tv);
            viewHolder.time = (TextView) convertView.findViewById(R.id.caiwu_wdui_time_tv);
            viewHolder.shouYi = (TextView) convertView.findViewById(R.id.caiwu_wdui_shouyi_tv);
            viewHolder.duiZhang1 = (ImageButton) convertView.findViewById(R.id.caiwu_wdui_duizhang_ibtn);
            viewHolder.duiZhang2 = (Button) convertView.findViewById(R.id.caiwu_wdui_duizhang_ibtn2);
            viewHolder.item = (LinearLayout) convertView.findViewById(R.id.caiwu_wdui_zhangqi_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 日期去掉"T"之后的时间部分, 并把"-"换成"."
        String accountStart = list.get(position).get("accountStart");
        // If the string has no "T", split keeps the whole value as element 0. The map must hold a
        // non-null accountStart, or this line throws.
        String startDay = accountStart.split("T")[0];
        String[] startParts = startDay.split("-");
         // The date part needs at least two "-" or startParts[2] throws; for example
         // YYYY-MM-DDThh:mm:ss becomes YYYY.MM.DD. It is final so the click listeners can capture
         // it.
         final String startDotted = startParts[0].concat(".").concat(startParts[1]).concat(".").concat(startParts[2]);
        endDay = list.get(position).get("accountEnd").split("T")[0];
        String[] endParts = endDay.split("-");
        endDotted = endParts[0].concat(".").concat(endParts[1]).concat(".").concat(endParts[2]);
        // endDotted is a field shared by all rows and is overwritten by the next getView call. The
        // listeners therefore capture this row's end date through a final local.
        final String endDate = endDotted;
        // Shows the period as start and end joined by "-", e.g. YYYY.MM.DD-YYYY.MM.DD.
        viewHolder.zhangQi.setText(startDotted+"-"+endDotted);
        viewHolder.bianHao.setText(list.get(position).get("pushAccountSN"));
        String operateDay = list.get(position).get("operateTime").split("T")[0];
        String[] operateParts = operateDay.split("-");
        String operateDotted = operateParts[0].concat(".").concat(operateParts[1]).concat(".").concat(operateParts[2]);
        viewHolder.time.setText(operateDotted);
        viewHolder.shouYi.setText(list.get(position).get("moneyProfit"));

        // Setting the listeners on every bind replaces the ones left from the row this view last
        // showed. position is final and is read at click time, so the other extras come from
        // whatever map sits at that index then, while the period string uses the dates captured at
        // bind time.
        viewHolder.duiZhang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FinanceListActivity.class);
                String pushAccountSN = list.get(position).get("pushAccountSN");
                String zhangQi = startDotted + "-" + endDate;
                // operateTime goes into the Intent raw, time part included, unlike the dotted date
                // shown in the row.
                String operateTime = list.get(position).get("operateTime");
                String tPushAccountID = list.get(position).get("tPushAccountID");
                intent.putExtra("pushAccountSN", pushAccountSN);
                intent.putExtra("tPushAccountID", tPushAccountID);
                intent.putExtra("zhangQi", zhangQi);
                intent.putExtra("operateTime", operateTime);
                intent.putExtra("type", "weidui");
                context.startActivity(intent);
            }
        });
        // Puts the same extras as the image button; only the putExtra order differs, and that has
        // no effect on the Intent.
        viewHolder.duiZhang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FinanceListActivity.class);
                String pushAccountSN = list.get(position).get("pushAccountSN");
                String zhangQi = startDotted + "-" + endDate;
                String operateTime = list.get(position).get("operateTime");
                String tPushAccountID = list.get(position).get("tPushAccountID");
                intent.putExtra("tPushAccountID", tPushAccountID);
                intent.putExtra("pushAccountSN", pushAccountSN);
                intent.putExtra("zhangQi", zhangQi);
                intent.putExtra("operateTime", operateTime);
                intent.putExtra("type", "weidui");
                context.startActivity(intent);
            }
        });
        // A tap anywhere on the row layout opens the same screen with the same extras as the two
        // buttons.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FinanceListActivity.class);
                String pushAccountSN = list.get(position).get("pushAccountSN");
                String zhangQi = startDotted + "-" + endDate;
                String operateTime = list.get(position).get("operateTime");
                String tPushAccountID = list.get(position).get("tPushAccountID");
                intent.putExtra("tPushAccountID", tPushAccountID);
                intent.putExtra("pushAccountSN", pushAccountSN);
                intent.putExtra("zhangQi", zhangQi);
                intent.putExtra("operateTime", operateTime);
                intent.putExtra("type", "weidui");
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one inflated row; it is stored as that row's tag and reused
     * whenever the row is recycled.
     */
    class ViewHolder {
        TextView zhangQi;
        TextView bianHao;
        TextView time;
        TextView shouYi;
        ImageButton duiZhang1;
        Button duiZhang2;
        LinearLayout item;
    }
}
