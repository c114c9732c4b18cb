/*
 * A screen where the logged-in user changes their password. Tapping confirm copies the three
 * trimmed inputs into fields and calls change(). change() builds a Volley POST, then checks the
 * inputs and queues the request only if they pass. Volley later calls getParams(), which reads
 * those fields and stored preferences to build the form body. The response listener reads a nested
 * status object to decide between closing the screen and showing the server's message.
 */
package com.misanix.dpush.dpush.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.misanix.dpush.R;
import com.misanix.dpush.common.http.IRequestQueue;
import com.misanix.dpush.common.parser.json.JsonUtils;
import com.misanix.dpush.common.utils.MD5;
import com.misanix.dpush.common.utils.PreferencesUtils;
import com.misanix.dpush.dpush.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 更改密码页面
 *
 */

public class ChangePassWord extends BaseActivity {
    /**
     * The bound fields stay non-private so the ViewBinder can assign them directly.
     */
    @Bind(R.id.changepassword_old_et)
    EditText changepasswordOldEt;
    @Bind(R.id.changepassword_new_et)
    EditText changepasswordNewEt;
    @Bind(R.id.changepassword_new2_et)
    EditText changepasswordNew2Et;

    private RequestQueue requestQueue;
    /**
     * These values are kept in fields because getParams() runs later, when Volley builds the body,
     * and reads them then.
     */
    private String oldPassword, newPassword, newPassword2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.changepassword_return_btn, R.id.changepassword_queren_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changepassword_return_btn:
                finish();
                break;
            case R.id.changepassword_queren_btn://确认修改
                // Leading and trailing spaces are trimmed, so an input of only spaces counts as
                // empty in change().
                oldPassword=changepasswordOldEt.getText().toString().trim();
                newPassword=changepasswordNewEt.getText().toString().trim();
                newPassword2=changepasswordNew2Et.getText().toString().trim();
                change();
                break;
        }
    }

    private void change() {
        requestQueue = IRequestQueue.getInstances(this);
        // A new request is built on each confirm tap, but it is sent only when the checks below
        // pass.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/Promotion/user/changePassword.ashx", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The "status" value is itself parsed again as a map holding message, code and
                    // name.
                    String status = JsonUtils.getMapStr(response).get("status");
                    Map<String, String> map = JsonUtils.getMapStr(status);
                    String message = map.get("message").toString();
                    String code = map.get("code");
                    String name = map.get("name");
                    Log.d("====", message);
                    // A success needs both code "200" and name "SUCCESS". Any other pair shows the
                    // server's message and leaves the screen open.
                    if (code.equals("200") && name.equals("SUCCESS")) {
                        Toast.makeText(getApplication(), "密码修改成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures and error HTTP statuses.
                Log.d("----", "修改密码失败！" + error);
                Toast.makeText(getApplicationContext(), "密码修改失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as a form-encoded POST body.
                Map<String, String> map2 = new HashMap<String, String>();
                String userid = PreferencesUtils.getString(getApplication(), "h_userid");
                String securityKey = PreferencesUtils.getString(getApplication(), "securityKey");
                // port_password is the value MD5.getMD5ofStr returns for securityKey followed by
                // userid, both read from preferences.
                String md5_userid = MD5.getMD5ofStr(securityKey + userid);
                String md5_oldPassword = MD5.getMD5ofStr(oldPassword);
                // Only the first new password is sent. newPassword2 serves only the local match
                // check.
                String md5_newPassword = MD5.getMD5ofStr(newPassword);
                map2.put("port_password", md5_userid);
                map2.put("h_userid", userid);
                map2.put("h_oldpassword", md5_oldPassword);
                map2.put("h_newpassword", md5_newPassword);
                return map2;
            }
        };
        // Checks run in order: any empty field, then old equal to new, then the two new entries
        // differing. For example, old "a", new "b" and confirm "c" pass the first two and show the
        // mismatch message.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPassword2)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (oldPassword.equals(newPassword)) {
            Toast.makeText(getApplication(), "新密码和旧密码不能一致！", Toast.LENGTH_SHORT).show();
        } else
        {
            if (newPassword .equals(newPassword2))
            {
                // Queuing the request is the only point where a network call is made.
                requestQueue.add(stringRequest);
            }else
            {
                Toast.makeText(getApplication(), "两次新密码不一致", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // No cleanup is done here, so a request already queued can still deliver its callbacks
        // after the screen closes.
        super.onDestroy();

    }
}
