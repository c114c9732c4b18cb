/*
 * Shows one push account's finance statement and lets the user confirm it. onCreate binds the
 * views, then reads the account number, period, operate time, account id and type from the
 * launching Intent. It then fetches the statement with a signed POST and fills three total fields
 * plus a per-supplier list. The confirm button either closes the screen or sends a second signed
 * POST; a success code there closes the screen. Both requests sign the same three values, so
 * tPushAccountID must be read from the Intent before either request is built.
 */
package com.misanix.dpush.dpush.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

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
import com.misanix.dpush.common.utils.NetUtil;
import com.misanix.dpush.common.utils.PreferencesUtils;
import com.misanix.dpush.dpush.adapter.FinanceListListViewAdapter1;
import com.misanix.dpush.dpush.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinanceListActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.caiwu_qingdan_return_btn)
    ImageButton caiwuReturnBtn;//返回按钮
    @Bind(R.id.caiwu_qingdan_bianhao_tv)
    TextView caiwuQingdanBianhaoTv;
    @Bind(R.id.caiwu_qingdan_zhangqi_tv)
    TextView caiwuQingdanZhangqiTv;
    @Bind(R.id.caiwu_qingdan_time_tv)
    TextView caiwuQingdanTimeTv;
    @Bind(R.id.caiwu_qingdan_gongying_listview)
    ListView caiwuQingdanGongyingListview;
    @Bind(R.id.caiwu_qingdan_gongying_zonge_tv)
    TextView caiwuQingdanGongyingJiangliTv;//供应商结算金额
    @Bind(R.id.caiwu_qingdan_gongying_fencheng_tv)
    TextView caiwuQingdanGongyingJifenTv;//应分成
    @Bind(R.id.caiwu_qingdan_zshouyi_tv)
    TextView caiwuQingdanShouyiTv;//总收益
    @Bind(R.id.caiwu_qingdan_queren_btn)
    Button caiwuQingdanQuerenBtn;//确认按钮

    /**
     * Backing list shared with the adapter. parseQingDanJson refills it in place, so the adapter
     * keeps the same list instance.
     */
    private List<Map<String,Object>> gongYingData=new ArrayList<Map<String, Object>>();
    private FinanceListListViewAdapter1 financeListListViewAdapter;
    private String pushAccountSN;
    private String zhangQi;
    private String operateTime;
    /**
     * Sent as TPushAccountID and mixed into the request signature, for both the detail and the
     * confirm requests.
     */
    private String tPushAccountID;
    private RequestQueue requestQueue;
    /**
     * Decides the confirm button's role. When it equals "yidui", the button reads as a back button
     * and only finishes the activity.
     */
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caiwu_qingdan);
        // Views must be bound before initView, because initView sets the adapter and the texts on
        // bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // The adapter is created over gongYingData, so later notifyDataSetChanged calls reflect
        // rows added to that list.
        financeListListViewAdapter=new FinanceListListViewAdapter1(gongYingData,this);
        caiwuQingdanGongyingListview.setAdapter(financeListListViewAdapter);

        Intent intent = getIntent();
        type=intent.getStringExtra("type");
        if (type.equals("yidui")){
            caiwuQingdanQuerenBtn.setText("返回");
        }
        pushAccountSN = intent.getStringExtra("pushAccountSN");
        zhangQi = intent.getStringExtra("zhangQi");
        operateTime = intent.getStringExtra("operateTime");
        tPushAccountID =  intent.getStringExtra("tPushAccountID");
        // Reformats an operate time shaped like YYYY-MM-DDThh:mm:ss. Splitting on "-" gives YYYY,
        // MM and DDThh:mm:ss. Joining these with "." and splitting on "T" gives "YYYY.MM.DD" and
        // "hh:mm:ss". The last split keeps "hh:mm". The input needs at least two dashes, a "T" and
        // a colon.
        String[] time1 = operateTime.split("-");
        String[] split1 = (time1[0] + "." + time1[1] + "." + time1[2]).split("T");
        String date = split1[0];
        String[] split2 = split1[1].split(":");
        String time = split2[0] + ":" + split2[1];
        caiwuQingdanZhangqiTv.setText(zhangQi);
        caiwuQingdanTimeTv.setText(date+" "+time);
        caiwuQingdanBianhaoTv.setText(pushAccountSN);
    }

    @Override
    public void initData() {
        // The detail request is sent only when a network is reported; otherwise a toast is shown
        // and the views keep only the Intent-supplied texts.
        if (NetUtil.getNetworkState(this) != NetUtil.NETWORK_NONE) {
            //网络存在
            getDataFromWeb();
        } else {
            Toast.makeText(this, "请检查网络状态！", Toast.LENGTH_SHORT).show();
        }
    }

    //网络请求数据
    private void getDataFromWeb() {

        // The queue comes from IRequestQueue.getInstances, and the request is queued there rather
        // than run on this thread. The listeners below are called back later.
        requestQueue = IRequestQueue.getInstances(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://data.promo.example/Promotion/Account/accountDetail.ashx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("----", "财务清单请求成功！" + response);
                        parseQingDanJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "财务清单请求失败！" + error);
                Toast.makeText(getApplication(), "服务器连接超时！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<String, String>();

                String userid = PreferencesUtils.getString(getApplication(), "h_userid");
                String securityKey = PreferencesUtils.getString(context, "securityKey");
                // port_password is the MD5 of securityKey, user id and account id, joined in that
                // order with no separator. The confirm request builds the same value.
                String accountPassword = MD5.getMD5ofStr(securityKey + userid + tPushAccountID);
                parmes.put("port_password", accountPassword);
                parmes.put("TPromotion_PersonnelID",userid);
                parmes.put("TPushAccountID",tPushAccountID);
                return parmes;
            }
        };

        requestQueue.add(stringRequest);
    }

    private void parseQingDanJson(String response) {
        try {
            Map<String, Object> mapObj = JsonUtils.getMapObj(response);
           // backinfo holds a nested JSON object, so it is parsed a second time to reach the
           // account fields.
           String backinfo = mapObj.get("backinfo").toString();
            Map<String, Object> objectMap = JsonUtils.getMapObj(backinfo);

            // Clearing first keeps a repeated response from adding the same rows twice.
            gongYingData.clear();

            String TPushAccountID = objectMap.get("TPushAccountID").toString();
            Object detailMoney = objectMap.get("DetailMoney");
            Object moneyProfit = objectMap.get("MoneyProfit");
            // DetailMoney goes to the settlement total. MoneyProfit fills both the share field and
            // the total-income field, so those two always show the same value.
            caiwuQingdanGongyingJiangliTv.setText(detailMoney.toString());
            caiwuQingdanGongyingJifenTv.setText(moneyProfit.toString());
            caiwuQingdanShouyiTv.setText(moneyProfit.toString());

            // DetailList is another nested JSON value; each element becomes one row in the list.
            String detailList = objectMap.get("DetailList").toString();
            List<Map<String,Object>> listMap = JsonUtils.getListMap(detailList);
            // An empty list leaves gongYingData cleared and shows a toast instead of rows.
            if(listMap.size()==0){
                Toast.makeText(FinanceListActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
            }else {
                for(int i=0;i<listMap.size();i++){
                    Map<String, Object> stringObjectMap = JsonUtils.getListMap(detailList).get(i);
                    String companyName = stringObjectMap.get("CompanyName").toString();
                    String detailMoney1 = stringObjectMap.get("DetailMoney").toString();
                    String detailNum = stringObjectMap.get("DetailNum").toString();
                    String operateTime = stringObjectMap.get("OperateTime").toString();

                    // Rows are stored under the keys companyName, detailMoney1, detailNum and
                    // operateTime1. Any missing source key throws inside the try, so the rows
                    // added before it stay in the list.
                    Map<String,Object> map = new HashMap<String, Object>();
                    map.put("companyName", companyName);
                    map.put("detailMoney1", detailMoney1);
                    map.put("detailNum", detailNum);
                    map.put("operateTime1", operateTime);
                    gongYingData.add(map);
                    // The adapter is notified after each added row, so the list shows the rows
                    // added so far.
                    financeListListViewAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {e.printStackTrace();}
    }


    @Override
    public void initListener() {}

    /**
     * The bound listeners route both buttons here; the id picks the action.
     */
    @OnClick({R.id.caiwu_qingdan_return_btn,R.id.caiwu_qingdan_queren_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.caiwu_qingdan_return_btn://返回
                finish();
                break;
            case R.id.caiwu_qingdan_queren_btn://确认
                // For the "yidui" type, confirm acts as back. Any other type shows a toast and
                // sends the confirm request.
                if (type.equals("yidui")){
                    finish();
                }else {
                    Toast.makeText(this,"确认对账！",Toast.LENGTH_SHORT).show();
                    queRen();//网络请求
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // JPush's onResume and onPause are called from the matching lifecycle methods, so each
        // resume is paired with a pause.
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);

    }

    private void queRen(){
        requestQueue = IRequestQueue.getInstances(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://data.promo.example/Promotion/Account/confirmAccount.ashx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The status field is itself a JSON object, so it is parsed again to
                            // read code and message.
                            Map<String, String> mapStr = JsonUtils.getMapStr(response);
                            String status = mapStr.get("status");
                            Map<String, String> statusMap = JsonUtils.getMapStr(status);
                            String code = statusMap.get("code");
                            String message = statusMap.get("message");
                            // Only code "200" closes the screen. Other codes show the server's
                            // message and leave the statement open so the user can retry.
                            if (code.equals("200")){
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "对账确认失败！"+error.toString());
                Toast.makeText(getApplication(), "服务器连接超时！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<String, String>();

                String userid = PreferencesUtils.getString(getApplication(), "h_userid");
                String securityKey = PreferencesUtils.getString(context, "securityKey");
                // Same signature as the detail request, so both calls are authorised by the same
                // three values.
                String accountPassword = MD5.getMD5ofStr(securityKey + userid + tPushAccountID);
                parmes.put("port_password", accountPassword);
                parmes.put("TPromotion_PersonnelID",userid);
                parmes.put("TPushAccountID",tPushAccountID);

                return parmes;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // The activity removes itself from the inherited activityList before the base teardown
        // runs.
        activityList.remove(this);
        super.onDestroy();
    }
}
