/*
 * Shows a paged list of server messages in a pull-to-refresh list and lets the user open a message
 * and mark it read. getMessageFromWeb posts a signed request for one page, and parseXiaoXiJson
 * turns the reply into maps held in list, which the adapter displays. yiDu posts the read flag for
 * one entry and updates that entry's map when the post succeeds. The page field is shared by the
 * refresh listener, the lifecycle callbacks and the parser, which uses it to decide whether a
 * reply replaces list or extends it. A progress layout with an animated image stays visible while
 * a page request is outstanding.
 */
package com.misanix.dpush.dpush.activity;

import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.misanix.dpush.dpush.adapter.MessageCenterListViewAdapter;
import com.misanix.dpush.dpush.base.BaseActivity;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView xiaoxi_listView;
    private ImageButton xiaoxi_return_btn;
    private MessageCenterListViewAdapter adapter;
    private RequestQueue requestQueue;
    private List<Map<String, String>> list;
    /**
     * Current page number, starting at 1. Pull-down and onRestart reset it to 1 and pull-up
     * increments it. parseXiaoXiJson reads it to choose between replacing list and appending to
     * it.
     */
    private int page = 1;
    /**
     * Shown when a loaded entry has IsLook "0", and hidden after a message dialog is closed.
     */
    private BadgeView badge;
    @Bind(R.id.xiaoxi_progress_layout)
    LinearLayout xiaoxiProgressLayout;
    @Bind(R.id.xiaoxi_progress_image)
    ImageView xiaoxiProgressImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        // Must run before the progress views are used, because the generated binder is what fills
        // xiaoxiProgressLayout and xiaoxiProgressImage.
        ButterKnife.bind(this);
        // The image's background must be an AnimationDrawable or this cast throws; starting it
        // animates the progress indicator.
        AnimationDrawable animationDrawable = (AnimationDrawable) xiaoxiProgressImage.getBackground();
        animationDrawable.start();
        initView();
        initData();
        initListener();
        // The adapter wraps the same list object that initData created, so the parser's clear and
        // add calls on list appear once notifyDataSetChanged runs. The response handlers use
        // adapter and badge, which are assigned here after initData has started the request.
        adapter = new MessageCenterListViewAdapter(list, this);
        xiaoxi_listView.setAdapter(adapter);
        // The badge is attached to the title view of a separately inflated item layout, not to a
        // row of the list.
        View v = LayoutInflater.from(getApplication()).inflate(R.layout.xiaoxi_item, null).findViewById(R.id.xiaoxi_item_title);
        badge = new BadgeView(this, v);
        xiaoxi_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                       // The dialog text is read from the tapped row's
                                                       // content TextView rather than from list.
                                                       String content = ((TextView) view.findViewById(R.id.xiaoxi_item_content)).getText().toString();


                                                       android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MessageCenterActivity.this);
                                                       View msgDiaLog = LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.read_message_dialod, null);
                                                       builder.setView(msgDiaLog);

                                                       TextView msg = (TextView) msgDiaLog.findViewById(R.id.read_message_content);
                                                       TextView returntv = (TextView) msgDiaLog.findViewById(R.id.read_message_return);
                                                       TextView sure = (TextView) msgDiaLog.findViewById(R.id.read_message_sure);
                                                       final AlertDialog dialog = builder.create();
                                                       msg.setText(content);
                                                       returntv.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               dialog.dismiss();
                                                               // The inner list view counts the refresh header as a
                                                               // row, so position - 1 is the index into list;
                                                               // tapping the first message gives position 1 and
                                                               // index 0.
                                                               yiDu(position - 1);
                                                               badge.hide();
                                                           }
                                                       });
                                                       // Both buttons do the same thing: close the dialog,
                                                       // send the read flag for the entry and hide the
                                                       // badge.
                                                       sure.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               dialog.dismiss();
                                                               yiDu(position - 1);
                                                               badge.hide();
                                                           }
                                                       });
                                                       dialog.show();

                                                   }
                                               }
        );

    }

    /**
     * Marks one message as read on the server, where position is an index into list. The entry's
     * map is captured before sending, so the success handler updates that same map. On failure the
     * map keeps its old isLook and a toast is shown.
     */
    private void yiDu(final int position) {
        final Map<String, String> item = list.get(position);

        requestQueue = IRequestQueue.getInstances(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/Promotion/User/messageIsLook.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("----", "消息已读设置成功！" + response);
                // Changing the local map lets the adapter redraw the row as read without fetching
                // the page again.
                item.put("isLook", "1");
                adapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "消息已读设置失败！" + error.toString());
                Toast.makeText(getApplication(), "服务器连接超时！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<String, String>();
                String tPromotion_personnel_messageID = item.get("tPromotion_personnel_messageID").toString();
                String userid = PreferencesUtils.getString(getApplication(), "h_userid");
                String securityKey = PreferencesUtils.getString(context, "securityKey");
                // port_password is the MD5 of securityKey, user id and message id joined in that
                // order. The list request in getMessageFromWeb signs only securityKey + userid.
                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid + tPromotion_personnel_messageID));
                parmes.put("TPromotion_PersonnelID", userid);
                parmes.put("TPromotion_Personnel_MessageID", tPromotion_personnel_messageID);
                return parmes;
            }
        };
        requestQueue.add(stringRequest);

    }


    /**
     * 初始化所有控件
     */
    @Override
    public void initView() {
        xiaoxi_listView = (PullToRefreshListView) findViewById(R.id.xiaoXi_ListView);
        xiaoxi_return_btn = (ImageButton) findViewById(R.id.xiaoXi_return_btn);
        xiaoxi_listView.setMode(PullToRefreshBase.Mode.BOTH);
        xiaoxi_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // After a 300 ms delay the refresh header is closed before the request starts, and
                // the progress layout shown by getMessageFromWeb then serves as the loading
                // indicator.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        // Pull-down always goes back to the first page, so parseXiaoXiJson clears
                        // list before adding the reply.
                        page = 1;
                        getMessageFromWeb(page);
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        // Pull-up asks for the next page. For example, after pages 1 and 2 it
                        // requests page 3 and appends the reply to list.
                        page++;
                        getMessageFromWeb(page);
                    }
                }, 300);
            }
        });
    }

    /**
     * 初始化所有数据
     */
    @Override
    public void initData() {
        // list is created fresh here, and the adapter is built on it afterwards. With no network
        // no request is sent and list stays empty.
        list = new ArrayList<>();
        if (NetUtil.getNetworkState(this) != NetUtil.NETWORK_NONE) {
            getMessageFromWeb(page);

        } else {
            Toast.makeText(this, "请检查网络状态！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 从网络获取指定页的消息
     */
    private void getMessageFromWeb(final int page) {
        // Hidden again in the error handler or at the end of parseXiaoXiJson, including when
        // parsing throws.
        xiaoxiProgressLayout.setVisibility(View.VISIBLE);
        requestQueue = IRequestQueue.getInstances(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/Promotion/User/messages.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.d("----", "消息获取成功！" + response);
                parseXiaoXiJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "消息获取失败！" + error.toString());
                Toast.makeText(getApplication(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
                xiaoxiProgressLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<String, String>();
                String userid = PreferencesUtils.getString(getApplication(), "h_userid");
                String securityKey = PreferencesUtils.getString(BaseActivity.context, "securityKey");
                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid));
                parmes.put("TPromotion_PersonnelID", userid);
                parmes.put("Page", String.valueOf(page));
                // Ten messages are requested per page.
                parmes.put("pagination", "10");
                parmes.put("IsLook", "");
                parmes.put("MessageType", "");
                return parmes;
            }
        };
        requestQueue.add(stringRequest);

    }

    private void parseXiaoXiJson(String response) {

        try {
            // The reply is a JSON object whose backinfo value is itself a JSON array, parsed into
            // one map per message.
            Map<String, String> stringMap = JsonUtils.getMapStr(response);
            String backinfo = stringMap.get("backinfo");


            Log.d("---", "消息获取成功" + backinfo);

            List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);

            // An empty page 1 clears list so old entries disappear. An empty later page leaves
            // list as it is and only shows a toast.
            if (listMap.size() == 0) {
                if (page != 1) {
                    Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();

                } else {
                    list.clear();
                    Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } else {

                // For example, page 1 with 10 entries replaces list with those 10, and a following
                // page 2 with 4 entries appends them, giving 14.
                if (page == 1) {
                    list.clear();
                }

                for (int i = 0; i < listMap.size(); i++) {
                    Map<String, Object> stringObjectMap = JsonUtils.getListMap(backinfo).get(i);

                    // Every field must be present. A missing key makes toString throw; the catch
                    // below then hides the progress layout, and any entries added earlier in this
                    // loop stay in list.
                    String tPromotion_personnel_messageID = stringObjectMap.get("TPromotion_Personnel_MessageID").toString();
                    String title = stringObjectMap.get("Title").toString();
                    String message = stringObjectMap.get("Message").toString();
                    String messageType = stringObjectMap.get("MessageType").toString();
                    String messageTypeName = stringObjectMap.get("MessageTypeName").toString();
                    String isLook = stringObjectMap.get("IsLook").toString();
                    String operateTime = stringObjectMap.get("OperateTime").toString();
                    // One unread entry is enough to show the badge, and nothing in this loop hides
                    // it when all entries are read.
                    if (isLook.equals("0")) {
                        badge.show();
                    }

                    Log.d("---", "消息获取成功" + message);
                    Map<String, String> map = new HashMap<>();
                    // Fields are copied under lower-camel keys. yiDu reads
                    // tPromotion_personnel_messageID and writes isLook under these names.
                    map.put("tPromotion_personnel_messageID", tPromotion_personnel_messageID);
                    map.put("title", title);
                    map.put("message", message);
                    map.put("messageType", messageType);
                    map.put("messageTypeName", messageTypeName);
                    map.put("isLook", isLook);
                    map.put("operateTime", operateTime);
                    list.add(map);

                    adapter.notifyDataSetChanged();
                }

            }
            adapter.notifyDataSetChanged();
            xiaoxiProgressLayout.setVisibility(View.GONE);


        } catch (Exception e) {
            e.printStackTrace();
            xiaoxiProgressLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void initListener() {

        xiaoxi_return_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiaoXi_return_btn:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the current page again each time the activity comes to the foreground. On first
        // start this follows the request already sent by initData.
        getMessageFromWeb(page);
        Log.d("----", "onResume");
        // Reports the lifecycle to JPush, paired with JPushInterface.onPause below.
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        Log.d("----", "onPause");
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from BaseActivity's activityList before the superclass teardown
        // runs.
        activityList.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onResume, so page is reset to 1 first and the onResume request
        // that follows also asks for page 1.
        page = 1;
        getMessageFromWeb(page);
        Log.d("----", "onRestart");

    }
}
