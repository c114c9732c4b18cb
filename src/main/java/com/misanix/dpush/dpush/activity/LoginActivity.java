/*
 * Checks both fields, then posts the user name and the MD5 of the password through the shared
 * Volley queue. When the response status is accepted, it saves the returned user id and key, the
 * status code, the user name and the password hash, then opens MainActivity and finishes. Any
 * other status shows the server's message, and a transport error shows a connection toast.
 */
package com.misanix.dpush.dpush.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.misanix.dpush.R;
import com.misanix.dpush.common.http.IRequestQueue;
import com.misanix.dpush.common.parser.json.JsonUtils;
import com.misanix.dpush.common.utils.MD5;
import com.misanix.dpush.common.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面。不记入打开的页面列表：主页面关闭时会关闭列表中的所有页面，
 * 而被禁用的用户正是从主页面回到这里。
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText userNameEt;
    private EditText passWordEt;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userNameEt = (EditText) findViewById(R.id.login_username_et);
        passWordEt = (EditText) findViewById(R.id.login_password_et);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so spaces around the password are not part of its hash.
        final String userName = userNameEt.getText().toString().trim();
        final String passWord = passWordEt.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            Toast.makeText(this, "用户名和密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        requestQueue = IRequestQueue.getInstances(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/Promotion/User/login.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must be an object whose status and backinfo fields are objects.
                    // JsonUtils returns them as JSON text, which is parsed again here. A parse
                    // failure or a missing code ends in the catch below, which only logs, so the
                    // user sees nothing.
                    Map<String, String> answer = JsonUtils.getMapStr(response);
                    Map<String, String> status = JsonUtils.getMapStr(answer.get("status"));
                    String code = status.get("code");
                    // 被禁用的用户（120）也进入主页面，由主页面的功能入口拒绝
                    if (code.equals("200") || code.equals("120")) {
                        Map<String, String> backinfo = JsonUtils.getMapStr(answer.get("backinfo"));
                        PreferencesUtils.putString(getApplicationContext(), "h_userid", backinfo.get("h_userid"));
                        PreferencesUtils.putString(getApplicationContext(), "securityKey", backinfo.get("securityKey"));
                        // The code is saved so that later pages can tell a status of 120 from one
                        // of 200.
                        PreferencesUtils.putString(getApplicationContext(), "code", code);
                        PreferencesUtils.putString(getApplicationContext(), "UserName", userName);
                        // The saved password is the same hash sent to the server, not the typed
                        // text.
                        PreferencesUtils.putString(getApplicationContext(), "PassWord", MD5.getMD5ofStr(passWord));
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing removes the login page from the back stack, so leaving
                        // MainActivity does not return here.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), status.get("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "登录失败！" + error);
                Toast.makeText(getApplicationContext(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body and sends the map as form
                // fields, using the final values captured in onClick.
                Map<String, String> parmes = new HashMap<String, String>();
                // port_password is the hash of a fixed prefix joined to the user name.
                parmes.put("port_password", MD5.getMD5ofStr("PORT_PASSWORD_SALT" + userName));
                parmes.put("UserName", userName);
                parmes.put("PassWord", MD5.getMD5ofStr(passWord));
                return parmes;
            }
        };
        requestQueue.add(stringRequest);
    }
}
