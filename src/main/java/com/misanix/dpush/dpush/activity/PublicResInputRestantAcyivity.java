/*
 * Lets a user enter a restaurant resource and post it to the server. On creation it starts a
 * periodic location client when a network is present, then loads a district-name-to-ID map from a
 * raw XML resource and requests the business scale labels. The district ID comes from a picker
 * dialog (areaID) or, failing that, from the last location fix (currarea), and the scale comes
 * from a picker fed by the fetched labels. commit validates the inputs and sends a signed POST
 * whose parameters are read from the views, and the screen closes when the reply carries code
 * "200".
 */
package com.misanix.dpush.dpush.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Build;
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

/**
 * 公共资源录入_餐馆
 */
public class PublicResInputRestantAcyivity extends BaseActivity {

    /**
     * Filled by the generated binder during ButterKnife.bind in onCreate; null before that and
     * after unbind.
     */
    @Bind(R.id.publicres_inputcanguan_et_businessname)
    EditText publicresInputcanguanEtBusinessname;
    @Bind(R.id.publicres_inputcanguan_et_lianxiren)
    EditText publicresInputcanguanEtLianXiRen;
    @Bind(R.id.publicres_inputcanguan_et_phonenum)
    EditText publicresInputcanguanEtPhoneNum;
    @Bind(R.id.publicres_inputcanguan_et_address)
    EditText publicresInputcanguanEtAddress;
    @Bind(R.id.publicres_inputcanguan_tv_shangquan)
    TextView publicresInputcanguanTvShangQuan;
    @Bind(R.id.publicres_inputcanguan_tv_guimo)
    TextView publicresInputcanguanTvGuimo;
    private ChangeAddressDialog mChangeAddressDialog;
    private List<String> list = new ArrayList<String>();
    /**
     * District name from the latest location fix; commit uses it as the fallback key into
     * areaIDMap when no district was picked.
     */
    String currarea;
    RequestQueue requestQueue;
    /**
     * District name to district ID, filled from the Area tags of the raw XML in initData.
     */
    private Map<String, String> areaIDMap = new HashMap<String, String>();
    /**
     * ID of the district last chosen in the picker; null until a choice is made, and null again if
     * the chosen name has no entry in areaIDMap.
     */
    private String areaID;
    /**
     * Scale labels from the server in response order; empty until guiMo's response fills it, and
     * while empty the scale picker refuses to open.
     */
    private List<String> area = new ArrayList<>();
    /**
     * Scale label to scale ID, filled alongside area so that a picked label can be sent as its ID.
     */
    private Map<String, String> BusinessScaleID = new HashMap<String, String>();



    //---------------------百度位置-----------------------
    public LocationClient mLocationClient = null;
    /**
     * Receives fixes only after mLocationClient has been started in initData.
     */
    public BDLocationListener myListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicres_input_canguan);
        // Binding has to come before anything touches the view fields, including the focus request
        // below and the location callback.
        ButterKnife.bind(this);

        mChangeAddressDialog = new ChangeAddressDialog(PublicResInputRestantAcyivity.this);
        initData();
        publicresInputcanguanEtBusinessname.requestFocus();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The location client is created only when a network is present; otherwise mLocationClient
        // stays null and onDestroy skips stopping it.
        if (NetUtil.getNetworkState(PublicResInputRestantAcyivity.this) != NetUtil.NETWORK_NONE) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // Scan span in milliseconds: 1000 * 60 * 20 = 1,200,000 ms, a twenty-minute interval
            // between periodic location requests.
            int span = 1000 * 60 * 20;
            option.setScanSpan(span);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationPoiList(true);
            option.setIgnoreKillProcess(false);
            option.SetIgnoreCacheException(false);
            option.setEnableSimulateGps(false);
            option.setAddrType("all");
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } else {
            Toast.makeText(PublicResInputRestantAcyivity.this, "请检查网络状态！", Toast.LENGTH_SHORT).show();
        }

        // 从XML读取区域名称与区域ID
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Resources resources = getResources();
                // Each Area start tag is read as a mapping from its first attribute to its second;
                // all other tags are only logged.
                InputStream inputStream = resources.openRawResource(R.raw.provice4);
                XmlPullParserFactory xmlPullParserFactory = null;
                try {
                    xmlPullParserFactory = XmlPullParserFactory.newInstance();
                    xmlPullParserFactory.setNamespaceAware(true);
                    XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                    xmlPullParser.setInput(inputStream, null);
                    int eventType = xmlPullParser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_DOCUMENT) {
                            Log.e("xiao", "StartDoc====" + xmlPullParser.getName());
                        } else if (eventType == XmlPullParser.START_TAG) {
                            Log.e("xiao", "starttag====" + xmlPullParser.getName());
                            if (xmlPullParser.getName().equals("Area")) {
                                if (xmlPullParser.getAttributeCount() != 0) {
                                    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                                        Log.e("xiao", "arr=" + i + "====" + xmlPullParser.getAttributeValue(i));
                                        // A later Area tag with the same first attribute
                                        // overwrites the ID stored for that name.
                                        String city = xmlPullParser.getAttributeValue(0);
                                        String cityID = xmlPullParser.getAttributeValue(1);
                                        Log.e("-----", city);
                                        areaIDMap.put(city, cityID);
                                    }
                                }
                            }
                        }
                        // next() moves to the following parse event; without it the loop would
                        // never reach END_DOCUMENT.
                        eventType = xmlPullParser.next();
                    }
                    // The scale request is sent only after the whole map is loaded and only when a
                    // network is present. With no network, area stays empty and both scale buttons
                    // show the failure toast.
                    if (NetUtil.getNetworkState(getApplicationContext()) == NetUtil.NETWORK_NONE) {
                        Toast.makeText(getApplicationContext(), "请检查网络连接状态！", Toast.LENGTH_SHORT).show();
                    } else {
                        guiMo();
                    }
                    // If parsing throws, control jumps to the catch blocks, so neither guiMo nor
                    // this close runs.
                    inputStream.close();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // run() is called directly rather than on a new thread, so parsing finishes on the thread
        // running initData before onCreate continues.
        runnable.run();
    }

    @Override
    public void initListener() {
    }

    @OnClick({R.id.publicres_inputcanguan_btn_return, R.id.publicres_inputcanguan_tv_shangquan,
            R.id.publicres_inputcanguan_ibtn_address, R.id.publicres_inputcanguan_tv_guimo,
            R.id.publicres_inputcanguan_ibtn_area, R.id.publicres_inputcanguan_btn_queDing})
    public void onClick(View view) {
        // The two district views share one behaviour, as do the two scale views. The isShowing
        // check stops a second tap from reopening a dialog that is already on screen.
        switch (view.getId()) {
            case R.id.publicres_inputcanguan_btn_return:
                finish();
                break;
            case R.id.publicres_inputcanguan_tv_shangquan:
                if (!mChangeAddressDialog.isShowing()) {
                    showDialod();
                }
                break;
            case R.id.publicres_inputcanguan_ibtn_address:
                if (!mChangeAddressDialog.isShowing()) {
                    showDialod();
                }
                break;
            case R.id.publicres_inputcanguan_tv_guimo:
                // An empty list means the scale response has not arrived, failed, or held no
                // entries, so the picker is not opened.
                if (area.size() == 0) {
                    Toast.makeText(context, "经营规模获取失败！", Toast.LENGTH_SHORT).show();
                } else {
                    select();
                }
                break;
            case R.id.publicres_inputcanguan_ibtn_area:
                if (area.size() == 0) {
                    Toast.makeText(context, "经营规模获取失败！", Toast.LENGTH_SHORT).show();
                } else {
                    select();
                }
                break;
            case R.id.publicres_inputcanguan_btn_queDing:
                // This check only guards sending; commit itself shows the progress dialog and runs
                // the field checks.
                if (NetUtil.getNetworkState(PublicResInputRestantAcyivity.this) != NetUtil.NETWORK_NONE) {
                    commit();
                } else {
                    Toast.makeText(PublicResInputRestantAcyivity.this, "请检查网络状态！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private void select() {

        if (area != null) {
            // The dialog gets the current label list; the chosen label is written into the scale
            // view, and commit later uses that text as the key into BusinessScaleID.
            ChangeAreaDialog changeAreaDialog = new ChangeAreaDialog(PublicResInputRestantAcyivity.this, area);
            changeAreaDialog.show();
            changeAreaDialog.setAreaListener(new ChangeAreaDialog.OnAreaListener() {
                @Override
                public void onClick(String BusinessArea) {
                    publicresInputcanguanTvGuimo.setText(BusinessArea);
                }
            });
        } else {
            Toast.makeText(getApplication(), "经营规模获取失败！", Toast.LENGTH_SHORT).show();
        }


    }

    // 取餐馆经营规模
    private void guiMo() {
        requestQueue = IRequestQueue.getInstances(PublicResInputRestantAcyivity.this);
        StringRequest request = new StringRequest(Request.Method.POST, "https://data.example/Promotion/ResourcesPool/addScale.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("----", "经营规模请求成功！" + s);
                try {
                    // The reply must be a JSON object whose backinfo field is an array of objects
                    // carrying Acreage and TBusinessScaleID. A missing key throws inside this try,
                    // and the catch below swallows it, leaving area with whatever entries were
                    // added before the failure.
                    String backinfo = JsonUtils.getMapObj(s).get("backinfo").toString();
                    List<Map<String, Object>> info = JsonUtils.getListMap(backinfo);
                    if (info.size() != 0) {
                        // Clearing first makes a repeated response replace the labels instead of
                        // appending. A label returned twice appears twice in area but keeps only
                        // its last ID in BusinessScaleID.
                        area.clear();
                        for (int i = 0; i < info.size(); i++) {
                            Map<String, Object> scale = JsonUtils.getListMap(backinfo).get(i);
                            String Acreage = scale.get("Acreage").toString();
                            String TBusinessScaleID = scale.get("TBusinessScaleID").toString();
                            String Orders = scale.get("Orders").toString();
                            area.add(Acreage);
                            BusinessScaleID.put(Acreage, TBusinessScaleID);
                            Log.d("----", "经营规模请求成功！" + Acreage);
                        }
                    } else {
                        // An empty array leaves area empty, so the scale picker keeps showing the
                        // failure toast.
                        area = new ArrayList<String>();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("----", "经营规模请求失败！" + volleyError);
                Toast.makeText(getApplication(), "服务器连接超时！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<String, String>();
                String userid = PreferencesUtils.getString(context, "h_userid");
                String securityKey = PreferencesUtils.getString(context, "securityKey");//得到md5签名的密钥
                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid));
                parmes.put("TUserID", userid);
                return parmes;
            }
        };
        requestQueue.add(request);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showDialod() {
        mChangeAddressDialog.show();
        mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
            // Inside this callback area is the district-name parameter, which shadows the scale
            // list field.
            @Override
            public void onClick(String province, String city, String area) {
                publicresInputcanguanTvShangQuan.setText(province + "-" + city + '-' + area);
                // A name missing from the XML map gives null here, and commit then falls back to
                // the located district.
                areaID = areaIDMap.get(area);
                Log.d("----", "城市id" + areaID);

            }
        });
    }

    // 提交餐馆信息
    private void commit() {
        // The progress dialog is shown before validation, so each rejection branch below must
        // dismiss it. Once the request is queued, the response and error listeners dismiss it
        // instead.
        final ProgressDialog dialog = new ProgressDialog(PublicResInputRestantAcyivity.this);
        dialog.setMessage("正在提交..");
        dialog.show();
        requestQueue = IRequestQueue.getInstances(PublicResInputRestantAcyivity.this);
        StringRequest request = new StringRequest(Request.Method.POST, "https://data.example/Promotion/ResourcesPool/addHotelSupplier.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // status is itself a JSON string inside the reply, and code and message are
                    // read from it. Only "200" closes the screen; any other code just shows the
                    // server's message, and a parse failure only dismisses the dialog.
                    String status = JsonUtils.getMapStr(s).get("status");
                    Map<String, String> map1 = JsonUtils.getMapStr(status);
                    String code = map1.get("code");
                    String message = map1.get("message");
                    if (code.equals("200")) {
                        Log.d("----", "餐馆录入成功！" + s);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        Log.d("----", "餐馆录失败！" + s);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.d("----", "餐馆录入失败！" + volleyError);
                Toast.makeText(getApplicationContext(), "餐馆录入失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmes = new HashMap<String, String>();
                String userid = PreferencesUtils.getString(PublicResInputRestantAcyivity.this.getApplicationContext(), "h_userid");
                String securityKey = PreferencesUtils.getString(BaseActivity.context, "securityKey");//得到md5签名的密钥
                parmes.put("port_password", MD5.getMD5ofStr(securityKey + userid));
                parmes.put("TPromotion_PersonnelID", userid);
                parmes.put("CompanyName", publicresInputcanguanEtBusinessname.getText().toString().trim());
                parmes.put("People", publicresInputcanguanEtLianXiRen.getText().toString().trim());
                parmes.put("Mobile", publicresInputcanguanEtPhoneNum.getText().toString().trim());
                // A district picked in the dialog wins; otherwise the ID of the located district
                // is sent. For example, a picked name absent from the map leaves areaID null, so
                // currarea is looked up instead.
                if (areaID != null) {
                    parmes.put("TAreaID", areaID);
                } else {
                    parmes.put("TAreaID", areaIDMap.get(currarea));
                }
                parmes.put("Address", publicresInputcanguanEtAddress.getText().toString().trim());
                // When no scale was chosen, the ID stored under the label "100 ㎡" is used.
                if (!TextUtils.isEmpty(publicresInputcanguanTvGuimo.getText())) {
                    parmes.put("Acreage", BusinessScaleID.get(publicresInputcanguanTvGuimo.getText()));
                } else {
                    parmes.put("Acreage", BusinessScaleID.get("100 ㎡"));
                }

                return parmes;
            }
        };
        // The checks run in order. First the business name and address must be non-empty and some
        // district ID must resolve, then the contact person must be non-empty, then
        // PhoneNumUtils.isMobileNO must accept the phone number. Only when all pass is the request
        // queued. For example, a full form with no pick and a located district missing from the
        // map fails the first check and shows "请完整信息！". These checks use untrimmed text, while the
        // parameters send trimmed values.
        if (!TextUtils.isEmpty(publicresInputcanguanEtBusinessname.getText().toString()) && !TextUtils.isEmpty(publicresInputcanguanEtAddress.getText().toString()) && (areaID != null || areaIDMap.get(currarea) != null)) {
            if (!TextUtils.isEmpty(publicresInputcanguanEtLianXiRen.getText().toString())) {
                if (PhoneNumUtils.isMobileNO(publicresInputcanguanEtPhoneNum.getText().toString())) {
                    requestQueue.add(request);
                } else {
                    dialog.dismiss();
                    Toast.makeText(PublicResInputRestantAcyivity.this, "手机号码格式错误！", Toast.LENGTH_SHORT).show();
                }
            } else {
                dialog.dismiss();
                Toast.makeText(PublicResInputRestantAcyivity.this, "请完整信息！", Toast.LENGTH_SHORT).show();
            }
        } else {
            dialog.dismiss();
            Toast.makeText(PublicResInputRestantAcyivity.this, "请完整信息！", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onDestroy() {
        // mLocationClient is null when no network was present during initData, hence the check.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Removes this activity from the activityList inherited from BaseActivity before the
        // superclass teardown runs.
        activityList.remove(this);
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the push library; onPause below makes the matching call.
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }


    /**
     * 实现定位回调监听
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // currarea is overwritten on every fix, even with null, so a fix without a district
            // also removes commit's fallback district.
            currarea = location.getDistrict();
            String city = location.getCity();
            String province = location.getProvince();
            Log.d("----", "当前：" + city + currarea);
            // A missing city or district sets the text to a single space. Otherwise the text shows
            // province-city-district in the same format the picker writes, and a later fix
            // replaces a picked text while areaID keeps the picked ID.
            if (city == null || currarea == null) {
                publicresInputcanguanTvShangQuan.setText(" ");
            } else {
                publicresInputcanguanTvShangQuan.setText(province + "-" + city + '-' + currarea);
            }
        }

    }
}
