/*
 * Shows order statistics for a period of 7, 30 or 90 days: six summary figures in text views plus
 * a two-line chart of per-bucket order counts and amounts. A period button resets the chart table
 * and, when the host's label is 订单统计, calls getDingDanData, whose response is sent by period to
 * one of three parsers. A parser fills the text views, caches the six figures in that period's
 * map, and copies bucket values into randomNumbersTab and dealTimebucketList. It then rebuilds the
 * marker rows, the chart setup and the line data, in that order. The host activity must implement
 * DingdanSelectedListener, and its label decides whether the buttons fetch data and how markers
 * are captioned.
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

public class OrderInfoFragment extends Fragment {
	private Context context;
	/**
	 * Inflated once and kept across onCreateView calls, so the injected view fields below stay
	 * bound to the same hierarchy.
	 */
	View dingdanView;
	@ViewInject(R.id.DDdingdanzongliang)private TextView DDdingdanzongliang;//订单总量
	@ViewInject(R.id.DDdingdanzonge)private TextView DDdingdanzonge;//订单总额
	@ViewInject(R.id.DingDanrijundingdanliang) private TextView DingDanrijundingdanliang;//日均订单量
	@ViewInject(R.id.DDrijundingdane)private TextView DDrijundingdane;//日均订单额
	@ViewInject(R.id.DDdanrizuigaoliang)private TextView DDdanrizuigaoliang;//单日最高订单量
	@ViewInject(R.id.DDdanrizuigaoe)private TextView DDdanrizuigaoe;//单日最高订单额
	@ViewInject(R.id.dingdan_progressDialog)private LinearLayout dingdan_progressDialog;//进度显示层
	@ViewInject(R.id.dingdan_progress_image)private ImageView progressImage;//进度图片显示
	@ViewInject(R.id.DingDan_rll) private RelativeLayout DingDan_rll;
	@ViewInject(R.id.DingdanLineChartView) private LineChart DingdanLineChartView;
	@ViewInject(R.id.sevenDay2) private TextView sevenDay2;
	@ViewInject(R.id.month2) private TextView month2;
	@ViewInject(R.id.ji2) private TextView ji2;
	@ViewInject(R.id.startTimeTB2) private TextView startTimeTB2;
	@ViewInject(R.id.endTimeTB2) private TextView endTimeTB2;
	/**
	 * Tooltip rows handed to MyMarkerView, one per chart point; getDingDandata appends to it, so
	 * the parsers clear it before rebuilding.
	 */
	private ArrayList<MpAndroidMarkBean> markList = new ArrayList<MpAndroidMarkBean>();
	
	private LineData data;
	/**
	 * Two series (counts and amounts) of seven points; every loop over the chart table and the
	 * marker rows uses these bounds, so a response must fit in seven buckets.
	 */
	private int numberOfLines = 2;
	private int numberOfPoints = 7;

	/**
	 * Chart values: row 0 holds order counts and row 1 order amounts per bucket. The Update
	 * methods replace it with a fresh zero-filled array before each request, and points a response
	 * does not fill stay zero.
	 */
	private float[][] randomNumbersTab = new float[numberOfLines][numberOfPoints];

	private boolean isCubic = true;
	private boolean isFilled = false;
	private boolean hasLabels = true;
	private boolean hasLabelForSelected = true;
	private boolean hasLines = true;
	private boolean hasPoints = true;
	private boolean pointsHaveDifferentColor;
	private boolean hasAxes = true;
	private boolean hasAxesNames = false;
	private boolean hasAxesX = false;//X维度是否显示
	private boolean hasAxesXNames = false;//X维度的标签
	private boolean hasAxesY = false;//Y维度是否显示
	private boolean hasAxesYNames = false;
	private float startDay = 0;
	private float endDay = 7;
	private float minY = 0;
	private float maxY = 100;
	/**
	 * Current period in days (7, 30 or 90); set by the period buttons before any request and used
	 * by getDingDandata to choose the label scheme.
	 */
	private int dataType = 7;
	/**
	 * Host-supplied label; only the value 订单统计 lets the Update methods send requests. It keeps
	 * this default when the host returns an empty string.
	 */
	private String nameStr2 = "zz";
	/**
	 * Last summary figures per period, keyed ddzs, ddze, drpjddzs, drpjdde, drzgdds and drzgdde,
	 * so switching back to a period shows its earlier figures at once while the new request runs.
	 */
	private Map<String, String> QiTiandingdanMap = new HashMap<String, String>();
	private Map<String, String> yuDudingdanMap = new HashMap<String, String>();
	private Map<String, String> jiDudingdanMap = new HashMap<String, String>();
	/**
	 * Scratch maps shared by all three parsers: ddtimeBucketMap holds the current bucket and ddMap
	 * the values copied from it. ddMap is never cleared, so its keys carry over between buckets
	 * and between responses.
	 */
	private Map<String,Object> ddtimeBucketMap=new HashMap<String, Object>();//订单时间区间Map
	private Map<String,String> ddMap=new HashMap<String, String>();
	//订单统计
	private List<String> dealNumlist=new ArrayList<String>();//订单总数集合
	/**
	 * Parallel by index with dealNumlist and dealTimebucketList: entry j of each comes from bucket
	 * j of the latest response, and all three are cleared at the start of each parse.
	 */
	private List<String> dealMoneylist=new ArrayList<String>();//订单总额集合
	/**
	 * Read by getDingDandata; for 30 and 90 days each entry is cut into parts at 0–10 and 11–21,
	 * so an entry shorter than 21 characters throws there.
	 */
	private List<String> dealTimebucketList=new ArrayList<String>();//订单时间区域集合
	/**
	 * Fetched from IRequestQueue.getInstances on every request rather than held from creation.
	 */
	private RequestQueue requestQueue;
	
	/**
	 * Initial request range: the start comes from getTime(7) and the end from getTime(0). The
	 * Update methods move timestart to the period length but never change timeend.
	 */
	String timestart = SystemTimeUtils.getTime(7);
	String timeend = SystemTimeUtils.getTime(0);
	private DingdanSelectedListener dingdanSelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// DingdanSelectedListener.
		dingdanSelectedListener = (DingdanSelectedListener) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Inflation and injection happen only the first time; later calls reuse the view but still
		// run initListener, which sends another 7-day request.
		if (dingdanView == null) {
			dingdanView = inflater.inflate(R.layout.fragment_dingdan_tongji,
					container, false);
			ViewUtils.inject(this, dingdanView);
		}
		initListener();
		// The host's label replaces the default nameStr2 only when it is non-empty; a null return
		// throws here.
		if (!dingdanSelectedListener.dingDanclick().equals("")) {
			nameStr2 = dingdanSelectedListener.dingDanclick();
		}
		return dingdanView;
	}
	
	/**
	 * Wires the three period buttons, then, only with a network connection, starts the 7-day
	 * request and builds a zeroed chart. The Volley request is asynchronous, so the chart first
	 * shows zeros and is rebuilt by the parser when the response arrives.
	 */
	private void initListener() {
		sevenDay2.setMovementMethod(LinkMovementMethod.getInstance());
		month2.setMovementMethod(LinkMovementMethod.getInstance());
		ji2.setMovementMethod(LinkMovementMethod.getInstance());
		sevenDay2.setOnClickListener(new MyOnclickListener());
		month2.setOnClickListener(new MyOnclickListener());
		ji2.setOnClickListener(new MyOnclickListener());
		if (NetUtil.getNetworkState(context) != NetUtil.NETWORK_NONE) {
			getDingDanData(7, timestart, timeend);
				DingDan_rll.setVisibility(View.VISIBLE);
				initLineChart();
				// The start and end labels show characters 5–10 of the getStatetime strings for 7
				// days back and for 1 day back.
				startTimeTB2.setText(SystemTimeUtils.getStatetime(7).substring(5,11));
				endTimeTB2.setText(SystemTimeUtils.getStatetime(1).substring(5, 11));
		} else {
			MyToast.Show(context, "请检查网络状态！");
		}
	}
	
	/**
	 * Builds the chart at all zeros. Marker rows come first because setupChart hands markList to
	 * the marker view, and generateData comes last so the chart ends up holding the zeroed series.
	 * The selection listener does nothing.
	 */
	private void initLineChart() {
		for (int i = 0; i < numberOfLines; ++i) {
			for (int j = 0; j < numberOfPoints; ++j) {
				randomNumbersTab[i][j] = 0f;

			}
		}

		getDingDandata(dataType);
		setupChart(DingdanLineChartView,Color.parseColor("#ffffff"));

		generateData();

		 DingdanLineChartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

		 @Override
		 public void onValueSelected(Entry e, int dataSetIndex, Highlight h)
		 {
		 }

		 @Override
		 public void onNothingSelected() {
		 }
		 });
	}
		
	/**
	 * Appends one marker row per chart point, with a time label chosen by timeType and the two
	 * values from the table. With an empty dealTimebucketList the labels come from getStatetime
	 * offsets; otherwise entry i is used, so a non-empty list needs at least seven entries or get
	 * throws IndexOutOfBoundsException.
	 */
	private void getDingDandata(int timeType){
		
		for (int i=0; i<numberOfPoints;i++){
			MpAndroidMarkBean bean = new MpAndroidMarkBean();
			if(timeType == 7 ){
				if(dealTimebucketList.isEmpty()){
					// Point i is labelled with the time 7-i days back, so the seven points run
					// from 7 days back down to 1.
					bean.setTime(SystemTimeUtils.getStatetime(7-i));
				}else{
					bean.setTime(dealTimebucketList.get(i));
				}
			}if(timeType == 30){
				if(dealTimebucketList.isEmpty()){
					if(i==0){
						// Fixed day ranges for the seven points: point 0 spans 30 to 25 days back,
						// and point 6 spans 4 to 1.
						bean.setTime(SystemTimeUtils.getStatetime(30)+"-"+SystemTimeUtils.getStatetime(25));
					}else if(i==1){
						bean.setTime(SystemTimeUtils.getStatetime(24)+"-"+SystemTimeUtils.getStatetime(21));
					}
					else if(i==2){
						bean.setTime(SystemTimeUtils.getStatetime(20)+"-"+SystemTimeUtils.getStatetime(17));
					}else if(i==3){
						bean.setTime(SystemTimeUtils.getStatetime(16)+"-"+SystemTimeUtils.getStatetime(13));
					}else if(i==4){
						bean.setTime(SystemTimeUtils.getStatetime(12)+"-"+SystemTimeUtils.getStatetime(9));
					}else if(i==5){
						bean.setTime(SystemTimeUtils.getStatetime(8)+"-"+SystemTimeUtils.getStatetime(5));
					}else if(i==6){
						bean.setTime(SystemTimeUtils.getStatetime(4)+"-"+SystemTimeUtils.getStatetime(1));
					}
				}else{
					// An entry is read as two ten-character parts at positions 0–9 and 11–20, and
					// the character at position 10 is dropped. If both parts are equal the label
					// is the first part alone; otherwise the two are joined with a hyphen.
					if(dealTimebucketList.get(i).substring(0, 10).equals(dealTimebucketList.get(i).substring(11, 21))){
						bean.setTime(dealTimebucketList.get(i).substring(0, 10));
					}else{
						bean.setTime(dealTimebucketList.get(i).substring(0, 10)+"-"+dealTimebucketList.get(i).substring(11, 21));
					}
				}
				
			}else if(timeType == 90){
				if(dealTimebucketList.isEmpty()){
					// With no buckets, every 90-day point gets the same no-data label.
					bean.setTime("暂无数据");
				}else {
					if(dealTimebucketList.get(i).substring(0, 10).equals(dealTimebucketList.get(i).substring(11, 21))){
						bean.setTime(dealTimebucketList.get(i).substring(0, 10));
					}else{
						bean.setTime(dealTimebucketList.get(i).substring(0, 10)+"-"+dealTimebucketList.get(i).substring(11, 21));
					}
				}
				
			}
			// The amount is shown as the float's string and the count is truncated to an int; for
			// example 12.0 in row 0 shows as 12, while 350.5 in row 1 shows as 350.5.
			bean.setText1Data(randomNumbersTab[1][i] + "");
			bean.setText2Data((int)randomNumbersTab[0][i] + "");
			// Row captions are set only for the 订单统计 label; for any other label the bean's own
			// captions are left in place.
			if(dingdanSelectedListener.dingDanclick().equals("订单统计")){
				bean.setText1("订单总额");
				bean.setText2("订单总量:");
			}
			// Appends, so the list holds exactly seven rows only if it was empty on entry.
			markList.add(bean);
		}
	}
	
	/**
	 * Turns the table into two line sets over seven x positions and installs them on the chart.
	 * The local data shadows the field, so the field is left unchanged.
	 */
	private LineData generateData() {
		
		ArrayList<String> xVals  = new ArrayList<String>();

		for (int i = 0; i < numberOfPoints; ++i) {
			// Every x label is the same placeholder; dates appear only in the marker rows and in
			// the start and end text views.
			xVals.add("O");
		}

		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		for (int i = 0; i < numberOfLines; ++i) {

			ArrayList<Entry> yVals  = new ArrayList<Entry>();

			for (int j = 0; j < numberOfPoints; ++j) {

				// Each Entry takes a value and an x index: series i, point j.
				yVals.add(new Entry(randomNumbersTab[i][j], j));

			}

			LineDataSet lineSet = new LineDataSet(yVals,"DataSet 1");

	         //关闭虚线
	         lineSet.disableDashedLine();
			// Series 0 (counts) and series 1 (amounts) each get their own line, circle and hole
			// colours.
			lineSet.setColor(i==0 ? Color.parseColor("#FFE40112"):Color.parseColor("#FF0CA4E8"));
			lineSet.setCircleColor(i==0 ? Color.parseColor("#FFE40112"):Color.parseColor("#FF0CA4E8"));
			lineSet.setLineWidth(2f);
			lineSet.setCircleRadius(5f);
			lineSet.setCircleColorHole(i==0 ? Color.parseColor("#FFFC0002"):Color.parseColor("#FF62C4EE"));
			lineSet.setDrawCircleHole(true);
			lineSet.setValueTextSize(14f);
			// Values are not drawn on the points; the marker view shows them when a point is
			// highlighted.
			lineSet.setDrawValues(false);
			lineSet.setDrawCubic(false);
			lineSet.setDrawFilled(false);

			dataSets.add(lineSet);
		}

		LineData data = new LineData(xVals, dataSets);
		DingdanLineChartView.setData(data);

		return data;
	}
	
	/**
	 * Styles the chart: x axis at the bottom with no axis line, both y axes without labels, grid
	 * or zero lines, no description or legend, drag on and scaling off. The marker view is built
	 * over markList, so the list must be filled before this call. It also passes the field data to
	 * setData, and every caller runs generateData afterwards so the chart ends up holding the
	 * built series.
	 */
	void setupChart(LineChart chart, int color) {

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
		 chart.setGridBackgroundColor(0x70ffffff);

		 chart.setTouchEnabled(true);
	
		 // enable scaling and dragging
		 chart.setDragEnabled(true);
		 chart.setScaleEnabled(false);
	
		 // if disabled, scaling can be done on x- and y-axis separately
		 chart.setPinchZoom(false);
		chart.setBackgroundColor(color);
		MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.tb_android_layout, markList);
		chart.setMarkerView(mv);
		chart.setData(data);

		Legend l = chart.getLegend();
		l.setEnabled(false);
		// The 2500 ms x-axis animation replays on every rebuild.
		chart.animateX(2500);
	}
	/**
	 * Shared handler for the three period buttons: it shows the pressed one in green and the
	 * others in black, sets dataType and the start and end date labels, then calls the matching
	 * Update method.
	 */
	private class MyOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
                case R.id.sevenDay2:

                	sevenDay2.setTextColor(Color.GREEN);
                	month2.setTextColor(Color.BLACK);
                    ji2.setTextColor(Color.BLACK);
                    // dataType is set before the request so that the parser picks the matching
                    // label scheme when the response arrives.
                    dataType = 7 ;
                	startTimeTB2.setText(SystemTimeUtils.getStatetime(7).substring(5,11));
            	    endTimeTB2.setText(SystemTimeUtils.getStatetime(1).substring(5, 11));
                	UpdateWeekData();

                    break;
                case R.id.month2:
                	sevenDay2.setTextColor(Color.BLACK);
                	month2.setTextColor(Color.GREEN);
                    ji2.setTextColor(Color.BLACK);
                    dataType = 30 ;
                	startTimeTB2.setText(SystemTimeUtils.getStatetime(30).substring(5,11));
            	    endTimeTB2.setText(SystemTimeUtils.getStatetime(1).substring(5, 11));
                	UpdateMonthData();
                    break;
                case R.id.ji2:
                	dataType = 90 ;
                    sevenDay2.setTextColor(Color.BLACK);
                    month2.setTextColor(Color.BLACK);
                    ji2.setTextColor(Color.GREEN);
                    startTimeTB2.setText(SystemTimeUtils.getStatetime(90).substring(5,11));
            	    endTimeTB2.setText(SystemTimeUtils.getStatetime(1).substring(5, 11));
                	UpdateSeasonData();
                    break;
		     default:
			    break;
		   }				
		}	
	}
	
    /**
     * Resets the chart table and, only for the 订单统计 label, moves the start to 7 days back and
     * requests that period. Cached figures from an earlier 7-day response are shown at once; the
     * chart itself is rebuilt only when the new response is parsed.
     */
    private void UpdateWeekData(){
    	dataType = 7 ;
    	randomNumbersTab = new float[numberOfLines][numberOfPoints];
    	
    	if (nameStr2.equals("订单统计")) {
    		timestart = SystemTimeUtils.getTime(7);
    		getDingDanData(7, timestart, timeend);
    		if (!QiTiandingdanMap.isEmpty()) {
        		updateDingdan(QiTiandingdanMap.get("ddzs"), QiTiandingdanMap.get("ddze"), QiTiandingdanMap.get("drpjddzs"), QiTiandingdanMap.get("drpjdde"), QiTiandingdanMap.get("drzgdds"), QiTiandingdanMap.get("drzgdde"));
    		}
		}
    }
    
    /**
     * Same steps as UpdateWeekData for 30 days, with yuDudingdanMap as the cache.
     */
    private void UpdateMonthData(){
    	dataType = 30 ;
    	randomNumbersTab = new float[numberOfLines][numberOfPoints];
    	
    	if (nameStr2.equals("订单统计")) {
    		timestart = SystemTimeUtils.getTime(30);
    		getDingDanData(30, timestart, timeend);
    		if (!yuDudingdanMap.isEmpty()) {
        		updateDingdan(yuDudingdanMap.get("ddzs"), yuDudingdanMap.get("ddze"), yuDudingdanMap.get("drpjddzs"), yuDudingdanMap.get("drpjdde"), yuDudingdanMap.get("drzgdds"), yuDudingdanMap.get("drzgdde"));
    		}
		}
    }
    
    /**
     * Same steps as UpdateWeekData for 90 days, with jiDudingdanMap as the cache.
     */
    private void UpdateSeasonData(){
    	dataType = 90 ;
    	randomNumbersTab = new float[numberOfLines][numberOfPoints];
    	
    	if (nameStr2.equals("订单统计")) {
    		timestart = SystemTimeUtils.getTime(90);
    		getDingDanData(90, timestart, timeend);
    		if (!jiDudingdanMap.isEmpty()) {
        		updateDingdan(jiDudingdanMap.get("ddzs"), jiDudingdanMap.get("ddze"), jiDudingdanMap.get("drpjddzs"), jiDudingdanMap.get("drpjdde"), jiDudingdanMap.get("drzgdds"), jiDudingdanMap.get("drzgdde"));
    		}
		}
    }
    
    
    /**
     * The argument order matches the cache keys ddzs, ddze, drpjddzs, drpjdde, drzgdds and
     * drzgdde; a key absent from the map passes null to setText.
     */
    private void updateDingdan(String ddzs,String ddze,String drpjddzs,String drpjdde,String drzgdds,String drzgdde) {
		DDdingdanzongliang.setText(ddzs);// 订单总量
		DDdingdanzonge.setText(ddze);// 订单总额
		DingDanrijundingdanliang.setText(drpjddzs);// 日均订单量
		DDrijundingdane.setText(drpjdde);// 日均订单额
		DDdanrizuigaoliang.setText(drzgdds);// 单日最高订单量
		DDdanrizuigaoe.setText(drzgdde);// 单日最高订单额
}
    
	/**
	 * Shows the progress overlay and posts the period request. num fills DayTime and also picks
	 * the parser in onResponse, so for a value other than 7, 30 or 90 the response is not parsed
	 * and the overlay stays visible.
	 */
	private void getDingDanData(final int num,final String starttime,final String endtime) {
		dingdan_progressDialog.setVisibility(View.VISIBLE);
		requestQueue = IRequestQueue.getInstances(getActivity());
		StringRequest DingDanRequest = new StringRequest(
				Request.Method.POST,
				"https://data.orders.example/Promotion/Statistic/dealStatistic.ashx",
				new Response.Listener<String>() {

			// Volley delivers this callback on the main thread, so the parsers can update views
			// directly.
			@Override
			public void onResponse(String response) {
				Log.d("----", "订单数据请求成功！");
				if (num == 7) {
					Log.d("----", "请求7天订单数据！");
					parseDingdanQiDayJson(response);
				}else if (num == 30) {
					Log.d("----", "请求30天订单数据！");
					parseDingdanYueJson(response);
				}else if(num == 90){
					Log.d("----", "请求90天订单数据！");
					parseDingdanJiDuJson(response);
				}
			}

			
		}, new Response.ErrorListener() {

			// On failure the overlay is hidden and a toast is shown; the chart is not rebuilt.
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("----", "订单数据请求失败！"+error);
				dingdan_progressDialog.setVisibility(View.GONE);
				Toast.makeText(context, "服务器连接失败！", Toast.LENGTH_SHORT).show();

			}
		}) {
			// Builds the POST fields only when a user id is stored: port_password is the MD5 of
			// securityKey followed by the id, sent with the id, the period length and the start
			// and end strings. Without a stored id a toast is shown and an empty map is sent.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> parmes = new HashMap<String, String>();
				if (!PreferencesUtils.getString(getActivity().getApplicationContext(), "h_userid","").isEmpty()) {
					String TPPid = PreferencesUtils.getString(getActivity().getApplicationContext(), "h_userid");
					String securityKey = PreferencesUtils.getString(context, "securityKey");
					
					parmes.put("port_password", MD5.getMD5ofStr(securityKey + TPPid));
					parmes.put("TPromotion_PersonnelID",TPPid);
					parmes.put("DayTime", String.valueOf(num));
					parmes.put("StartTime",starttime);
					parmes.put("EndTime",endtime);
				} else {
					MyToast.Show(context, "当前用户不存在，或服务器异常");
				}

				return parmes;
			}
		};
		// The response or error callback runs later, once the queue has processed the request.
		requestQueue.add(DingDanRequest);
	}


	/**
	 * Parses the 7-day response. backinfo is a JSON list; each element supplies six summary
	 * figures, which are shown and cached in QiTiandingdanMap, and an IncomeStatistics list of
	 * buckets. Bucket counts, amounts and TimeRegion go into the three lists, then into the chart
	 * table. A missing key, a non-numeric value, or a non-empty bucket list of other than seven
	 * entries throws, and the exception is caught before the chart is rebuilt.
	 */
	private void parseDingdanQiDayJson(String DataStr) {
		
		dealNumlist.clear();
		dealMoneylist.clear();
		dealTimebucketList.clear();
		Map<String, String> dataMap;
		try {
			dataMap = JsonUtils.getMapStr(DataStr);
			String backInfo = dataMap.get("backinfo");
			List<Map<String, Object>> listMap = JsonUtils.getListMap(backInfo);
			for (int i = 0; i < listMap.size(); i++) {
				Map<String, Object> dingdanMap = listMap.get(i);
				String Dingdanzongshu = dingdanMap.get("SumDealNum").toString();
				String DingdanzongE = dingdanMap.get("SumDealMoney").toString();
				String DanRiPingJunDingdanzongshu = dingdanMap.get("AvgDealNum").toString();
				String DanRiPingJunDingdanE = dingdanMap.get("AvgDealMoney").toString();
				String DanRiZuigaoDingdanshu = dingdanMap.get("TopDealNum").toString();
				String DanRiZuigaoDingdanE = dingdanMap.get("TopDealMoney").toString();
				
				DDdingdanzongliang.setText(Dingdanzongshu);// 订单总量 
				DDdingdanzonge.setText(DingdanzongE);// 订单总额
				DingDanrijundingdanliang.setText(DanRiPingJunDingdanzongshu);// 日均订单量
				DDrijundingdane.setText(DanRiPingJunDingdanE);// 日均订单额
				DDdanrizuigaoliang.setText(DanRiZuigaoDingdanshu);// 单日最高订单量
				DDdanrizuigaoe.setText(DanRiZuigaoDingdanE);// 单日最高订单额
				QiTiandingdanMap.put("ddzs", Dingdanzongshu);
				QiTiandingdanMap.put("ddze", DingdanzongE);
				QiTiandingdanMap.put("drpjddzs", DanRiPingJunDingdanzongshu);
				QiTiandingdanMap.put("drpjdde", DanRiPingJunDingdanE);
				QiTiandingdanMap.put("drzgdds", DanRiZuigaoDingdanshu);
				QiTiandingdanMap.put("drzgdde", DanRiZuigaoDingdanE);

				
				String timeBucketData = dingdanMap.get("IncomeStatistics").toString();
				Log.d("--订单返回数据--", timeBucketData);
				List<Map<String, Object>> timeBucketList = JsonUtils.getListMap(timeBucketData);
	
				for (int j = 0; j < timeBucketList.size(); j++) {
					ddtimeBucketMap = timeBucketList.get(j);
					// The inner loop writes the same three values under the suffixes 0 to size-1,
					// and only the suffix-0 keys are read below. A bucket map with no keys skips
					// the loop, so the previous bucket's values are reused from ddMap.
					for (int n = 0; n < ddtimeBucketMap.size(); n++) {
						
						ddMap.put("dingDanSum"+n,ddtimeBucketMap.get("TotalDealNum").toString());
						ddMap.put("dingDanJinE"+n,ddtimeBucketMap.get("TotalDealMoney").toString());
						ddMap.put("timeBucke"+n,ddtimeBucketMap.get("TimeRegion").toString());
					}
					// add(j, …) inserts at position j; for a second backinfo element j restarts at
					// 0, so its buckets are placed in front of the first element's.
					dealNumlist.add(j, ddMap.get("dingDanSum0"));
					dealMoneylist.add(j, ddMap.get("dingDanJinE0"));
					dealTimebucketList.add(j, ddMap.get("timeBucke0"));
					
					Log.d("--订单总数--", dealNumlist.get(j));
				}
			}
			if (!listMap.isEmpty()) {
				dingdan_progressDialog.setVisibility(View.GONE);
			}
			// Row 0 gets counts and row 1 amounts, by bucket index; for example, a bucket at index
			// 2 with TotalDealNum 3 and TotalDealMoney 120.5 sets randomNumbersTab[0][2] to 3 and
			// randomNumbersTab[1][2] to 120.5.
			for (int i = 0; i < dealNumlist.size(); i++) {
				randomNumbersTab[0][i] = Float.parseFloat(dealNumlist.get(i));
    		}
			for (int i = 0; i < dealMoneylist.size(); i++) {
				randomNumbersTab[1][i] = Float.parseFloat(dealMoneylist.get(i));
    		}
		
			// markList is cleared so getDingDandata rebuilds exactly seven rows. The labels follow
			// the current dataType, which a later button press may have changed since the request
			// was sent.
			markList.clear();
			getDingDandata(dataType);
			setupChart(DingdanLineChartView,Color.parseColor("#ffffff"));
			generateData();
		} catch (Exception e) {
			e.printStackTrace();
			dingdan_progressDialog.setVisibility(View.GONE);
		}
		// The overlay is hidden on every exit, whether parsing succeeded or an exception was
		// caught.
		dingdan_progressDialog.setVisibility(View.GONE);
	}
	

	
	/**
	 * Same steps as parseDingdanQiDayJson for the 30-day response, with yuDudingdanMap as the
	 * summary cache; getDingDandata then cuts the bucket strings into date ranges.
	 */
	private void parseDingdanYueJson(String DataStr) {
		dealNumlist.clear();
		dealMoneylist.clear();
		dealTimebucketList.clear();
		Map<String, String> dataMap;
		try {
			dataMap = JsonUtils.getMapStr(DataStr);
			String backInfo = dataMap.get("backinfo");
			List<Map<String, Object>> listMap = JsonUtils.getListMap(backInfo);
			for (int i = 0; i < listMap.size(); i++) {
				Map<String, Object> dingdanMap = listMap.get(i);
				String Dingdanzongshu = dingdanMap.get("SumDealNum").toString();
				String DingdanzongE = dingdanMap.get("SumDealMoney").toString();
				String DanRiPingJunDingdanzongshu = dingdanMap.get("AvgDealNum").toString();
				String DanRiPingJunDingdanE = dingdanMap.get("AvgDealMoney").toString();
				String DanRiZuigaoDingdanshu = dingdanMap.get("TopDealNum").toString();
				String DanRiZuigaoDingdanE = dingdanMap.get("TopDealMoney").toString();
				
				DDdingdanzongliang.setText(Dingdanzongshu);// 订单总量 
				DDdingdanzonge.setText(DingdanzongE);// 订单总额
				DingDanrijundingdanliang.setText(DanRiPingJunDingdanzongshu);// 日均订单量
				DDrijundingdane.setText(DanRiPingJunDingdanE);// 日均订单额
				DDdanrizuigaoliang.setText(DanRiZuigaoDingdanshu);// 单日最高订单量
				DDdanrizuigaoe.setText(DanRiZuigaoDingdanE);// 单日最高订单额
				yuDudingdanMap.put("ddzs", Dingdanzongshu);
				yuDudingdanMap.put("ddze", DingdanzongE);
				yuDudingdanMap.put("drpjddzs", DanRiPingJunDingdanzongshu);
				yuDudingdanMap.put("drpjdde", DanRiPingJunDingdanE);
				yuDudingdanMap.put("drzgdds", DanRiZuigaoDingdanshu);
				yuDudingdanMap.put("drzgdde", DanRiZuigaoDingdanE);								
				String timeBucketData = dingdanMap.get("IncomeStatistics").toString();
		        List<Map<String, Object>> timeBucketList = JsonUtils.getListMap(timeBucketData);
	
				for (int j = 0; j < timeBucketList.size(); j++) {
					ddtimeBucketMap = timeBucketList.get(j);
					for (int n = 0; n < ddtimeBucketMap.size(); n++) {
						ddMap.put("dingDanSum"+n,ddtimeBucketMap.get("TotalDealNum").toString());
						ddMap.put("dingDanJinE"+n,ddtimeBucketMap.get("TotalDealMoney").toString());
						ddMap.put("timeBucke"+n,ddtimeBucketMap.get("TimeRegion").toString());
					}
					dealNumlist.add(j, ddMap.get("dingDanSum0"));
					dealMoneylist.add(j, ddMap.get("dingDanJinE0"));
					dealTimebucketList.add(j, ddMap.get("timeBucke0"));					
				}
			}
			if (!listMap.isEmpty()) {
				dingdan_progressDialog.setVisibility(View.GONE);
			}
			for (int i = 0; i < dealNumlist.size(); i++) {
				randomNumbersTab[0][i] = Float.parseFloat(dealNumlist.get(i));
    		}
			for (int i = 0; i < dealMoneylist.size(); i++) {
				randomNumbersTab[1][i] = Float.parseFloat(dealMoneylist.get(i));
    		}
		
			markList.clear();
			getDingDandata(dataType);
			setupChart(DingdanLineChartView,Color.parseColor("#ffffff"));
			generateData();
		} catch (Exception e) {
			e.printStackTrace();
			dingdan_progressDialog.setVisibility(View.GONE);
		}
		dingdan_progressDialog.setVisibility(View.GONE);
	}
	
	
	
	/**
	 * Same steps as parseDingdanQiDayJson for the 90-day response, with jiDudingdanMap as the
	 * summary cache.
	 */
	private void parseDingdanJiDuJson(String DataStr) {
		dealNumlist.clear();
		dealMoneylist.clear();
		dealTimebucketList.clear();
		Map<String, String> jidudataMap;
		try {
			jidudataMap = JsonUtils.getMapStr(DataStr);
			String backInfo = jidudataMap.get("backinfo");
			List<Map<String, Object>> listMap = JsonUtils.getListMap(backInfo);
			for (int i = 0; i < listMap.size(); i++) {
				Map<String, Object> dingdanMap = listMap.get(i);
				String Dingdanzongshu = dingdanMap.get("SumDealNum").toString();
				String DingdanzongE = dingdanMap.get("SumDealMoney").toString();
				String DanRiPingJunDingdanzongshu = dingdanMap.get("AvgDealNum").toString();
				String DanRiPingJunDingdanE = dingdanMap.get("AvgDealMoney").toString();
				String DanRiZuigaoDingdanshu = dingdanMap.get("TopDealNum").toString();
				String DanRiZuigaoDingdanE = dingdanMap.get("TopDealMoney").toString();
				
				DDdingdanzongliang.setText(Dingdanzongshu);// 订单总量 
				DDdingdanzonge.setText(DingdanzongE);// 订单总额
				DingDanrijundingdanliang.setText(DanRiPingJunDingdanzongshu);// 日均订单量
				DDrijundingdane.setText(DanRiPingJunDingdanE);// 日均订单额
				DDdanrizuigaoliang.setText(DanRiZuigaoDingdanshu);// 单日最高订单量
				DDdanrizuigaoe.setText(DanRiZuigaoDingdanE);// 单日最高订单额
				jiDudingdanMap.put("ddzs", Dingdanzongshu);
				jiDudingdanMap.put("ddze", DingdanzongE);
				jiDudingdanMap.put("drpjddzs", DanRiPingJunDingdanzongshu);
				jiDudingdanMap.put("drpjdde", DanRiPingJunDingdanE);
				jiDudingdanMap.put("drzgdds", DanRiZuigaoDingdanshu);
				jiDudingdanMap.put("drzgdde", DanRiZuigaoDingdanE);								
				String timeBucketData = dingdanMap.get("IncomeStatistics").toString();
		        List<Map<String, Object>> timeBucketList = JsonUtils.getListMap(timeBucketData);
	
				for (int j = 0; j < timeBucketList.size(); j++) {
					ddtimeBucketMap = timeBucketList.get(j);
					for (int n = 0; n < ddtimeBucketMap.size(); n++) {
						ddMap.put("dingDanSum"+n,ddtimeBucketMap.get("TotalDealNum").toString());
						ddMap.put("dingDanJinE"+n,ddtimeBucketMap.get("TotalDealMoney").toString());
						ddMap.put("timeBucke"+n,ddtimeBucketMap.get("TimeRegion").toString());
					}
					dealNumlist.add(j, ddMap.get("dingDanSum0"));
					dealMoneylist.add(j, ddMap.get("dingDanJinE0"));
					dealTimebucketList.add(j, ddMap.get("timeBucke0"));					
				}
			}
			if (!listMap.isEmpty()) {
				dingdan_progressDialog.setVisibility(View.GONE);
			}
			for (int i = 0; i < dealNumlist.size(); i++) {
				randomNumbersTab[0][i] = Float.parseFloat(dealNumlist.get(i));
    		}
			for (int i = 0; i < dealMoneylist.size(); i++) {
				randomNumbersTab[1][i] = Float.parseFloat(dealMoneylist.get(i));
    		}
		
			markList.clear();
			getDingDandata(dataType);
			setupChart(DingdanLineChartView,Color.parseColor("#ffffff"));
			generateData();
		} catch (Exception e) {
			e.printStackTrace();
			dingdan_progressDialog.setVisibility(View.GONE);
		}
	    dingdan_progressDialog.setVisibility(View.GONE);
	}
	
   /**
    * Must be implemented by the host activity. dingDanclick returns the label that, when it equals
    * 订单统计, enables period requests and marker captions; a null return throws in onCreateView.
    */
   public interface DingdanSelectedListener {
		public String dingDanclick();
	}
}
