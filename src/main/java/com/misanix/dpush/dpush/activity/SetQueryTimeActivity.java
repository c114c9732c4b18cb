/*
 * Lets the user pick a start and end date for a statistics query, checks the pair, posts it to a
 * server and opens QueryContentTongJiActivity with the returned figures. Tapping a date row sets
 * select_btn, and the date dialog's callback uses it to write both the visible TextView and the
 * matching startTimes or endTimes field. The confirm handler compares each TextView with
 * SystemTimeUtils.DataAndTime() to decide which fields to parse, then calls getQueryResultData.
 * That request's success path runs parseTimeDuanData, which fills the intent created in onClick,
 * so the intent must exist before the request is queued.
 */
package com.misanix.dpush.dpush.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.misanix.dpush.common.utils.SystemTimeUtils;
import com.misanix.dpush.common.widget.MyToast;
import com.misanix.dpush.dpush.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetQueryTimeActivity extends BaseActivity implements View.OnClickListener {

    /**返回*/
    @ViewInject(R.id.back)
    private ImageButton back;

    /**设置开始时间*/
    @ViewInject(R.id.startRel)
    private RelativeLayout startRel;
    @ViewInject(R.id.startTime_tv)
    private TextView startTime_tv;

    /**设置结束时间*/
    @ViewInject(R.id.endRel)
    private RelativeLayout endRel;
    @ViewInject(R.id.endTime_tv)
    private TextView endTime_tv;

    /**取消查询时段*/
    @ViewInject(R.id.cancel)
    private Button cancel;
    /**确认按钮*/
    @ViewInject(R.id.sure)
    private Button sure;

    /**请求队列*/
    private RequestQueue requestQueue;

    /**
     * Assigned on each confirm tap and filled later by parseTimeDuanData, so a reply uses
     * whichever intent the latest tap created.
     */
    private Intent intent;

    /**
     * Overlay shown while a request is in flight; the error listener and each outcome of
     * parseTimeDuanData hide it again.
     */
    @ViewInject(R.id.settime_progressDialog)
    private LinearLayout settime_progressDialog;
    /**
     * Bound by ButterKnife, not xUtils; onCreate casts its background to AnimationDrawable, so the
     * layout must give it an animation-list background.
     */
    @Bind(R.id.tongji_progress_image)
    ImageView tongjiProgressImage;
    //开始时间
    private String startTimes = "";
    //结束时间
    private String endTimes = "";

    //查询区间成交交易额
    private String TotalDealMoney = "0000";
    //查询区间成交交易量
    private String TotalDealNum = "000";
    //查询区间新增买家
    private String NewBuyers = "000";
    //查询区间盈利总额
    private String ProfitMoney = "000";
    //查询区间新增供货商
    private String NewSuppliers = "000";

    private TimePicker timePicker;
    private Calendar cal;
    /**
     * year and day seed the date dialog's initial selection; they are read once in onCreate, so
     * the dialog reopens on that day rather than on the last pick.
     */
    private int year;
    private int month;
    private int day;

    //标识选择了哪个按钮
    private int select_btn;

    private Bundle bundle = new Bundle();

    private boolean timeisRight; //确认开始时间和结束时间无误

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注意下面等待数据加载资源这样的形式
        setContentView(R.layout.activity_chaxun_tongji);
        // Looks up tongjiProgressImage and throws if the layout lacks it, so this must follow
        // setContentView.
        ButterKnife.bind(this);
        // Fills the @ViewInject fields; initMylistener below dereferences them, so it must run
        // after this.
        ViewUtils.inject(this);

        AnimationDrawable animationDrawable = (AnimationDrawable) tongjiProgressImage.getBackground();
        animationDrawable.start();

        //日期
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Stored 1-based; showDialog does not read this field and passes the 0-based
        // cal.get(Calendar.MONTH), which is what DatePickerDialog expects.
        month = cal.get(Calendar.MONTH) + 1; // 0-11 so 1 the number
        day = cal.get(Calendar.DAY_OF_MONTH);
        initMylistener();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    private void initMylistener(){
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        startRel.setOnClickListener(this);
        endRel.setOnClickListener(this);
        // Both labels start equal to DataAndTime(); onClick treats a label still equal to it as
        // not picked, so changing this initial text changes which validation branch runs.
        startTime_tv.setText(SystemTimeUtils.DataAndTime());
        endTime_tv.setText(SystemTimeUtils.DataAndTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                 finish();
                 break;
            case R.id.startRel:
                // 10 marks the start row; onDateSet checks this value to route the picked date
                // into startTimes.
                select_btn = 10;
                showDialog();
                break;
            case R.id.endRel:
                // 20 routes the picked date into endTimes.
                select_btn = 20;
                showDialog();
                break;
            case R.id.cancel: //取消
                     finish();
                     break;
            case R.id.sure: //确认，根据查询时段开始时间、结束时间给服务器请求数据
                intent = new Intent(SetQueryTimeActivity.this, QueryContentTongJiActivity.class);
                // Without a network nothing is validated or sent; only a toast appears.
                if (NetUtil.getNetworkState(context) != NetUtil.NETWORK_NONE) {

                    /* 判断开始时间和结束时间是否有效
                    - 开始时间不能大于结束时间
                    - 如果都没修改 默认查询当天的
                    */
                    if (startTime_tv.getText().toString().equals(SystemTimeUtils.DataAndTime()) && endTime_tv.getText().toString().equals(SystemTimeUtils.DataAndTime())) {
                        // Neither label changed: both ends of the query are DataAndTime(), and
                        // startTimes and endTimes are not parsed, so this path works even while
                        // both fields are still empty.
                        timeisRight = true;
                        bundle.putString("startTime", SystemTimeUtils.DataAndTime());
                        bundle.putString("endTime", SystemTimeUtils.DataAndTime());
                        getQueryResultData(SystemTimeUtils.DataAndTime(), SystemTimeUtils.DataAndTime());
                    }else if (startTime_tv.getText().toString().equals(SystemTimeUtils.DataAndTime()) && !endTime_tv.getText().toString().equals(SystemTimeUtils.DataAndTime())) {

                        // Only the end was picked; endTimes is set here because onDateSet writes
                        // it together with the label. Parts are compared with Integer.valueOf for
                        // order, which drops zero padding so "09" becomes 9 and ranks below 10,
                        // and with equals for equality. Traced through, a query is sent only when
                        // the end's year and month strings equal getMR()'s and its day is not
                        // smaller; every other combination ends in a toast.
                        if (Integer.valueOf(timeStr(endTimes)[0]) > Integer.valueOf(SystemTimeUtils.getMR()[0])) {
                            Toast.makeText(SetQueryTimeActivity.this, "结束年份不能超过当前年份", Toast.LENGTH_SHORT).show();
                        } else if ( timeStr(endTimes)[0].equals(SystemTimeUtils.getMR()[0]) ) {
                            if (Integer.valueOf(timeStr(endTimes)[1]) > Integer.valueOf(SystemTimeUtils.getMR()[1])) {
                                Toast.makeText(SetQueryTimeActivity.this, "结束月份不能超过当前月份", Toast.LENGTH_SHORT).show();
                            } else if (timeStr(endTimes)[1].equals(SystemTimeUtils.getMR()[1])) {
                                if (Integer.valueOf(timeStr(endTimes)[2]) < Integer.valueOf(SystemTimeUtils.getMR()[2])) {
                                    Toast.makeText(SetQueryTimeActivity.this, "结束日数不能小于当前日数哦", Toast.LENGTH_SHORT).show();
                                } else {
                                    timeisRight = true;
                                    bundle.putString("startTime", SystemTimeUtils.DataAndTime());
                                    bundle.putString("endTime", endTimes);
                                    getQueryResultData(SystemTimeUtils.DataAndTime(), endTimes);
                                    timeisRight = false;
                                }
                            } else {
                                Toast.makeText(SetQueryTimeActivity.this, "结束月份不能小于开始月份", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (Integer.valueOf(timeStr(endTimes)[0]) < Integer.valueOf(SystemTimeUtils.getMR()[0])) {
                                Toast.makeText(SetQueryTimeActivity.this, "结束年份不能小于开始年份", Toast.LENGTH_SHORT).show();
                            } else if (timeStr(endTimes)[0].equals(SystemTimeUtils.getMR()[0])) {
                                if (Integer.valueOf(timeStr(endTimes)[1]) > Integer.valueOf(SystemTimeUtils.getMR()[1])) {
                                    Toast.makeText(SetQueryTimeActivity.this, "结束月份不能小于开始月份", Toast.LENGTH_SHORT).show();
                                } else if (timeStr(endTimes)[1].equals(SystemTimeUtils.getMR()[1])) {
                                    if (Integer.valueOf(timeStr(endTimes)[2]) > Integer.valueOf(SystemTimeUtils.getMR()[2])) {
                                        Toast.makeText(SetQueryTimeActivity.this, "结束日数不能小于开始日数哦", Toast.LENGTH_SHORT).show();
                                    } else {
                                        timeisRight = true;
                                        bundle.putString("startTime", SystemTimeUtils.DataAndTime());
                                        bundle.putString("endTime", endTimes);
                                        getQueryResultData(SystemTimeUtils.DataAndTime(), endTimes);
                                        timeisRight = false;
                                    }
                                }
                            }
                        }

                    }else if(!startTime_tv.getText().toString().equals(SystemTimeUtils.DataAndTime()) && endTime_tv.getText().toString().equals(SystemTimeUtils.DataAndTime())){

                        //开始时间跟当前时间的对比
                            if (Integer.valueOf(timeStr(startTimes)[0]) > Integer.valueOf(SystemTimeUtils.getMR()[0])) { //当开始年份大于当前年份
                                // Only the start was picked, and it is checked against getMR(). A
                                // start year below getMR()'s is sent at once; an equal year with a
                                // lower month is sent; an equal month is sent when the day is not
                                // greater; a later year, month or day ends in a toast. The end of
                                // the range is DataAndTime().
                                Toast.makeText(SetQueryTimeActivity.this, "开始年份不能超过当前年份", Toast.LENGTH_SHORT).show();
                            } else if (Integer.valueOf(timeStr(startTimes)[0]) < Integer.valueOf(SystemTimeUtils.getMR()[0])) {
                                //开始年份小于当前年份
                                timeisRight = true;
                                bundle.putString("startTime", startTimes);
                                bundle.putString("endTime", SystemTimeUtils.DataAndTime());
                                getQueryResultData(startTimes, SystemTimeUtils.DataAndTime());
                                timeisRight = false;

                            } else if (timeStr(startTimes)[0].equals(SystemTimeUtils.getMR()[0])) {
                                if (Integer.valueOf(timeStr(startTimes)[1]) > Integer.valueOf(SystemTimeUtils.getMR()[1])) {
                                    Toast.makeText(SetQueryTimeActivity.this, "开始月份不能超过当前月份", Toast.LENGTH_SHORT).show();
                                } else if (timeStr(startTimes)[1].equals(SystemTimeUtils.getMR()[1])) {
                                    if (Integer.valueOf(timeStr(startTimes)[2]) > Integer.valueOf(SystemTimeUtils.getMR()[2])) {
                                        Toast.makeText(SetQueryTimeActivity.this, "开始日数不能超过当前日数", Toast.LENGTH_SHORT).show();
                                    } else {
                                        timeisRight = true;
                                        bundle.putString("startTime", startTimes);
                                        bundle.putString("endTime", SystemTimeUtils.DataAndTime());
                                        getQueryResultData(startTimes, SystemTimeUtils.DataAndTime());
                                        timeisRight = false;
                                    }
                                } else {
                                    timeisRight = true;
                                    bundle.putString("startTime", startTimes);
                                    bundle.putString("endTime", SystemTimeUtils.DataAndTime());
                                    getQueryResultData(startTimes, SystemTimeUtils.DataAndTime());
                                    timeisRight = false;
                                }
                            }

                    }else {
                        //开始时间跟结束时间的对比
                        if (Integer.valueOf(timeStr(startTimes)[0]) > Integer.valueOf(timeStr(endTimes)[0])) { //当开始年份大于结束年份
                            // Both dates picked. A start year above the end year toasts here; with
                            // equal years an end month below the start toasts, e.g. start month
                            // "11" and end month "02" give 2 < 11; with equal months an end day
                            // below the start toasts. Every other ordering, including a start year
                            // below the end year, falls through to a branch that sends the query.
                            Toast.makeText(SetQueryTimeActivity.this, "开始年份不能大于结束年份", Toast.LENGTH_SHORT).show();
                        } else if (Integer.valueOf(timeStr(endTimes)[0]) < Integer.valueOf(timeStr(startTimes)[0])) {
                            Toast.makeText(SetQueryTimeActivity.this, "结束年份不能小于开始年份", Toast.LENGTH_SHORT).show();
                        } else if (timeStr(startTimes)[0].equals(timeStr(endTimes)[0])) {
                            if (Integer.valueOf(timeStr(endTimes)[1]) < Integer.valueOf(timeStr(startTimes)[1])) {
                                Toast.makeText(SetQueryTimeActivity.this, "结束月份不能小于开始月份", Toast.LENGTH_SHORT).show();
                            } else if (timeStr(startTimes)[1].equals(timeStr(endTimes)[1])){
                                if (Integer.valueOf(timeStr(endTimes)[2]) < Integer.valueOf(timeStr(startTimes)[2])) {
                                    Toast.makeText(SetQueryTimeActivity.this, "结束日数不能小于开始日数的哦", Toast.LENGTH_SHORT).show();
                                } else {
                                    timeisRight = true;
                                    bundle.putString("startTime", startTimes);
                                    bundle.putString("endTime", endTimes);
                                    getQueryResultData(startTimes, endTimes);
                                }
                            } else {
                                timeisRight = true;
                                bundle.putString("startTime", startTimes);
                                bundle.putString("endTime", endTimes);
                                getQueryResultData(startTimes, endTimes);
                            }
                        } else {
                            timeisRight = true;
                            bundle.putString("startTime", startTimes);
                            bundle.putString("endTime", endTimes);
                            getQueryResultData(startTimes, endTimes);
                        }
                    }

                } else {
                    Toast.makeText(SetQueryTimeActivity.this, "请检查网络链接！", Toast.LENGTH_SHORT).show();
                }
                 break;
            default:
                break;
        }
    }

    /**
     * 弹出选择日期框
     */
    public void showDialog() {

        timePicker = new TimePicker(this);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            }
        });
        // Opens on the year and day captured in onCreate with cal's 0-based month; the chosen date
        // reaches this class only through onDateSet.
        DatePickerDialog dateDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    /**
                     * params：view：该事件关联的组件
                     * params：myyear：当前选择的年
                     * params：monthOfYear：当前选择的月
                     * params：dayOfMonth：当前选择的日
                     */
                    public void onDateSet(DatePicker view, int myyear,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is 0-based, so 1 is added before padding: monthOfYear 2
                        // gives "03" and 11 gives "12"; days are padded the same way, so 7 becomes
                        // "07".
                        String smonth = monthOfYear + 1 <= 9 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                        String sday = dayOfMonth <= 9 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

                        // Builds the year-month-day text with two-digit month and day that timeStr
                        // later splits on "-".
                        String temp = myyear + "-" + smonth + "-" + sday;

                        // select_btn holds the row tapped last; a value other than 10 or 20
                        // discards the pick.
                        if (select_btn == 10) {
                            startTimes = temp;
                            Log.d("开始时间---", temp);
                            startTime_tv.setText(temp);
                        } else if (select_btn == 20) {
                            endTimes = temp;
                            Log.d("结束时间---", temp);
                            endTime_tv.setText(temp);
                        }
                    }
                }, year, cal.get(Calendar.MONTH), day);

        dateDialog.show();
    }

    /**
     * Reports the resume to the JPush SDK after the base class has run.
     */
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    /**
     * Reports the pause to the JPush SDK.
     */
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    public void onDestroy() {
        // Drops this instance from the activityList inherited from BaseActivity before the
        // framework teardown.
        activityList.remove(this);
        super.onDestroy();
    }


    /**
     * 查询时段数据请求并解析
     */
    private void getQueryResultData(final String starttime, final String endtime){
        // Shown before the request is queued; the listeners below hide it again.
        settime_progressDialog.setVisibility(View.VISIBLE);
        // Fetches the queue from IRequestQueue.getInstances on each call; the field just holds the
        // latest result.
        requestQueue = IRequestQueue.getInstances(this);
        // Form POST; success hands the raw body to parseTimeDuanData, and failure shows a timeout
        // toast and hides the overlay without opening the next screen.
        StringRequest queryTimeRequest = new StringRequest(Request.Method.POST,  "https://data.example/Promotion/Statistic/searchStatistic.ashx",  new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("----", "时段数据请求成功！" + s);
                parseTimeDuanData(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("----", "时段数据请求失败！" + volleyError);
                Toast.makeText(getApplication(), "服务器连接超时！", Toast.LENGTH_SHORT).show();
                settime_progressDialog.setVisibility(View.GONE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<>();

                // Fields are filled only when a user id is stored; otherwise a toast is shown and
                // the empty map is returned, so the request still goes out with no form fields.
                if (!PreferencesUtils.getString(getApplicationContext(), "h_userid", "").isEmpty()) {
                    String TPPid = PreferencesUtils.getString(getApplicationContext(), "h_userid");
                    String securityKey = PreferencesUtils.getString(context, "securityKey");
                    // The password field is the MD5 of securityKey followed by the user id, e.g.
                    // key "K" and id "42" hash the string "K42".
                    parmes.put("port_password", MD5.getMD5ofStr(securityKey+TPPid));

                    parmes.put("TPromotion_PersonnelID", TPPid); //推手ID
                    parmes.put("StartTime", starttime); //查询开始时间
                    parmes.put("EndTime", endtime); //查询结束时间
                    Log.d("chuandi----", "StartTime=" + starttime + ", EndTime=" + endtime);
                } else {
                    MyToast.Show(SetQueryTimeActivity.this, "当前用户不存在，或服务器异常");
                }
                return parmes;
            }
        };
        requestQueue.add(queryTimeRequest);

    }

    private void parseTimeDuanData(String s) {
        try {
            // The reply's backinfo entry is itself JSON text and is parsed a second time; if one
            // of the five keys below is missing, JSONObject.get throws into the catch, which hides
            // the overlay and does not navigate.
            String infoIS = JsonUtils.getMapStr(s).get("backinfo");
            Log.d("请求的时段数据----", infoIS);
            JSONObject jsonObject =  new JSONObject(infoIS);

            // String.valueOf turns each value into text, e.g. the number 12.5 becomes "12.5";
            // these overwrite the placeholder defaults.
            TotalDealMoney = String.valueOf(jsonObject.get("TotalDealMoney"));
            TotalDealNum = String.valueOf(jsonObject.get("TotalDealNum"));
            NewBuyers = String.valueOf(jsonObject.get("NewBuyers"));
            ProfitMoney = String.valueOf(jsonObject.get("ProfitMoney"));
            NewSuppliers = String.valueOf(jsonObject.get("NewSuppliers"));

            // Uses the label text, so a side that was not picked shows DataAndTime() here.
            String queryTime = startTime_tv.getText() + " - " + endTime_tv.getText();

            intent.putExtra("queryTime", queryTime);
            intent.putExtra("zxzsh", NewBuyers);
            intent.putExtra("zxzghs", NewSuppliers);
            intent.putExtra("zdds", TotalDealNum );
            intent.putExtra("zddm", TotalDealMoney);
            intent.putExtra("zsym", ProfitMoney);
            // The next screen starts before the empty-value check, so a reply with empty figures
            // still navigates and then also shows the no-data toast.
            startActivity(intent);

            if (TotalDealMoney.equals("") || TotalDealNum.equals("") || NewBuyers.equals("") || ProfitMoney.equals("") || NewSuppliers.equals("")) {
                if (settime_progressDialog.getVisibility() == View.VISIBLE) {
                    settime_progressDialog.setVisibility(View.GONE);
                }
                Toast.makeText(SetQueryTimeActivity.this, "当前时段没有数据", Toast.LENGTH_SHORT).show();
            }else {
                settime_progressDialog.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            settime_progressDialog.setVisibility(View.GONE);
        }
    }

    /**
     * Splits a year-month-day string on "-" and keeps the first three parts, e.g. "a-b-c-d" gives
     * {a, b, c}; fewer than three parts, as with an empty string, throws
     * ArrayIndexOutOfBoundsException, so callers pass only text written by onDateSet.
     */
    private String[] timeStr(String timeStr){
        String[] mytime = timeStr.split("-");
        return new String[]{mytime[0], mytime[1], mytime[2]};
    }
}
