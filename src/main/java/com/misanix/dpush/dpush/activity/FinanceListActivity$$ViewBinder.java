/*
 * Connects FinanceListActivity's view fields to its layout and sends clicks on its two buttons to
 * the activity's onClick. bind looks up each view by id in source and casts it to the field's
 * type. For the return and confirm buttons it also attaches a listener that forwards the clicked
 * view to target.onClick. unbind nulls the same nine fields, so the activity stops referring to
 * the views. Every lookup is required, so the layout must already hold all nine ids when bind
 * runs.
 */
package com.misanix.dpush.dpush.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misanix.dpush.R;

public class FinanceListActivity$$ViewBinder<T extends FinanceListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so an error for a missing view
        // reports everything that depends on this id.
        view = finder.findRequiredView(source, R.id.caiwu_qingdan_return_btn, "field 'caiwuReturnBtn' and method 'onClick'");
        target.caiwuReturnBtn = finder.castView(view, R.id.caiwu_qingdan_return_btn, "field 'caiwuReturnBtn'");
        // A debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.caiwu_qingdan_bianhao_tv, "field 'caiwuQingdanBianhaoTv'");
        target.caiwuQingdanBianhaoTv = finder.castView(view, R.id.caiwu_qingdan_bianhao_tv, "field 'caiwuQingdanBianhaoTv'");

        view = finder.findRequiredView(source, R.id.caiwu_qingdan_zhangqi_tv, "field 'caiwuQingdanZhangqiTv'");
        target.caiwuQingdanZhangqiTv = finder.castView(view, R.id.caiwu_qingdan_zhangqi_tv, "field 'caiwuQingdanZhangqiTv'");

        view = finder.findRequiredView(source, R.id.caiwu_qingdan_time_tv, "field 'caiwuQingdanTimeTv'");
        target.caiwuQingdanTimeTv = finder.castView(view, R.id.caiwu_qingdan_time_tv, "field 'caiwuQingdanTimeTv'");

        view = finder.findRequiredView(source, R.id.caiwu_qingdan_gongying_listview, "field 'caiwuQingdanGongyingListview'");
        target.caiwuQingdanGongyingListview = finder.castView(view, R.id.caiwu_qingdan_gongying_listview, "field 'caiwuQingdanGongyingListview'");

        // Field and id names differ here. The zonge view goes into caiwuQingdanGongyingJiangliTv,
        // and the fencheng view below goes into caiwuQingdanGongyingJifenTv. The activity writes
        // DetailMoney and MoneyProfit into these fields.
        view = finder.findRequiredView(source, R.id.caiwu_qingdan_gongying_zonge_tv, "field 'caiwuQingdanGongyingJiangliTv'");
        target.caiwuQingdanGongyingJiangliTv = finder.castView(view, R.id.caiwu_qingdan_gongying_zonge_tv, "field 'caiwuQingdanGongyingJiangliTv'");

        view = finder.findRequiredView(source, R.id.caiwu_qingdan_gongying_fencheng_tv, "field 'caiwuQingdanGongyingJifenTv'");
        target.caiwuQingdanGongyingJifenTv = finder.castView(view, R.id.caiwu_qingdan_gongying_fencheng_tv, "field 'caiwuQingdanGongyingJifenTv'");

        view = finder.findRequiredView(source, R.id.caiwu_qingdan_zshouyi_tv, "field 'caiwuQingdanShouyiTv'");
        target.caiwuQingdanShouyiTv = finder.castView(view, R.id.caiwu_qingdan_zshouyi_tv, "field 'caiwuQingdanShouyiTv'");

        // The confirm button shares the same onClick as the return button; the activity tells the
        // two apart by view id.
        view = finder.findRequiredView(source, R.id.caiwu_qingdan_queren_btn, "field 'caiwuQingdanQuerenBtn' and method 'onClick'");
        target.caiwuQingdanQuerenBtn = finder.castView(view, R.id.caiwu_qingdan_queren_btn, "field 'caiwuQingdanQuerenBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.caiwuReturnBtn = null;
        target.caiwuQingdanBianhaoTv = null;
        target.caiwuQingdanZhangqiTv = null;
        target.caiwuQingdanTimeTv = null;
        target.caiwuQingdanGongyingListview = null;
        target.caiwuQingdanGongyingJiangliTv = null;
        target.caiwuQingdanGongyingJifenTv = null;
        target.caiwuQingdanShouyiTv = null;
        target.caiwuQingdanQuerenBtn = null;
    }
}
