/*
 * Shows four paged ranking lists, each with its own row list and adapter, filled by POSTing to a
 * ranking endpoint with a TimeSlot code (-1, 0, 1 or 2) and a page number. onCreateView binds
 * views, starts the loading animation, issues the first request through initData, then builds the
 * pages, pull listeners and page listener in initView. Tab clicks, page swipes and pull gestures
 * all end in getDataFromWeb, whose response goes to parseJson, which picks the list by TimeSlot
 * and replaces or appends rows. One page counter is shared by all four lists.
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
import com.misanix.dpush.dpush.adapter.SignShopPersonRankingMonthAdapter;
import com.misanix.dpush.dpush.base.IApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供应商个人签品排行
 */
public class SignShopPersonSupplierFragment extends Fragment{
    /**
     * Fields bound by the generated ViewBinder must not be private, because the binder assigns
     * them directly.
     */
    @Bind(R.id.qiandian_7tian_tv)
    TextView qiandian7tianTv;
    @Bind(R.id.qiandian_yuedu_tv)
    TextView qiandianYueduTv;
    @Bind(R.id.qiandian_jidu_tv)
    TextView qiandianJiduTv;
    @Bind(R.id.qiandian_niandu_tv)
    TextView qiandianNianduTv;

    /**
     * Page views in pager order; position 0 to 3 corresponds to TimeSlot -1, 0, 1 and 2.
     */
    private List<View> qianDianPagerList = new ArrayList<>();
    private ViewPager viewPager;
    private PullToRefreshListView qiTianLV, yueDuLV, jiDuLV, nianDuLV;
    /**
     * Each list is the same object handed to its adapter, so the parse methods change it in place
     * and then notify that adapter.
     */
    private List<Map<String, String>> qiTianData = new ArrayList<>(), yueDuData = new ArrayList<>(), jiDuData = new ArrayList<>(), nianDuData = new ArrayList<>();
    private SignShopPersonRankingMonthAdapter qiTianAdapter;
    private SignShopPersonRankingMonthAdapter yueDuAdapter;
    private SignShopPersonRankingMonthAdapter jiDuAdapter;
    private SignShopPersonRankingMonthAdapter nianDuAdapter;
    private RequestQueue requestQueue;
    /**
     * Shared by all four lists: pull-up increments it, while pull-down and every page selection
     * reset it to 1. The parsers read this field to decide whether to clear a list.
     */
    private int page = 1;
    /**
     * Used only for the first request in initData, so the first load fills the qiTian list.
     */
    private int type = -1;
    /**
     * Application-wide context, used for preferences and the error Toast where getActivity() could
     * return null after the fragment is detached.
     */
    private Context context = IApplication.getInstance();
    @Bind(R.id.qiandian_geren_progress_layout)
    LinearLayout qiandianGerenProgressLayout;
    @Bind(R.id.qiandian_geren_progress_image)
    ImageView qiandianGerenProgressImage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.viewpager, container, false);
        ButterKnife.bind(this, v);
        // The image's background must be an AnimationDrawable in the layout, or this cast fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) qiandianGerenProgressImage.getBackground();
        animationDrawable.start();

        // The request is queued before initView creates the adapters, so the parse methods rely on
        // the response being handled after onCreateView has returned.
        initData();
        initView(v);
        return v;
    }

    private void initView(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        // Each page is inflated separately from the same layout, so each one has its own listView
        // instance.
        View qiTianView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_publicres_viewpager_canguan, null);
        View yueDuView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_publicres_viewpager_canguan, null);
        View jiDuView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_publicres_viewpager_canguan, null);
        View nianDuView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_publicres_viewpager_canguan, null);

        qiTianLV = (PullToRefreshListView) qiTianView.findViewById(R.id.listView);
        yueDuLV = (PullToRefreshListView) yueDuView.findViewById(R.id.listView);
        jiDuLV = (PullToRefreshListView) jiDuView.findViewById(R.id.listView);
        nianDuLV = (PullToRefreshListView) nianDuView.findViewById(R.id.listView);

        qiTianAdapter = new SignShopPersonRankingMonthAdapter(qiTianData, getActivity());
        qiTianLV.setAdapter(qiTianAdapter);
        yueDuAdapter = new SignShopPersonRankingMonthAdapter(yueDuData, getActivity());
        yueDuLV.setAdapter(yueDuAdapter);
        jiDuAdapter = new SignShopPersonRankingMonthAdapter(jiDuData, getActivity());
        jiDuLV.setAdapter(jiDuAdapter);
        nianDuAdapter = new SignShopPersonRankingMonthAdapter(nianDuData, getActivity());
        nianDuLV.setAdapter(nianDuAdapter);

        // The list is a field that outlives onDestroyView; clearing it stops a recreated view from
        // keeping the previous four pages alongside the new ones.
        qianDianPagerList.clear();
        qianDianPagerList.add(qiTianView);
        qianDianPagerList.add(yueDuView);
        qianDianPagerList.add(jiDuView);
        qianDianPagerList.add(nianDuView);

        viewPager.setAdapter(new PublicResAdapter(qianDianPagerList, getActivity()));

        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        qiTianLV.setMode(PullToRefreshBase.Mode.BOTH);
        qiTianLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After 300 ms the pull indicator is closed first, then the request runs; the
                // progress layout shows while it is loading.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page = 1;
                        getDataFromWeb(-1, page);
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        // Example: from page 1, two pull-ups send Page 2 and then 3, appending
                        // rows each time; a pull-down sends Page 1 and the parser clears the list
                        // first.
                        page++;
                        getDataFromWeb(-1, page);
                    }
                }, 300);
            }

        });

        // Same pull handling as the first list, but requesting TimeSlot 0.
        yueDuLV.setMode(PullToRefreshBase.Mode.BOTH);
        yueDuLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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

        // Same pull handling, requesting TimeSlot 1.
        jiDuLV.setMode(PullToRefreshBase.Mode.BOTH);
        jiDuLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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

        // Same pull handling, requesting TimeSlot 2.
        nianDuLV.setMode(PullToRefreshBase.Mode.BOTH);
        nianDuLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        page = 1;
                        getDataFromWeb(2, page);
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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
        // Keeps the tab colours and data in step with swipes; only onPageSelected does any work.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The reset comes before performClick, so the request that onClick issues also
                // uses page 1.
                page = 1;
                if (position == 0) {

                    // performClick goes through the bound listener into onClick, which sets the
                    // same pager item and sends its own request. Together with the direct call
                    // below, TimeSlot -1 with Page 1 is requested twice.
                    qiandian7tianTv.performClick();
                    // Red marks the selected tab and gray the others; each branch sets all four
                    // colours, so no earlier highlight is left behind.
                    qiandian7tianTv.setTextColor(Color.RED);
                    qiandianYueduTv.setTextColor(Color.GRAY);
                    qiandianJiduTv.setTextColor(Color.GRAY);
                    qiandianNianduTv.setTextColor(Color.GRAY);
                    getDataFromWeb(-1, 1);
                } else if (position == 1) {

                    qiandianYueduTv.performClick();
                    qiandian7tianTv.setTextColor(Color.GRAY);
                    qiandianYueduTv.setTextColor(Color.RED);
                    qiandianJiduTv.setTextColor(Color.GRAY);
                    qiandianNianduTv.setTextColor(Color.GRAY);
                    getDataFromWeb(0, 1);
                } else if (position == 2) {

                    qiandianJiduTv.performClick();
                    qiandian7tianTv.setTextColor(Color.GRAY);
                    qiandianYueduTv.setTextColor(Color.GRAY);
                    qiandianJiduTv.setTextColor(Color.RED);
                    qiandianNianduTv.setTextColor(Color.GRAY);
                    getDataFromWeb(1, 1);
                } else if (position == 3) {

                    qiandianNianduTv.performClick();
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
     * Public entry for the first load; it uses the initial field values, type -1 and page 1.
     */
    public void initData() {
        // With no network, only a toast is shown and no request is made, so the lists stay empty
        // until a tab, swipe or pull triggers a request.
        if (NetUtil.getNetworkState(getActivity()) != NetUtil.NETWORK_NONE) {
            getDataFromWeb(type, page);
        } else {
            Toast.makeText(getActivity(), "请检查网络状态！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress layout, takes the shared queue and POSTs one ranking request. type and
     * page are captured as final parameters, so the request body always uses the caller's values.
     * The parsers, however, read the page field when the response arrives.
     */
    private void getDataFromWeb(final int type, final int page) {
        qiandianGerenProgressLayout.setVisibility(View.VISIBLE);
        requestQueue = IRequestQueue.getInstances(getActivity());
        // The response string is passed with the captured type, so it reaches the list that
        // requested it, whichever page is showing now.
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://ranking.example/Promotion/Ranking/personalRanking.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                parseJson(type, s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("----", "供应商个人排行7天请求失败！" + volleyError.toString());
                // The null check is needed because ButterKnife.unbind clears this field in
                // onDestroyView, and an error can arrive after that.
                if (qiandianGerenProgressLayout != null) {
                    qiandianGerenProgressLayout.setVisibility(View.GONE);
                }
                Toast.makeText(context, "服务器连接失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the POST body. The user id and key are read from
            // preferences on each request.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<>();
                String userid = PreferencesUtils.getString(context, "h_userid");
                String securityKey = PreferencesUtils.getString(context, "securityKey");

                // The two stored strings are concatenated key first, then hashed; for key "k" and
                // user "42" the input to getMD5ofStr is "k42".
                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid));
                parmes.put("TPromotion_PersonnelID", userid);
                parmes.put("CompanyType", companyType());
                // -1, 0, 1 or 2 as chosen by the calling tab, page or pull listener.
                parmes.put("TimeSlot", String.valueOf(type));
                parmes.put("Page", String.valueOf(page));
                parmes.put("Pagination", "");
                return parmes;
            }
        };
        requestQueue.add(stringRequest1);
    }

    /** 公司类型：1 供应商 */
    protected String companyType() {
        return "1";
    }

    private void parseJson(int type, String response) {
        // Any type other than -1, 0 or 1 falls through to the nianDu list, so TimeSlot 2 lands
        // there.
        if (type == -1) {
            parseQiTianJson(response);
        } else if (type == 0) {
            parseYueDuJson(response);
        } else if (type == 1) {
            parseJiDuJson(response);
        } else {
            parseNianDuJson(response);
        }
    }

    /**
     * Reads the "backinfo" string from the response object and parses it as a list of row maps.
     * GroupName, ShopNum and UserName from each row are copied into a string map for the adapter.
     * An empty list only shows a toast and keeps the existing rows. A missing key or malformed
     * JSON throws into the catch block, which skips hiding the progress layout.
     */
    private void parseNianDuJson(String response) {
        try {
            String backinfo = JsonUtils.getMapStr(response).get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);
            if (listMap.size() == 0) {
                Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
            } else {
                // This is the page field, not the value sent with the request; page 1 replaces the
                // list and higher pages append to it.
                if (page == 1) {
                    nianDuData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    Map<String, Object> stringObjectMap = JsonUtils.getListMap(backinfo).get(i);
                    String groupName = stringObjectMap.get("GroupName").toString();
                    String shopNum = stringObjectMap.get("ShopNum").toString();
                    String userName = stringObjectMap.get("UserName").toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("groupName", groupName);
                    map.put("shopNum", shopNum);
                    map.put("userName", userName);
                    nianDuData.add(map);
                    nianDuAdapter.notifyDataSetChanged();
                }
            }
            // Reached for both empty and non-empty results, but not when parsing throws.
            qiandianGerenProgressLayout.setVisibility(View.GONE);
            Log.d("----", "供应商个人排行年度请求成功！" + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing and page-1 replace rule as parseNianDuJson, filling jiDuData and its adapter.
     */
    private void parseJiDuJson(String response) {
        try {
            String backinfo = JsonUtils.getMapStr(response).get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);
            if (listMap.size() == 0) {
                Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
            } else {
                if (page == 1) {
                    jiDuData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    Map<String, Object> stringObjectMap = JsonUtils.getListMap(backinfo).get(i);
                    String groupName = stringObjectMap.get("GroupName").toString();
                    String shopNum = stringObjectMap.get("ShopNum").toString();
                    String userName = stringObjectMap.get("UserName").toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("groupName", groupName);
                    map.put("shopNum", shopNum);
                    map.put("userName", userName);
                    jiDuData.add(map);
                    jiDuAdapter.notifyDataSetChanged();
                }
            }
            qiandianGerenProgressLayout.setVisibility(View.GONE);
            Log.d("----", "供应商个人排行季度请求成功！" + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing and page-1 replace rule, filling yueDuData and its adapter.
     */
    private void parseYueDuJson(String response) {
        try {
            String backinfo = JsonUtils.getMapStr(response).get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);
            if (listMap.size() == 0) {
                Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
            } else {
                if (page == 1) {
                    yueDuData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    Map<String, Object> stringObjectMap = JsonUtils.getListMap(backinfo).get(i);
                    String groupName = stringObjectMap.get("GroupName").toString();
                    String shopNum = stringObjectMap.get("ShopNum").toString();
                    String userName = stringObjectMap.get("UserName").toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("groupName", groupName);
                    map.put("shopNum", shopNum);
                    map.put("userName", userName);
                    yueDuData.add(map);
                    yueDuAdapter.notifyDataSetChanged();
                }
            }
            qiandianGerenProgressLayout.setVisibility(View.GONE);
            Log.d("----", "供应商个人排行月度请求成功！" + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing and page-1 replace rule, filling qiTianData, the list used by the first
     * request.
     */
    private void parseQiTianJson(String response) {
        try {
            String backinfo = JsonUtils.getMapStr(response).get("backinfo");
            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);
            if (listMap.size() == 0) {
                Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
            } else {
                if (page == 1) {
                    qiTianData.clear();
                }
                for (int i = 0; i < listMap.size(); i++) {
                    Map<String, Object> stringObjectMap = JsonUtils.getListMap(backinfo).get(i);
                    String groupName = stringObjectMap.get("GroupName").toString();
                    String shopNum = stringObjectMap.get("ShopNum").toString();
                    String userName = stringObjectMap.get("UserName").toString();
                    Map<String, String> map = new HashMap<>();
                    map.put("groupName", groupName);
                    map.put("shopNum", shopNum);
                    map.put("userName", userName);
                    qiTianData.add(map);
                    qiTianAdapter.notifyDataSetChanged();
                }
            }
            qiandianGerenProgressLayout.setVisibility(View.GONE);
            Log.d("----", "供应商个人排行7天请求成功！" + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pager, list views and adapters built in initView are held in ordinary fields and are not
     * cleared here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null; callbacks that arrive later must check for null, as the
        // error listener does.
        ButterKnife.unbind(this);
    }


    /**
     * Each tab moves the pager to its page and requests its TimeSlot with the current page field.
     * When the item actually changes, ViewPager also calls onPageSelected, which resets page and
     * requests again. The viewpager id is bound here but has no case, so clicking the pager does
     * nothing.
     */
    @OnClick({R.id.qiandian_7tian_tv, R.id.qiandian_yuedu_tv, R.id.qiandian_jidu_tv, R.id.qiandian_niandu_tv, R.id.viewpager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qiandian_7tian_tv:
                viewPager.setCurrentItem(0);
                getDataFromWeb(-1, page);

                break;
            case R.id.qiandian_yuedu_tv:

                viewPager.setCurrentItem(1);
                getDataFromWeb(0, page);

                break;
            case R.id.qiandian_jidu_tv:

                viewPager.setCurrentItem(2);
                getDataFromWeb(1, page);

                break;
            case R.id.qiandian_niandu_tv:

                viewPager.setCurrentItem(3);
                getDataFromWeb(2, page);

                break;

        }
    }
}
