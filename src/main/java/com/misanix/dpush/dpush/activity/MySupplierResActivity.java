/*
 * Shows the user's signed and unsigned suppliers on a two-page ViewPager. Each page is a
 * pull-to-refresh list backed by a list of string maps and its adapter. Pulls, page swipes and tab
 * clicks all lead to two POST fetchers. Their parsers turn the response's backinfo array into rows
 * and hide the progress layout. One page field drives paging for both lists, and playAnimation
 * slides the tab indicator and switches the pager page.
 */
package com.misanix.dpush.dpush.activity;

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
import com.misanix.dpush.dpush.adapter.MySupplierResListViewAdapter0;
import com.misanix.dpush.dpush.adapter.MySupplierResListViewAdapter1;
import com.misanix.dpush.dpush.adapter.PublicResAdapter;
import com.misanix.dpush.dpush.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的资源 下面的 供应商
 */
public class MySupplierResActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.gongYing_return_btn)
    ImageButton gongYingReturnBtn;//我的资源中-返回的按钮
    @Bind(R.id.gongYing_tv_yQianYue)
    TextView gongYingTvYQianYue;//已签约的供应商
    @Bind(R.id.gongYing_tv_wQianYue)
    TextView gongYingTvWQianYue;//未签约供应商
    @Bind(R.id.annimation_image_gongYing)
    ImageView annimationImageGongYing;//动画图片
    @Bind(R.id.gongYing_viewPager)
    ViewPager gongYingViewPager;
    @Bind(R.id.gongying_progress_layout)
    LinearLayout gongyingProgressLayout;
    @Bind(R.id.gongying_empty_tv)
    TextView gongyingEmptyTv;
    @Bind(R.id.gongying_progress_image)
    ImageView gongyingProgressImage;

    /**
     * Holds the two inflated page roots in order, signed at index 0 and unsigned at index 1, which
     * matches the index checked in onPageSelected.
     */
    private List<View> gongYingPagerList = new ArrayList<>();//ViewPager数据的集合
    private PullToRefreshListView yQian;//左边ListView数据
    private PullToRefreshListView wQian;//右边数据
    private List<Map<String, String>> yQianData = new ArrayList<>();//左边的数据
    private List<Map<String, String>> wQianData = new ArrayList<>();//右边的数据
    private MySupplierResListViewAdapter0 yQianAdapter;//左边的适配器
    private MySupplierResListViewAdapter1 wQianAdapter;//右边的适配器

    private RequestQueue requestQueue;

    /**
     * Left offset, in pixels, where the indicator's last slide ended; playAnimation starts the
     * next slide from this value.
     */
    private int currentleft = 0;//左边距离默认从0开始
    /**
     * Shared by both lists. It is reset to 1 on pull-down and on page change and incremented on
     * pull-up. Both parsers read it to decide whether to clear their rows and which empty message
     * to show.
     */
    private int page = 1;//默认第一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gonghuoshang);
        ButterKnife.bind(this);
        // The progress image's background must be an AnimationDrawable or this cast throws. It
        // starts once here and keeps running while the progress layout is shown and hidden.
        AnimationDrawable animationDrawable = (AnimationDrawable) gongyingProgressImage.getBackground();
        animationDrawable.start();
        // initData queues the first request before initView creates the adapters. This works
        // because Volley delivers responses on the main thread, which only happens after onCreate
        // has returned.
        initData();
        initView();
        initListener();
    }

    @Override
    public void initView() {
        View view1 = LayoutInflater.from(this).inflate(R.layout.activity_publicres_viewpager_canguan, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.activity_publicres_viewpager_gongying, null);
        yQian = (PullToRefreshListView) view1.findViewById(R.id.listView);
        wQian = (PullToRefreshListView) view2.findViewById(R.id.listView2);
        yQianAdapter = new MySupplierResListViewAdapter0(yQianData, this);
        wQianAdapter = new MySupplierResListViewAdapter1(wQianData, this);
        yQian.setAdapter(yQianAdapter);
        wQian.setAdapter(wQianAdapter);
        gongYingPagerList.add(view1);
        gongYingPagerList.add(view2);
        gongYingViewPager.setAdapter(new PublicResAdapter(gongYingPagerList, MySupplierResActivity.this));
        // Mode BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the
        // next page.
        yQian.setMode(PullToRefreshBase.Mode.BOTH);


        //左边的监听器*******************************************************************************
        yQian.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {//下拉刷新
                // The pull indicator is closed after a 300 ms delay, before the fetch starts. The
                // progress layout then serves as the loading indicator until the parser or the
                // error handler hides it.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();//结束刷新状态
                        page = 1;
                        gongyingProgressLayout.setVisibility(View.VISIBLE);
                        getYqianDataFromWeb(page);
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        // For example, after page 1 has loaded, a pull-up requests page 2, and the
                        // parser sees page 2 and appends rows instead of clearing.
                        page++;
                        gongyingProgressLayout.setVisibility(View.VISIBLE);
                        getYqianDataFromWeb(page);
                    }
                }, 300);
            }
        });
        //左边的监听器*******************************************************************************


        //右边上下拉监听**************************************************************************
        wQian.setMode(PullToRefreshBase.Mode.BOTH);
        wQian.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page = 1;
                        gongyingProgressLayout.setVisibility(View.VISIBLE);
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
                        // Uses the same counter as the signed list, so paging here continues from
                        // the other list's count until a swipe or a pull-down resets it to 1.
                        page++;
                        gongyingProgressLayout.setVisibility(View.VISIBLE);
                        getWqianDataFromWeb(page);
                    }
                }, 300);
            }
        });
        //右边上下拉监听**************************************************************************

        //设置ViewPager滑动监听
        gongYingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Resets paging and requests page 1 for the newly shown list, so its parser sees
                // page 1 and replaces the old rows.
                page = 1;
                if (i == 0) {// 如果滑到第0页，显示的内容是已签约的
                    // performClick goes through onClick to playAnimation, which slides the
                    // indicator under this tab. Its setCurrentItem targets the page that is
                    // already selected.
                    gongYingTvYQianYue.performClick();
                    gongYingTvYQianYue.setTextColor(Color.RED);
                    gongYingTvWQianYue.setTextColor(Color.GRAY);
                    getYqianDataFromWeb(1);
                } else {// 如果滑到第1页，显示的内容是未签约的
                    gongYingTvWQianYue.performClick();
                    gongYingTvWQianYue.setTextColor(Color.RED);
                    gongYingTvYQianYue.setTextColor(Color.GRAY);
                    getWqianDataFromWeb(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The text view has not been measured yet during onCreate, so the indicator width is half
        // the display width minus 60 instead. On a 1080-pixel-wide display that gives a 480-pixel
        // bar. The pager is also set to page 0 here.
        playAnimation(gongYingTvYQianYue, getWindowManager().getDefaultDisplay().getWidth() / 2 - 60, 0);//以手机屏幕宽度的一半当做已签约供应商后边的滑动条
    }

    @Override
    public void initData() {
        // With no network only a toast appears, and nothing loads until a pull or a swipe.
        if (NetUtil.getNetworkState(this) != NetUtil.NETWORK_NONE) {
            gongyingProgressLayout.setVisibility(View.VISIBLE);
            getYqianDataFromWeb(page);
        } else {
            Toast.makeText(this, "请检查网络状态！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 获取left的数据   page=0
     * 已签约供应商
     */
    private void getYqianDataFromWeb(final int page) {

        // POSTs the signed-supplier query for the given page with ten rows per page. Success
        // passes the body to paseYiQianJson. Any Volley error shows the same timeout toast and
        // hides the progress layout.
        requestQueue = IRequestQueue.getInstances(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://data.supplier-service.example/Promotion/ResourcesPool/signSupplierResources.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("----", "已签约供货商" + "请求成功！" + s);
                paseYiQianJson(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("----", "已签约供货商" + "请求失败！" + volleyError);
                Toast.makeText(getApplicationContext(), "服务器连接超时！", Toast.LENGTH_LONG).show();
                gongyingProgressLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<>();
                String userid = PreferencesUtils.getString(getApplicationContext(), "h_userid");
                String securityKey = PreferencesUtils.getString(BaseActivity.context, "securityKey");
                // port_password is the MD5 digest of the stored securityKey followed by the user
                // id, the same scheme the unsigned request uses.
                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid));
                parmes.put("TUserID", userid);
                // The page parameter is fixed when the request is built. The parser later reads
                // the page field, which another pull or swipe may have changed in the meantime.
                parmes.put("Page", String.valueOf(page));
                parmes.put("Pagination", "10");
                return parmes;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * 获取供应商未签约数据  page=1
     */
    private void getWqianDataFromWeb(final int page) {
        requestQueue = IRequestQueue.getInstances(this);
        // Same request shape as the signed fetcher, sent to the unsigned-resources endpoint; the
        // response goes to paseWeiQianJson.
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://data.supplier-service.example/Promotion/ResourcesPool/UnSignedResources.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                paseWeiQianJson(s);
                Log.d("----", "未签约供货商" + "请求成功！" + s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("----", "未签约供货商" + "请求失败！" + volleyError);
                Toast.makeText(getApplicationContext(), "服务器连接超时！", Toast.LENGTH_LONG).show();
                gongyingProgressLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<>();
                String userid = PreferencesUtils.getString(getApplicationContext(), "h_userid");
                String securityKey = PreferencesUtils.getString(BaseActivity.context, "securityKey");
                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid));
                parmes.put("TUserID", userid);
                // Only the unsigned request sends CompanyType, and its value is passed exactly as
                // written.
                parmes.put("CompanyType", "1002");
                parmes.put("Page", String.valueOf(page));
                parmes.put("Pagination", "10");
                return parmes;
            }
        };
        requestQueue.add(stringRequest1);
    }

    /**
     * 解析我的资源中的未签约SupplierProduce数据
     */
    private void paseWeiQianJson(String response) {
        try {
            Map<String, String> mapsBean = JsonUtils.getMapStr(response);

            String backinfo = mapsBean.get("backinfo");// 得到backinfo的值
            List<Map<String, Object>> ListMap = JsonUtils.getListMap(backinfo);
            // An empty array leaves the rows as they are. If page is above 1 the toast says there
            // is no more data; if page is 1 it says there is no data at all.
            if (ListMap.size()==0) {
                if (page != 1) {
                    Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d("---", "未签约供货商请求成功" + backinfo);
                // A first page replaces the old rows, while later pages append to them.
                if (page == 1) {
                    wQianData.clear();
                }
                for (int i = 0; i < ListMap.size(); i++) {
                    Map<String, Object> company = JsonUtils.getListMap(backinfo).get(i);
                    // A missing key makes toString throw. The catch below then hides the progress
                    // layout, and rows added before the failing one stay in the list.
                    String companyName = company.get("CompanyName").toString();//公司的名称
                    String city = company.get("City").toString();//城市
                    String address = company.get("Address").toString();//地址
                    String acreage = company.get("Acreage").toString();//面积
                    String mobile = company.get("Mobile").toString();//手机
                    String operateTime = company.get("OperateTime").toString();//操作时间
                    // Keeps only the date. A value shaped YYYY-MM-DDThh:mm:ss splits on '-' into
                    // year, month and a day-plus-time part; that part splits on 'T', and the
                    // result is YYYY.MM.DD. A value with fewer than two dashes throws and ends the
                    // loop.
                    String[] dateParts = operateTime.split("-");
                    String[] dayParts = dateParts[2].split("T");
                    operateTime = dateParts[0] + "." + dateParts[1] + "." + dayParts[0];
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("companyName", companyName);
                    hashMap.put("address", address);
                    hashMap.put("city", city);
                    hashMap.put("acreage", acreage);
                    hashMap.put("mobile", mobile);
                    hashMap.put("operateTime", operateTime);
                    wQianData.add(hashMap);
                    // Notifying inside the loop refreshes the list once for each added row.
                    wQianAdapter.notifyDataSetChanged();
                }
            }
            // Reached after both the empty and the non-empty branch, so the progress layout is
            // hidden after every response that parses.
            gongyingProgressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            gongyingProgressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 解析我的资源中的已签约SupplierProduce数据
     */
    private void paseYiQianJson(String response) {
        try {
            Map<String, String> mapsBean = JsonUtils.getMapStr(response);

            String backinfo = mapsBean.get("backinfo");// 得到backinfo的值
            List<Map<String, Object>> ListMap = JsonUtils.getListMap(backinfo);
            // Same empty-result rule as the unsigned parser, again read from the shared page field
            // rather than the requested page.
            if (ListMap.size()==0) {
                if (page != 1) {
                    Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d("---", "已签约供货商请求成功" + backinfo);
                if (page == 1) {
                    yQianData.clear();
                }
                for (int i = 0; i < ListMap.size(); i++) {
                    Map<String, Object> company = JsonUtils.getListMap(backinfo).get(i);
                    String companyName = company.get("CompanyName").toString();//公司的名称
                    String city = company.get("City").toString();//城市
                    String address = company.get("Address").toString();//地址
                    // Signed rows carry deal amount and deal count, where unsigned rows carry area
                    // instead.
                    String dealMoney = company.get("DealMoney").toString();//成交额
                    String dealNum = company.get("DealNum").toString();//成交量
                    String mobile = company.get("Mobile").toString();//手机
                    String operateTime = company.get("OperateTime").toString();//操作时间
                    String[] dateParts = operateTime.split("-");
                    String[] dayParts = dateParts[2].split("T");
                    operateTime = dateParts[0] + "." + dateParts[1] + "." + dayParts[0];
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("companyName", companyName);
                    hashMap.put("city", city);
                    hashMap.put("address", address);
                    hashMap.put("dealMoney", dealMoney);
                    hashMap.put("dealNum", dealNum);
                    hashMap.put("mobile", mobile);
                    hashMap.put("operateTime", operateTime);
                    yQianData.add(hashMap);
                    // Unlike the unsigned parser, this one also hides the empty-text view as soon
                    // as a row arrives.
                    gongyingEmptyTv.setVisibility(View.GONE);
                    gongyingProgressLayout.setVisibility(View.GONE);
                    yQianAdapter.notifyDataSetChanged();
                }
            }
            gongyingProgressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            gongyingProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 监听
     */
    @Override
    public void initListener() {
        gongYingReturnBtn.setOnClickListener(this);
        gongYingTvYQianYue.setOnClickListener(this);
        gongYingTvWQianYue.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gongYing_return_btn:
                finish();
                break;
            case R.id.gongYing_tv_yQianYue:
                // The indicator width follows the tapped text view minus 60, so a 200-pixel tab
                // gives a 140-pixel bar. The last argument selects the pager page: 0 for signed, 1
                // for unsigned.
                playAnimation(gongYingTvYQianYue, gongYingTvYQianYue.getWidth() - 60, 0);
                break;
            case R.id.gongYing_tv_wQianYue:
                playAnimation(gongYingTvWQianYue, gongYingTvWQianYue.getWidth() - 60, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 设置指示条的动画播放效果
     */
    private void playAnimation(TextView tv, int width, int page) {
        // Slides horizontally from where the previous slide ended to the tab's left edge.
        // fillAfter keeps the image there, because the animation does not change its layout
        // position.
        TranslateAnimation animation = new TranslateAnimation(currentleft, tv.getLeft(), 0, 0);
        animation.setDuration(500);//动画持续的时间
        animation.setFillAfter(true);//动画播放完后停留在结束的位置
        annimationImageGongYing.startAnimation(animation);
        // Switching pages here fires onPageSelected when the page actually changes, which then
        // reloads that list from page 1.
        gongYingViewPager.setCurrentItem(page);//切换到对应页

        // Stored so that the next slide starts from this tab's left edge.
        currentleft = tv.getLeft();
        //设置指示条的宽度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 3);
        layoutParams.setMargins(30, 0, 0, 0);
        annimationImageGongYing.setLayoutParams(layoutParams);//通过.setLayoutParams来设置
    }


    //生命周期*********************************************
    @Override
    public void onResume() {
        super.onResume();
        // Calls JPushInterface.onResume here, paired with the onPause call in onPause.
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the inherited activityList before the superclass teardown
        // runs.
        activityList.remove(this);
        super.onDestroy();
    }
    //生命周期*********************************************
}
