/*
 * Shows a form for entering a supplier (business name, contact, mobile, address, district and
 * business scale) and posts it over HTTP. On creation, initData starts a location client whose
 * callback fills the district line and sets currcity. It also parses a raw XML resource into a
 * district-name to area-id map, then requests the business scales, which fill area and
 * BusinessScaleID. The district and scale pickers write back into the TextViews. The confirm
 * button calls commit, which validates the fields, resolves the area id from the picked district
 * or from currcity, and posts the form.
 */
package com.misanix.dpush.dpush.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.misanix.dpush.R;
import com.misanix.dpush.common.http.IRequestQueue;
import com.misanix.dpush.common.parser.json.JsonUtils;
import com.misanix.dpush.common.utils.ChangeAreaDialog;
import com.misanix.dpush.common.utils.MD5;
import com.misanix.dpush.common.utils.NetUtil;
import com.misanix.dpush.common.utils.PhoneNumUtils;
import com.misanix.dpush.common.utils.PreferencesUtils;
import com.misanix.dpush.common.utils.city.ChangeAddressDialog;
import com.misanix.dpush.dpush.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PublicResInputSupplierAcyivity extends BaseActivity {

    /**
     * These six view fields are filled by the matching ViewBinder during ButterKnife.bind in
     * onCreate and are null before that.
     */
    @Bind(R.id.publicres_inputgongying_et_businessname)
    EditText publicresInputgongyingEtBusinessname;
    @Bind(R.id.publicres_inputgongying_et_lianxiren)
    EditText publicresInputgongyingEtLianxiren;
    @Bind(R.id.publicres_inputgongying_et_phonNum)
    EditText publicresInputgongyingEtPhonNum;
    @Bind(R.id.publicres_inputgongying_et_address)
    EditText publicresInputgongyingEtAddress;
    @Bind(R.id.publicres_inputgongying_tv_shangQuan)
    TextView publicresInputgongyingTvShangQuan;
    @Bind(R.id.publicres_inputgongying_tv_guimo)
    TextView publicresInputgongyingTvGuimo;

    private RequestQueue requestQueue;
    /**
     * Maps a district name, as read from the raw XML, to its area id. It is filled once in
     * initData and looked up both by the picker's chosen district and by the located currcity.
     */
    private Map<String, String> areaIDMap = new HashMap<>();
    /**
     * Holds the business-scale labels from the server, in response order. It is empty until guiMo
     * succeeds, and onClick checks that before opening the scale picker.
     */
    private ArrayList<String> area = new ArrayList<String>();
    /**
     * Maps each scale label to its TBusinessScaleID; commit looks up the label currently shown in
     * the scale TextView.
     */
    private Map<String, String> BusinessScaleID = new HashMap<>();
    /**
     * Holds the area id of the district picked in the address dialog. It stays null until a pick
     * is made, and while it is null commit falls back to the id of currcity.
     */
    private String areaID;
    String currcity;
    /**
     * 获取当前位置城市
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Created once in onCreate, so onClick can check isShowing before opening it again.
     */
    private ChangeAddressDialog mChangeAddressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicres_input_gongying);
        // Binding must come after setContentView, so the views exist, and before initData, whose
        // callbacks write into the bound TextViews.
        ButterKnife.bind(this);

        mChangeAddressDialog=new ChangeAddressDialog(this);
        initData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        //当前位置城市===================================================
        if (NetUtil.getNetworkState(this) != NetUtil.NETWORK_NONE) {
            mLocationClient = new LocationClient(getApplicationContext());
            //声明LocationClient类
            mLocationClient.registerLocationListener(myListener);
            //注册监听函数
            //配置定位SDK参数
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
            );//设置定位模式为高精度
            option.setCoorType("bd09ll");//设置返回的定位结果坐标系
            // 1000 ms × 60 × 20 = 1,200,000 ms, which requests a fix every 20 minutes.
            int span = 1000 * 60 * 20;
            option.setScanSpan(span);//设置发起定位请求的间隔（20分钟）
            option.setIsNeedAddress(true);//需要地址信息
            option.setOpenGps(true);//使用gps
            option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
            option.setIsNeedLocationDescribe(true);//需要位置语义化结果
            option.setIsNeedLocationPoiList(true);//需要POI结果
            option.setIgnoreKillProcess(false);//设置stop时是否杀死定位服务进程
            option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
            option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
            option.setAddrType("all");//返回的结果中包含全部地址信息

            mLocationClient.setLocOption(option);
            //调用LocationClient的start()方法，发起定位请求
            mLocationClient.start();
        } else {
            Toast.makeText(this, "请检查网络状态！", Toast.LENGTH_SHORT).show();
        }


        //district描述================================
        new Runnable() {
            @Override
            public void run() {
                // The Runnable is invoked with run() directly, so parsing and the scale request
                // happen on the calling thread before initData returns.
                InputStream xmlFile = PublicResInputSupplierAcyivity.this.getResources().openRawResource(R.raw.provice4);

                try {

                    //创建xmlpull解析器工厂类 获得解析器对象
                    XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();

                    //设置是否处理xml文件的命名空间
                    xmlPullParserFactory.setNamespaceAware(true);

                    //通过xmlpullparser工厂获得解析器对象
                    XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();

                    //设置解析器读取流
                    xmlPullParser.setInput(xmlFile, null);

                    //当前循环读取事件类型
                    int eventCode = xmlPullParser.getEventType();

                    //循环读取标签，直到读取到文档末尾
                    while (true) {

                        switch (eventCode) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:

                                String tagName = xmlPullParser.getName();
                                if (tagName.equals("Area")) {
                                    // Area elements with no attributes are skipped.
                                    if (xmlPullParser.getAttributeCount() == 0) {

                                        break;

                                    } else {
                                        // The first attribute is taken as the district name and
                                        // the second as the id. The put is repeated once per
                                        // attribute with the same pair, so the map ends with one
                                        // entry per name, and a later element with the same name
                                        // replaces an earlier one.
                                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                                            String areaName = xmlPullParser.getAttributeValue(0);
                                            String areaID = xmlPullParser.getAttributeValue(1);
                                            areaIDMap.put(areaName, areaID);
                                        }
                                    }
                                }

                            // START_TAG falls through into this case, whose break leaves the
                            // switch.
                            case XmlPullParser.END_TAG:
                                break;
                            default:
                                break;
                        }
                        // END_DOCUMENT is checked before next() is called, so the loop ends once
                        // the whole resource has been read.
                        if (eventCode == XmlPullParser.END_DOCUMENT) {
                            break;
                        }
                        eventCode = xmlPullParser.next();
                    }
                    // The scale list is only requested when a network is present. Without one,
                    // area stays empty and the scale picker shows a failure toast.
                    if (NetUtil.getNetworkState(getApplicationContext()) == NetUtil.NETWORK_NONE) {
                        Toast.makeText(getApplicationContext(), "请检查网络连接状态！", Toast.LENGTH_SHORT).show();
                    } else {
                        guiMo();
                    }

                    xmlFile.close();
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                }


            }
        }.run();

    }

    @Override
    public void initListener() {

    }


    /**
     * The six ids match the listeners attached by the ViewBinder. Each text view and its image
     * button open the same dialog.
     */
    @OnClick({R.id.publicres_inputgongying_btn_return, R.id.publicres_inputgongying_tv_guimo, R.id.publicres_inputgongying_tv_shangQuan, R.id.publicres_inputgongying_ibtn_shangQuan, R.id.publicres_inputgongying_ibtn_area, R.id.publicres_inputgongying_btn_QueDing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publicres_inputgongying_btn_return:
                finish();
                break;
            case R.id.publicres_inputgongying_tv_shangQuan:
                // isShowing prevents a second show when a click repeats while the dialog is
                // already up.
                if (!mChangeAddressDialog.isShowing()){
                    showDialod();
                }
                break;
            case R.id.publicres_inputgongying_ibtn_shangQuan:
                if (!mChangeAddressDialog.isShowing()){
                    showDialod();
                }
                break;
            case R.id.publicres_inputgongying_tv_guimo:
                // An empty area list means guiMo has not filled it, so no picker is shown.
                if (area.size() == 0) {
                    Toast.makeText(context, "经营规模获取失败！", Toast.LENGTH_SHORT).show();
                } else {
                    select();
                }
                break;
            case R.id.publicres_inputgongying_ibtn_area:
                if (area.size() == 0) {
                    Toast.makeText(context, "经营规模获取失败！", Toast.LENGTH_SHORT).show();
                } else {
                    select();
                }
                break;
            case R.id.publicres_inputgongying_btn_QueDing:
                if (NetUtil.getNetworkState(this) != NetUtil.NETWORK_NONE){
                    commit();
                }else {
                    Toast.makeText(this, "请检查网络状态！", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Builds the POST request first, then validates. The four text fields must be non-empty, and
     * an area id must resolve, either from the picked district or from currcity through areaIDMap.
     * The mobile number must also pass PhoneNumUtils.isMobileNO. Only then is the request queued;
     * every rejection dismisses the progress dialog and shows a toast.
     */
    private void commit() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交..");
        progressDialog.show();
        requestQueue = IRequestQueue.getInstances(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/Promotion/ResourcesPool/addHotelSupplier.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    // The status value is itself JSON, so it is parsed a second time to reach code
                    // and message. Any parse failure lands in the catch, which only dismisses the
                    // dialog.
                    String status = JsonUtils.getMapStr(response).get("status");
                    Map<String, String> statusMap = JsonUtils.getMapStr(status);
                    String code = statusMap.get("code");
                    String message = statusMap.get("message");
                    // Code "200" shows the server's message and closes the form. Any other code
                    // keeps the form open so the input can be corrected.
                    if (code.equals("200")) {
                        Log.d("----", "供货商录入成功！" + response);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A request error also closes the form, unlike a non-200 code.
                Log.d("----", "供货商录入失败！" + error);
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "供货商录入失败！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so the field values are
                // read at send time rather than when commit ran.
                Map<String, String> parmes = new HashMap<>();
                String userid = PreferencesUtils.getString(getApplicationContext(), "h_userid");
                String securityKey = PreferencesUtils.getString(context, "securityKey");
                // port_password is the MD5 of securityKey and userid joined in that order. For
                // example, key "k" and user "7" give the MD5 of "k7"; guiMo builds it the same
                // way.
                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid));
                parmes.put("TPromotion_PersonnelID", userid);
                parmes.put("CompanyName", publicresInputgongyingEtBusinessname.getText().toString().trim());
                parmes.put("People", publicresInputgongyingEtLianxiren.getText().toString().trim());
                parmes.put("Mobile", publicresInputgongyingEtPhonNum.getText().toString().trim());
                // A picked district takes precedence over the located one; the validation below
                // requires that at least one of them resolves.
                if (areaID != null) {
                    parmes.put("TAreaID", areaID);
                } else {
                    parmes.put("TAreaID", areaIDMap.get(currcity));
                }
                parmes.put("Address", publicresInputgongyingEtAddress.getText().toString().trim());
                // The label shown in the scale TextView is turned back into its id through
                // BusinessScaleID.
                parmes.put("Acreage", BusinessScaleID.get(publicresInputgongyingTvGuimo.getText().toString()).trim());//经营规模ID
                parmes.put("Companytype","1002");
                return parmes;
            }
        };
        if (!TextUtils.isEmpty(publicresInputgongyingEtBusinessname.getText().toString()) && !TextUtils.isEmpty(publicresInputgongyingEtLianxiren.getText().toString()) && !TextUtils.isEmpty(publicresInputgongyingEtAddress.getText().toString()) && !TextUtils.isEmpty(publicresInputgongyingEtPhonNum.getText().toString()) && (areaID != null || areaIDMap.get(currcity) != null)) {
            if (TextUtils.isEmpty(publicresInputgongyingEtLianxiren.getText().toString())) {
                Toast.makeText(this, "联系人为必填项，不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                // Only a number accepted by isMobileNO is sent. Otherwise the dialog is dismissed
                // here, because the request never runs to dismiss it.
                if (PhoneNumUtils.isMobileNO(publicresInputgongyingEtPhonNum.getText().toString())) {
                    requestQueue.add(stringRequest);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(this, "手机号码格式错误！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "请完整信息！", Toast.LENGTH_SHORT).show();
        }
    }

    //经营规模dialog
    private void select() {
        if (area != null) {
            ChangeAreaDialog fenleiDialog = new ChangeAreaDialog(this, area);
            fenleiDialog.show();
            fenleiDialog.setAreaListener(new ChangeAreaDialog.OnAreaListener() {
                @Override
                public void onClick(String area) {
                    // The picked label goes into the scale TextView, where commit later reads it.
                    publicresInputgongyingTvGuimo.setText(area);
                }
            });
        } else {
            Toast.makeText(getApplication(), "经营规模获取失败！", Toast.LENGTH_SHORT).show();
        }
    }

    //城市经营规模
    private void guiMo() {
        // Fetches the business scales for the user; each backinfo entry gives an Acreage label and
        // a TBusinessScaleID. Labels go into area for the picker, and each label maps to its id in
        // BusinessScaleID.
        requestQueue = IRequestQueue.getInstances(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/Promotion/ResourcesPool/addScale.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("----", "经营规模请求成功！" + response);
                try {

                    String backinfo = JsonUtils.getMapObj(response).get("backinfo").toString();
                    List<Map<String, Object>> listMap = JsonUtils.getListMap(backinfo);
                    // A non-empty list replaces area's contents. An empty one leaves a fresh empty
                    // list, so the picker keeps showing the failure toast.
                    if (listMap.size() != 0) {
                        area.clear();
                        for (int i = 0; i < listMap.size(); i++) {
                            Map<String, Object> scale = JsonUtils.getListMap(backinfo).get(i);
                            String acreage = scale.get("Acreage").toString();
                            String tBusinessScaleID = scale.get("TBusinessScaleID").toString();
                            String orders = scale.get("Orders").toString();
                            area.add(acreage);
                            // Entries with the same Acreage label share one map key, and the later
                            // id replaces the earlier one.
                            BusinessScaleID.put(acreage, tBusinessScaleID);
                            Log.d("----", "经营规模请求成功！" + acreage);

                        }

                    } else {
                        area = new ArrayList<>();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("----", "经营规模请求失败！" + error);
                Toast.makeText(getApplication(), "服务器连接超时！", Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<>();
                String userid = PreferencesUtils.getString(context, "h_userid");
                String securityKey = PreferencesUtils.getString(context, "securityKey");
                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid));
                parmes.put("TUserID", userid);
                return parmes;
            }
        };

        requestQueue.add(stringRequest);
    }


    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The district becomes currcity, which commit uses as the fallback key into areaIDMap
            // when no district was picked.
            currcity = location.getDistrict();
            String city = location.getCity();
            String province = location.getProvince();
            Log.d("----", "当前：" + city + currcity);
            // When city or district is unknown, a single space replaces any earlier text in the
            // district line.
            if (city == null || currcity == null) {
                publicresInputgongyingTvShangQuan.setText(" ");
            } else {
                publicresInputgongyingTvShangQuan.setText(province + "-" + city + "-" + currcity);
            }
        }
    }

    /**
     * 城市选择
     */
    private void showDialod() {

        mChangeAddressDialog.show();

        mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
            @Override
            public void onClick(String province, String city, String area) {
                publicresInputgongyingTvShangQuan.setText(province + "-" + city + "-" + area);
                // areaID is looked up in areaIDMap by district name, so it stays null if that name
                // is not in the XML; commit then falls back to currcity.
                areaID = areaIDMap.get(area);
                Log.d("----", "城市id" + areaID);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
    @Override
    protected void onDestroy() {
        // The client is only created when a network was present in initData, hence the null check.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Removes this activity from the activityList held by BaseActivity before the base
        // teardown.
        activityList.remove(this);
        super.onDestroy();
    }
}
