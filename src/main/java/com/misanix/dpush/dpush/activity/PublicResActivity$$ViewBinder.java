/*
 * Looks up the eight views that PublicResActivity's fields need by resource ID and stores each in
 * the matching field of the target, then clears those same fields on unbind.
 * ButterKnife.bind(this) in the activity's onCreate calls bind, so the fields are filled before
 * any code reads them.
 */
package com.misanix.dpush.dpush.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misanix.dpush.R;

public class PublicResActivity$$ViewBinder<T extends PublicResActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.publicres_return_btn, "field 'publicresReturnBtn'");
    target.publicresReturnBtn = finder.castView(view, R.id.publicres_return_btn, "field 'publicresReturnBtn'");
    view = finder.findRequiredView(source, R.id.publicres_input_tv, "field 'publicresInputTv'");
    target.publicresInputTv = finder.castView(view, R.id.publicres_input_tv, "field 'publicresInputTv'");
    view = finder.findRequiredView(source, R.id.tv_canguan, "field 'tvCanguan'");
    target.tvCanguan = finder.castView(view, R.id.tv_canguan, "field 'tvCanguan'");
    view = finder.findRequiredView(source, R.id.tv_gonghuangshang, "field 'tvGonghuangshang'");
    target.tvGonghuangshang = finder.castView(view, R.id.tv_gonghuangshang, "field 'tvGonghuangshang'");
    view = finder.findRequiredView(source, R.id.annimation_image, "field 'annimationImage'");
    target.annimationImage = finder.castView(view, R.id.annimation_image, "field 'annimationImage'");
    view = finder.findRequiredView(source, R.id.publicres_viewPager, "field 'publicresViewPager'");
    target.publicresViewPager = finder.castView(view, R.id.publicres_viewPager, "field 'publicresViewPager'");
    view = finder.findRequiredView(source, R.id.publicres_progress_layout, "field 'publicresProgressLayout'");
    target.publicresProgressLayout = finder.castView(view, R.id.publicres_progress_layout, "field 'publicresProgressLayout'");
    view = finder.findRequiredView(source, R.id.publicres_progress_image, "field 'publicresProgressImage'");
    target.publicresProgressImage = finder.castView(view, R.id.publicres_progress_image, "field 'publicresProgressImage'");
  }

  @Override
  public void unbind(T target) {
    target.publicresReturnBtn = null;
    target.publicresInputTv = null;
    target.tvCanguan = null;
    target.tvGonghuangshang = null;
    target.annimationImage = null;
    target.publicresViewPager = null;
    target.publicresProgressLayout = null;
    target.publicresProgressImage = null;
  }
}
