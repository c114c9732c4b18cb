/*
 * Lists public resource records as rows with company name, operate time, business scale, and city
 * plus address, and gives each row a dial button and a claim button. A claim posts the row's
 * tPublicResourceID, the stored user id and a derived password through the shared Volley queue.
 * When the response parses, the server's message is shown, the hosting activity is finished and a
 * new PublicResActivity is started so the list loads again. On a network error a fixed failure
 * toast is shown instead.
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
import com.misanix.dpush.dpush.activity.PublicResActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicResListViewAdapter0 extends BaseAdapter {
    private List<Map<String, String>> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Filled on each claim from IRequestQueue.getInstances, not in the constructor.
     */
    private RequestQueue requestQueue;

    public PublicResListViewAdapter0(List<Map<String, String>> list, Context context) {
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
        //获得holder对象
        ViewHolder viewHolder;

        // Without a recycled row, the layout is inflated and its views are cached in a tagged
        // holder. A recycled row reuses its holder, so views are looked up only once per row.
        if (convertView == null) {
            //创建一个holder对象
            viewHolder = new ViewHolder();
            //创建item的布局
            convertView = inflater.inflate(R.layout.activity_publicres_viewpager_canguan_item, null);
            //获得各个控件
            viewHolder.canGuanName = (TextView) convertView.findViewById(R.id.publicres_viewPager_canguanName_tv);
            viewHolder.putTime = (TextView) convertView.findViewById(R.id.publicres_viewPager_putTime_tv);
            viewHolder.canGuanArea = (TextView) convertView.findViewById(R.id.publicres_viewPager_canguanArea_tv);
            viewHolder.city = (TextView) convertView.findViewById(R.id.publicres_canguan_city);
            viewHolder.lingQu = (Button) convertView.findViewById(R.id.publicres_viewPager_canguanLing_btn);
            viewHolder.call = (ImageButton) convertView.findViewById(R.id.publicres_viewPager_canguanCall_btn);
            //绑定
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        //设置数据
        viewHolder.canGuanName.setText(list.get(position).get("companyName"));
        viewHolder.putTime.setText(list.get(position).get("operateTime"));
        viewHolder.canGuanArea.setText(list.get(position).get("businessScale"));
        // For city "X" and address "Y" this shows 【X】Y.
        viewHolder.city.setText("【" + list.get(position).get("city") + "】" + list.get(position).get("address"));
        //按钮点击事件
        viewHolder.lingQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getResources(position);
            }
        });

        //监听打电话
        viewHolder.call.setOnClickListener(new View.OnClickListener() {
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
     * Builds a POST for the record at position and queues it. Volley calls getParams when it
     * builds the request body, so the record id and the stored preferences are read then and not
     * when the button is clicked.
     */
    private void getResources(final int position) {

        requestQueue = IRequestQueue.getInstances(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/Promotion/ResourcesPool/getResourcesPool.ashx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response is parsed in two steps: the value of its status field
                            // is parsed again as a map, and that map's message field is the text
                            // shown to the user.
                            Map<String, String> map0 = JsonUtils.getMapStr(response);
                            String status = map0.get("status");
                            Map<String, String> map1 = JsonUtils.getMapStr(status);
                            String msg = map1.get("message");
                            Log.d("----", msg + response);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            ((PublicResActivity) context).finish();
                            Intent intent = new Intent(context, PublicResActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed request is logged and reported once and is not sent again.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "餐馆领取失败！" + error);
                Toast.makeText(context, "餐馆领取失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> parmes = new HashMap<>();

                String poolID = list.get(position).get("tPublicResourceID");
                String userid = PreferencesUtils.getString(context, "h_userid");
                String key = PreferencesUtils.getString(context, "securityKey");

                // port_password is the MD5 result of securityKey followed by the user id. For
                // example, key "k" and id "7" hash the string "k7".
                parmes.put("port_password", MD5.getMD5ofStr(key + userid));
                parmes.put("TUserID", userid);//userid
                parmes.put("PoolID", poolID);
                return parmes;
            }
        };
        // add returns at once, and the listeners above run later when the response or the error
        // arrives.
        requestQueue.add(stringRequest);
    }

    //创建holder对象
    class ViewHolder {
        TextView canGuanName;
        TextView putTime;
        TextView canGuanArea;
        TextView city;
        TextView canGuanAddress;
        Button lingQu;
        ImageButton call;
    }
}
