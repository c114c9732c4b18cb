/*
 * Lists supplier public resource records as rows with company name, operate time, business scale,
 * and city plus address, and gives each row a dial button and a claim button. setmList swaps in a
 * new list and asks attached views to redraw. The constructor goes through setmList, so a null
 * list passed at construction becomes an empty one. A claim posts the row's record id, the stored
 * user id and a derived password through the shared Volley queue, then only shows the server
 * message or a fixed failure text. The list is not changed by a claim.
 */
package com.misanix.dpush.dpush.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.misanix.dpush.R;
import com.misanix.dpush.common.http.IRequestQueue;
import com.misanix.dpush.common.parser.json.JsonUtils;
import com.misanix.dpush.common.utils.MD5;
import com.misanix.dpush.common.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicResListViewAdapter1 extends BaseAdapter {

    /**
     * Holds whatever list setmList last stored; setmList never stores null.
     */
    List<Map<String, String>> list = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    RequestQueue requestQueue;

    public PublicResListViewAdapter1(List<Map<String, String>> list, Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setmList(list);
    }

    /**
     * A null argument becomes a fresh empty list, so getCount returns 0 instead of failing.
     * notifyDataSetChanged then makes an attached list view call getCount and getView again.
     */
    public void setmList(List<Map<String, String>> mlist) {

        if (mlist != null) {
            this.list = mlist;
        } else {
            list = new ArrayList<>();
        }
        // When called from the constructor, no view is attached yet, so there is nothing to
        // redraw.
        notifyDataSetChanged();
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
        //获得holder对象
        ViewHolder viewHolder;

        // A new row inflates the layout and caches its views in a tagged holder. A recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            //创建一个holder对象
            viewHolder = new ViewHolder();
            //创建item的布局
            convertView = inflater.inflate(R.layout.activity_publicres_viewpager_gongying_item, null);
            //获得各个控件
            viewHolder.gongYingName = (TextView) convertView.findViewById(R.id.publicres_viewPager_GongYingName_tv);
            viewHolder.gongYingTime = (TextView) convertView.findViewById(R.id.publicres_viewPager_GongYingTime_tv);
            viewHolder.gongYingArea = (TextView) convertView.findViewById(R.id.publicres_viewPager_GongYingArea_tv);
            viewHolder.city = (TextView) convertView.findViewById(R.id.publicres_gonghuo_city);
            viewHolder.gongYingLing = (Button) convertView.findViewById(R.id.publicres_viewPager_GongYingLing_btn);
            viewHolder.gongYingCall = (ImageButton) convertView.findViewById(R.id.publicres_viewPager_GongYingCall_ibtn);
            //绑定
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置数据
        viewHolder.gongYingName.setText(list.get(position).get("companyName"));
        viewHolder.gongYingTime.setText(list.get(position).get("operateTime"));
        viewHolder.gongYingArea.setText(list.get(position).get("businessScale"));
        // For city "X" and address "Y" this shows 【X】Y.
        viewHolder.city.setText("【" + list.get(position).get("city") + "】" + list.get(position).get("address"));

        //按钮点击事件
        viewHolder.gongYingLing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromWeb(position);
            }
        });

        //监听打电话
        viewHolder.gongYingCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                String phoneNum = list.get(position).get("mobile");
                intent.setData(Uri.parse("tel:" + phoneNum));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Sends the claim as a POST built from the record at position. Nothing here reloads or edits
     * the list after the claim, so a claimed row stays visible until a new list is passed to
     * setmList.
     */
    private void getDataFromWeb(final int position) {

        requestQueue = IRequestQueue.getInstances(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/Promotion/ResourcesPool/getResourcesPool.ashx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The status field's value is parsed again as a map, and its message
                            // field becomes the toast text.
                            Map<String, String> map0 = JsonUtils.getMapStr(response);
                            String status = map0.get("status");
                            Map<String, String> map1 = JsonUtils.getMapStr(status);
                            String msg = map1.get("message");
                            Log.d("----", msg + response);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "供货商资源领取失败！" + error);
                Toast.makeText(context, "供货商资源领取失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> parmes = new HashMap<>();

                String poolID = list.get(position).get("tPublicResourceID");
                String userid = PreferencesUtils.getString(context, "h_userid");
                String key = PreferencesUtils.getString(context, "securityKey");

                // port_password is the MD5 result of securityKey followed by the user id. For
                // example, key "k" with id "7" hashes "k7". The values are read from preferences
                // when Volley builds the body.
                parmes.put("port_password", MD5.getMD5ofStr(key + userid));
                parmes.put("TUserID", userid);//userid
                parmes.put("PoolID", poolID);
                return parmes;
            }
        };
        // add returns at once, and the listeners run when the response or the error arrives.
        requestQueue.add(stringRequest);
    }

    //创建holder对象
    class ViewHolder {

        TextView gongYingName, gongYingTime, gongYingArea, city, gongYingAddress;
        Button gongYingLing;
        ImageButton gongYingCall;
    }
}
