/*
 * Generated ButterKnife binder that connects FinanceActivity's eight view fields to their layout
 * ids and clears them again. bind looks up each id through the Finder against the given source and
 * casts the view to the field's declared type. unbind sets the same fields back to null, so it
 * must run after bind, and the fields should not be used after it.
 */
package com.misanix.dpush.dpush.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.misanix.dpush.R;

public class FinanceActivity$$ViewBinder<T extends FinanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the source, and the description string names
    // the field in that error. A layout missing any of these ids therefore fails at bind time
    // rather than with a later null.
    view = finder.findRequiredView(source, R.id.caiwu_return_btn, "field 'caiwuReturnBtn'");
    target.caiwuReturnBtn = finder.castView(view, R.id.caiwu_return_btn, "field 'caiwuReturnBtn'");
    view = finder.findRequiredView(source, R.id.caiwu_tv_wDuiZhang, "field 'caiwuTvWDuiZhang'");
    target.caiwuTvWDuiZhang = finder.castView(view, R.id.caiwu_tv_wDuiZhang, "field 'caiwuTvWDuiZhang'");
    view = finder.findRequiredView(source, R.id.caiwu_tv_yDuiZhang, "field 'caiwuTvYDuiZhang'");
    target.caiwuTvYDuiZhang = finder.castView(view, R.id.caiwu_tv_yDuiZhang, "field 'caiwuTvYDuiZhang'");
    // The annimation_image_caiwu id fills the field annimationImageCanGuan. Renaming either one
    // means keeping the @Bind annotation and these two lines in step.
    view = finder.findRequiredView(source, R.id.annimation_image_caiwu, "field 'annimationImageCanGuan'");
    target.annimationImageCanGuan = finder.castView(view, R.id.annimation_image_caiwu, "field 'annimationImageCanGuan'");
    view = finder.findRequiredView(source, R.id.caiwu_viewPager, "field 'caiWuViewPager'");
    target.caiWuViewPager = finder.castView(view, R.id.caiwu_viewPager, "field 'caiWuViewPager'");
    view = finder.findRequiredView(source, R.id.caiwu_progress_layout, "field 'caiwuProgressLayout'");
    target.caiwuProgressLayout = finder.castView(view, R.id.caiwu_progress_layout, "field 'caiwuProgressLayout'");
    view = finder.findRequiredView(source, R.id.caiwu_empty_tv, "field 'caiwuEmptyTv'");
    target.caiwuEmptyTv = finder.castView(view, R.id.caiwu_empty_tv, "field 'caiwuEmptyTv'");
    view = finder.findRequiredView(source, R.id.caiwu_progress_image, "field 'caiwuProgressImage'");
    target.caiwuProgressImage = finder.castView(view, R.id.caiwu_progress_image, "field 'caiwuProgressImage'");
  }

  @Override public void unbind(T target) {
    target.caiwuReturnBtn = null;
    target.caiwuTvWDuiZhang = null;
    target.caiwuTvYDuiZhang = null;
    target.annimationImageCanGuan = null;
    target.caiWuViewPager = null;
    target.caiwuProgressLayout = null;
    target.caiwuEmptyTv = null;
    target.caiwuProgressImage = null;
  }
}
