/*
 * Shows the user's signed and unsigned restaurant resources as two pull-to-refresh lists on a
 * two-page ViewPager, with a thin indicator image that slides under the selected tab. Each list is
 * backed by a list of string maps, which is filled from the backinfo array of a JSON reply to a
 * Volley POST, after which the adapter is notified. The first load, tab taps, page changes and
 * pull gestures all lead to getYqianDataFromWeb or getWqianDataFromWeb. Both tabs share the single
 * page counter, and parsing reads it when a reply arrives to decide whether to replace the rows or
 * append to them.
 */
package com.misanix.dpush.dpush.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misanix.dpush.R;
import com.misanix.dpush.common.http.IRequestQueue;
import com.misanix.dpush.common.parser.json.JsonUtils;
import com.misanix.dpush.common.utils.MD5;
import com.misanix.dpush.common.utils.NetUtil;
import com.misanix.dpush.common.utils.PreferencesUtils;
import com.misanix.dpush.dpush.adapter.MyRestaurantResListViewAdapter0;
import com.misanix.dpush.dpush.adapter.MyRestaurantResListViewAdapter1;
import com.misanix.dpush.dpush.adapter.PublicResAdapter;
import com.misanix.dpush.dpush.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的 —— 餐馆资源页面
 */
public class MyRestaurantResActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.canGuan_return_btn)
    ImageButton canGuanReturnBtn;   //返回按钮
    @Bind(R.id.canGuan_tv_yQianYue)
    TextView canGuanTvYQianYue;     //已签约
    @Bind(R.id.canGuan_tv_wQianYue)
    TextView canGuanTvWQianYue;     //未签约
    @Bind(R.id.annimation_image_canGuan)
    ImageView annimationImageCanGuan;   //动画
    @Bind(R.id.canGaun_viewPager)
    ViewPager canGaunViewPager; //viewpager
    /**
     * Reassigned from IRequestQueue on every request and used only to enqueue the request just
     * built.
     */
    private RequestQueue requestQueue;
    @Bind(R.id.canguan_progress_layout)
    LinearLayout canguanProgressLayout; //进度条
    @Bind(R.id.canguan_empty_tv)
    TextView canguanEmptyTv;    //数据为空提示
    @Bind(R.id.canguan_progress_image)
    ImageView canguanProgressImage; //进度条在加载时的动画
    @Bind(R.id.canGuan_input_tv)
    TextView canGuanInputTv;    //输入已签约餐馆的按钮
    //viewpager中两个页面的集合
    private List<View> canGuanPagerList = new ArrayList<>();
    //已签约adapter
    private MyRestaurantResListViewAdapter0 adapter0;
    //未签约adapter
    private MyRestaurantResListViewAdapter1 adapter1;
    //两个页面的ListView
    private PullToRefreshListView yQian, wQian;
    //已签约的数据源
    private List<Map<String, String>> yQianData = new ArrayList<>();
    //未签约的数据源
    private List<Map<String, String>> wQianData = new ArrayList<>();
    //动画移动偏移量
    private int currentleft = 0;
    //刷新的页码
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canguan);

        // Must come after setContentView, because the bindings look the views up in the content
        // view; every @Bind field is null until this returns.
        ButterKnife.bind(this);

        // The cast needs the progress image's background to be an AnimationDrawable. The animation
        // runs from here on, and whether it is seen depends only on the progress layout's
        // visibility.
        AnimationDrawable animationDrawable = (AnimationDrawable) canguanProgressImage.getBackground();
        animationDrawable.start();

        // initData can start a request before initView has created the adapters. That is harmless
        // because Volley delivers the reply on the main thread, which is still busy in onCreate,
        // so parsing runs only after adapter0 exists.
        initData();
        initView();
        initListener();
    }

    /**
     * Builds the two list pages, connects their adapters to the shared data lists, and sets up the
     * pull, page-change and first-indicator behaviour.
     */
    @Override
    public void initView() {
        //初始化两个页面
        View yQianView = LayoutInflater.from(this).inflate(R.layout.activity_publicres_viewpager_canguan, null);
        // The two page layouts use different list ids, listView for signed and listView2 for
        // unsigned, and the casts below rely on those ids.
        View wQianView = LayoutInflater.from(this).inflate(R.layout.activity_publicres_viewpager_gongying, null);
        yQian = (PullToRefreshListView) yQianView.findViewById(R.id.listView);
        wQian = (PullToRefreshListView) wQianView.findViewById(R.id.listView2);

        // The adapters get the same list objects that the parse methods later clear and fill, so
        // calling notifyDataSetChanged after those changes is enough to redraw them.
        adapter0 = new MyRestaurantResListViewAdapter0(yQianData, this);
        yQian.setAdapter(adapter0);

        adapter1 = new MyRestaurantResListViewAdapter1(wQianData,this);
        wQian.setAdapter(adapter1);
        //将两个页面添加到集合中
        canGuanPagerList.add(yQianView);
        // The order of adding fixes the page indexes: 0 is signed and 1 is unsigned. playAnimation
        // and onPageSelected use the same numbers.
        canGuanPagerList.add(wQianView);
        //设置viewpager适配器
        PublicResAdapter canGuanAdapter = new PublicResAdapter(canGuanPagerList, this);
        canGaunViewPager.setAdapter(canGuanAdapter);

        //设置listview刷新模式
        yQian.setMode(PullToRefreshBase.Mode.BOTH);
        // With mode BOTH, a pull down reloads from page 1 and a pull up asks for the next page of
        // the signed list.
        yQian.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // After 300 ms the pull header is closed at once, before any data arrives, and the
                // progress layout takes over as the loading sign.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();

                        //刷新时页码为 1
                        page = 1;
                        //显示进度条
                        canguanProgressLayout.setVisibility(View.VISIBLE);
                        //请求已签约页面数据
                        getYqianDataFromWeb(page);
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The increment acts on the page field shared with the unsigned tab. For example,
                // after two pull-ups from page 1 the field is 3, and the third page is requested.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();

                        //加载更多时页码递增
                        page++;
                        //显示进度条
                        canguanProgressLayout.setVisibility(View.VISIBLE);
                        //请求已签约页面数据
                        getYqianDataFromWeb(page);
                    }
                }, 300);
            }
        });
        //设置ListView刷新模式
        wQian.setMode(PullToRefreshBase.Mode.BOTH);
        // Same two gestures for the unsigned list, driving the same page field.
        wQian.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();

                        //刷新时页码为 1
                        page = 1;
                        //显示进度条
                        canguanProgressLayout.setVisibility(View.VISIBLE);
                        //请求未签约页面数据
                        getWqianDataFromWeb(page);

                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();

                        //加载更多时页码递增
                        page++;
                        //显示进度条
                        canguanProgressLayout.setVisibility(View.VISIBLE);
                        //请求未签约页面数据
                        getWqianDataFromWeb(page);
                    }
                }, 300);
            }
        });
        //viewpager监听，滑动时联动动画，请求网络数据
        canGaunViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // performClick runs onClick for the tab, which moves the indicator and calls
                // setCurrentItem with the page that is already current. That does not fire
                // onPageSelected again, so the calls do not loop. Each selection resets page to 1
                // and reloads the tab from the start.
                if (position == 0) {
                    canGuanTvYQianYue.performClick();
                    canGuanTvYQianYue.setTextColor(Color.RED);
                    canGuanTvWQianYue.setTextColor(Color.GRAY);
                    //显示进度条
                    canguanProgressLayout.setVisibility(View.VISIBLE);
                    //页码赋初值
                    page = 1;
                    //开始请求网络数据
                    getYqianDataFromWeb(1);
                }else {
                    canGuanTvWQianYue.performClick();
                    canGuanTvWQianYue.setTextColor(Color.RED);
                    canGuanTvYQianYue.setTextColor(Color.GRAY);
                    //显示进度条
                    canguanProgressLayout.setVisibility(View.VISIBLE);
                    //页码赋初值
                    page = 1;
                    //开始请求网络数据
                    getWqianDataFromWeb(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //一进来就把动画与当前界面联动起来
        playAnimation(canGuanTvYQianYue,getWindowManager().getDefaultDisplay().getWidth()/2-30-30, 0);
    }

    @Override
    public void initData() {
        // With no network only a toast is shown: the progress layout stays as inflated and nothing
        // is requested until a pull or a page change.
        if (NetUtil.getNetworkState(this) != NetUtil.NETWORK_NONE){
            //显示进度条
            canguanProgressLayout.setVisibility(View.VISIBLE);
            //开始请求网络数据
            getYqianDataFromWeb(page);
        }else {
            Toast.makeText(this,"请检查网络状态！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从网络中获取未签约餐馆的数据
     * @param page 请求第几页的数据
     */
    private void getWqianDataFromWeb(final int page) {
        // Posts a request for one page of unsigned restaurants; the reply goes to
        // parseWeiQianJson, and any Volley error is shown as a timeout toast.
        requestQueue = IRequestQueue.getInstances(this);
        String url = "https://data.api.example/Promotion/ResourcesPool/UnSignedResources.ashx";
        //使用post请求
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("----", "未签约餐馆请求成功！" + response);

                //请求成功时，解析数据
                parseWeiQianJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----","未签约餐馆请求失败！" + error);

                // The same timeout message is shown for every kind of Volley error, and the
                // progress layout is hidden so the screen does not stay in loading.
                Toast.makeText(getApplicationContext(),"服务器连接超时！",Toast.LENGTH_LONG).show();

                //隐藏进度条
                canguanProgressLayout.setVisibility(View.GONE);
            }
        }){
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String,String> parmes = new HashMap<String, String>();
            String userid = PreferencesUtils.getString(getApplicationContext(),"h_userid");
            String securityKey = PreferencesUtils.getString(BaseActivity.context, "securityKey");
            // The password field is the MD5 of securityKey followed directly by the user id, both
            // read from preferences when the body is built.
            String port_password = MD5.getMD5ofStr(securityKey + userid);
            parmes.put("port_password",port_password);
            parmes.put("TUserID",userid);
            // Only the unsigned request sends CompanyType; the signed request leaves it out.
            parmes.put("CompanyType","1001");
            parmes.put("Page", String.valueOf(page));
            // Both requests send Pagination as 10 with the 1-based Page number.
            parmes.put("Pagination","10");
            return parmes;
        }
    };
        requestQueue.add(stringRequest);
    }

    /**
     * 从网络中获取已签约公共资源中餐馆的数据
     * @param page 刷新时，加载更多的参数，请求第几页的数据
     */
    private void getYqianDataFromWeb(final int page) {
        // Same flow as the unsigned request, but it sends no CompanyType and its reply goes to
        // parseYiQianJson.
        requestQueue = IRequestQueue.getInstances(this);
        String url = "https://data.api.example/Promotion/ResourcesPool/SignRestaurantResources.ashx";
        //使用post请求
        final StringRequest yQianRequest = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("----", "已签约餐馆请求成功！" + response);
                //请求成功时，解析数据
                parseYiQianJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----","已签约餐馆请求失败！" + error);

                Toast.makeText(getApplicationContext(),"服务器连接超时！",Toast.LENGTH_LONG).show();

                //隐藏进度条
                canguanProgressLayout.setVisibility(View.GONE);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> parmes = new HashMap<String, String>();
                String userid = PreferencesUtils.getString(getApplicationContext(),"h_userid");
                String securityKey = PreferencesUtils.getString(BaseActivity.context, "securityKey");
                String port_password = MD5.getMD5ofStr(securityKey+userid);
                parmes.put("port_password",port_password);
                parmes.put("TUserID",userid);
                parmes.put("Page", String.valueOf(page));
                parmes.put("Pagination","10");
                return parmes;
            }
        };
        requestQueue.add(yQianRequest);
    }

    /**
     * 解析已签约页面请求的json格式的数据
     */
    private void parseYiQianJson(String response) {
        // Any exception in the parse, such as bad JSON or a missing key whose null value then has
        // toString called on it, lands in the catch. Rows added before the failure stay in the
        // list.
        try {
            //第一级解析
            Map<String,String > mapStr = JsonUtils.getMapStr(response);
            //从第一级解析中拿出后台返回的信息，并对它解析
            String backinfo = mapStr.get("backinfo");
            //backinfo是否有返回数据
            List<Map<String,Object>> listMap = JsonUtils.getListMap(backinfo);
            // An empty page means "no more data" when a later page was asked for, while an empty
            // first page clears the list and shows "no data yet". page is read from the field at
            // reply time, not from the request that was sent.
            if (listMap.size() == 0) {
                if (page != 1) {
                    Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
                }else {
                    yQianData.clear();
                    Toast.makeText(this,"暂无数据",Toast.LENGTH_SHORT).show();
                }
            }else {
                // A non-empty first page replaces the old rows, and a later page is appended to
                // them.
                if (page == 1) {
                    yQianData.clear();
                }
                for (int i = 0;i < listMap.size();i++)  {
                    //backinfo解析
                    Map<String,Object> stringObjectMap = JsonUtils.getListMap(backinfo).get(i);
                    //餐馆ID
                    String tPublicResourceID = stringObjectMap.get("TPublicResourceID").toString();
                    //餐馆名
                    String companyName = stringObjectMap.get("CompanyName").toString();
                    //城市
                    String city = stringObjectMap.get("City").toString();
                    //所在地址
                    String address = stringObjectMap.get("Address").toString();
                    //成交金额
                    String dealMoney = stringObjectMap.get("DealMoney").toString();
                    //成交数量
                    String dealNum = stringObjectMap.get("DealNum").toString();
                    //联系电话
                    String mobile = stringObjectMap.get("Mobile").toString();
                    //签约时间
                    String operateTime1 = stringObjectMap.get("OperateTime").toString();
                    // OperateTime is expected as yyyy-MM-ddTHH:mm:ss. Splitting on "-" gives year,
                    // month and "ddTHH:mm:ss", and the last part is cut at "T", so the result is
                    // yyyy.MM.dd. A value with fewer than two dashes throws, which the catch
                    // handles.
                    String[] split = operateTime1.split("-");
                    String operateTime = split[0] + "." + split[1] + "." + split[2].split("T")[0];

                    //封装成Map，添加到数据源中
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("tPublicResourceID",tPublicResourceID);
                    map.put("companyName",companyName);
                    map.put("city",city);
                    map.put("address",address);
                    map.put("dealMoney",dealMoney);
                    map.put("dealNum",dealNum);
                    map.put("mobile",mobile);
                    map.put("operateTime",operateTime);
                    // The empty-data text is hidden as soon as any row is parsed.
                    canguanEmptyTv.setVisibility(View.GONE);
                    yQianData.add(map);
                    //通知适配器数据发生改变
                    adapter0.notifyDataSetChanged();
                }
            }
            // Runs on both branches, so the list is redrawn even when the first page came back
            // empty and the rows were cleared.
            adapter0.notifyDataSetChanged();
            //隐藏进度条
            canguanProgressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            // On failure, the only visible change is that the progress layout is hidden.
            e.printStackTrace();
            canguanProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 解析未签约页面请求的json格式的数据
     */
    private void parseWeiQianJson(String response) {
        // Same shape as the signed parser, but each row carries an acreage instead of the deal
        // amount and deal count, and it fills wQianData and adapter1.
        try {
            //第一级解析
            Map<String,String> mapStr = JsonUtils.getMapStr(response);
            //从第一级解析中拿出后台返回的信息，并对它解析
            String backinfo = mapStr.get("backinfo");
            //backinfo是否有返回数据
            List<Map<String,Object>> listMap = JsonUtils.getListMap(backinfo);
            // Same empty-page rule as the signed parser, applied to wQianData and based on the
            // shared page field.
            if (listMap.size() == 0) {
                if (page != 1) {
                    Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
                }else {
                    wQianData.clear();
                    Toast.makeText(this,"暂无数据",Toast.LENGTH_SHORT).show();
                }
            }else {
                if (page == 1) {
                    wQianData.clear();
                }
                for (int i = 0;i < listMap.size();i++)  {
                //backinfo解析
                    Map<String,Object> stringObjectMap = JsonUtils.getListMap(backinfo).get(i);
                    //餐馆ID
                    String tPublicResourceID = stringObjectMap.get("TPublicResourceID").toString();
                    //餐馆名
                    String companyName = stringObjectMap.get("CompanyName").toString();
                    //城市
                    String city = stringObjectMap.get("City").toString();
                    //所在地址
                    String address = stringObjectMap.get("Address").toString();
                    //面积
                    String acreage = stringObjectMap.get("Acreage").toString();
                    //联系方式
                    String mobile = stringObjectMap.get("Mobile").toString();
                    //操作时间
                    String operateTime1 = stringObjectMap.get("OperateTime").toString();
                    // Same date reshaping as the signed list: yyyy-MM-ddTHH:mm:ss becomes
                    // yyyy.MM.dd.
                    String[] split = operateTime1.split("-");
                    String operateTime = split[0] + "." + split[1] + "." + split[2].split("T")[0];
                    //封装成map类型添加到数据源中
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("tPublicResourceID",tPublicResourceID);
                    map.put("companyName",companyName);
                    map.put("city",city);
                    map.put("address",address);
                    map.put("acreage",acreage);
                    map.put("mobile",mobile);
                    map.put("operateTime",operateTime);
                    canguanEmptyTv.setVisibility(View.GONE);
                    //将解析出的数据添加都集合中
                    wQianData.add(map);
                    //通知适配器数据发生改变
                    adapter1.notifyDataSetChanged();
                }
            }
            // Redraws the unsigned list on both branches and then ends the loading state.
            adapter1.notifyDataSetChanged();
            //隐藏进度条
            canguanProgressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            canguanProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // The input text view is not included here, because the binder gives it its own listener
        // that calls the no-argument onClick.
        canGuanReturnBtn.setOnClickListener(this);
        canGuanTvYQianYue.setOnClickListener(this);
        canGuanTvWQianYue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab taps only move the indicator and select the page; any data request comes from
        // onPageSelected when the page actually changes.
        switch (v.getId()) {
            case R.id.canGuan_return_btn:
                //返回
                finish();
                break;
            case R.id.canGuan_tv_yQianYue:
                //已签约的点击事件
                playAnimation(canGuanTvYQianYue,canGuanTvYQianYue.getWidth()-60,0);
                break;
            case R.id.canGuan_tv_wQianYue:
                //未签约的点击事件
                playAnimation(canGuanTvWQianYue,canGuanTvWQianYue.getWidth()-60,1);
                break;
        }
    }

    /**
     * 播放动画
     * @param tv 指示图标移动到的控件
     * @param width 指示图标的宽度
     * @param page viewpager要切换到的页面
     */
    private void playAnimation(TextView tv, int width,int page) {
        // Slides the indicator horizontally from the last stored left edge to the tab's left edge
        // over 500 ms. fillAfter keeps it where it stopped. currentleft is then set to that left
        // edge so the next slide starts there. The first call passes half the screen width less 60
        // px: on a 1080 px wide display the bar is 480 px.
        TranslateAnimation animation = new TranslateAnimation(currentleft, tv.getLeft()/*移动到控件的左边*/, 0, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        annimationImageCanGuan.startAnimation(animation);
        //联动viewpager
        canGaunViewPager.setCurrentItem(page);
        currentleft = tv.getLeft();
        //指示图标
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,3);
        // The bar is 3 px tall, with a fixed 30 px left margin that is added on top of the
        // animated shift.
        layoutParams.setMargins(30,0,0,0);
        annimationImageCanGuan.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The push library's resume and pause calls are paired with the activity lifecycle, so
        // each must stay after the super call in its method.
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Removes this activity from BaseActivity's shared list before the normal teardown.
     */
    @Override
    protected void onDestroy() {
        //移除当前的activity
        BaseActivity.activityList.remove(this);
        super.onDestroy();
    }

    /**
     * Reached through the binder's debouncing listener on the input text view, and opens the
     * screen for entering a signed restaurant.
     */
    @OnClick(R.id.canGuan_input_tv)
    public void onClick() {
        //点击进入录入已签约餐馆页面
        Intent intent = new Intent(this,PublicResInputRestantAcyivity.class);
        startActivity(intent);
    }
}
