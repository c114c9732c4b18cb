/*
 * Shows the logged-in user's account page: name, balance, avatar and an unread-message badge, with
 * entries for messages, password change, about and logout. `onCreate` sends the user to login when
 * no user id is stored. Otherwise it binds views, starts the loading animation and runs
 * `initView`, `initData` and `initListener` in that order, because the badge and listeners need
 * the views found first. Profile data comes from a POST whose handler parses nested JSON into the
 * views, and `onRestart` repeats that request. Tapping the avatar opens the image picker, and the
 * chosen picture is read from storage, encoded and uploaded in a second POST.
 */
package com.misanix.dpush.dpush.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.misanix.dpush.R;
import com.misanix.dpush.common.http.IRequestQueue;
import com.misanix.dpush.common.parser.json.JsonUtils;
import com.misanix.dpush.common.utils.FileUtil;
import com.misanix.dpush.common.utils.MD5;
import com.misanix.dpush.common.utils.NetUtil;
import com.misanix.dpush.common.utils.PreferencesUtils;
import com.misanix.dpush.dpush.base.BaseActivity;
import com.misanix.dpush.dpush.base.IApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户账户界面
 */
public class MyAccountAcyivity extends BaseActivity implements View.OnClickListener {
    /**
     * One queue instance serves both the profile and the avatar requests; it is fetched again
     * before each one.
     */
    private RequestQueue requestQueue;
    private TextView tuiChu_text;
    private ImageButton zhangHu_return_btn;
    /**
     * Created once in `initView` on the message layout, shown only for a non-zero count and hidden
     * when the message centre is opened.
     */
    private  BadgeView badge;

    private TextView shouZhi_text;
    private TextView jiangLi_text;
    private TextView xiaoXi_text;

    private Button tiXian_btn;
    private TextView xiuGai_text;
    /**
     * Read once in `onCreate` and sent with the profile request; the avatar upload reads its own
     * copy from preferences.
     */
    private String userid;
    private DisplayImageOptions options;
    /**
     * Raw count string from the latest successful profile response.
     */
    private String messagesCount;

    /**
     * These fields are assigned by the generated view binder, so they must stay non-private.
     */
    @Bind(R.id.zhanghu_user_icon)
    ImageView zhanghuUserIcon;
    @Bind(R.id.zhanghu_userName)
    TextView zhanghuUserName;
    @Bind(R.id.zhanghu_yuE)
    TextView zhanghuYuE;
    @Bind(R.id.xiaoXi_image)
    ImageView xiaoXiImage;
    @Bind(R.id.zhanghu_xiaoxi_layout)
    LinearLayout zhanghuXiaoxiLayout;
    @Bind(R.id.myAccount_progress_bar)
    ImageView myAccountProgressBar;
    @Bind(R.id.zhanghu_guanyu_layout)
    LinearLayout zhanghuGuanyuLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zhanghu);
        super.onCreate(savedInstanceState);
        userid = PreferencesUtils.getString(getApplication(), "h_userid");

        // An empty stored id means no one is logged in (logout writes an empty string). The
        // activity finishes here, so nothing is bound and no request is sent.
        if (userid.isEmpty()) {
            Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Binding must run first: the animation below needs `myAccountProgressBar`, and the
            // badge in `initView` needs `zhanghuXiaoxiLayout`.
            ButterKnife.bind(this);
            // The cast requires the progress view's background to be an `AnimationDrawable`.
            AnimationDrawable animationDrawable = (AnimationDrawable) myAccountProgressBar.getBackground();
            animationDrawable.start();
            initView();
            initData();
            initListener();
        }

    }

    @Override
    public void initView() {


        zhangHu_return_btn = (ImageButton) findViewById(R.id.zhangHu_return_btn);
        tiXian_btn = (Button) findViewById(R.id.tiXian_btn);
        tuiChu_text = (TextView) findViewById(R.id.tuiChu_text);
        shouZhi_text = (TextView) findViewById(R.id.shouZhi_text);
        jiangLi_text = (TextView) findViewById(R.id.jiangLi_text);
        xiaoXi_text = (TextView) findViewById(R.id.message_text);
        xiuGai_text = (TextView) findViewById(R.id.resetPassword_text);
         badge = new BadgeView(this, zhanghuXiaoxiLayout);
        options = IApplication.options;
    }

    @Override
    public void initData() {
        // Without any network no request is made: the spinner is hidden and withdrawal stays
        // disabled because the balance is unknown.
        if (NetUtil.getNetworkState(this) != NetUtil.NETWORK_NONE) {
            // 有网络连接，请求个人信息
            getPersonInfo();

        } else {
            Toast.makeText(this, "请检查网络状态！", Toast.LENGTH_SHORT).show();
            myAccountProgressBar.setVisibility(View.GONE);
            tiXian_btn.setEnabled(false);
        }

    }

    /**
     * 请求个人信息数据
     */
    private void getPersonInfo() {
        // Withdrawal stays disabled until a successful parse turns it back on; every error path
        // leaves it off.
        myAccountProgressBar.setVisibility(View.VISIBLE);
        tiXian_btn.setEnabled(false);
        requestQueue = IRequestQueue.getInstances(this);
        // 实例化StringRequest，设置请求方式为Post，设置请求地址
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://data.promotion.example/Promotion/User/userInfo.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("----", "个人信息请求成功！" + response);
                // 解析json
                parsePersonInfoJson(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "个人信息请求失败！" + error.toString());
                Toast.makeText(getApplication(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
                myAccountProgressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<String, String>();
                String securityKey = PreferencesUtils.getString(context, "securityKey");
                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid));
                parmes.put("TPromotion_PersonnelID", userid);
                return parmes;
            }

        };

        // 将请求添加到请求队列
        requestQueue.add(stringRequest);

    }

    /**
     * 解析个人信息json
     */

    private void parsePersonInfoJson(String response) {
        // The response's "status" value is itself JSON holding code and message, and "backinfo"
        // holds the profile. Only code "200" counts as success. A missing key throws, and the
        // catch below hides the spinner while leaving withdrawal disabled.
        try {

            Map<String, String> mapStr = JsonUtils.getMapStr(response);
            String status = mapStr.get("status");
            Map<String, String> statusMap = JsonUtils.getMapStr(status);
            String code = statusMap.get("code");
            String message = statusMap.get("message");
            if (code.equals("200")) {
                Map<String, Object> mapObj = JsonUtils.getMapObj(response);
                // The profile object is turned back into text and parsed a second time into its
                // own map.
                String backinfo = mapObj.get("backinfo").toString();
                Log.d("---", message + backinfo);

                Map<String, Object> mapObj1 = JsonUtils.getMapObj(backinfo);
                // Each key read here must be present, because calling `toString` on a missing
                // value throws and aborts the whole update before any view changes.
                String userName = mapObj1.get("UserName").toString();
                String headImg = mapObj1.get("HeadImg").toString();
                String trueName = mapObj1.get("TrueName").toString();
                String personnelSN = mapObj1.get("PersonnelSN").toString();
                String sex = mapObj1.get("Sex").toString();
                String mobile = mapObj1.get("Mobile").toString();
                String groupName = mapObj1.get("GroupName").toString();
                String address = mapObj1.get("Address").toString();
                String memo = mapObj1.get("Memo").toString();
                String shopNum = mapObj1.get("ShopNum").toString();
                String operateTime = mapObj1.get("OperateTime").toString();
                String money = mapObj1.get("Money").toString();
                String shopIntegral = mapObj1.get("ShopIntegral").toString();
               messagesCount = mapObj1.get("MessagesCount").toString();

                Log.d("---", "个人信息成功" + groupName);
                zhanghuUserName.setText(userName);
                zhanghuYuE.setText(money);
                // The avatar URL from the server is loaded asynchronously with the shared display
                // options.
                ImageLoader.getInstance().displayImage(headImg, zhanghuUserIcon, options);

                myAccountProgressBar.setVisibility(View.GONE);
                tiXian_btn.setEnabled(true);
                // Any count other than the literal "0" shows the badge; for example "3" shows "3".
                // A "0" leaves the badge as it was.
                if(!messagesCount.equals("0")){
                    badge.setText(messagesCount);
                    badge.setTextSize(5);
                    badge.setBadgeMargin(15);
                    badge.show();
                }

            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                myAccountProgressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            myAccountProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        zhangHu_return_btn.setOnClickListener(this);
        tuiChu_text.setOnClickListener(this);
        xiaoXi_text.setOnClickListener(this);
        xiuGai_text.setOnClickListener(this);
        zhanghuGuanyuLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id for the five views registered in `initListener`; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.zhangHu_return_btn://返回键

                finish();
                break;
            case R.id.message_text://消息
                // The badge is hidden before leaving. The refresh in `onRestart` may show it again
                // if the server still reports unread messages.
                badge.hide();
                Intent intent = new Intent(this, MessageCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.resetPassword_text://密码修改
                Intent intent2 = new Intent(this,ChangePassWord.class);
                startActivity(intent2);
                break;
            case R.id.zhanghu_guanyu_layout://关于
                Intent intent3 = new Intent(this,AboutOurActivity.class);
                startActivity(intent3);
                break;
            case R.id.tuiChu_text:// 退出登录
             loginOut();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume and pause lifecycle to the push SDK, paired with the call in
        // `onPause`.
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);

    }
    /**
     * 注销
     */
    private void loginOut() {
        // Clears the stored password, name and user id; the empty id makes the next visit to this
        // screen redirect to login.
        PreferencesUtils.putString(getApplicationContext(), "PassWord", "");
        PreferencesUtils.putString(getApplicationContext(), "UserName", "");
        PreferencesUtils.putString(this, "h_userid", "");
        Intent intent1 = new Intent(this, LoginActivity.class);
        startActivity(intent1);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops this activity from the base class's shared list of open activities before
        // destruction.
        BaseActivity.activityList.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the profile whenever the user comes back from another screen, such as the
        // message centre or password change.
        getPersonInfo();
    }
    @OnClick(R.id.zhanghu_user_icon)
    public void onClick() {
        // 修改头像
        selectImage();
    }

    private void selectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 100 ties this picker launch to the check in `onActivityResult`.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for code 100 that carry data start an upload.
        if (requestCode == 100) {
            if (data != null) {
                changeIcon(data);
            }
        }
    }
    private void changeIcon(final Intent data) {
         // The dialog is dismissed on success, on a parse failure and on a network error.
         final ProgressDialog progressDialog =new ProgressDialog(this);
        progressDialog.setMessage("正在上传头像...");
        progressDialog.show();
        requestQueue = IRequestQueue.getInstances(this);
        // 实例化StringRequest，设置请求方式为Post，设置请求地址
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://data.promotion.example/Promotion/user/uploadImg.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("---","头像获取成功"+response);
                try {
                    // Expects "backinfo" to hold JSON with a "head_image" URL, which is displayed
                    // at once in place of the old avatar.
                    String backinfo = JsonUtils.getMapObj(response).get("backinfo").toString();
                    Log.d("---", "头像获取成功" + backinfo);
                    String headImg = JsonUtils.getMapObj(backinfo).get("head_image").toString();

                    ImageLoader.getInstance().displayImage(headImg, zhanghuUserIcon, options);
                    progressDialog.dismiss();
                    Toast.makeText(getApplication(), "头像修改成功！", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "头像修改求失败！" + error.toString());
                Toast.makeText(getApplication(), "头像上传失败！", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                myAccountProgressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the request body, so the file is read and
                // encoded then. The same MD5 scheme is used, with the user id re-read from
                // preferences.
                Map<String, String> parmes = new HashMap<String, String>();
                String userid = PreferencesUtils.getString(getApplication(), "h_userid");
                String securityKey = PreferencesUtils.getString(context, "securityKey");
                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid));
                parmes.put("TPromotion_PersonnelID", userid);
                Log.d("-----",data.toString());
                String imageString = FileUtil.bitmapToString(selectImage(getApplication(), data));
                Log.d("---",imageString);
                parmes.put("head_image", imageString);
                return parmes;
            }

        };

        // 将请求添加到请求队列
        requestQueue.add(stringRequest);

    }

    // 选取图片结束返回
    public static String selectImage(Context context, Intent data) {
        String path = null;
        Uri selectedImage = data.getData();
        if (selectedImage != null) {
            String uriStr = selectedImage.toString();
            String prefix = "com.sec.android.gallery3d";// 三星相册的图片不查询路径
            if (uriStr.substring(10, uriStr.length()).startsWith(prefix)) {
                Log.e("xiao", "It's auto backup pic path:" + selectedImage.toString());
                return path;

            }
        }
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        // Reads the first row only; the picker returns a single image.
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

}
