/*
 * Shows merchant statistics for a 7, 30 or 90 day period: four summary counts and a one-line chart
 * of seven points, with a marker label per point. The host activity supplies a mode string through
 * ShangHuSelectedListener, and only the mode "商户统计" lets the period buttons fetch data. Each fetch
 * POSTs to the statistics endpoint, and the response handler picks one of three parsers by period.
 * A parser fills the summary text views, caches them in a per-period map and writes the per-bucket
 * counts into randomNumbersTab. It then rebuilds markList and redraws the chart through
 * getShangHudata, setupChart and generateData, in that order. The cached summaries are shown at
 * once on the next tap of the same period, before its new response arrives.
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

/**
 * Description :商户统计
 */
public class ShangHuTongjiFragment extends Fragment {
    //统计时间按钮
    @ViewInject(R.id.sevenDay3)
    private TextView sevenDay3;//7天
    @ViewInject(R.id.month3)
    private TextView month3;//30天
    @ViewInject(R.id.ShangHu_rl)
    private RelativeLayout ShangHu_rl;
    @ViewInject(R.id.ji3)
    private TextView ji3;//90天
    //开始时间结束时间
    @ViewInject(R.id.startTimeTB3)
    private TextView startTimeTB3;
    @ViewInject(R.id.endTimeTB3)
    private TextView endTimeTB3;

    @ViewInject(R.id.SHxinzengshanghu)
    private TextView SHxinzengshanghu;
    @ViewInject(R.id.SHxinZengGonghuoshang)
    private TextView SHxinZengGonghuoshang;
    @ViewInject(R.id.SHzongshanghunumber)
    private TextView SHzongshanghunumber;
    @ViewInject(R.id.SHyuexinzengbi)
    private TextView SHyuexinzengbi;

    @ViewInject(R.id.shanghu_progressDialog)
    private LinearLayout shanghu_progressDialog;
    @ViewInject(R.id.shanghu_progress_image1)
    private ImageView progressImage;
    /**
     * Set from getActivity in onCreateView; the network check, toasts and request parameters use
     * it.
     */
    private Context context;
    /**
     * Taken from IRequestQueue.getInstances on every fetch rather than created here.
     */
    private RequestQueue requestQueue;
    /**
     * Holds one marker entry per chart point; setupChart hands this list to MyMarkerView, and
     * getShangHudata appends to it, so the parsers clear it before rebuilding.
     */
    private ArrayList<MpAndroidMarkBean> markList = new ArrayList<>();
    /**
     * One line of seven points; these must be declared before randomNumbersTab, because Java runs
     * field initializers in order and the array is sized from them.
     */
    private int numberOfLines = 1;
    private int numberOfPoints = 7;
    @ViewInject(R.id.ShanghuLineChartView)
    private LineChart ShanghuLineChartView;
    View ShangHuview;
    /**
     * Row 0 holds the chart's y values, indexed by point 0..6; the Update*Data methods swap in a
     * fresh all-zero array before each fetch.
     */
    private float[][] randomNumbersTab = new float[numberOfLines][numberOfPoints];

    private boolean isCubic = true;
    private boolean isFilled = false;
    private boolean hasLabels = true;
    private boolean hasLabelForSelected = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private boolean pointsHaveDifferentColor = false;
    private boolean hasAxes = true;
    private boolean hasAxesNames = false;
    private boolean hasAxesX = false;
    private boolean hasAxesXNames = false;
    private boolean hasAxesY = false;
    private boolean hasAxesYNames = false;
    private float startDay = 0;
    private float endDay = 7;
    private float minY = 0;
    private float maxY = 100;
    /**
     * setupChart passes this field to setData, but the chart's drawn data comes from generateData,
     * which builds and installs its own LineData afterwards.
     */
    private LineData data;
    /**
     * The selected period, 7, 30 or 90. It chooses how getShangHudata labels points; the parsers
     * read it when the response arrives, not when the request was sent.
     */
    private int dataType = 7;
    //接口需要传入的时间
    String timestart;
    /**
     * timeend is set once in the constructor and never changed by the update methods, so every
     * fetch ends at getTime(0) from construction.
     */
    String timeend;
    /**
     * Copied from the listener in onCreateView when non-empty; the Update*Data switches fetch only
     * when it equals "商户统计", so the placeholder value disables the buttons' fetches.
     */
    private String nameStr = "xx";
    /**
     * Per-period caches of the last summary values under keys zxzsh, zxzghs, zyhs and xzb,
     * replayed through updateShanghu on the next tap of that period.
     */
    private Map<String, String> QiTianshanghuMap = new HashMap<String, String>();
    private Map<String, String> yueDushanghuMap = new HashMap<String, String>();
    private Map<String, String> jiDusahnghuMap = new HashMap<String, String>();
    /**
     * Scratch maps reused by all three parsers; shMap keeps its last values between buckets and
     * between responses.
     */
    private Map<String, Object> shtimeBucketMap = new HashMap<String, Object>();
    private Map<String, String> shMap = new HashMap<String, String>();
    /**
     * Per-bucket values from the responses; the parsers insert each bucket at index j, so indices
     * below the current bucket count hold the latest response.
     */
    private List<String> shangHuNewpersonallist = new ArrayList<String>();
    private List<String> GongHuoshangNewpersonallist = new ArrayList<String>();
    private List<String> dayNewpersonalTotalList = new ArrayList<String>();
    private List<String> shangHuTimebucketList = new ArrayList<String>();

    /**
     * The default request window is getTime(7) to getTime(0), matching the initial dataType of 7.
     */
    public ShangHuTongjiFragment() {
        timestart = SystemTimeUtils.getTime(7);
        timeend = SystemTimeUtils.getTime(0);

    }

    /**
     * The cast throws ClassCastException if the host activity does not implement
     * ShangHuSelectedListener; later code calls the listener without a null check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //初始化监听器(也就是找到实现它的activity)
        shanghuSelectedListener = (ShangHuSelectedListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Views are inflated and injected once per fragment instance; initListener uses them.
        if (ShangHuview == null) {
            ShangHuview = inflater.inflate(R.layout.fragment_shanghu_tongji, container, false);
            ViewUtils.inject(this, ShangHuview);
        }
        // Runs on every onCreateView even when the view is reused, so each view creation
        // re-registers listeners and fires a new initial fetch.
        initListener();
        // Read after initListener, so the first fetch does not depend on nameStr. An empty mode
        // keeps the placeholder; a null return would throw here.
        if (!shanghuSelectedListener.shangHuclick().equals("")) {
            nameStr = shanghuSelectedListener.shangHuclick();
        }
        return ShangHuview;
    }

    /**
     * ------------------------内部监听器定义--------------------------------------------------------
     */
    //定义一个监听器
    private ShangHuSelectedListener shanghuSelectedListener;

    //内部监听器的定义(其实就是一个内部的interface)
    public interface ShangHuSelectedListener {
        /**
         * Returns the mode string that decides whether period taps fetch data and whether markers
         * get the "新增" label.
         */
        public String shangHuclick();
    }


    //初始化
    private void initListener() {
        sevenDay3.setMovementMethod(LinkMovementMethod.getInstance());
        month3.setMovementMethod(LinkMovementMethod.getInstance());
        ji3.setMovementMethod(LinkMovementMethod.getInstance());
        // Each button gets its own listener instance; onClick tells them apart by view id.
        sevenDay3.setOnClickListener(new MyOnclickListener());
        month3.setOnClickListener(new MyOnclickListener());
        ji3.setOnClickListener(new MyOnclickListener());
        //判断网络连接
        if (NetUtil.getNetworkState(context) == NetUtil.NETWORK_NONE) {
            MyToast.Show(context, "请检查网络状态！");
        } else {
            //设置显示图表
            ShangHu_rl.setVisibility(View.VISIBLE);
            // The request is asynchronous, so initLineChart below draws zeros first. The response
            // handler later rebuilds the marker list and chart with real counts.
            getShangHuData(dataType, timestart, timeend);
            //显示图表
            initLineChart();
            // Shows characters 5 to 10 of the period's start and end dates; the button handler
            // sets the same ranges when the period changes.
            startTimeTB3.setText(SystemTimeUtils.getStatetime(7).substring(5, 11));
            endTimeTB3.setText(SystemTimeUtils.getStatetime(1).substring(5, 11));

        }

    }

    //初始化LineChart
    private void initLineChart() {
        // Draws a zero chart while the first request is in flight, then registers a touch
        // listener.
        for (int i = 0; i < numberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                // Zeros until the first response brings the counts.
                randomNumbersTab[i][j] = 0;
            }
        }
        // Markers must exist before setupChart, which passes markList to the marker view.
        getShangHudata(dataType);
        setupChart(ShanghuLineChartView, Color.parseColor("#ffffff"));
        // Runs after setupChart so that the LineData built here replaces whatever setupChart
        // installed.
        generateData();
        //触摸监听事件
        ShanghuLineChartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }
    //获取Card 数据--->markList
    private void getShangHudata(int timeType) {
        // Appends numberOfPoints markers to markList, one per chart point. Each marker gets a time
        // label chosen by timeType and the truncated y value of that point. With no bucket list,
        // the labels come from SystemTimeUtils; otherwise they come from the last response's
        // TimeRegion values. Any other timeType leaves the time unset.
        for (int i = 0; i < numberOfPoints; ++i) {
            MpAndroidMarkBean bean = new MpAndroidMarkBean();
            if (timeType == 7) {
                if (shangHuTimebucketList.isEmpty()) {
                    // Counts back from seven days: i = 0 gives getStatetime(7) and i = 6 gives
                    // getStatetime(1).
                    bean.setTime(SystemTimeUtils.getStatetime(7-i));
                } else {
                    // Requires at least seven buckets; fewer throw IndexOutOfBoundsException.
                    bean.setTime(shangHuTimebucketList.get(i));
                }
            } else if (timeType == 30) {
                if (shangHuTimebucketList.isEmpty()) {
                    // Without response data, the 30 days are split into seven fixed ranges: 30–25
                    // (six days), then six ranges of four days each, down to 4–1.
                    switch (i) {
                        case 0:
                            bean.setTime(SystemTimeUtils.getStatetime(30)+ "-" + SystemTimeUtils.getStatetime(25));
                            break;
                        case 1:
                            bean.setTime(SystemTimeUtils.getStatetime(24) + "-" + SystemTimeUtils.getStatetime(21));
                            break;
                        case 2:
                            bean.setTime(SystemTimeUtils.getStatetime(20) + "-" + SystemTimeUtils.getStatetime(17));
                            break;
                        case 3:
                            bean.setTime(SystemTimeUtils.getStatetime(16) + "-" + SystemTimeUtils.getStatetime(13));
                            break;
                        case 4:
                            bean.setTime(SystemTimeUtils.getStatetime(12) + "-" + SystemTimeUtils.getStatetime(9));
                            break;
                        case 5:
                            bean.setTime(SystemTimeUtils.getStatetime(8) + "-" + SystemTimeUtils.getStatetime(5));
                            break;
                        case 6:
                            bean.setTime(SystemTimeUtils.getStatetime(4) + "-" + SystemTimeUtils.getStatetime(1));
                            break;
                    }
                } else {
                    // TimeRegion is read as a 10-character start date, one separator character at
                    // index 10, then a 10-character end date; a one-day bucket shows one date,
                    // otherwise "start-end". A string shorter than 21 characters throws.
                    if (shangHuTimebucketList.get(i).substring(0, 10).equals(shangHuTimebucketList.get(i).substring(11, 21))) {
                        bean.setTime(shangHuTimebucketList.get(i).substring(0, 10));
                    } else {
                        bean.setTime(shangHuTimebucketList.get(i).substring(0, 10) + "-" + shangHuTimebucketList.get(i).substring(11, 21));
                    }
                }
            } else if (timeType == 90) {
                if (shangHuTimebucketList.isEmpty()) {
                    // With 90 days and no bucket data, every point shows the same placeholder
                    // text.
                    bean.setTime("暂无数据");
                } else {
                    if (shangHuTimebucketList.get(i).substring(0, 10).equals(shangHuTimebucketList.get(i).substring(11, 21))) {
                        bean.setTime(shangHuTimebucketList.get(i).substring(0, 10));
                    } else {
                        bean.setTime(shangHuTimebucketList.get(i).substring(0, 10) + "-" + shangHuTimebucketList.get(i).substring(11, 21));
                    }
                }
            }
            // The cast truncates, so 42.7 becomes "42". Before any response this is 0, and after
            // Update*Data it is 0 unless the response filled that point.
            bean.setText1Data("" + (int) randomNumbersTab[0][i]);
            // Only in the "商户统计" mode does the marker get text1 "新增"; text2 and its data are set
            // to empty only when both are still null on this new bean.
            if (shanghuSelectedListener.shangHuclick().equals("商户统计")) {
                if (bean.getText2() == null && bean.getText2Data() == null) {
                    bean.setText2("");
                    bean.setText2Data("");
                }
                bean.setText1("新增");

            }
            markList.add(bean);

        }

    }

    // 生成一个数据
    private LineData generateData() {
        // Builds one LineDataSet per line from randomNumbersTab and installs it on the chart. The
        // return value is not used by the shown callers.
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < numberOfPoints; i++) {
            // Every x label is "O"; time labels come from the markers instead.
            xVals.add("O");
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        for (int i = 0; i < numberOfLines; i++) {
            ArrayList<Entry> yVals = new ArrayList<Entry>();
            // 缺省Y轴数据

            for (int j = 0; j < numberOfPoints; j++) {
                // Each entry pairs the y value with its x index, 0..6, which matches the marker's
                // position in markList.
                yVals.add(new Entry(randomNumbersTab[i][j], j));
            }
            // 创建一个数据集的数据对象
            LineDataSet lineSet = new LineDataSet(yVals, "DataSet 1");
            lineSet.disableDashedLine();
            lineSet.setColor(i == 0 ? Color.parseColor("#FFE40112") : Color.parseColor("#FF0CA4E8"));
            lineSet.setCircleColor(i == 0 ? Color.parseColor("#FFE40112") : Color.parseColor("#FF0CA4E8"));
            lineSet.setLineWidth(2f);
            lineSet.setCircleRadius(5f);
            lineSet.setCircleColorHole(i == 0 ? Color.parseColor("#FFFC0002") : Color.parseColor("#FF62C4EE"));
            lineSet.setDrawCircleHole(true);
            lineSet.setValueTextSize(14f);
            lineSet.setDrawValues(false);
            lineSet.setDrawCubic(false);
            lineSet.setDrawFilled(false);
            dataSets.add(lineSet); // 添加数据集
        }

        // The chart keeps this object; later calls replace it with a new one.
        LineData data = new LineData(xVals, dataSets);
        ShanghuLineChartView.setData(data);
        return data;
    }

    /**
     * Sets up axes, touch, the marker view and the legend. It runs again on every parsed response,
     * so the chart gets a new marker view and replays the 2500 ms x-animation each time.
     */
    void setupChart(LineChart chart, int color) {

        // XY轴的设置
        //X轴设置显示位置在底部
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setGridLineWidth(0f);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setDrawZeroLine(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawZeroLine(false);
        chart.setDescription("");
        chart.setNoDataTextDescription("You need to provide data for the chart.");
        chart.setDrawMarkerViews(true);
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(0x70FFFFFF);
        // 设置是否可以触摸
        chart.setTouchEnabled(true);
        // 是否可以拖拽
        chart.setDragEnabled(true);
        // 是否可以缩放
        chart.setScaleEnabled(false);

        chart.setPinchZoom(false);

        chart.setBackgroundColor(color);
        //自定义Marker
        MyMarkerView viewe = new MyMarkerView(getActivity(), R.layout.tb_android_layout, markList);
        chart.setMarkerView(viewe);
        // Uses the field data, so generateData has to run after this method.
        chart.setData(data);

        Legend mLegend = chart.getLegend();
        mLegend.setEnabled(false);
        chart.animateX(2500);
    }

    /**
     * Highlights the tapped period in green and the other two in black, sets the date labels and
     * starts that period's fetch.
     */
    private class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sevenDay3://7天
                    sevenDay3.setTextColor(Color.GREEN);
                    month3.setTextColor(Color.BLACK);
                    ji3.setTextColor(Color.BLACK);
                    // The Update*Data methods set dataType again, so both assignments agree.
                    dataType = 7;
                    startTimeTB3.setText(SystemTimeUtils.getStatetime(7).substring(5, 11));
                    endTimeTB3.setText(SystemTimeUtils.getStatetime(1).substring(5, 11));
                    UpdateWeekData();

                    break;
                case R.id.month3://30天
                    sevenDay3.setTextColor(Color.BLACK);
                    month3.setTextColor(Color.GREEN);
                    ji3.setTextColor(Color.BLACK);
                    dataType = 30;
                    startTimeTB3.setText(SystemTimeUtils.getStatetime(30).substring(5, 11));
                    endTimeTB3.setText(SystemTimeUtils.getStatetime(1).substring(5, 11));
                    UpdateMonthData();
                    break;
                case R.id.ji3://90天
                    sevenDay3.setTextColor(Color.BLACK);
                    month3.setTextColor(Color.BLACK);
                    ji3.setTextColor(Color.GREEN);
                    dataType = 90;
                    startTimeTB3.setText(SystemTimeUtils.getStatetime(90).substring(5, 11));
                    endTimeTB3.setText(SystemTimeUtils.getStatetime(1).substring(5, 11));
                    UpdateSeasonData();
                    break;
            }
        }
    }

    /**
     * Fetches the 7-day window; like the 30- and 90-day versions, it does nothing unless nameStr
     * is "商户统计".
     */
    private void UpdateWeekData() {
        dataType = 7;
        // Clears the chart values so that points not filled by the coming response read 0.
        randomNumbersTab = new float[numberOfLines][numberOfPoints];
        switch (nameStr) {
            case "商户统计":
                timestart = SystemTimeUtils.getTime(7);
                // The fetch is asynchronous, so the cached summary below shows first and the
                // parser overwrites it when the response arrives.
                getShangHuData(7, timestart, timeend);
                // The cache is empty until a 7-day response has been parsed once, so on the first
                // tap the text views keep their current values.
                if (!QiTianshanghuMap.isEmpty()) {
                    updateShanghu(QiTianshanghuMap.get("zxzsh"), QiTianshanghuMap.get("zxzghs"), QiTianshanghuMap.get("zyhs"), QiTianshanghuMap.get("xzb"));
                }
                break;
        }
    }

    /**
     * Same flow as UpdateWeekData, with a 30-day start and the 30-day cache.
     */
    private void UpdateMonthData() {
        dataType = 30;
        randomNumbersTab = new float[numberOfLines][numberOfPoints];
        switch (nameStr) {
            case "商户统计":
                timestart = SystemTimeUtils.getTime(30);
                getShangHuData(30, timestart, timeend);
                if (!yueDushanghuMap.isEmpty()) {
                    updateShanghu(yueDushanghuMap.get("zxzsh"), yueDushanghuMap.get("zxzghs"), yueDushanghuMap.get("zyhs"), yueDushanghuMap.get("xzb"));
                }
                break;
        }
    }

    /**
     * Same flow as UpdateWeekData, with a 90-day start and the 90-day cache.
     */
    private void UpdateSeasonData() {
        dataType = 90;
        randomNumbersTab = new float[numberOfLines][numberOfPoints];
        switch (nameStr) {
            case "商户统计":
                timestart = SystemTimeUtils.getTime(90);
                getShangHuData(90, timestart, timeend);
                if (!jiDusahnghuMap.isEmpty()) {
                    updateShanghu(jiDusahnghuMap.get("zxzsh"), jiDusahnghuMap.get("zxzghs"), jiDusahnghuMap.get("zyhs"), jiDusahnghuMap.get("xzb"));
                }
                break;
        }
    }
    //更新数据
    private void updateShanghu(String zxzsh,String zxzghs,String zyhs,String xzb){
        // Null values from a partly filled cache would be passed straight to setText.
        SHxinzengshanghu.setText(zxzsh);
        SHxinZengGonghuoshang.setText(zxzghs);
        SHzongshanghunumber.setText(zyhs);
        SHyuexinzengbi.setText(xzb);
    }

    /**
     * Shows the progress view and queues a POST for the given period. The response is routed to
     * the parser for num, and the parser redraws the chart. The progress view is hidden by the
     * parser or by the error listener.
     */
    private void getShangHuData(final int num, final String starttime, final String endtime) {
        shanghu_progressDialog.setVisibility(View.VISIBLE);
        requestQueue = IRequestQueue.getInstances(getActivity());
        StringRequest ShangHuRequest = new StringRequest(Request.Method.POST, "https://data.example/Promotion/Statistic/merchantStatistic.ashx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("----", "商户数据请求成功！" + response);
                        // Dispatches on num, the period at send time; any other value parses
                        // nothing and leaves the progress view visible.
                        if (num == 7) {
                            Log.d("----", "请求7天商户数据！");
                            paseShanghuQiDayJson(response);
                        } else if (num == 30) {
                            Log.d("----", "请求30天商户数据！");
                            paseShanghuYueJson(response);

                        } else if (num == 90) {
                            Log.d("----", "请求90天商户数据！");
                            paseShanghuJiDuJson(response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "商户数据请求失败！" + error);
                // On failure the chart and summaries keep their previous contents.
                shanghu_progressDialog.setVisibility(View.GONE);
                Toast.makeText(context, "-_-|||请求商户遇到问题", Toast.LENGTH_SHORT).show();

            }

        }) {
            // Builds the form body when Volley sends the request. Without a stored h_userid it
            // shows a toast and sends no parameters.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<String, String>();

                if (!PreferencesUtils.getString(getActivity().getApplicationContext(), "h_userid", "").isEmpty()) {
                    String TPPid = PreferencesUtils.getString(getActivity().getApplicationContext(), "h_userid");
                    String securityKey = PreferencesUtils.getString(context, "securityKey");
                    // The password is the MD5 of securityKey followed by the user id.
                    parmes.put("port_password", MD5.getMD5ofStr(securityKey + TPPid));
                    parmes.put("TPromotion_PersonnelID",TPPid);
                    // The period in days, sent as text such as "7".
                    parmes.put("DayTime", String.valueOf(num));
                    parmes.put("StartTime", starttime);
                    parmes.put("EndTime", endtime);

                } else {
                    MyToast.Show(context, "当前用户不存在，或服务器异常");
                }
                return parmes;
            }

        };
        // The request runs asynchronously; this method returns before any response.
        requestQueue.add(ShangHuRequest);

    }

    /**
     * Parses a 7-day response. Each backinfo element updates the summary views and the 7-day
     * cache, and its IncomeStatistics buckets feed the per-point lists. After that the chart
     * values are copied into row 0 and the markers and chart are rebuilt. Any exception, such as a
     * missing key that makes toString throw, skips the rest and just hides the progress view.
     */
    private void paseShanghuQiDayJson(String response) {
        // Only these two lists are cleared; the buyer and supplier lists keep older entries behind
        // the new ones, because of the insert at index j.
        dayNewpersonalTotalList.clear();
        shangHuTimebucketList.clear();
        try {
            //解析原始数据
            Map<String, String> shanghuQiMap = JsonUtils.getMapStr(response);
            String backInfo = shanghuQiMap.get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backInfo);
            for (int i = 0; i < listMap.size(); i++) {
                Map<String, Object> myShanghuMap = listMap.get(i);
                String ZongXinzengshanghu = myShanghuMap.get("NewBuyers").toString();
                String ZongXinzengGonghuoshang = myShanghuMap.get("NewSuppliers").toString();
                String ZongYonghushu = myShanghuMap.get("MerchantCount").toString();
                String xinzengbi = myShanghuMap.get("perNum").toString();
                SHxinzengshanghu.setText(ZongXinzengshanghu);
                SHxinZengGonghuoshang.setText(ZongXinzengGonghuoshang);
                SHzongshanghunumber.setText(ZongYonghushu);
                SHyuexinzengbi.setText(xinzengbi);
                // Cached so that a later tap on 7 days can show these values before its response
                // arrives.
                QiTianshanghuMap.put("zxzsh", ZongXinzengshanghu);
                QiTianshanghuMap.put("zxzghs", ZongXinzengGonghuoshang);
                QiTianshanghuMap.put("zyhs", ZongYonghushu);
                QiTianshanghuMap.put("xzb", xinzengbi);
                //图表数据
                String timeBucketData = myShanghuMap.get("IncomeStatistics").toString();
                List<Map<String, Object>> timeBucketList = JsonUtils.getListMap(timeBucketData);
                // Each bucket is one chart point, in response order.
                for (int j = 0; j < timeBucketList.size(); j++) {
                    shtimeBucketMap = timeBucketList.get(j);
                    // Every pass writes the same bucket values under a new suffix n; only the "0"
                    // keys are read below.
                    for (int n = 0; n < shtimeBucketMap.size(); n++) {
                        shMap.put("newBuyers" + n, shtimeBucketMap.get("NewBuyers").toString());
                        shMap.put("newSuppliers" + n, shtimeBucketMap.get("NewSuppliers").toString());
                        shMap.put("dayMerchant" + n, shtimeBucketMap.get("TotalMerchant").toString());
                        shMap.put("timeBucke" + n, shtimeBucketMap.get("TimeRegion").toString());
                        Log.d("单日新增商户数---" + n, shMap.get("newSuppliers0"));
                    }
                    // Inserting at j puts this response's k buckets at indices 0..k-1, ahead of
                    // any entries left from earlier responses. For example, with 7 new buckets,
                    // get(3) reads the fourth new bucket.
                    shangHuNewpersonallist.add(j, shMap.get("newBuyers0"));
                    GongHuoshangNewpersonallist.add(j, shMap.get("newSuppliers0"));
                    dayNewpersonalTotalList.add(j, shMap.get("dayMerchant0"));
                    shangHuTimebucketList.add(j, shMap.get("timeBucke0"));
                    Log.d("iiiiiii777--", shangHuNewpersonallist.get(j));
                    Log.d("iiiiiii888--", GongHuoshangNewpersonallist.get(j));
                    Log.d("iiiiiii999--", dayNewpersonalTotalList.get(j));
                    Log.d("iiiiiii000--", shangHuTimebucketList.get(j));

                }
            }
            // The progress view is also hidden unconditionally at the end of the method.
            if (!listMap.isEmpty()) {
                shanghu_progressDialog.setVisibility(View.GONE);
            }

            // The loop is bounded by this response's bucket count. More than seven buckets
            // overflow randomNumbersTab; fewer than seven make getShangHudata's get(i) throw.
            // Either way, the catch below ends the update.
            for (int i = 0; i < dayNewpersonalTotalList.size(); ++i) {
                randomNumbersTab[0][i] = Float.parseFloat(shangHuNewpersonallist.get(i));
            }
            // Cleared before refilling so that markList stays aligned with the chart's seven
            // points.
            markList.clear();
            // Labels use dataType as it is now, which a tap after the request was sent may have
            // changed.
            getShangHudata(dataType);
            setupChart(ShanghuLineChartView, Color.parseColor("#ffffff"));
            generateData();

        } catch (Exception e) {
            // The rebuild stops at the failing step, so markList or the chart may be only partly
            // refreshed.
            e.printStackTrace();
            shanghu_progressDialog.setVisibility(View.GONE);
        }
        // Runs on both paths, so the progress view never stays visible after a response.
        shanghu_progressDialog.setVisibility(View.GONE);
    }

    /**
     * Same parsing as paseShanghuQiDayJson, except that the summaries go to the 30-day cache and
     * nothing is logged.
     */
    private void paseShanghuYueJson(String response) {
        dayNewpersonalTotalList.clear();
        shangHuTimebucketList.clear();
        try {
            //解析原始数据
            Map<String, String> shanghuyueMap = JsonUtils.getMapStr(response);
            String backInfo = shanghuyueMap.get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backInfo);
            for (int i = 0; i < listMap.size(); i++) {
                Map<String, Object> myShanghuMap = listMap.get(i);
                String ZongXinzengshanghu = myShanghuMap.get("NewBuyers").toString();
                String ZongXinzengGonghuoshang = myShanghuMap.get("NewSuppliers").toString();
                String ZongYonghushu = myShanghuMap.get("MerchantCount").toString();
                String xinzengbi = myShanghuMap.get("perNum").toString();
                SHxinzengshanghu.setText(ZongXinzengshanghu);
                SHxinZengGonghuoshang.setText(ZongXinzengGonghuoshang);
                SHzongshanghunumber.setText(ZongYonghushu);
                SHyuexinzengbi.setText(xinzengbi);
                yueDushanghuMap.put("zxzsh", ZongXinzengshanghu);
                yueDushanghuMap.put("zxzghs", ZongXinzengGonghuoshang);
                yueDushanghuMap.put("zyhs", ZongYonghushu);
                yueDushanghuMap.put("xzb", xinzengbi);
                //图表数据
                String timeBucketData = myShanghuMap.get("IncomeStatistics").toString();
                List<Map<String, Object>> timeBucketList = JsonUtils.getListMap(timeBucketData);
                for (int j = 0; j < timeBucketList.size(); j++) {
                    shtimeBucketMap = timeBucketList.get(j);
                    for (int n = 0; n < shtimeBucketMap.size(); n++) {
                        shMap.put("newBuyers" + n, shtimeBucketMap.get("NewBuyers").toString());
                        shMap.put("newSuppliers" + n, shtimeBucketMap.get("NewSuppliers").toString());
                        shMap.put("dayMerchant" + n, shtimeBucketMap.get("TotalMerchant").toString());
                        shMap.put("timeBucke" + n, shtimeBucketMap.get("TimeRegion").toString());

                    }
                    // Same insert-at-index rule as the 7-day parser: the current response occupies
                    // indices 0..k-1.
                    shangHuNewpersonallist.add(j, shMap.get("newBuyers0"));
                    GongHuoshangNewpersonallist.add(j, shMap.get("newSuppliers0"));
                    dayNewpersonalTotalList.add(j, shMap.get("dayMerchant0"));
                    shangHuTimebucketList.add(j, shMap.get("timeBucke0"));

                }
            }
            if (!listMap.isEmpty()) {
                shanghu_progressDialog.setVisibility(View.GONE);
            }

            // The same limit of seven buckets applies as in the 7-day parser.
            for (int i = 0; i < dayNewpersonalTotalList.size(); ++i) {
                randomNumbersTab[0][i] = Float.parseFloat(shangHuNewpersonallist.get(i));
            }
            markList.clear();
            getShangHudata(dataType);
            setupChart(ShanghuLineChartView, Color.parseColor("#ffffff"));
            generateData();


        } catch (Exception e) {
            e.printStackTrace();
            shanghu_progressDialog.setVisibility(View.GONE);
        }
        shanghu_progressDialog.setVisibility(View.GONE);
    }

    /**
     * Same parsing as paseShanghuQiDayJson, except that the summaries go to the 90-day cache and
     * nothing is logged.
     */
    private void paseShanghuJiDuJson(String response) {
        dayNewpersonalTotalList.clear();
        shangHuTimebucketList.clear();
        try {
            //解析原始数据
            Map<String, String> shanghujiDuMap = JsonUtils.getMapStr(response);
            String backInfo = shanghujiDuMap.get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backInfo);
            for (int i = 0; i < listMap.size(); i++) {
                Map<String, Object> myShanghuMap = listMap.get(i);
                String ZongXinzengshanghu = myShanghuMap.get("NewBuyers").toString();
                String ZongXinzengGonghuoshang = myShanghuMap.get("NewSuppliers").toString();
                String ZongYonghushu = myShanghuMap.get("MerchantCount").toString();
                String xinzengbi = myShanghuMap.get("perNum").toString();
                SHxinzengshanghu.setText(ZongXinzengshanghu);
                SHxinZengGonghuoshang.setText(ZongXinzengGonghuoshang);
                SHzongshanghunumber.setText(ZongYonghushu);
                SHyuexinzengbi.setText(xinzengbi);
                jiDusahnghuMap.put("zxzsh", ZongXinzengshanghu);
                jiDusahnghuMap.put("zxzghs", ZongXinzengGonghuoshang);
                jiDusahnghuMap.put("zyhs", ZongYonghushu);
                jiDusahnghuMap.put("xzb", xinzengbi);
                //图表数据
                String timeBucketData = myShanghuMap.get("IncomeStatistics").toString();
                List<Map<String, Object>> timeBucketList = JsonUtils.getListMap(timeBucketData);
                for (int j = 0; j < timeBucketList.size(); j++) {
                    shtimeBucketMap = timeBucketList.get(j);
                    for (int n = 0; n < shtimeBucketMap.size(); n++) {
                        shMap.put("newBuyers" + n, shtimeBucketMap.get("NewBuyers").toString());
                        shMap.put("newSuppliers" + n, shtimeBucketMap.get("NewSuppliers").toString());
                        shMap.put("dayMerchant" + n, shtimeBucketMap.get("TotalMerchant").toString());
                        shMap.put("timeBucke" + n, shtimeBucketMap.get("TimeRegion").toString());

                    }
                    // Same insert-at-index rule: the current response occupies indices 0..k-1.
                    shangHuNewpersonallist.add(j, shMap.get("newBuyers0"));
                    GongHuoshangNewpersonallist.add(j, shMap.get("newSuppliers0"));
                    dayNewpersonalTotalList.add(j, shMap.get("dayMerchant0"));
                    shangHuTimebucketList.add(j, shMap.get("timeBucke0"));

                }
            }
            if (!listMap.isEmpty()) {
                shanghu_progressDialog.setVisibility(View.GONE);
            }

            // The same limit of seven buckets applies as in the 7-day parser.
            for (int i = 0; i < dayNewpersonalTotalList.size(); ++i) {
                randomNumbersTab[0][i] = Float.parseFloat(shangHuNewpersonallist.get(i));
            }
            markList.clear();
            getShangHudata(dataType);
            setupChart(ShanghuLineChartView, Color.parseColor("#ffffff"));
            generateData();


        } catch (Exception e) {
            e.printStackTrace();
            shanghu_progressDialog.setVisibility(View.GONE);
        }
        shanghu_progressDialog.setVisibility(View.GONE);
    }
}
