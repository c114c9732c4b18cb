/*
 * Shows a ranking screen whose container qiandian_fragmemt1 holds one of six fragments, chosen on
 * two axes: a category and a group/person tab. The category comes from a dropdown popup, which
 * also writes the title text. onCreate binds views with ButterKnife, places the sliding underline
 * under the group tab and loads the default group fragment. The title and the arrow button toggle
 * the popup, and a popup entry loads its category's group fragment. The two tabs then compare the
 * title text to pick the group or person fragment for the current category, while playAnimation
 * and currentleft keep the underline under the selected tab.
 */
package com.misanix.dpush.dpush.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.misanix.dpush.R;
import com.misanix.dpush.dpush.base.BaseActivity;
import com.misanix.dpush.dpush.fragment.SignShopGroupFragment;
import com.misanix.dpush.dpush.fragment.SignShopGroupShopFragment;
import com.misanix.dpush.dpush.fragment.SignShopGroupSupplierFragment;
import com.misanix.dpush.dpush.fragment.SignShopPersonFragment;
import com.misanix.dpush.dpush.fragment.SignShopPersonShopFragment;
import com.misanix.dpush.dpush.fragment.SignShopPersonSupplierFragment;

/**
 * 签店
 */

public class SignShopRankingActivity extends BaseActivity {

    @Bind(R.id.qiandian_return_btn)
    ImageButton qiandianReturnBtn;
    @Bind(R.id.qiandain_title_tv)
    TextView qiandainTitleTv;
    @Bind(R.id.qiandian_paihang_ibtn)
    ImageButton qiandianPaihangIbtn;
    @Bind(R.id.qiandian_xiaozu_tv)
    TextView qiandianXiaozuTv;
    @Bind(R.id.qiandian_geren_tv)
    TextView qiandianGerenTv;
    @Bind(R.id.annimation_image_qiandian)
    ImageView annimationImage;
    @Bind(R.id.popu_line)
    LinearLayout popuLine;
    /**
     * Left x, in pixels, where the underline's last slide ended. playAnimation starts each new
     * slide from here and then overwrites it, so every underline move must go through that method.
     */
    private int currentleft = 0;
    /**
     * showPopuWindow swaps in a new instance each time it runs. The one built in onCreate gives
     * isShowing in onClick and dismiss in onDestroy an object before the popup is first shown.
     */
    private PopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandian);
        ButterKnife.bind(this);
        // The tab has not been laid out yet during onCreate, so the bar width is taken from half
        // the display instead of from the tab. For example, a 1080 px display gives 540 - 60 = 480
        // px.
        playAnimation(qiandianXiaozuTv, (getWindowManager().getDefaultDisplay().getWidth() / 2) - 60);
        initFragmentQianDianXiaoZu();
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * These BaseActivity hooks are left empty; all setup happens in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * This method is also reached through the debouncing listeners that the view binder attaches
     * to the same five ids.
     */
    @OnClick({R.id.qiandian_return_btn, R.id.qiandain_title_tv, R.id.qiandian_paihang_ibtn, R.id.qiandian_xiaozu_tv, R.id.qiandian_geren_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qiandian_return_btn:
                finish();

                break;
            case R.id.qiandain_title_tv:

                // The title and the arrow button toggle the popup the same way. The arrow shows
                // image066 while the popup is open and image06 while it is closed.
                if (!popupWindow.isShowing()) {

                    qiandianPaihangIbtn.setImageResource(R.drawable.image066);
                    showPopuWindow();
                } else if (popupWindow.isShowing()) {
                    qiandianPaihangIbtn.setImageResource(R.drawable.image06);
                    popupWindow.dismiss();
                }

                break;
            case R.id.qiandian_paihang_ibtn:
                if (!popupWindow.isShowing()) {

                    qiandianPaihangIbtn.setImageResource(R.drawable.image066);
                    showPopuWindow();
                } else if (popupWindow.isShowing()) {
                    qiandianPaihangIbtn.setImageResource(R.drawable.image06);
                    popupWindow.dismiss();
                }

                break;
            case R.id.qiandian_xiaozu_tv:
                initFragmentQianDianXiaoZu();
                // The title text, which only the popup entries change, decides which group
                // fragment replaces the one just loaded. If the text matches none of the three
                // strings, the default group fragment stays.
                if (qiandainTitleTv.getText().equals("签店排行")) {
                    initFragmentQianDianXiaoZu();
                } else if (qiandainTitleTv.getText().equals("供货商签约排行")) {
                    initGongYingShangXiaoZuFragment();
                } else if (qiandainTitleTv.getText().equals("商户签约排行")) {
                    initShangHuXiaoZuFragment();
                }

                // Moves the bar under the group tab, sized to that tab's width minus 60. For
                // example, a 360 px tab gives a 300 px bar.
                playAnimation(qiandianXiaozuTv, qiandianXiaozuTv.getWidth() - 60);
                qiandianXiaozuTv.setTextColor(Color.RED);
                qiandianGerenTv.setTextColor(Color.GRAY);
                break;
            case R.id.qiandian_geren_tv:
                initFragmentQianDianGeRenFragment();


                // This follows the same title-driven choice as the group tab, but picks among the
                // person fragments.
                if (qiandainTitleTv.getText().equals("签店排行")) {
                    initFragmentQianDianGeRenFragment();
                } else if (qiandainTitleTv.getText().equals("供货商签约排行")) {
                    initGongYingShangGeRenFragment();
                } else if (qiandainTitleTv.getText().equals("商户签约排行")) {
                    initShangHuGeRenFragment();
                }

                playAnimation(qiandianGerenTv, qiandianGerenTv.getWidth() - 60);
                qiandianXiaozuTv.setTextColor(Color.GRAY);
                qiandianGerenTv.setTextColor(Color.RED);
                break;
        }
    }

    /**
     * Inflates a fresh popup, shows it below popuLine at full width and wraps it to its content
     * height, then wires its three entries. Each entry sets the title, dismisses the popup and
     * loads its category's group fragment. It also moves the bar back to the group tab and
     * restores the closed arrow image.
     */
    private void showPopuWindow() {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 以下拉的方式显示，并且可以设置显示的位置
        popupWindow.showAsDropDown(popuLine);
        popupWindow.isOutsideTouchable();
        popupWindow.isTouchable();

        TextView popuQianDianTV = (TextView) view.findViewById(R.id.popu_qiandian);
        TextView popuGongYingTV = (TextView) view.findViewById(R.id.popu_gongying);
        TextView popuShangHuTV = (TextView) view.findViewById(R.id.popu_shanghu);

        // This entry restores the default category, so later tab clicks resolve to
        // SignShopGroupFragment and SignShopPersonFragment.
        popuQianDianTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qiandainTitleTv.setText("签店排行");
                popupWindow.dismiss();
                initFragmentQianDianXiaoZu();
                playAnimation(qiandianXiaozuTv, qiandianXiaozuTv.getWidth() - 60);
                qiandianXiaozuTv.setTextColor(Color.RED);
                qiandianGerenTv.setTextColor(Color.GRAY);

                qiandianPaihangIbtn.setImageResource(R.drawable.image06);
            }
        });
        popuGongYingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qiandainTitleTv.setText("供货商签约排行");
                popupWindow.dismiss();
                initGongYingShangXiaoZuFragment();
                playAnimation(qiandianXiaozuTv, qiandianXiaozuTv.getWidth() - 60);
                qiandianXiaozuTv.setTextColor(Color.RED);
                qiandianGerenTv.setTextColor(Color.GRAY);

                qiandianPaihangIbtn.setImageResource(R.drawable.image06);

            }
        });
        popuShangHuTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qiandainTitleTv.setText("商户签约排行");
                popupWindow.dismiss();
                initShangHuXiaoZuFragment();
                playAnimation(qiandianXiaozuTv, qiandianXiaozuTv.getWidth() - 60);
                qiandianXiaozuTv.setTextColor(Color.RED);
                qiandianGerenTv.setTextColor(Color.GRAY);
                qiandianPaihangIbtn.setImageResource(R.drawable.image06);

            }
        });


        // The popup's content view is drawn with a software layer instead of hardware
        // acceleration.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    /**
     * Every init*Fragment method replaces whatever the container holds with a new fragment
     * instance. commit schedules the transaction rather than running it at once, so the swap
     * appears on a later pass of the main thread.
     */
    private void initShangHuGeRenFragment() {
        FragmentManager fragmentager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentager.beginTransaction();
        fragmentTransaction.replace(R.id.qiandian_fragmemt1, new SignShopPersonShopFragment());
        fragmentTransaction.commit();

    }

    private void initShangHuXiaoZuFragment() {
        FragmentManager fragmentager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentager.beginTransaction();
        fragmentTransaction.replace(R.id.qiandian_fragmemt1, new SignShopGroupShopFragment());
        fragmentTransaction.commit();
    }

    private void initGongYingShangXiaoZuFragment() {
        FragmentManager fragmentager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentager.beginTransaction();
        fragmentTransaction.replace(R.id.qiandian_fragmemt1, new SignShopGroupSupplierFragment());
        fragmentTransaction.commit();
    }

    private void initGongYingShangGeRenFragment() {
        FragmentManager fragmentager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentager.beginTransaction();
        fragmentTransaction.replace(R.id.qiandian_fragmemt1, new SignShopPersonSupplierFragment());
        fragmentTransaction.commit();
    }

    private void initFragmentQianDianGeRenFragment() {
        FragmentManager fragmentager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentager.beginTransaction();
        fragmentTransaction.replace(R.id.qiandian_fragmemt1, new SignShopPersonFragment());
        fragmentTransaction.commit();
    }

    /**
     * This is the group fragment for the default category, used both at startup and whenever the
     * title still holds its first string.
     */
    private void initFragmentQianDianXiaoZu() {

        FragmentManager fragmentager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentager.beginTransaction();
        fragmentTransaction.replace(R.id.qiandian_fragmemt1, new SignShopGroupFragment());
        fragmentTransaction.commit();
    }

    /**
     * The bar slides from currentleft to the tab's left edge over 500 ms, for example from 0 to
     * 540 px. setFillAfter keeps it at the end position once the animation finishes.
     */
    private void playAnimation(final TextView tv, int width) {

        TranslateAnimation ta = new TranslateAnimation(currentleft, tv.getLeft(), 0, 0);
        ta.setDuration(500);
        ta.setFillAfter(true);
        annimationImage.startAnimation(ta);
        currentleft = tv.getLeft();
        // The new params make the bar width px wide and 3 px tall, with a 30 px left margin, which
        // re-lays out the image under the selected tab.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 3);
        params.setMargins(30, 0, 0, 0);
        annimationImage.setLayoutParams(params);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the JPush SDK records when this screen is active.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the inherited activityList and closes the popup before the
        // platform teardown.
        activityList.remove(this);
        popupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * super is not called, so no view or fragment state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
