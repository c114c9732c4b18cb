/*
 * Shows income, order or merchant statistics in the tongji_fragmemt container, switching between
 * them through a dropdown popup under the header. onCreate injects views with xUtils, loads the
 * income fragment only on a fresh start, wires the header clicks and builds the popup once. A
 * popup entry dismisses the popup, rewrites the title, restores the arrow background and replaces
 * the fragment. The three listener callbacks let fragments read the current title text, and the
 * query button opens SetQueryTimeActivity.
 */
package com.misanix.dpush.dpush.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.misanix.dpush.R;
import com.misanix.dpush.dpush.fragment.IncomeInfoFragment;
import com.misanix.dpush.dpush.fragment.OrderInfoFragment;
import com.misanix.dpush.dpush.fragment.ShangHuTongjiFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class StatisticsActivity extends FragmentActivity implements View.OnClickListener, IncomeInfoFragment.ShouyiSelectedListener, OrderInfoFragment.DingdanSelectedListener, ShangHuTongjiFragment.ShangHuSelectedListener {
    /**
     * Built once in initPopuWindows and reused for every show and dismiss, so it exists from
     * onCreate onward.
     */
    PopupWindow popuwindow;
    @ViewInject(R.id.tongji_back)
    private ImageButton tongji_back;
    @ViewInject(R.id.tongji_title)
    public TextView tongji_title;
    private TextView popu_shouYi;
    private TextView popu_dingDan;
    private TextView popu_shangHu;
    @ViewInject(R.id.view_line)
    private View view_line;
    @ViewInject(R.id.query_data)
    private ImageButton query_data;
    @ViewInject(R.id.popu_btn)
    private Button popu_btn;
    private Intent intent;
    /**
     * These start as defaults, and each callback overwrites its own field with whatever the title
     * shows at the time.
     */
    private String name="收益";
    private String name1="订单";
    private String name2="商户";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongji);
        ViewUtils.inject(this);
        // On recreation the support FragmentManager restores the previous fragment itself, so the
        // income fragment is added only when there is no saved state.
        if (savedInstanceState == null) {
            ShouyiFragment();
        }
        // Both calls rely on the fields that ViewUtils.inject has just filled.
        initMyView();
        initPopuWindows();

    }



    @Override
    protected void onDestroy() {
        // Dismissing here closes the popup along with the activity.
        popuwindow.dismiss();
        super.onDestroy();
    }

    private void initMyView() {
        tongji_back.setOnClickListener(this);
        query_data.setOnClickListener(this);
        popu_btn.setOnClickListener(this);
        tongji_title.setOnClickListener(this);
        tongji_title.setMovementMethod(LinkMovementMethod.getInstance());
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tongji_back:
                finish();
                break;
            case R.id.tongji_title:
                // The title and popu_btn toggle the popup the same way. The button background
                // shows image066 while the popup is open and image06 while it is closed.
                if(popuwindow.isShowing()){
                    popu_btn.setBackgroundResource(R.drawable.image06);
                    popuwindow.dismiss();
                }else {
                    popu_btn.setBackgroundResource(R.drawable.image066);
                    popuwindow.showAsDropDown(view_line);
                }
            break;

            case R.id.popu_btn:
                if(popuwindow.isShowing()){
                    popu_btn.setBackgroundResource(R.drawable.image06);
                    popuwindow.dismiss();
                }else {
                    popu_btn.setBackgroundResource(R.drawable.image066);
                    popuwindow.showAsDropDown(view_line);
                }
                break;
            case R.id.query_data:

                // Opens SetQueryTimeActivity on top of this screen; this activity stays in the
                // back stack.
                intent=new Intent(StatisticsActivity.this,SetQueryTimeActivity.class);
                startActivity(intent);

                break;
        }
    }


    private void initPopuWindows() {

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View popview = inflater.inflate(R.layout.tongjifenxi_popuwindow, null);
        // The popup is sized to the full display width, with its height wrapped to the content.
        popuwindow = new PopupWindow(popview);
        popuwindow.setWidth(this.getWindowManager().getDefaultDisplay().getWidth());
        popuwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popu_shouYi = (TextView) popview.findViewById(R.id.popu_0);
        popu_dingDan = (TextView) popview.findViewById(R.id.popu_1);
        popu_shangHu= (TextView) popview.findViewById(R.id.popu_2);

        // Each entry closes the popup first, then sets the title the fragments will read and swaps
        // in the matching fragment.
        popu_shouYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuwindow.dismiss();
                tongji_title.setText("收益统计");
                popu_btn.setBackgroundResource(R.drawable.image06);
                ShouyiFragment();
            }
        });

        popu_dingDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuwindow.dismiss();
                tongji_title.setText("订单统计");
                popu_btn.setBackgroundResource(R.drawable.image06);
                DingdanFragment();
            }
        });
        popu_shangHu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuwindow.dismiss();
                tongji_title.setText("商户统计");
                popu_btn.setBackgroundResource(R.drawable.image06);
                ShanghuFragment();
            }
        });
        popview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    private void ShouyiFragment() {
        FragmentManager fragmentager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentager.beginTransaction();
        // Only the income fragment is tagged, so it alone can be looked up by the tag
        // MyShouyiFragment.
        fragmentTransaction.replace(R.id.tongji_fragmemt, new IncomeInfoFragment(),"MyShouyiFragment").commit();
    }
    private void DingdanFragment() {
        FragmentManager fragmentager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentager.beginTransaction();
        fragmentTransaction.replace(R.id.tongji_fragmemt, new OrderInfoFragment()).commit();
    }
    private void ShanghuFragment() {
        FragmentManager fragmentager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentager.beginTransaction();
        fragmentTransaction.replace(R.id.tongji_fragmemt, new ShangHuTongjiFragment()).commit();
    }


    /**
     * These callbacks come from the three fragments' listener interfaces. Each one returns the
     * current title text and caches it in its own field.
     */
    @Override
    public String shouYiclick() {
         name = tongji_title.getText().toString();
        return name;
    }

    @Override
    public String dingDanclick() {
         name1 = tongji_title.getText().toString();
        return name1;
    }

    @Override
    public String shangHuclick() {
         name2 = tongji_title.getText().toString();
        return name2;
    }
    @Override
    protected void onResume() {
        // JPush is told when this screen becomes active and, in onPause, when it stops.
        super.onResume();
        JPushInterface.onResume(this);

    }


    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
