/*
 * Shows two pull-to-refresh lists in a two-page ViewPager, filling the first from company type
 * 1001 and the second from type 1002. It also lets the user open a dialog to pick which input
 * screen to start. getDataFromWeb posts a paged request through the Volley queue, and its listener
 * hands the reply to parseRestaurantJson or parseSupplierJson. These turn each record into a
 * string map, append it to canGuanData or gongYingData and refresh the matching adapter. Tab
 * clicks, page swipes and pulls all meet in the page field and getDataFromWeb, while setImageView
 * slides the underline image and moves the pager.
 */
package com.misanix.dpush.dpush.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misanix.dpush.R;
import com.misanix.dpush.common.http.IRequestQueue;
import com.misanix.dpush.common.parser.json.JsonUtils;
import com.misanix.dpush.common.utils.MD5;
import com.misanix.dpush.common.utils.NetUtil;
import com.misanix.dpush.common.utils.PreferencesUtils;
import com.misanix.dpush.dpush.adapter.PublicResAdapter;
import com.misanix.dpush.dpush.adapter.PublicResListViewAdapter0;
import com.misanix.dpush.dpush.adapter.PublicResListViewAdapter1;
import com.misanix.dpush.dpush.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：公共资源<br/>
 */
public class PublicResActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.publicres_return_btn)
    ImageButton publicresReturnBtn;
    @Bind(R.id.publicres_input_tv)
    TextView publicresInputTv;
    @Bind(R.id.tv_canguan)
    TextView tvCanguan;//餐馆
    @Bind(R.id.tv_gonghuangshang)
    TextView tvGonghuangshang;//供应商
    /**
     * setImageView replaces this image's layout params with a width passed in, a height of 3 px
     * and a left margin of 30.
     */
    @Bind(R.id.annimation_image)
    ImageView annimationImage;//下面横线动画
    @Bind(R.id.publicres_viewPager)
    ViewPager publicresViewPager;
    /**
     * Loading overlay holding the frame-animated image. It is shown at the start of every request
     * and hidden on a network error or when a parse ends or fails.
     */
    @Bind(R.id.publicres_progress_layout)
    LinearLayout publicresProgressLayout;
    @Bind(R.id.publicres_progress_image)
    ImageView publicresProgressImage;
    /**
     * The X offset the underline last moved to becomes the starting X of the next slide, so it
     * must be updated after each animation.
     */
    private int currleft = 0;//动画起始位置
    private PullToRefreshListView canGuanListView;
    private PullToRefreshListView gongYingListView;

    /**
     * 数据
     */
    private List<Map<String, String>> canGuanData = new ArrayList<>();
    private List<Map<String, String>> gongYingData = new ArrayList<>();


    private PublicResListViewAdapter0 adapter0;
    private PublicResListViewAdapter1 adapter1;


    private int currentPage =0;//当前显示的页数
    private RequestQueue requestQueue;//Volley网络请求队列
    private List<View> viewPagerContent = new ArrayList<>();//ViewPager内容集合
    /**
     * Built during field initialisation on viewPagerContent while that list is still empty.
     * initView adds the two pages before setting this adapter on the pager.
     */
    private PublicResAdapter publicresAdapter = new PublicResAdapter(viewPagerContent,this);
    /**
     * Taken from a separately inflated item layout in initView. initListener later swaps its
     * listener for this activity.
     */
    private Button button;
    /**
     * Choice made in the input dialog: 1 or 2, or 0 until one is picked. Because it is a field, it
     * keeps its value when the dialog is reopened.
     */
    private int inputType;

    /**
     * Page number sent to the server and read by both parse methods. The two lists share it: it is
     * reset to 1 on pull-down and on page change, and incremented on pull-up.
     */
    private int page = 1;
    /**
     * Company type for the first request, from initData. Only that call reads this field; later
     * calls pass 1001 or 1002 directly.
     */
    private int type = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicres);
        // Binding must come first, since the request started by initData already touches
        // publicresProgressLayout.
        ButterKnife.bind(this);
        //设置执行帧动画
        AnimationDrawable animationDrawable = (AnimationDrawable) publicresProgressImage.getBackground();
        animationDrawable.start();

        // initData can start a request before initView creates adapter0. Volley delivers the reply
        // later on the main thread, after onCreate returns, so the adapter exists by then.
        initData();
        initView();
        // initListener must follow initView because it sets a listener on button, which initView
        // creates.
        initListener();
    }


    @Override
    public void initView(){
        // Both pages are inflated without a parent and reach PublicResAdapter through
        // viewPagerContent. Index 0 is the canGuan page and 1 the gongYing page, matching the
        // positions onPageSelected tests.
        View canguanView = LayoutInflater.from(this)
                .inflate(R.layout.activity_publicres_viewpager_canguan,null);
        View gongyingView = LayoutInflater.from(this)
                .inflate(R.layout.activity_publicres_viewpager_gongying,null);

        canGuanListView = (PullToRefreshListView) canguanView.findViewById(R.id.listView);
        gongYingListView = (PullToRefreshListView) gongyingView.findViewById(R.id.listView2);


        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_publicres_viewpager_canguan_item, null);
        button = (Button) inflate.findViewById(R.id.publicres_viewPager_canguanLing_btn);
        // This toast listener is replaced by the activity in initListener, whose onClick handles
        // the same ID.
        button.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
                Toast.makeText(context,"点击",Toast.LENGTH_SHORT).show();
            }
        });

        viewPagerContent.add(canguanView);
        viewPagerContent.add(gongyingView);

        publicresViewPager.setAdapter(publicresAdapter);

        adapter0 = new PublicResListViewAdapter0(canGuanData,this);
        canGuanListView.setAdapter(adapter0);
        adapter1 = new PublicResListViewAdapter1(gongYingData,this);
        gongYingListView.setAdapter(adapter1);
        //设置刷新模式
        canGuanListView.setMode(PullToRefreshBase.Mode.BOTH);
        canGuanListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
           @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The 300 ms delay lets the refresh header show before onRefreshComplete closes
                // it. The request then runs with its own progress overlay.
                refreshView.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();

                        // Resetting to 1 makes parseRestaurantJson clear canGuanData before
                        // adding, so the list is replaced rather than appended.
                        page = 1;
                        publicresProgressLayout.setVisibility(View.VISIBLE);
                        getDataFromWeb(1001,page);
                    }
                }, 300);
            }

           @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        // Example: after pages 1 and 2, this asks for page 3. If that page returns
                        // no rows, the parser shows the no-more-data toast and keeps the list.
                        // page is not decremented, so another pull asks for page 4.
                        page++;
                        publicresProgressLayout.setVisibility(View.VISIBLE);
                        getDataFromWeb(1001,page);
                    }
                }, 300);
            }
        });

        //供应商pullToLIstView
        gongYingListView.setMode(PullToRefreshBase.Mode.BOTH);
        gongYingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
           @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page = 1;
                        publicresProgressLayout.setVisibility(View.VISIBLE);
                        getDataFromWeb(1002,page);
                    }
                }, 300);
            }

          @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page++;
                        publicresProgressLayout.setVisibility(View.VISIBLE);
                        getDataFromWeb(1002,page);
                    }
                }, 300);
            }
        });


        //ViewPager页面滑动时，动画的同步
        publicresViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                page = 1;
                if(position==0){
                    tvCanguan.performClick();

                    tvCanguan.setTextColor(Color.RED);
                    tvGonghuangshang.setTextColor(Color.GRAY);
                    getDataFromWeb(1001,1);
                }else {
                    //performClick()调用onClick（）方法
                    tvGonghuangshang.performClick();

                    tvGonghuangshang.setTextColor(Color.RED);
                    tvCanguan.setTextColor(Color.GRAY);

                    getDataFromWeb(1002,1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //动画
        setImageView(tvCanguan,getWindowManager().getDefaultDisplay().getWidth()/2-60,0);
    }

    @Override
    public void initData(){
        //检查网络连接状态并请求数据
        if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE) { //没有网络连接
            Toast.makeText(this, "请检查网络状态！", Toast.LENGTH_SHORT).show();
        } else {
            getDataFromWeb(type,page);
        }
    }


    /**
     * 通过网络获取数据
     */
    private void getDataFromWeb(final int type, final int page) {
        publicresProgressLayout.setVisibility(View.VISIBLE);
        // The queue comes from IRequestQueue.getInstances on every call and is stored in
        // requestQueue.
        requestQueue = IRequestQueue.getInstances(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://data.backend.example/Promotion/ResourcesPool/publicRestaurant.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("----", "公共资源请求成功！" + response);
                if(type==1001){
                    parseRestaurantJson(response);
                }else if(type==1002){
                    parseSupplierJson(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "公共资源请求失败！" + error.toString());
                // On failure only the overlay is hidden. page keeps its value, so a failed pull-up
                // still counts as a step.
                Toast.makeText(getApplicationContext(), "服务器连接超时！",Toast.LENGTH_LONG).show();
                publicresProgressLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<String, String>();
                String userid = PreferencesUtils.getString(getApplicationContext(), "h_userid");
                String securityKey = PreferencesUtils.getString(context,"securityKey");
                parmes.put("port_password", MD5.getMD5ofStr(securityKey+String.valueOf(type)+userid));
                parmes.put("Company_type", String.valueOf(type));
                parmes.put("TPromotion_PersonnelID", userid);
                parmes.put("Page",String.valueOf(page));
                // Asks for ten rows per page.
                parmes.put("Pagination","10");
                return parmes;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * 解析json数据
     *
     * @param response 待解析的数据
     */
    private void parseSupplierJson(String response) {
        // Reads the backinfo string from the reply and parses it as a list of maps. An empty list
        // on page 1 clears gongYingData and shows the no-data toast; on a later page it keeps the
        // rows and shows the no-more-data toast. A non-empty result clears the list first only on
        // page 1, then appends.
        try {
            Map<String, String> mapStr = JsonUtils.getMapStr(response);
            String backinfo = mapStr.get("backinfo");
            List<Map<String,Object>> listMap = JsonUtils.getListMap(backinfo);
            if(listMap.size()==0){
                if(page!=1){
                    Toast.makeText(PublicResActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                }else {
                    gongYingData.clear();
                    Toast.makeText(PublicResActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }else {
                if (page == 1) {
                    gongYingData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    Map<String, Object> stringObjectMap = JsonUtils.getListMap(backinfo).get(i);
                    // Each of these keys must be present: a missing one makes toString throw. The
                    // catch then hides the overlay, and rows appended before that record stay in
                    // the list.
                    String tPublicResourceID = stringObjectMap.get("TPublicResourceID").toString();
                    String companyName = stringObjectMap.get("CompanyName").toString();
                    String city = stringObjectMap.get("City").toString();
                    String address = stringObjectMap.get("Address").toString();
                    String businessScale = stringObjectMap.get("BusinessScale").toString();
                    String mobile = stringObjectMap.get("Mobile").toString();
                    String operateTime1 = stringObjectMap.get("OperateTime").toString();
                    String[] split = operateTime1.split("-");
                    // Keeps only the date part of OperateTime, joined with dots: a value shaped
                    // YYYY-MM-DDThh:mm:ss becomes YYYY.MM.DD. A value with fewer than three
                    // dash-separated parts throws and ends parsing in the catch.
                    String operateTime = split[0] + "." + split[1] + "." + split[2].split("T")[0];


                    Map<String, String> map = new HashMap<>();
                    map.put("tPublicResourceID", tPublicResourceID);
                    map.put("companyName", companyName);
                    map.put("city", city);
                    map.put("address", address);
                    map.put("businessScale", businessScale);
                    map.put("mobile", mobile);
                    map.put("operateTime", operateTime);
                    gongYingData.add(map);
                    publicresProgressLayout.setVisibility(View.GONE);
                    adapter1.notifyDataSetChanged();
                }


            }
            // Runs on both branches, so an empty result also hides the overlay and redraws a
            // cleared list.
            publicresProgressLayout.setVisibility(View.GONE);
            adapter1.notifyDataSetChanged();
            Log.d("----", "公共资源供应商解析成功！" + response);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including a malformed reply, only hides the overlay; data already
            // in the list stays.
            publicresProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same parsing as parseSupplierJson, applied to canGuanData and adapter0. Both must stay in
     * step, because both read the shared page field rather than the page of the request that
     * produced the reply.
     */
    private void parseRestaurantJson(String response) {
        try {
            Map<String, String> mapStr = JsonUtils.getMapStr(response);
            String backinfo = mapStr.get("backinfo");
            List<Map<String,Object>> listMap = JsonUtils.getListMap(backinfo);
            if(listMap.size()==0){
                if(page!=1){
                    Toast.makeText(PublicResActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                }else {
                    canGuanData.clear();
                    Toast.makeText(PublicResActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }else {
                if (page == 1) {
                    canGuanData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    Map<String, Object> stringObjectMap = JsonUtils.getListMap(backinfo).get(i);
                    String tPublicResourceID = stringObjectMap.get("TPublicResourceID").toString();
                    String companyName = stringObjectMap.get("CompanyName").toString();
                    String city = stringObjectMap.get("City").toString();
                    String address = stringObjectMap.get("Address").toString();
                    String businessScale = stringObjectMap.get("BusinessScale").toString();
                    String mobile = stringObjectMap.get("Mobile").toString();
                    String operateTime1 = stringObjectMap.get("OperateTime").toString();
                    String[] split = operateTime1.split("-");
                    String operateTime = split[0] + "." + split[1] + "." + split[2].split("T")[0];


                    Map<String, String> map = new HashMap<>();
                    map.put("tPublicResourceID", tPublicResourceID);
                    map.put("companyName", companyName);
                    map.put("city", city);
                    map.put("address", address);
                    map.put("businessScale", businessScale);
                    map.put("mobile", mobile);
                    map.put("operateTime", operateTime);
                    canGuanData.add(map);
                    publicresProgressLayout.setVisibility(View.GONE);
                    adapter0.notifyDataSetChanged();
                }


            }
            adapter0.notifyDataSetChanged();
            publicresProgressLayout.setVisibility(View.GONE);
            Log.d("----", "公共资源餐馆解析成功！" + response);
        } catch (Exception e) {
            e.printStackTrace();
            publicresProgressLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void initListener(){
        publicresInputTv.setOnClickListener(this);
        publicresReturnBtn.setOnClickListener(this);

        tvCanguan.setOnClickListener(this);
        tvGonghuangshang.setOnClickListener(this);

        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.publicres_return_btn:
                finish();
                break;
            case R.id.publicres_input_tv://录入资源页面按钮
                showMyDialog();
                break;
            case R.id.tv_canguan:
                setImageView(tvCanguan,tvCanguan.getWidth()-60,0);
                break;
            case R.id.tv_gonghuangshang:
                setImageView(tvGonghuangshang,tvGonghuangshang.getWidth()-60,1);
                break;
            // Reloads type 1001 at the current page value, then falls into default, which only
            // breaks.
            case R.id.publicres_viewPager_canguanLing_btn:
                Toast.makeText(PublicResActivity.this, "点击", Toast.LENGTH_SHORT).show();
                getDataFromWeb(1001,page);
            default:
                break;
        }
    }

    /**
     * 移动动画
     * @param tv 移动至的位置
     * @param curr 横线的宽度
     * @param page 要显示的ViewPager页
     */
    private void setImageView(TextView tv,int curr,int page) {
        // Slides from the last stored X to tv's left edge in 500 ms. fillAfter keeps the image at
        // the end point, since its layout position itself does not move.
        TranslateAnimation animation = new TranslateAnimation(currleft, tv.getLeft(), 0, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);// true表示图片停在动画结束位置
        annimationImage.startAnimation(animation);

        // Switches the pager; when the page actually changes, this fires onPageSelected.
        publicresViewPager.setCurrentItem(page);
        // Stored after the animation starts, so the next slide begins where this one ends.
        currleft = tv.getLeft();
        // Width curr and height 3 px, with a fixed 30 px left margin; the visible X comes from the
        // translation above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(curr,3);
        params.setMargins(30,0,0,0);
        annimationImage.setLayoutParams(params);
    }


    /**
     * 创建一个弹出窗
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showMyDialog() {
        // Builds a cancelable dialog from a custom layout with two type buttons plus cancel and
        // confirm buttons. The type buttons swap red and grey backgrounds and set inputType.
        // Confirm starts the matching input activity and finishes this one, or asks for a choice
        // when inputType is neither 1 nor 2.
        AlertDialog.Builder builder = new AlertDialog.Builder(PublicResActivity.this);
        builder.setCancelable(true);
        View dialogView = LayoutInflater.from(PublicResActivity.this)
                .inflate(R.layout.activity_publicres_dialog, null);
        // setLayerType needs Honeycomb, which is why the method carries the TargetApi annotation.
        dialogView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        final Button publicresDialogGongyingBtn = (Button) dialogView.findViewById(R.id.publicres_dialog_gongying_btn);
        final Button publicresDialogCanguanBtn = (Button) dialogView.findViewById(R.id.publicres_dialog_canguan_btn);

        Button publicresDialogCancleBtn = (Button) dialogView.findViewById(R.id.publicres_dialog_cancle_btn);
        Button publicresDialogQuedingBtn = (Button) dialogView.findViewById(R.id.publicres_dialog_queding_btn);

        //1为餐馆，2为供应商
        publicresDialogCanguanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicresDialogCanguanBtn.setBackgroundResource(R.drawable.style_rectangle_red_shi);
                publicresDialogGongyingBtn.setBackgroundResource(R.drawable.style_rectangle_grey);
                inputType = 1;
            }
        });
        publicresDialogGongyingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicresDialogGongyingBtn.setBackgroundResource(R.drawable.style_rectangle_red_shi);
                publicresDialogCanguanBtn.setBackgroundResource(R.drawable.style_rectangle_grey);
                inputType = 2;
            }
        });
        publicresDialogCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        publicresDialogQuedingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inputType==1){
                    Intent intent2 = new Intent(getApplicationContext(), PublicResInputRestantAcyivity.class);
                    startActivity(intent2);
                    finish();
                }else if(inputType==2){
                    Intent intent3 = new Intent(getApplicationContext(), PublicResInputSupplierAcyivity.class);
                    startActivity(intent3);
                    finish();
                }else {
                    Toast.makeText(getApplication(), "请选择录入类型", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports resume to the JPush SDK, paired with the onPause call below.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the inherited activityList before the superclass teardown
        // runs.
        activityList.remove(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
