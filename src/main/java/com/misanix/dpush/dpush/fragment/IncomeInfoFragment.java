/*
 * Shows a user's income statistics for a seven-day, monthly or quarterly range: three totals in
 * text views and a seven-point line chart whose tap markers are built from markList. When the view
 * is created, initListener queues a POST for the seven-day range and draws an all-zero chart. The
 * response is routed by its range number to one of three parsers, which show and cache the totals,
 * copy each bucket's value into randomNumbersTab and its time label into timeBucketdata, then
 * rebuild markList and redraw the chart. Tapping a range selector recolors the selectors, rewrites
 * the date labels and, only when the host reports "收益统计", requests that range again while showing
 * its cached totals. dataType, randomNumbersTab, timeBucketdata and markList are shared by the
 * click path and the parsers.
 */
package com.misanix.dpush.dpush.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.misanix.dpush.R;
import com.misanix.dpush.common.Bean.MpAndroidMarkBean;
import com.misanix.dpush.common.http.IRequestQueue;
import com.misanix.dpush.common.parser.json.JsonUtils;
import com.misanix.dpush.common.utils.MD5;
import com.misanix.dpush.common.utils.NetUtil;
import com.misanix.dpush.common.utils.PreferencesUtils;
import com.misanix.dpush.common.utils.SystemTimeUtils;
import com.misanix.dpush.common.widget.MyMarkerView;
import com.misanix.dpush.common.widget.MyToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeInfoFragment extends Fragment {
    @ViewInject(R.id.sytj_sevenDaysy)
    private  TextView  sytj_sevenDaysy;      //总收益
    @ViewInject(R.id.sytj_shanghunumber)
    private  TextView sytj_shanghunumber;    //单日最高收益
    @ViewInject(R.id.sytj_jifennumber)
    private  TextView sytj_jifennumber;      //日平均收益
    @ViewInject(R.id.sevenDay1)
    private TextView sevenDay1;           // 七天日期
    @ViewInject(R.id.month1)
    private TextView month1;             //月日期
    @ViewInject(R.id.ji1)
    private TextView ji1;                //季度日期
    @ViewInject(R.id.startTimeTB1)
    private TextView startTimeTB1;
    /* 收益图表*/
    @ViewInject(R.id.ShouYilineChartView)
    private  LineChart ShouYilineChartView;              //控件
    @ViewInject(R.id.endTimeTB1)
    private TextView endTimeTB1;
    /**
     * Reassigned from IRequestQueue.getInstances on every call to getShouYiData rather than once
     * per fragment.
     */
    private RequestQueue requestQueue;
    @ViewInject(R.id.shouyi_progress_image)
    private ImageView progressImage;

    @ViewInject(R.id.shouyi_progressDialog)
    private LinearLayout shouyi_progressDialog;
    @ViewInject(R.id.shouyi_rl)
    private RelativeLayout shouyi_rl;
    private  Context  context;
    private ShouyiSelectedListener   shouyiSelectedListener;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and injected only once
     * even if the fragment's view is recreated.
     */
    View shouyiView;
    /**   收益统计    集成的MPAndroidChart                */
    private ArrayList<MpAndroidMarkBean> markList = new ArrayList<>();    //填充图标行数据的List

    private LineData data;        //chart的显示数据（变量）

    private int numberOfLines = 1;      //画线的条数
    /**
     * Every per-point structure is sized by this count: the value array, the x labels, the marker
     * list, and the time buckets the parsers expect, for all three ranges.
     */
    private int numberOfPoints = 7;    //每条线的点数

    /**
     * Only row 0 is plotted; column j is the value at x position j. The Update methods replace it
     * with a fresh zeroed array before each request, so a new range never shows the previous
     * range's values.
     */
    private float[][] randomNumbersTab = new float[numberOfLines][numberOfPoints];  //静态显示的数据
    private boolean hasLines = true;       //是否显示图表的线
    private boolean isCubic = true;                // 是否是三次曲线
    private boolean isFilled;           //  曲线是否填充，即两线密集相交时候颜色填充
    private boolean hasLabels = true;   //曲线上的点是否显示lable
    private boolean pointsHaveDifferentColor; //曲线上的点是否有不同的颜色
    private boolean hasPoints = true;        //曲线上是否有点
    private boolean hasLabelForSelected = true;  // 点被点击时是是否显示labe;
    private boolean hasAxes = true;      // X，Y轴是否显示
    private boolean hasAxesNames;
    private boolean hasAxesX;      //x轴是否显示有网格
    private boolean hasAxesXNames;
    private boolean hasAxesY;     //y轴是否显示网格
    private boolean hasAxesYNames;
    private float startDay = 0;
    private float endDay = 7;
    private float minY = 0;
    private float maxY = 100;
    /**
     * Range in days, always 7, 30 or 90. Set by the click listener and the Update methods, and
     * read by getShouYidata to pick the label format. A parser uses the value current when the
     * response arrives, not the range that was requested.
     */
    private int dataType = 7;
    /**
     * Stays "yy" unless the host's shouYiclick returns a non-empty string in onCreateView; the
     * Update methods only send a request when it equals "收益统计".
     */
    private String nameStr1 = "yy";
    /**
     * Per-range caches of the last parsed totals under the keys "ZongShouYi", "DanRiZGShouYi" and
     * "RiPingJunShouYi", so a range switch can show known totals before its response arrives.
     */
    Map<String, String> QiTianMap = new HashMap<>();
    Map<String, String> MonthMap  = new HashMap<>();
    Map<String, String> JiDuMap = new HashMap<>();
    /**
     * Parallel lists filled by the parsers: index j holds bucket j's ProfitMoney and TimeRegion
     * strings.
     */
    ArrayList<String> danriShouYidata = new ArrayList<>();
    ArrayList<String> timeBucketdata = new ArrayList<>();
    /**
     * Scratch maps the parsers overwrite for every bucket; they keep their contents between
     * responses.
     */
    Map<String, Object> timeBucketMap = new HashMap<>();
    Map<String, String> syMap = new HashMap<>();;
    /**
     * Both are computed once when the fragment is constructed; the Update methods recompute
     * timestart only, so timeend keeps its construction-time value.
     */
    String timestart = SystemTimeUtils.getTime(7);
    String timeend  = SystemTimeUtils.getTime(0);
    /* 收益图表end*/

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("LeftFragment--->onAttach");
        // The host activity must implement ShouyiSelectedListener, otherwise this cast throws
        // ClassCastException during attach.
        shouyiSelectedListener = (ShouyiSelectedListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        context=getActivity();
        // Inflated with a null parent so the returned view is not attached here; the container
        // adds it.
        if (shouyiView == null) {
            //!! 第一次加载布局使用填充器
            shouyiView = inflater.inflate(R.layout.fragment_shouyi_tongji, null);
            //! ViewUtils使用注解初始化控件
            ViewUtils.inject(this, shouyiView);
        }
        /* 监听器 */
        initListener();
        // Asks the host which screen is active; any non-empty answer replaces nameStr1 and so
        // decides whether later range taps fetch data.
        if(!shouyiSelectedListener.shouYiclick().equals("")){
            nameStr1 = shouyiSelectedListener.shouYiclick();
        }
       return shouyiView;
    }

    private void initListener() {
        sevenDay1.setMovementMethod( LinkMovementMethod.getInstance());
        month1.setMovementMethod( LinkMovementMethod.getInstance());
        ji1.setMovementMethod( LinkMovementMethod.getInstance());

        sevenDay1.setOnClickListener(new MyOnclickListener());
        month1.setOnClickListener(new MyOnclickListener());
        ji1.setOnClickListener(new MyOnclickListener());

        /*  图表    */
        if(NetUtil.getNetworkState(context) != NetUtil.NETWORK_NONE){
            //获取后台数据
            getShouYiData(7, timestart, timeend);
            // The request is only queued here and its response arrives later, so initLineChart
            // below first draws seven zero points that the parser then replaces.
            shouyi_rl.setVisibility(View.VISIBLE);
            initLineChart();
            // Shows characters 5 through 10 of the formatted start date (argument 7) and end date
            // (argument 1); the formatted string must be at least 11 characters long.
            startTimeTB1.setText(SystemTimeUtils.getStatetime(7).substring(5,11)); //開始時間
            endTimeTB1.setText(SystemTimeUtils.getStatetime(1).substring(5, 11)); //結束时间
        }else{
            MyToast.Show(context, "请检查网络状态！");
        }
    }

    /**
     * 初始化图表
     */
    private void initLineChart() {
        //画线的值，数据到来之前为0
        for (int i = 0; i < numberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                randomNumbersTab[i][j] = 0f;
            }
        }
        // markList must be filled before setupChart, because the marker view is built from that
        // list there.
        getShouYidata(dataType);
        setupChart(ShouYilineChartView, Color.parseColor("#ffffff"));
        generateData();
        /* 图表选择的时候的监听事件*/
        ShouYilineChartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * 获取图表标记的展示数据
     */
    private void getShouYidata(int dataType) {
        // Builds one marker entry per chart point. The label depends on dataType and on whether a
        // response has filled timeBucketdata; when it is non-empty it must hold at least
        // numberOfPoints entries, or get(h) throws.
        for (int h = 0; h < numberOfPoints; h++) {
            MpAndroidMarkBean bean = new MpAndroidMarkBean();
            if(dataType == 7){      //七天数据
                // Before any data, day labels count down: h = 0 uses getStatetime(7) and h = 6
                // uses getStatetime(1).
                if(timeBucketdata.isEmpty()){
                    bean.setTime(SystemTimeUtils.getStatetime(7-h));
                }else{
                    bean.setTime(timeBucketdata.get(h));
                }
            }else if(dataType == 30){      //一月数据
                if(timeBucketdata.isEmpty()){
                    // Fallback month labels split the last 30 days into seven fixed ranges, 30-25,
                    // 24-21 and so on down to 4-1, one per point.
                    if(h == 0){
                        bean.setTime(SystemTimeUtils.getStatetime(30) + "-" + SystemTimeUtils.getStatetime(25));
                    }else if(h == 1){
                        bean.setTime(SystemTimeUtils.getStatetime(24) + "-" + SystemTimeUtils.getStatetime(21));
                    }else if(h == 2){
                        bean.setTime(SystemTimeUtils.getStatetime(20) + "-" + SystemTimeUtils.getStatetime(17));
                    }else if(h == 3){
                        bean.setTime(SystemTimeUtils.getStatetime(16) + "-" + SystemTimeUtils.getStatetime(13));
                    }else if(h == 4){
                        bean.setTime(SystemTimeUtils.getStatetime(12) + "-" + SystemTimeUtils.getStatetime(9));
                    }else if(h == 5){
                        bean.setTime(SystemTimeUtils.getStatetime(8) + "-" + SystemTimeUtils.getStatetime(5));
                    }else if(h == 6){
                        bean.setTime(SystemTimeUtils.getStatetime(4) + "-" + SystemTimeUtils.getStatetime(1));
                    }
                }else{
                    // TimeRegion is read as two 10-character dates at positions 0 to 9 and 11 to
                    // 20; when both are equal only one date is shown, otherwise "start-end". The
                    // string must be at least 21 characters long.
                    if(timeBucketdata.get(h).substring(0, 10).equals(timeBucketdata.get(h).substring(11,21))){
                        bean.setTime(timeBucketdata.get(h).substring(0, 10));
                    }else{
                        bean.setTime(timeBucketdata.get(h).substring(0, 10)+"-"+timeBucketdata.get(h).substring(11, 21));
                    }
                }
            }else if(dataType == 90){     //一季度数据
                if(timeBucketdata.isEmpty()){
                    // Quarter has no date fallback, so every point gets the same placeholder text
                    // until data arrives.
                    bean.setTime("暂无数据");
                }else{
                    if (timeBucketdata.get(h).substring(0, 10).equals(timeBucketdata.get(h).substring(11, 21))) {
                        bean.setTime(timeBucketdata.get(h).substring(0, 10));
                    } else {
                        bean.setTime(timeBucketdata.get(h).substring(0, 10) + "-" + timeBucketdata.get(h).substring(11, 21));
                    }
                }
            }
            // The value is stored as its float text, for example 0f gives "0.0" and 12.5f gives
            // "12.5".
            bean.setText1Data("" + randomNumbersTab[0][h]);
            // Text labels are set only on the "收益统计" screen, and the second text pair is blanked
            // only when both of its fields are still null.
            if (shouyiSelectedListener.shouYiclick().equals("收益统计")) {
                if (bean.getText2() == null && bean.getText2Data() == null) {
                    bean.setText2("");
                    bean.setText2Data("");
                }
                bean.setText1("收益");
            }
            // Appends rather than replaces; the parsers clear markList before calling this so it
            // ends with exactly numberOfPoints entries.
            markList.add(bean);
        }
    }
    /**
     * 生成图表数据并设置到图表
     */
    private LineData generateData() {
        //生成x轴数据
        ArrayList<String> xVals = new ArrayList<String>();
        // Every x label is the same "O" text; dates are shown through the markers instead.
        for (int i = 0; i < numberOfPoints; i++) {
            xVals.add("O");
        }
        //将数据放入LineData中
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < numberOfLines; i++) {
            ArrayList<Entry> yVals = new ArrayList<Entry>();
            for (int j = 0; j < numberOfPoints; j++) {
                // Each entry pairs a value with its x index j, so column j of randomNumbersTab
                // lands at position j on the chart.
                yVals.add(new Entry(randomNumbersTab[i][j], j));
            }
            LineDataSet lineSet = new LineDataSet(yVals, "DataSet 1");
            lineSet.disableDashedLine(); //不显示虚线
            // With numberOfLines set to 1, only the first color set is used; the second applies
            // from the second series onward.
            if (i == 0) {
                lineSet.setColor(Color.parseColor("#FFE40112"));
                lineSet.setCircleColor(Color.parseColor("#FFE40112"));
            } else {
                lineSet.setColor(Color.parseColor("#FF0CA4E8"));
                lineSet.setCircleColor(Color.parseColor("#FF0CA4E8"));
            }
            lineSet.setLineWidth(2f);
            lineSet.setCircleRadius(5f);
            if (i == 0) {
                lineSet.setCircleColorHole(Color.parseColor("#FFFC0002"));
            } else {
                lineSet.setCircleColorHole(Color.parseColor("#FF62C4EE"));
            }
            lineSet.setDrawCircleHole(true);                           //圆圈是否填充
            lineSet.setValueTextSize(14f);
            lineSet.setDrawValues(false);                       //lable上的值是否显示
            lineSet.setDrawCubic(false);                     //不显示曲线弧度
            lineSet.setDrawFilled(false);                               //不填充曲线下方的阴影
            dataSets.add(lineSet);
        }
        // Built in a local variable that shadows the field, then set directly on the chart;
        // callers ignore the return value.
        LineData data = new LineData(xVals, dataSets);
        ShouYilineChartView.setData(data);
        return data;
    }

    /**
     * Applies axis, touch, marker and legend settings. It runs on the first draw and again after
     * every parsed response, so each redraw also recreates the marker view and replays the 2.5
     * second x animation.
     */
    void setupChart(LineChart chart, int color) {
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);    //X轴显示在底部
        chart.getXAxis().setGridLineWidth(0f);            //X轴网格的线宽为0，全透明
        chart.getXAxis().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setDrawZeroLine(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawZeroLine(false);
        chart.setDescription("");
        chart.setNoDataTextDescription("You need to provide data for the chart.");
        // enable / disable grid background
        chart.setDrawMarkerViews(true);
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(0x70FFFFFF);
        // enable touch gestures
        chart.setTouchEnabled(true);
        // enable scaling and dragging
        chart.setDragEnabled(true);
        // Dragging stays on but zoom is off in both directions, so the seven points always fill
        // the chart width.
        chart.setScaleEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);
        //背景色
        chart.setBackgroundColor(color);
        // The marker is handed the shared markList, which is rebuilt before each call to this
        // method.
        MyMarkerView view = new MyMarkerView(getActivity(), R.layout.tb_android_layout, markList);
        chart.setMarkerView(view);
        chart.setData(data);

        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        // The legend is disabled after setData, as the library's legend is read from the chart
        // here.
        l.setEnabled(false);
        chart.animateX(2500);
    }

    //七天 RadioButton选中的时候执行刷新数据操作
    public void UpdateWeekData(){
        // Public so the host can refresh the seven-day range. It resets the plotted values, then
        // requests and shows cached totals only on the "收益统计" screen.
        dataType = 7;
        randomNumbersTab = new float[numberOfLines][numberOfPoints];
        if (nameStr1.equals("收益统计")) {
            timestart = SystemTimeUtils.getTime(7);
            getShouYiData(7, timestart, timeend);
            // Cached totals from the last seven-day response are shown at once; the new response
            // overwrites them when it is parsed.
            if (!QiTianMap.isEmpty()) {
                updateShouyi(QiTianMap.get("ZongShouYi"), QiTianMap.get("DanRiZGShouYi"), QiTianMap.get("RiPingJunShouYi"));
            }
        }
    }
     /*按月更新数据*/
    private void UpdateMonthData() {
        // Same flow as UpdateWeekData for the 30-day range, with MonthMap as the cache.
        dataType = 30;
        randomNumbersTab = new float[numberOfLines][numberOfPoints];
        if (nameStr1.equals("收益统计")) {
            timestart = SystemTimeUtils.getTime(30);
            getShouYiData(30, timestart, timeend);
            if (!MonthMap.isEmpty()) {
                updateShouyi(MonthMap.get("ZongShouYi"), MonthMap.get("DanRiZGShouYi"), MonthMap.get("RiPingJunShouYi"));
            }
        }
    }
    /*按照季度更新数据*/
    private void UpdateSeasonData() {
        // Same flow for the 90-day range, with JiDuMap as the cache.
        dataType = 90;
        randomNumbersTab = new float[numberOfLines][numberOfPoints];
        if (nameStr1.equals("收益统计")) {
            timestart = SystemTimeUtils.getTime(90);
            getShouYiData(90, timestart, timeend);
            if (!JiDuMap.isEmpty()) {
                updateShouyi(JiDuMap.get("ZongShouYi"), JiDuMap.get("DanRiZGShouYi"), JiDuMap.get("RiPingJunShouYi"));
            }
        }
    }
    /*更新收益统计数据*/
    private void updateShouyi(String zongShouYi, String danRiZGShouYi, String riPingJunShouYi) {
        // Fills the total, highest single-day and daily-average text views in that order.
        sytj_sevenDaysy.setText(zongShouYi);
        sytj_shanghunumber.setText(danRiZGShouYi);
        sytj_jifennumber.setText(riPingJunShouYi);
    }


    /**
     * 方法描述：请求收益数据的请求
     */

    private void getShouYiData( final int  num, final String  starttime, final String  endtime) {
        //显示旋转图标
        shouyi_progressDialog.setVisibility(View.VISIBLE);
        //请求队列
        requestQueue = IRequestQueue.getInstances(getActivity());
        //! 创建web请求
        StringRequest shouyiRequest = new StringRequest(Request.Method.POST, "https://data.example/Promotion/Statistic/profitStatistic.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //! 打印返回的json字符串结果
                Log.d("----", "收益数据请求成功！" + response);
                // Routes by the requested range, captured when the request was made. Only 7, 30
                // and 90 reach a parser; for any other number nothing hides the progress view.
                if(num==7){
                    Log.d("----", "请求7天收益数据");
                    paseShouYiQiDayJson(response);
                }else if(num==30){
                    Log.d("----", "请求30天收益数据");
                    paseShouYiYueJson(response);
                }else if(num==90){
                    Log.d("----", "请求90天收益数据");
                    paseShouYiJiDuJson(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //! 打印错误信息
                Log.d("----", "收益数据请求失败！" + error);
                //隐藏进度条
                shouyi_progressDialog.setVisibility(View.GONE);
                // On failure only the spinner and a toast change; the chart and totals keep their
                // previous values.
                Toast.makeText(context, "-_-|||请求收益遇到问题", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //! 在这里设置需要post的参数
                Map<String, String> parmes = new HashMap<>();
                // Parameters are sent only when a user id is stored; otherwise a toast is shown
                // and the body is posted with no parameters.
                if (!PreferencesUtils.getString(getActivity().getApplicationContext(), "h_userid", "").isEmpty()) {
                    // port_password is the MD5.getMD5ofStr result of the stored securityKey
                    // followed directly by the user id, so both stored values must match what the
                    // server expects.
                    String TPPid = PreferencesUtils.getString(getActivity().getApplicationContext(), "h_userid");
                    String securityKey = PreferencesUtils.getString(context, "securityKey");   //用户key
                    //数据传递
                    parmes.put("port_password",  MD5.getMD5ofStr(securityKey+TPPid));   //MD5加密连续
                    parmes.put("TPromotion_PersonnelID",TPPid);
                    // DayTime sends the range length (7, 30 or 90) alongside the explicit start
                    // and end times.
                    parmes.put("DayTime", String.valueOf(num));
                    parmes.put("StartTime", starttime);
                    parmes.put("EndTime", endtime);
                    // 不记录口令参数
                    Log.d("----", "收益传递的参数：" + num + "," + starttime + "," + endtime);
                }else{
                    MyToast.Show(context,"当前用户不存在，或服务器异常");
                }
                return parmes;
            }
        };
        // Nothing runs until the queue dispatches the request; the result returns through the
        // listeners above.
        requestQueue.add(shouyiRequest);
    }

    /**
     * 方法描述：解析收益7天数据
     */
    private void paseShouYiQiDayJson(String response) {
        // Clears the previous seven-day lists so indexes start at 0 for this response.
        danriShouYidata.clear();
        timeBucketdata.clear();
        timeBucketMap.clear();
        try {
            // The reply is expected to be an object whose "backinfo" field is itself a JSON array
            // in string form, parsed again below.
            Map<String, String> mapStr = JsonUtils.getMapStr(response);      //把jsonObject转化成Map,并把json的数据保存在MapStr中
            String backinfo1 = mapStr.get("backinfo");
            Log.i("backinfo数据---",backinfo1.toString());
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo1);
            Log.i("listmap数据---", listMap.toString());
            // With several entries the totals of the last one remain on screen and in the cache,
            // and add(j, …) inserts each later entry's buckets at the front of the lists.
            for(int i = 0; i< listMap.size(); i++){
                Map<String, Object> symap = JsonUtils.getListMap(backinfo1).get(i);
                // A missing key makes toString throw; the catch below then hides the spinner and
                // leaves the chart unchanged.
                String ZongShouYi = symap.get("SumProfit").toString();
                String DanRiZGShouYi = symap.get("TopProfit").toString();
                String RiPingJunShouYi = symap.get("AvgProfit").toString();
                sytj_sevenDaysy.setText(ZongShouYi);
                sytj_shanghunumber.setText(DanRiZGShouYi);
                sytj_jifennumber.setText(RiPingJunShouYi);
                QiTianMap.put("ZongShouYi", ZongShouYi);
                QiTianMap.put("DanRiZGShouYi", DanRiZGShouYi);
                QiTianMap.put("RiPingJunShouYi", RiPingJunShouYi);
                //直接提取最外面的几条数据保存在Map中
                String timeBucketData = symap.get("IncomeStatistics").toString();
                List<Map<String, Object>> timeBucketList = JsonUtils.getListMap(timeBucketData);
                for(int j = 0; j<timeBucketList.size(); j++ ){
                    timeBucketMap = timeBucketList.get(j);
                    // Writes the same TimeRegion and ProfitMoney under index n once per key in the
                    // bucket, so only the "0" keys are read. For a bucket with two keys,
                    // Shijianduan0 and Shijianduan1 get the same value. An empty bucket skips this
                    // loop and re-adds the previous bucket's values.
                    for(int n = 0; n<timeBucketMap.size(); n++){
                        syMap.put("Shijianduan" + n, timeBucketMap.get("TimeRegion").toString());
                        syMap.put("danrishouyi"+n, timeBucketMap.get("ProfitMoney").toString());
                    }
                    timeBucketdata.add(j, syMap.get("Shijianduan0"));
                    danriShouYidata.add(j, syMap.get("danrishouyi0"));
                    Log.d("iiiiiiiii33--", danriShouYidata.get(j));
                    Log.d("iiiiiiiii3003--", timeBucketdata.get(j));
                }
            }
            // The spinner is hidden early only when there was data; the call after the try hides
            // it in every case.
            if(!listMap.isEmpty()){
                shouyi_progressDialog.setVisibility(View.GONE);
            }
            // Expects exactly numberOfPoints buckets: an eighth value overflows the array, and
            // fewer than seven make getShouYidata index past timeBucketdata. Either exception
            // lands in the catch, so the chart is not redrawn.
            for(int i =0; i<danriShouYidata.size(); i++){
                randomNumbersTab[0][i] = Float.parseFloat(danriShouYidata.get(i));
            }
            // Clearing first keeps markList at seven entries, and the labels must be rebuilt
            // before setupChart hands them to a new marker view.
            markList.clear();
            getShouYidata(dataType);
            setupChart(ShouYilineChartView, Color.parseColor("#ffffff"));
            generateData();
        } catch (Exception e) {
            // Any parse or index error only hides the spinner; earlier text views and caches may
            // already hold this response's totals.
            e.printStackTrace();
            //隐藏进度条
            shouyi_progressDialog.setVisibility(View.GONE);
        }
            //隐藏进度条
        shouyi_progressDialog.setVisibility(View.GONE);
    }

    /**
     * 方法描述：解析30天数据
     */
    private void paseShouYiYueJson(String response) {
        // Same steps as the seven-day parser, but totals go to MonthMap, and labels use the month
        // format when dataType is 30.
        danriShouYidata.clear();
        timeBucketdata.clear();
        try {
            Map<String, String> mapStr = JsonUtils.getMapStr(response);      //把jsonObject转化成Map,并把json的数据保存在MapStr中
            String backinfo = mapStr.get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);
            for(int i = 0; i <listMap.size(); i++){
                Map<String, Object> symap = JsonUtils.getListMap(backinfo).get(i);
                String ZongShouYi =symap.get("SumProfit").toString();
                String DanRiZGShouYi=symap.get("TopProfit").toString();
                String RiPingJunShouYi=symap.get("AvgProfit").toString();
                sytj_sevenDaysy.setText(ZongShouYi);
                sytj_shanghunumber.setText(DanRiZGShouYi);
                sytj_jifennumber.setText(RiPingJunShouYi);
                MonthMap.put("ZongShouYi", ZongShouYi);
                MonthMap.put("DanRiZGShouYi", DanRiZGShouYi);
                MonthMap.put("RiPingJunShouYi", RiPingJunShouYi);
                //直接提取最外面的几条数据保存在Map中
                String timeBucketData = symap.get("IncomeStatistics").toString();
                Log.d("iiiiiiii30天返回数据--", timeBucketData);
                List<Map<String, Object>> timeBucketList = JsonUtils.getListMap(timeBucketData);
                for(int j = 0; j<timeBucketList.size(); j++ ){
                    timeBucketMap = timeBucketList.get(j);
                    for(int n = 0; n<timeBucketMap.size(); n++){
                        syMap.put("Shijianduan" + n, timeBucketMap.get("TimeRegion").toString());
                        syMap.put("danrishouyi"+n, timeBucketMap.get("ProfitMoney").toString());
                    }
                    timeBucketdata.add(j, syMap.get("Shijianduan0"));
                    danriShouYidata.add(j, syMap.get("danrishouyi0"));
                    // Logs index 0 on every pass, not bucket j.
                    Log.d("iiiiiiiii55--", danriShouYidata.get(0));
                }
            }
            if(!listMap.isEmpty()){
                //隐藏进度条
                shouyi_progressDialog.setVisibility(View.GONE);
            }
            // The same exact-count rule as the seven-day parser applies: the month range must also
            // arrive as seven buckets.
            for(int i =0; i<danriShouYidata.size(); i++){
                randomNumbersTab[0][i] = Float.parseFloat(danriShouYidata.get(i));
            }
            markList.clear();
            getShouYidata(dataType);
            setupChart(ShouYilineChartView, Color.parseColor("#ffffff"));
            generateData();
        } catch (Exception e) {
            e.printStackTrace();
            //隐藏进度条
            shouyi_progressDialog.setVisibility(View.GONE);
        }
        //隐藏进度条
        shouyi_progressDialog.setVisibility(View.GONE);
    }


    /**
     * 方法描述：解析90天数据
     */
    private void paseShouYiJiDuJson(String response) {
        // Same steps for the quarter; totals go to JiDuMap.
        danriShouYidata.clear();
        timeBucketdata.clear();
        try {
            Map<String, String> mapStr = JsonUtils.getMapStr(response);      //把jsonObject转化成Map,并把json的数据保存在MapStr中
            String  backinfo = mapStr.get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);
            for(int i = 0; i <listMap.size(); i++){
                // Reuses the parsed list instead of parsing backinfo again for each entry.
                Map<String, Object> symap = listMap.get(i);
                String ZongShouYi = symap.get("SumProfit").toString();
                String DanRiZGShouYi=symap.get("TopProfit").toString();
                String RiPingJunShouYi=symap.get("AvgProfit").toString();
                sytj_sevenDaysy.setText(ZongShouYi);
                sytj_shanghunumber.setText(DanRiZGShouYi);
                sytj_jifennumber.setText(RiPingJunShouYi);
                JiDuMap.put("ZongShouYi", ZongShouYi);
                JiDuMap.put("DanRiZGShouYi", DanRiZGShouYi);
                JiDuMap.put("RiPingJunShouYi", RiPingJunShouYi);
                //直接提取最外面的几条数据保存在Map中
                String timeBucketData = symap.get("IncomeStatistics").toString();
                Log.d("iiiiiiii90天返回数据--", timeBucketData);
                List<Map<String, Object>> timeBucketList = JsonUtils.getListMap(timeBucketData);
                for(int j = 0; j<timeBucketList.size(); j++ ){
                    timeBucketMap = timeBucketList.get(j);
                    for(int n = 0; n<timeBucketMap.size(); n++){
                        syMap.put("Shijianduan" + n, timeBucketMap.get("TimeRegion").toString());
                        syMap.put("danrishouyi"+n, timeBucketMap.get("ProfitMoney").toString());
                    }
                    timeBucketdata.add(j, syMap.get("Shijianduan0"));
                    danriShouYidata.add(j, syMap.get("danrishouyi0"));
                    Log.d("iiiiiiiii66--", danriShouYidata.get(0));
                }
            }
            if(!listMap.isEmpty()){
                //隐藏进度条
                shouyi_progressDialog.setVisibility(View.GONE);
            }
            // The quarter must also arrive as seven buckets to fill the chart without an index
            // error.
            for(int i= 0; i<danriShouYidata.size();i++){
                randomNumbersTab[0][i] = Float.parseFloat(danriShouYidata.get(i));
            }
            markList.clear();
            getShouYidata(dataType);
            setupChart(ShouYilineChartView, Color.parseColor("#ffffff"));
            generateData();
        } catch (Exception e) {
            e.printStackTrace();
            //隐藏进度条
            shouyi_progressDialog.setVisibility(View.GONE);
        }
        //隐藏进度条
        shouyi_progressDialog.setVisibility(View.GONE);
    }

    /**
     * Host callback returning the name of the active screen; "收益统计" turns on fetching on range
     * taps and the marker text labels.
     */
    public interface ShouyiSelectedListener {
        String shouYiclick();
    }

    /**
     * ! 方法描述：时间的点击切换（七天，月,季度）事件
     */
    class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Each case recolors the tapped selector green and the other two black, then sets
            // dataType and the date labels before the Update method runs. The Update method sets
            // dataType again.
            switch (view.getId()) {
                /* 七天按钮的切换*/
                case R.id.sevenDay1:
                    sevenDay1.setTextColor(Color.GREEN);
                    month1.setTextColor(Color.BLACK);
                    ji1.setTextColor(Color.BLACK);
                    dataType = 7;
                    startTimeTB1.setText(SystemTimeUtils.getStatetime(7).substring(5,11)); //開始時間
                    endTimeTB1.setText(SystemTimeUtils.getStatetime(1).substring(5, 11)); //結束时间
                    // A request is sent only on the "收益统计" screen; on any other screen a tap
                    // changes only colors and labels.
                    UpdateWeekData();
                    break;
                /**月按钮的切换*/
                case R.id.month1:
                    sevenDay1.setTextColor(Color.BLACK);
                    month1.setTextColor(Color.GREEN);
                    ji1.setTextColor(Color.BLACK);
                    dataType = 30;
                    startTimeTB1.setText(SystemTimeUtils.getStatetime(30).substring(5,11)); //開始時間
                    endTimeTB1.setText(SystemTimeUtils.getStatetime(1).substring(5, 11)); //結束时间

                    UpdateMonthData();
                    break;
                /**季度按钮的切换*/
                case R.id.ji1:
                    sevenDay1.setTextColor(Color.BLACK);
                    month1.setTextColor(Color.BLACK);
                    ji1.setTextColor(Color.GREEN);
                    dataType = 90;
                    startTimeTB1.setText(SystemTimeUtils.getStatetime(90).substring(5,11)); //開始時間
                    endTimeTB1.setText(SystemTimeUtils.getStatetime(1).substring(5, 11)); //結束时间
                    UpdateSeasonData();
                    break;
                // Clicks from views other than the three selectors are ignored.
                default:
                    break;
            }
        }
    }
}
