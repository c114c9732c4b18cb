/*
 * Activity that shows two paged account lists, one per ViewPager page, and loads them from a
 * server with Volley. getDataFromWeb posts an account type (0 or 1) and a page number. The
 * response is routed by that type to a parser, which clears or appends to the matching list of
 * string maps and then notifies that list's adapter. The tab labels and the pager drive each
 * other: a tab click moves the underline image and sets the pager item, and a page change clicks
 * the tab, recolours the labels and reloads page 1. One page counter is shared by both lists and
 * by both parsers.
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
import com.misanix.dpush.dpush.adapter.FinanceListViewAdapter0;
import com.misanix.dpush.dpush.adapter.FinanceListViewAdapter1;
import com.misanix.dpush.dpush.adapter.PublicResAdapter;
import com.misanix.dpush.dpush.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用途：展示财务信息
 *
 */
public class FinanceActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.caiwu_return_btn)
    ImageButton caiwuReturnBtn;
    @Bind(R.id.caiwu_tv_wDuiZhang)
    TextView caiwuTvWDuiZhang;
    @Bind(R.id.caiwu_tv_yDuiZhang)
    TextView caiwuTvYDuiZhang;
    @Bind(R.id.annimation_image_caiwu)
    ImageView annimationImageCanGuan; // 标签线
    @Bind(R.id.caiwu_viewPager)
    ViewPager caiWuViewPager;
    @Bind(R.id.caiwu_progress_layout)
    LinearLayout caiwuProgressLayout;
    @Bind(R.id.caiwu_empty_tv)
    TextView caiwuEmptyTv;
    @Bind(R.id.caiwu_progress_image)
    ImageView caiwuProgressImage;

    /**
     * Holds the two inflated page views in order: index 0 is the wDui page and index 1 is the yDui
     * page. onPageSelected maps these positions to request types 0 and 1.
     */
    private List<View> caiWuPagerList = new ArrayList<>();
    private PullToRefreshListView wDui;
    private PullToRefreshListView yDui;
    private FinanceListViewAdapter0 adapter0;
    private FinanceListViewAdapter1 adapter1;
    /**
     * Backing lists for the two adapters. The parsers clear and append to them in place, then call
     * notifyDataSetChanged.
     */
    private List<Map<String, String>> yDuiData = new ArrayList<>();
    private List<Map<String, String>> wDuiData = new ArrayList<>();
    /**
     * Left x of the tab the underline last moved to. Each setImageView animates from here to the
     * new tab's left edge and then stores that edge.
     */
    private int currleft = 0;
    private RequestQueue requestQueue;
    /**
     * Shared by both lists. Pull-down, page changes and onRestart reset it to 1, and pull-up
     * increments it. The parsers compare this field, not the page sent with the request, when
     * deciding whether to clear the list or report no more data.
     */
    private int page = 1;   // 默认在第一大页数
    private int type = 0;   // 默认先对第一组展示数据
    /**
     * Position last reported by onPageSelected, 0 until the first change. onRestart uses it to
     * choose which list to reload.
     */
    private int currentPage;  // 返回当前分组值

    /**
     * Views must be bound before the progress image's background is read. initData may start a
     * request before initView creates the adapters, because Volley's default delivery posts the
     * response to the main thread, which is busy until onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caiwu);
        ButterKnife.bind(this);

        // The cast throws unless the image's background is an AnimationDrawable. Starting it runs
        // the frame animation of the loading image.
        AnimationDrawable animationDrawable = (AnimationDrawable) caiwuProgressImage.getBackground();
        animationDrawable.start();

        initData();
        initView();
        initListener();
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {

        // Both pages are inflated without a parent. Each layout supplies its own list id, listView
        // and listView2, looked up below.
        View wDuiView = LayoutInflater.from(this).inflate(R.layout.activity_publicres_viewpager_canguan, null);
        View yDuiView = LayoutInflater.from(this).inflate(R.layout.activity_publicres_viewpager_gongying, null);

        wDui = (PullToRefreshListView) wDuiView.findViewById(R.id.listView);
        yDui = (PullToRefreshListView) yDuiView.findViewById(R.id.listView2);
        adapter0 = new FinanceListViewAdapter0(wDuiData, this);
        wDui.setAdapter(adapter0);
        adapter1 = new FinanceListViewAdapter1(yDuiData, this);
        yDui.setAdapter(adapter1);

        caiWuPagerList.add(wDuiView);
        caiWuPagerList.add(yDuiView);

        caiWuViewPager.setAdapter(new PublicResAdapter(caiWuPagerList, this));

        // listView 设置下拉刷新和上拉加载
        wDui.setMode(PullToRefreshBase.Mode.BOTH);
        wDui.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // After 300 ms the refresh header is closed and page 1 of type 0 is requested.
                // From then on the progress layout, not the list header, shows loading until the
                // response arrives.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page = 1;
                        getDataFromWeb(0, page);

                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances the shared counter, for example from 2 to 3, and sends Page=3.
                // Because the page field is no longer 1, the parser appends the new rows instead
                // of clearing the list.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page++;
                        getDataFromWeb(0, page);

                    }
                }, 300);
            }
        });
        // listView 设置下拉刷新和上拉加载
        yDui.setMode(PullToRefreshBase.Mode.BOTH);
        yDui.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Same refresh handling as the first list, but with type 1. Both lists write the
                // same page field.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page = 1;
                        getDataFromWeb(1, page);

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
                        getDataFromWeb(1, page);

                    }
                }, 300);
            }
        });

        caiWuViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // performClick runs onClick, which moves the underline and calls setCurrentItem
                // with this same position. ViewPager ignores a request for its current item, so
                // this does not re-enter onPageSelected.
                if (position == 0) {
                    caiwuTvWDuiZhang.performClick();
                    caiwuTvWDuiZhang.setTextColor(Color.RED);
                    caiwuTvYDuiZhang.setTextColor(Color.GRAY);
                    // The request is queued before page is reset to 1. The parser reads page only
                    // when the response arrives, and by then it is already 1.
                    getDataFromWeb(0, 1);
                    page = 1;
                    currentPage = position;
                } else {
                    caiwuTvYDuiZhang.performClick();
                    caiwuTvYDuiZhang.setTextColor(Color.RED);
                    caiwuTvWDuiZhang.setTextColor(Color.GRAY);
                    getDataFromWeb(1, 1);
                    page = 1;
                    currentPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The underline width is half the screen minus 60 px; a 1080 px screen gives 480. The
        // screen width is used here because the tab has no measured width before its first layout
        // pass.
        setImageView(caiwuTvWDuiZhang, getWindowManager().getDefaultDisplay().getWidth() / 2 - 60, 0);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Data loads only when a connection exists. Offline, only a toast is shown, and the lists
        // stay empty until a refresh or page change.
        if (NetUtil.getNetworkState(this) != NetUtil.NETWORK_NONE) {
            caiwuProgressLayout.setVisibility(View.VISIBLE);
            // type and page still hold their defaults here, so this asks for page 1 of type 0.
            getDataFromWeb(type, page);
        } else {
            Toast.makeText(this, "请检查网络状态！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts one request for the given type and page. Both parameters are final, so the listener
     * and getParams see this call's values, not later changes to the fields. The progress layout
     * shown here is hidden by the parser or by the error listener.
     */
    private void getDataFromWeb(final int type, final int page) {
        caiwuProgressLayout.setVisibility(View.VISIBLE);
        requestQueue = IRequestQueue.getInstances(this);

        StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
                "https://data.finance-api.example/Promotion/Account/accountList.ashx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseJson(type, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "财务请求失败！" + error.toString());
                // On failure nothing is cleared, so any rows already shown stay in place.
                Toast.makeText(getApplicationContext(), "服务器连接超时！", Toast.LENGTH_LONG).show();
                FinanceActivity.this.caiwuProgressLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<>();
                String userid = PreferencesUtils.getString(getApplication(), "h_userid");
                String securityKey = PreferencesUtils.getString(BaseActivity.context, "securityKey");

                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid));
                parmes.put("TPromotion_PersonnelID", userid);
                parmes.put("Account_Type", String.valueOf(type));
                parmes.put("Page", String.valueOf(page));
                // Fixes the page size at 10 rows per request.
                parmes.put("Pagination", "10");
                return parmes;
            }
        };
        requestQueue.add(stringRequest1);
    }

    /**
     * 解析json
     *
     * @param response
     */
    private void parseJson(int type, String response) {
        // Routes by the type captured with the request, not by the current pager position, so a
        // late response still fills the list it was requested for. Any type other than 0 or 1 is
        // dropped.
        if (type == 0) {  //未对账
            parseWeiDuiJson(response);
        } else if (type == 1) {  //已对账
            parseYiDuiJson(response);
        }
    }

    /**
     * 解析已对账信息
     *
     * @param response
     */
    private void parseYiDuiJson(String response) {
        // Any parse failure or missing key lands in the catch, which only hides the progress
        // layout. Rows added before the failure stay in yDuiData and were already shown by the
        // notify inside the loop.
        try {
            Map<String, String> mapStr = JsonUtils.getMapStr(response);
            String backinfo = mapStr.get("backinfo");

            // backinfo holds the row array as a JSON string inside the outer object, so it is
            // parsed a second time into a list of maps.
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);

            // An empty result on page 1 empties the list. On a later page, the rows already loaded
            // are kept and only a toast is shown.
            if (listMap.size() == 0) {
                if (page != 1) {
                    Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    yDuiData.clear();
                    Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (page == 1) {
                    yDuiData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    // The whole backinfo string is parsed again for each row, and item i is taken
                    // from that fresh list.
                    Map<String, Object> stringObjectMap = JsonUtils.getListMap(backinfo).get(i);

                    // toString on a missing key throws a NullPointerException, which the catch
                    // below handles. Values are stored under lower camel case keys.
                    String tPushAccountID = stringObjectMap.get("TPushAccountID").toString();
                    String accountStart = stringObjectMap.get("AccountStart").toString();
                    String accountEnd = stringObjectMap.get("AccountEnd").toString();
                    String operateTime = stringObjectMap.get("OperateTime").toString();
                    String pushAccountSN = stringObjectMap.get("PushAccountSN").toString();
                    String moneyProfit = stringObjectMap.get("MoneyProfit").toString();
                    // AccountTime is read only for this list; parseWeiDuiJson copies just the
                    // first six fields.
                    String accountTime = stringObjectMap.get("AccountTime").toString();

                    Map<String, String> map = new HashMap<>();

                    map.put("tPushAccountID", tPushAccountID);
                    map.put("accountStart", accountStart);
                    map.put("accountEnd", accountEnd);
                    map.put("operateTime", operateTime);
                    map.put("pushAccountSN", pushAccountSN);
                    map.put("moneyProfit", moneyProfit);
                    map.put("accountTime", accountTime);

                    // Hidden as soon as any row arrives; nothing in this activity makes it visible
                    // again.
                    caiwuEmptyTv.setVisibility(View.GONE);
                    yDuiData.add(map);
                    adapter1.notifyDataSetChanged();
                }
            }

            // Also notifies when the result was empty, so a cleared list redraws as empty.
            adapter1.notifyDataSetChanged();
            FinanceActivity.this.caiwuProgressLayout.setVisibility(View.GONE);
            Log.d("----", "财务已对帐解析成功！" + response);
        } catch (Exception e) {
            e.printStackTrace();
            caiwuProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 解析未对账信息
     *
     * @param response
     */
    private void parseWeiDuiJson(String response) {
        // Mirrors parseYiDuiJson for the wDui list, using wDuiData, adapter0 and the same catch
        // handling.
        try {
            Map<String, String> mapStr = JsonUtils.getMapStr(response);
            String backinfo = mapStr.get("backinfo");

            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);

            // Same page rule as the other parser: an empty page 1 clears wDuiData, while an empty
            // later page keeps it.
            if (listMap.size() == 0) {
                if (page != 1) {
                    Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    wDuiData.clear();
                    Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (page == 1) {
                    wDuiData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    Map<String, Object> stringObjectMap = JsonUtils.getListMap(backinfo).get(i);

                    String tPushAccountID = stringObjectMap.get("TPushAccountID").toString();
                    String accountStart = stringObjectMap.get("AccountStart").toString();
                    String accountEnd = stringObjectMap.get("AccountEnd").toString();
                    String operateTime = stringObjectMap.get("OperateTime").toString();
                    String pushAccountSN = stringObjectMap.get("PushAccountSN").toString();
                    String moneyProfit = stringObjectMap.get("MoneyProfit").toString();

                    Map<String, String> map = new HashMap<>();

                    map.put("tPushAccountID", tPushAccountID);
                    map.put("accountStart", accountStart);
                    map.put("accountEnd", accountEnd);
                    map.put("operateTime", operateTime);
                    map.put("pushAccountSN", pushAccountSN);
                    map.put("moneyProfit", moneyProfit);
                    wDuiData.add(map);
                    adapter0.notifyDataSetChanged();
                    caiwuEmptyTv.setVisibility(View.GONE);
                }
            }
            adapter0.notifyDataSetChanged();
            FinanceActivity.this.caiwuProgressLayout.setVisibility(View.GONE);
            Log.d("----", "财务未对帐解析成功！" + response);
        } catch (Exception e) {
            e.printStackTrace();
            caiwuProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化监听事件，设置点击事件
     */
    @Override
    public void initListener() {
        // All three views share this activity as their listener; onClick tells them apart by view
        // id.
        caiwuReturnBtn.setOnClickListener(this);
        caiwuTvWDuiZhang.setOnClickListener(this);
        caiwuTvYDuiZhang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.caiwu_return_btn:
                FinanceActivity.this.finish();
                break;
            case R.id.caiwu_tv_wDuiZhang:
                // The width is the tab's measured width minus 60 px. The last argument is the
                // pager item to show, 0 for this tab.
                setImageView(caiwuTvWDuiZhang, caiwuTvWDuiZhang.getWidth() - 60, 0);
                break;
            case R.id.caiwu_tv_yDuiZhang:
                setImageView(caiwuTvYDuiZhang, caiwuTvYDuiZhang.getWidth() - 60, 1);
                break;
        }

    }

    /**
     * 根据不同的标签来设置标签下面的横线
     *
     * @param tv
     */
    private void setImageView(TextView tv, int width, int page) {
        // The underline slides from currleft to the tab's left edge over 500 ms and stays there,
        // because fillAfter keeps the end transform. The page parameter is a pager position,
        // separate from the page field.
        TranslateAnimation animation = new TranslateAnimation(currleft, tv.getLeft(), 0, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        annimationImageCanGuan.startAnimation(animation);
        // If this changes the pager item, onPageSelected fires and loads that page's data.
        caiWuViewPager.setCurrentItem(page);
        // Stored after the animation starts, so the next move begins where this one ends.
        currleft = tv.getLeft();
        // Sets the underline to the given width, 3 px tall, with a 30 px left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 3);
        params.setMargins(30, 0, 0, 0);
        annimationImageCanGuan.setLayoutParams(params);
    }

    // 极光推送
    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the JPush SDK; it is paired with the onPause call below.
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    // 从activityList移除当前activity
    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, so activityList no longer references this finished
        // activity.
        activityList.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // page is reset before the fetch, so both branches request page 1 of the last selected
        // list, and the parser replaces its rows. A currentPage other than 0 or 1 loads nothing.
        page = 1;
        if (currentPage == 0) {
            getDataFromWeb(currentPage, 1);
        } else if (currentPage == 1) {
            getDataFromWeb(currentPage, page);
        }

    }
}
