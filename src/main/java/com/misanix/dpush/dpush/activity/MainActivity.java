/*
 * Home screen that routes taps on seven menu areas to other screens, checks the server for an app
 * update, and turns push broadcasts into a custom status-bar notification. onCreate binds views,
 * initializes the push SDK, queues the update request, registers the receiver, reads the stored
 * code and wires the listeners. initListener also prepares the NotificationManager and
 * PendingIntent that showNotificationMessage later uses. The update path runs from onResponse to
 * check on Android M and above, then to onRequestPermissionsResult and doNext, and ends in
 * UpdateManager.checkUpdateInfo with the URL and message fields the response set. Leaving by Back
 * needs two presses within 2000 ms.
 */
package com.misanix.dpush.dpush.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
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
import com.misanix.dpush.R;
import com.misanix.dpush.common.http.IRequestQueue;
import com.misanix.dpush.common.parser.json.JsonUtils;
import com.misanix.dpush.common.utils.ExampleUtil;
import com.misanix.dpush.common.utils.MD5;
import com.misanix.dpush.common.utils.PreferencesUtils;
import com.misanix.dpush.common.utils.RecycleUtil;
import com.misanix.dpush.common.utils.StringUtils;
import com.misanix.dpush.common.utils.SystemTimeUtils;
import com.misanix.dpush.dpush.base.BaseActivity;
import com.misanix.dpush.dpush.base.UpdateManager;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.gonggongres_layout)
    RelativeLayout gonggongresLayout;
    @Bind(R.id.canguan_layout)
    RelativeLayout canguanLayout;
    @Bind(R.id.caiwu_layout)
    LinearLayout caiwuLayout;
    @Bind(R.id.tongji_layout)
    LinearLayout tongjiLayout;
    @Bind(R.id.qiandain_layout)
    LinearLayout qiandainLayout;
    @Bind(R.id.zhanghu_layout)
    LinearLayout zhanghuLayout;
    /**
     * These fields are set only inside the update response handler. That handler runs before check
     * can ask for the permission whose result doNext later reads.
     */
    String app_network_url;
    String description;
    String updateMessage;
    /**
     * nm and pd are created in initListener, so showNotificationMessage depends on onCreate having
     * finished first. pd opens MessageCenterActivity.
     */
    private NotificationManager nm;
    private PendingIntent pd;
    private Intent intent;

    private String userid;
    /**
     * Holds the time of the last counted Back press in milliseconds. exit1 compares it with the
     * current time to decide between toasting and exiting.
     */
    private long exitTime = 0;
    private UpdateManager mUpdateManager;
    /**
     * 极光推送模块start
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Passed to requestPermissions in check and matched in doNext, so doNext can tell this result
     * apart from other permission results.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 200;
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE_CH = "消息";
    private MessageReceiver mMessageReceiver;
    /**
     * Static, so the value is shared by all instances. onResume sets it to true and onPause sets
     * it to false.
     */
    public static boolean isForeground = false;
    //封装的Volley
    private RequestQueue requestQueue;
    /**
     * Read from preferences in onCreate. Every menu branch in onClick compares it with "120"
     * before it navigates.
     */
    private String code;

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView, because it looks views up in the inflated layout. It must
        // also run before initListener, which calls methods on the bound fields.
        ButterKnife.bind(this);
        mUpdateManager = new UpdateManager(this);
        // init queues the update request, and the response arrives later. mUpdateManager must
        // therefore already exist here, because the response handler calls it.
        init();
        //注册消息回调监听器
        registerMessageReceiver();
        // Set before initListener attaches the click handlers, so code is never read by onClick
        // before this assignment.
        code = PreferencesUtils.getString(this, "code");
        initView();
        initListener();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        gonggongresLayout.setOnClickListener(this);
        canguanLayout.setOnClickListener(this);
        // gonghuo_layout has no bound field, so it is looked up directly. Its clicks share the
        // canguan_layout branch in onClick.
        findViewById(R.id.gonghuo_layout).setOnClickListener(this);
        caiwuLayout.setOnClickListener(this);
        tongjiLayout.setOnClickListener(this);
        qiandainLayout.setOnClickListener(this);
        zhanghuLayout.setOnClickListener(this);
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        intent = new Intent(this, MessageCenterActivity.class);
        // Built once with request code 0 and flags 0, and reused as the content intent of every
        // notification.
        pd = PendingIntent.getActivity(this, 0, intent, 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //公共资源
            case R.id.gonggongres_layout:
                // On a match the branch shows a toast, opens LoginActivity, finishes this screen
                // and breaks before the target screen starts. The branches below repeat the same
                // check.
                if (code.equals("120")) {
                    Toast.makeText(this, "该用户被禁用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                Intent publicResIntent = new Intent(this, PublicResActivity.class);
                startActivity(publicResIntent);
                break;
            //餐馆资源、供应商资源
            case R.id.canguan_layout:
            case R.id.gonghuo_layout:
                if (code.equals("120")) {
                    Toast.makeText(this, "该用户被禁用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                // One branch serves both ids. The ternary picks MyRestaurantResActivity for
                // canguan_layout and MySupplierResActivity for gonghuo_layout.
                Intent myRestaurantIntent = new Intent(this, v.getId() == R.id.canguan_layout ? MyRestaurantResActivity.class : MySupplierResActivity.class);
                startActivity(myRestaurantIntent);
                break;
            //财务管理
            case R.id.caiwu_layout:
                if (code.equals("120")) {
                    Toast.makeText(this, "该用户被禁用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                Intent financeIntent = new Intent(this, FinanceActivity.class);
                startActivity(financeIntent);
                break;
            //数据统计
            case R.id.tongji_layout:
                if (code.equals("120")) {
                    Toast.makeText(this, "该用户被禁用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                Intent statisticsIntent = new Intent(this, StatisticsActivity.class);
                startActivity(statisticsIntent);
                break;
            //签到资源
            case R.id.qiandain_layout:
                if (code.equals("120")) {
                    Toast.makeText(this, "该用户被禁用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                Intent signShopIntent = new Intent(this, SignShopRankingActivity.class);
                startActivity(signShopIntent);
                break;
            //我的账户
            case R.id.zhanghu_layout:
                if (code.equals("120")) {
                    Toast.makeText(this, "该用户被禁用", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                Intent myAccountIntent = new Intent(this, MyAccountAcyivity.class);
                startActivity(myAccountIntent);
                break;
            default:
                break;

        }
    }

    private void init() {
        // The push SDK is initialized before checkUpdata queues its network request.
        JPushInterface.init(this.getApplicationContext());// 初始化极光推送
        checkUpdata();
    }

    private void checkUpdata() {
        // Supplies the queue that the request is added to at the end of this method.
        requestQueue = IRequestQueue.getInstances(this);
        // Volley sends the map from getParams below as the POST form body. It then calls exactly
        // one of the two listeners on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://data.backend.example/Common/APPUpdate.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("versionName", s);
                try {
                    // The body is parsed in three steps: the top-level object, then its status
                    // value as a second object holding code and message, then backinfo holding the
                    // update fields. If a key is missing, the exception is caught below and the
                    // update is skipped.
                    Map<String, String> mapStr = JsonUtils.getMapStr(s);
                    String status = mapStr.get("status");
                    //第二次解析
                    Map<String, String> statusMap = JsonUtils.getMapStr(status);
                    String code = statusMap.get("code");
                    String msgText = statusMap.get("message");

                    // Only status code "200" goes on to read backinfo. Any other code leaves the
                    // update fields unchanged, and the version is just logged below.
                    if (code.equals("200")) {

                        Map<String, Object> mapObj = JsonUtils.getMapObj(s);
                        String backinfo = mapObj.get("backinfo").toString();
                        Log.d("---",msgText+backinfo);
                        //第三次解析
                        Map<String, Object> backinfoMap = JsonUtils.getMapObj(backinfo);
                        String app_is_update =  backinfoMap.get("app_is_update").toString();
                        String app_version_new = backinfoMap.get("app_version_new").toString();
                        String app_is_force = backinfoMap.get("app_is_force").toString();
                        app_network_url = backinfoMap.get("app_network_url").toString();
                        String app_update_description = backinfoMap.get("app_update_description").toString();
                        //解析
                        String fromHtml = Html.fromHtml(app_update_description).toString();
                        description = Html.fromHtml(fromHtml).toString();
                        updateMessage = Html.fromHtml(description).toString();
                        Log.d("fromHtml",updateMessage);

                        // The update dialog starts only when app_is_update is "1" and a download
                        // URL is present. On M and above, check first makes sure the storage write
                        // permission has been granted.
                        if (app_is_update.equals("1")){
                            if (!StringUtils.isEmpty(app_network_url)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    check();
                                }else {
                                    mUpdateManager.checkUpdateInfo(app_network_url,updateMessage);
                                }
                            }
                        }
                        if (app_is_force.equals("1")){

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block whether or not parsing succeeded, and logs the
                // installed version name and code.
                String versionName = UpdateManager.getVersionName(context);
                int versionCode = UpdateManager.getVersionCode(context);
                Log.d("versionName", versionName+"       versionCode  "+String.valueOf(versionCode));


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error shows this toast, whatever its cause, and no update check
                // follows.
                Toast.makeText(MainActivity.this.getApplication(), "服务器连接超时！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                int versionCode = UpdateManager.getVersionCode(context);
                String tx = "PORT_PASSWORD_SALT" + versionCode;
                String securityKey1 = MD5.getMD5ofStr(tx);
                params.put("port_password", securityKey1);
                params.put("app_type", "300");
                params.put("version", String.valueOf(versionCode));
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }
    //动态权限设置
    private void  check(){
        // If the permission is already granted, the update dialog opens at once. Otherwise the
        // system prompt is shown, and the outcome arrives in onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                //申请权限
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }else {
            //说有权限了，可以做事情
            mUpdateManager.checkUpdateInfo(app_network_url,updateMessage);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Filtering by request code happens in doNext, so results for any other request code have
        // no effect here.
        doNext(requestCode,grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // grantResults is empty when the permission request was interrupted
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                // Only the first entry is checked, because check requests exactly one permission.
                mUpdateManager.checkUpdateInfo(app_network_url,updateMessage);
            }else {
                // On denial this toast is shown and the update dialog is not opened.
                Toast.makeText(context, "更新取消", Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerMessageReceiver in onCreate. After it, this activity is removed from
        // the inherited activityList, RecycleUtil closes the tracked activities, and exit runs
        // after super.onDestroy.
        unregisterReceiver(mMessageReceiver);
        activityList.remove(this);
        RecycleUtil.closeAllActivitys();
        super.onDestroy();
        exit();
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only MESSAGE_RECEIVED_ACTION is handled. Non-empty extras are appended straight
            // after the message with no separator; for example, "hi" and "{\"k\":1}" give
            // "hi{\"k\":1}".
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(messge);
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(extras);
                }
                showNotificationMessage(showMsg.toString());
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it posts notifications only while
     * this activity exists. The high priority affects the order of ordered broadcasts.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY); // 设置优先级
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * 返回键退出程序
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super keeps the default Back handling from finishing the
        // activity on the first press. exit1 decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit1();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void exit1() {
        // System.currentTimeMillis()无论何时调用，肯定大于2000
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(),
                    "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            exit();
        }
    }

    private void showNotificationMessage(String message) {
        // Uses the field-based Notification API with a custom RemoteViews layout. The layout holds
        // the logo, a fixed title, the current time and the message text.
        Notification n = new Notification();
        //设置显示图标
        n.icon = R.drawable.dtlogo;
        //设置tick标题
        n.tickerText = "地推小秘书";
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.view_custom);
        contentView.setImageViewResource(R.id.image, R.drawable.dtlogo);
        contentView.setTextViewText(R.id.tv_custom_title, "地推新消息");
        contentView.setTextViewText(R.id.tv_custom_time, SystemTimeUtils.GetCurTime());
        contentView.setTextViewText(R.id.tv_custom_content, message);
        n.contentView = contentView;
        n.contentIntent = pd;
        // Because the id is fixed at 0x3, each new message replaces the previous notification
        // instead of adding another.
        nm.notify(0x3, n);
    }

    @Override
    protected void onRestart() {
        // On return to this screen, an empty stored user id sends the user to LoginActivity and
        // finishes this activity. super.onRestart still runs afterwards.
        userid = PreferencesUtils.getString(getApplication(), "h_userid");
        if (userid.isEmpty()) {
            Toast.makeText(MainActivity.this, "请登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        super.onRestart();
    }

}
