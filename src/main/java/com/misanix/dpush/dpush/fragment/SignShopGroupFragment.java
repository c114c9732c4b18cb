/*
 * Shows a group ranking in four ViewPager tabs, one pull-to-refresh list per period, filled from a
 * POST request. onCreateView binds the views, starts the loading animation and fires the first
 * request, then builds the four lists and their adapters. Swiping, tapping a period label, or
 * pulling a list down or up all call getDataFromWeb with a period code and page number. parseJson
 * routes each response to the parser for that period, which clears or appends to that period's
 * backing list. One page counter is shared by all tabs and reset to 1 whenever a tab is selected.
 */
package com.misanix.dpush.dpush.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.misanix.dpush.dpush.adapter.SignShopRankingGroupMonthAdapter;
import com.misanix.dpush.dpush.base.IApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignShopGroupFragment extends Fragment {

    private PullToRefreshListView qiTianLV, yueDuLV, jiDuLV, nianDuLV;

    private ViewPager viewPager;

    /**
     * The four page views in pager order: 7-day, month, quarter, year. onPageSelected and onClick
     * use these same positions.
     */
    private List<View> qianDianPagerList = new ArrayList<>();

    /**
     * Backing rows for the adapters, each row a map with keys groupName, shopNum and groupNum.
     * These lists are handed to the adapters once in initView; the parsers only clear and add to
     * them and never reassign them.
     */
    private List<Map<String, String>> qiTianData = new ArrayList<>();
    private List<Map<String, String>> yueDuData = new ArrayList<>();
    private List<Map<String, String>> jiDuData = new ArrayList<>();
    private List<Map<String, String>> nianDuData = new ArrayList<>();

    private SignShopRankingGroupMonthAdapter qiTianAdapter;
    private SignShopRankingGroupMonthAdapter yueDuAdapter;
    private SignShopRankingGroupMonthAdapter jiDuAdapter;
    private SignShopRankingGroupMonthAdapter nianDuAdapter;
    /**
     * Shared page number for whichever tab is loading. A value of 1 means a fresh load that clears
     * that tab's rows; larger values append. The parsers read this field, not the page value the
     * request was sent with.
     */
    private int page = 1;
    private RequestQueue requestQueue;
    @Bind(R.id.qiandian_7tian_tv)
    TextView qiandian7tianTv;
    @Bind(R.id.qiandian_yuedu_tv)
    TextView qiandianYueduTv;
    @Bind(R.id.qiandian_jidu_tv)
    TextView qiandianJiduTv;
    @Bind(R.id.qiandian_niandu_tv)
    TextView qiandianNianduTv;
    @Bind(R.id.qiandian_geren_progress_layout)
    LinearLayout qiandianGerenProgressLayout;
    @Bind(R.id.qiandian_geren_progress_image)
    ImageView qiandianGerenProgressImage;
    /**
     * Period code for the first load in initData; -1 selects the 7-day ranking. Nothing assigns it
     * later, and getDataFromWeb's parameter of the same name shadows it.
     */
    private int type = -1;
    //上下文
    Context context = IApplication.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout holds the period labels, the progress views and the pager that
        // onClick and initView use.
        View v = inflater.inflate(R.layout.viewpager, container, false);

        // Must come before the animation step, which reads qiandianGerenProgressImage from the
        // binding.
        ButterKnife.bind(this, v);

        // The image's background has to be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) qiandianGerenProgressImage.getBackground();
        animationDrawable.start();

        // The request starts before initView creates the adapters. Volley delivers its response
        // through the main thread's queue, so the callback runs only after this method has
        // returned and the adapters exist.
        initData();

        initView(v);

        return v;
    }

    // 初始化view
    private void initView(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);

        // Each tab inflates the same layout, so each page's R.id.listView is found from that
        // page's own root.
        View qiTianView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_publicres_viewpager_canguan, null);
        View yueDuView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_publicres_viewpager_canguan, null);
        View jiDuView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_publicres_viewpager_canguan, null);
        View nianDuView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_publicres_viewpager_canguan, null);

        qiTianLV = (PullToRefreshListView) qiTianView.findViewById(R.id.listView);
        yueDuLV = (PullToRefreshListView) yueDuView.findViewById(R.id.listView);
        jiDuLV = (PullToRefreshListView) jiDuView.findViewById(R.id.listView);
        nianDuLV = (PullToRefreshListView) nianDuView.findViewById(R.id.listView);

        qiTianAdapter = new SignShopRankingGroupMonthAdapter(qiTianData, getActivity());
        qiTianLV.setAdapter(qiTianAdapter);

        yueDuAdapter = new SignShopRankingGroupMonthAdapter(yueDuData, getActivity());
        yueDuLV.setAdapter(yueDuAdapter);

        jiDuAdapter = new SignShopRankingGroupMonthAdapter(jiDuData, getActivity());
        jiDuLV.setAdapter(jiDuAdapter);

        nianDuAdapter = new SignShopRankingGroupMonthAdapter(nianDuData, getActivity());
        nianDuLV.setAdapter(nianDuAdapter);

        qianDianPagerList.clear();
        qianDianPagerList.add(qiTianView);
        qianDianPagerList.add(yueDuView);
        qianDianPagerList.add(jiDuView);
        qianDianPagerList.add(nianDuView);

        // PublicResAdapter gets the views in list order, which fixes positions 0 to 3 as 7-day,
        // month, quarter and year.
        viewPager.setAdapter(new PublicResAdapter(qianDianPagerList, getActivity()));

        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        qiTianLV.setMode(PullToRefreshBase.Mode.BOTH);
        qiTianLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // After 300 ms the pull indicator is closed and the request is sent. The indicator
                // does not wait for the response; the progress layout shown by getDataFromWeb
                // covers the loading time.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page = 1;
                        // -1 is the 7-day code. It must match what onPageSelected sends for
                        // position 0 and what parseJson routes to parseQiTianJson.
                        getDataFromWeb(-1, page);
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        // Example: with page 1 loaded, a pull-up makes page 2, the request carries
                        // Page=2, and the parser appends because the field is no longer 1.
                        page++;
                        getDataFromWeb(-1, page);
                    }
                }, 300);
            }
        });

        yueDuLV.setMode(PullToRefreshBase.Mode.BOTH);
        yueDuLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page = 1;
                        // 0 is the monthly code, matching pager position 1.
                        getDataFromWeb(0, page);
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
                        getDataFromWeb(0, page);
                    }
                }, 300);
            }
        });

        jiDuLV.setMode(PullToRefreshBase.Mode.BOTH);
        jiDuLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page = 1;
                        // 1 is the quarterly code, matching pager position 2.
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

        nianDuLV.setMode(PullToRefreshBase.Mode.BOTH);
        nianDuLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page = 1;
                        // 2 is the yearly code. parseJson sends any code other than -1, 0 or 1 to
                        // parseNianDuJson. The literal 1 equals the page value just set.
                        getDataFromWeb(2, 1);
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
                        getDataFromWeb(2, page);
                    }
                }, 300);
            }
        });


        // Selecting a page turns its label red, greys the other three and reloads that period from
        // page 1. Once the response arrives, earlier pages of that tab are replaced.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reset before the request so the parser sees 1 and clears the tab's list instead
                // of appending to it.
                page = 1;
                if (position == 0) {
                    qiandian7tianTv.setTextColor(Color.RED);
                    qiandianYueduTv.setTextColor(Color.GRAY);
                    qiandianJiduTv.setTextColor(Color.GRAY);
                    qiandianNianduTv.setTextColor(Color.GRAY);
                    getDataFromWeb(-1, 1);
                } else if (position == 1) {
                    qiandian7tianTv.setTextColor(Color.GRAY);
                    qiandianYueduTv.setTextColor(Color.RED);
                    qiandianJiduTv.setTextColor(Color.GRAY);
                    qiandianNianduTv.setTextColor(Color.GRAY);
                    getDataFromWeb(0, 1);
                } else if (position == 2) {
                    qiandian7tianTv.setTextColor(Color.GRAY);
                    qiandianYueduTv.setTextColor(Color.GRAY);
                    qiandianJiduTv.setTextColor(Color.RED);
                    qiandianNianduTv.setTextColor(Color.GRAY);
                    getDataFromWeb(1, 1);
                } else if (position == 3) {
                    qiandian7tianTv.setTextColor(Color.GRAY);
                    qiandianYueduTv.setTextColor(Color.GRAY);
                    qiandianJiduTv.setTextColor(Color.GRAY);
                    qiandianNianduTv.setTextColor(Color.RED);
                    getDataFromWeb(2, 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Sends the first request only when NetUtil reports a connection. Otherwise a toast asks the
     * user to check the network, and nothing loads until a pull or a tab change.
     */
    public void initData() {
        if (NetUtil.getNetworkState(getActivity()) != NetUtil.NETWORK_NONE) {
            getDataFromWeb(type, page);
        } else {
            Toast.makeText(getActivity(), "请检查网络状态！", Toast.LENGTH_SHORT).show();
        }
    }

    // 通过volley获取数据
    private void getDataFromWeb(final int type, final int page) {
        // The bound field is null outside the span between ButterKnife.bind and unbind, so it is
        // checked here and again in each callback before use.
        if (qiandianGerenProgressLayout != null) {
            qiandianGerenProgressLayout.setVisibility(View.VISIBLE);
        }
        requestQueue = IRequestQueue.getInstances(getActivity());
        // 小组排行
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://service.example/Promotion/Ranking/groupRanking.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("----", "签店小组排行7天请求成功！" + s);
                parseJson(type, s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the progress view is hidden and a connection toast is shown. The
                // tab's rows and the page counter are left as they were.
                Log.d("----", "签店小组排行7天请求失败！" + volleyError);
                if (qiandianGerenProgressLayout != null) {
                    qiandianGerenProgressLayout.setVisibility(View.GONE);
                }
                Toast.makeText(context, "服务器连接失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so the user id and key are
                // read from preferences at send time.
                Map<String, String> parmes = new HashMap<String, String>();
                //用户id
                final String TPromotion_PersonnelID = PreferencesUtils.getString(context, "h_userid");
                String securityKey = PreferencesUtils.getString(context, "securityKey");
                // port_password is the MD5 of securityKey followed by the user id, both taken as
                // strings from preferences.
                parmes.put("port_password", MD5.getMD5ofStr(securityKey+TPromotion_PersonnelID));
                parmes.put("TPromotion_PersonnelID", TPromotion_PersonnelID);
                parmes.put("CompanyType","");
                // TimeSlot carries the period code: -1, 0, 1 or 2, as chosen by the caller.
                parmes.put("TimeSlot", String.valueOf(type));
                parmes.put("Page", String.valueOf(page));
                parmes.put("Pagination", "");
                return parmes;
            }
        };
        // 添加请求到请求队列
        requestQueue.add(stringRequest1);
    }

    // type: -1 七天, 0 月度, 1 季度, 其他 年度
    private void parseJson(int type, String s) {
        // The parsers share one shape and differ only in which list and adapter they fill, so
        // dispatch depends on type alone.
        if (type == -1) {
            parseQiTianJson(s);
        } else if (type == 0) {
            parseYueDuJson(s);
        } else if (type == 1) {
            parseJiDuJson(s);
        } else {
            parseNianDuJson(s);
        }
    }

    /**
     * Reads the backinfo string from the response's top-level object and parses it as a list of
     * row maps. Each row must contain GroupName, ShopNum and GroupNum; otherwise toString throws
     * and the catch below prints the trace.
     */
    private void parseNianDuJson(String s) {
        try {
            String backinfo = JsonUtils.getMapStr(s).get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);
            // Empty result: on page 1 the tab simply has no rows, while on a later page the
            // earlier rows stay and the toast says there is no more data.
            if (listMap.size() == 0) {
                if (page != 1) {
                    Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } else {

                // Page 1 replaces the tab's rows, for example right after a tab switch. A pull-up
                // that has reached page 3 adds to them instead.
                if (page == 1) {
                    nianDuData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    // Each row is taken by index from a new parse of the same backinfo string, so
                    // it matches listMap's row at that index.
                    Map<String, Object> map1 = JsonUtils.getListMap(backinfo).get(i);
                    String groupName = map1.get("GroupName").toString();
                    String shopNum = map1.get("ShopNum").toString();
                    String groupNum = map1.get("GroupNum").toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("groupName", groupName);
                    map.put("shopNum", shopNum);
                    map.put("groupNum", groupNum);
                    nianDuData.add(map);
                    nianDuAdapter.notifyDataSetChanged();
                }
            }
            if (qiandianGerenProgressLayout != null) {
                qiandianGerenProgressLayout.setVisibility(View.GONE);
            }
            Log.d("----", "签店小组排行年度请求成功！" + s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as parseNianDuJson, applied to jiDuData and jiDuAdapter for the quarterly tab.
     */
    private void parseJiDuJson(String s) {
        try {
            String backinfo = JsonUtils.getMapStr(s).get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);
            if (listMap.size() == 0) {
                if (page != 1) {
                    Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (page == 1) {
                    jiDuData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    Map<String, Object> map1 = JsonUtils.getListMap(backinfo).get(i);
                    String groupName = map1.get("GroupName").toString();
                    String shopNum = map1.get("ShopNum").toString();
                    String groupNum = map1.get("GroupNum").toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("groupName", groupName);
                    map.put("shopNum", shopNum);
                    map.put("groupNum", groupNum);
                    jiDuData.add(map);
                    jiDuAdapter.notifyDataSetChanged();
                }
            }

            if (qiandianGerenProgressLayout != null) {
                qiandianGerenProgressLayout.setVisibility(View.GONE);
            }
            Log.d("----", "签店小组排行季度请求成功！" + s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as parseNianDuJson, applied to yueDuData and yueDuAdapter for the monthly tab.
     */
    private void parseYueDuJson(String s) {
        try {
            String backinfo = JsonUtils.getMapStr(s).get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);
            if (listMap.size() == 0) {
                if (page != 1) {
                    Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (page == 1) {
                    yueDuData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    Map<String, Object> map1 = JsonUtils.getListMap(backinfo).get(i);
                    String groupName = map1.get("GroupName").toString();
                    String shopNum = map1.get("ShopNum").toString();
                    String groupNum = map1.get("GroupNum").toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("groupName", groupName);
                    map.put("shopNum", shopNum);
                    map.put("groupNum", groupNum);
                    yueDuData.add(map);
                    yueDuAdapter.notifyDataSetChanged();
                }
            }
            if (qiandianGerenProgressLayout != null) {
                qiandianGerenProgressLayout.setVisibility(View.GONE);
            }

            Log.d("----", "签店小组排行月度请求成功！" + s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as parseNianDuJson, applied to qiTianData and qiTianAdapter for the 7-day tab.
     */
    private void parseQiTianJson(String s) {
        try {
            String backinfo = JsonUtils.getMapStr(s).get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);
            if (listMap.size() == 0) {
                if (page != 1) {
                    Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Example: if qiTianData holds 10 rows and a page-1 response brings 3, the list
                // ends with exactly those 3. The same 3 rows arriving on page 2 would bring it to
                // 13.
                if (page == 1) {
                    qiTianData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    Map<String, Object> map1 = JsonUtils.getListMap(backinfo).get(i);
                    String groupName = map1.get("GroupName").toString();
                    String shopNum = map1.get("ShopNum").toString();
                    String groupNum = map1.get("GroupNum").toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("groupName", groupName);
                    map.put("shopNum", shopNum);
                    map.put("groupNum", groupNum);
                    qiTianData.add(map);
                    qiTianAdapter.notifyDataSetChanged();
                }
            }
            if (qiandianGerenProgressLayout != null) {
                qiandianGerenProgressLayout.setVisibility(View.GONE);
            }

            Log.d("----", "签店小组排行7天请求成功！" + s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. After this, the null checks on qiandianGerenProgressLayout stop
        // late responses from touching it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each label selects its page, and setCurrentItem then triggers onPageSelected, which does the
     * highlighting and loading. Tapping the label of the page already shown does not fire
     * onPageSelected. The pager id is bound as well but matches no case, so clicks on it change
     * nothing.
     */
    @OnClick({R.id.qiandian_7tian_tv, R.id.qiandian_yuedu_tv, R.id.qiandian_jidu_tv, R.id.qiandian_niandu_tv, R.id.viewpager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qiandian_7tian_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.qiandian_yuedu_tv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.qiandian_jidu_tv:
                viewPager.setCurrentItem(2);
                break;
            case R.id.qiandian_niandu_tv:
                viewPager.setCurrentItem(3);
                break;
        }
    }
}
