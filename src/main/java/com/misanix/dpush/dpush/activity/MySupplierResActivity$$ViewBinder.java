/*
 * Binds the eight views that MySupplierResActivity declares. bind looks up each view in the source
 * by resource id, casts it to the field's declared type and assigns it to the matching field on
 * the target. unbind clears those same eight fields to null. bind must run before the activity
 * touches any of these fields.
 */
package com.misanix.dpush.dpush.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.misanix.dpush.R;

public class MySupplierResActivity$$ViewBinder<T extends com.misanix.dpush.dpush.activity.MySupplierResActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each lookup. findRequiredView fails with the quoted field description
    // when the layout lacks that id, and castView converts the view to the field's declared type.
    // So a layout or type change shows up here, not later as a null or a wrong cast in the
    // activity.
    View view;
    view = finder.findRequiredView(source, R.id.gongYing_return_btn, "field 'gongYingReturnBtn'");
    target.gongYingReturnBtn = finder.castView(view, R.id.gongYing_return_btn, "field 'gongYingReturnBtn'");
    view = finder.findRequiredView(source, R.id.gongYing_tv_yQianYue, "field 'gongYingTvYQianYue'");
    target.gongYingTvYQianYue = finder.castView(view, R.id.gongYing_tv_yQianYue, "field 'gongYingTvYQianYue'");
    view = finder.findRequiredView(source, R.id.gongYing_tv_wQianYue, "field 'gongYingTvWQianYue'");
    target.gongYingTvWQianYue = finder.castView(view, R.id.gongYing_tv_wQianYue, "field 'gongYingTvWQianYue'");
    view = finder.findRequiredView(source, R.id.annimation_image_gongYing, "field 'annimationImageGongYing'");
    target.annimationImageGongYing = finder.castView(view, R.id.annimation_image_gongYing, "field 'annimationImageGongYing'");
    view = finder.findRequiredView(source, R.id.gongYing_viewPager, "field 'gongYingViewPager'");
    target.gongYingViewPager = finder.castView(view, R.id.gongYing_viewPager, "field 'gongYingViewPager'");
    view = finder.findRequiredView(source, R.id.gongying_progress_layout, "field 'gongyingProgressLayout'");
    target.gongyingProgressLayout = finder.castView(view, R.id.gongying_progress_layout, "field 'gongyingProgressLayout'");
    view = finder.findRequiredView(source, R.id.gongying_empty_tv, "field 'gongyingEmptyTv'");
    target.gongyingEmptyTv = finder.castView(view, R.id.gongying_empty_tv, "field 'gongyingEmptyTv'");
    view = finder.findRequiredView(source, R.id.gongying_progress_image, "field 'gongyingProgressImage'");
    target.gongyingProgressImage = finder.castView(view, R.id.gongying_progress_image, "field 'gongyingProgressImage'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the eight fields that bind assigns, dropping the target's references to its
    // view hierarchy. The target must not use these fields after this call.
    target.gongYingReturnBtn = null;
    target.gongYingTvYQianYue = null;
    target.gongYingTvWQianYue = null;
    target.annimationImageGongYing = null;
    target.gongYingViewPager = null;
    target.gongyingProgressLayout = null;
    target.gongyingEmptyTv = null;
    target.gongyingProgressImage = null;
  }
}
