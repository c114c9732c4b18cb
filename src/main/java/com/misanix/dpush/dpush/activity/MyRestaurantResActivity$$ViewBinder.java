/*
 * Connects the restaurant resource screen's annotated fields to the views in its layout, and later
 * releases them. bind looks up each view by id in the source and stops with the quoted field name
 * if an id is missing. It then casts the view to the field's type and stores it on the target. The
 * input text view also gets a click listener that forwards to the target's no-argument onClick.
 * unbind sets the same nine fields back to null.
 */
package com.misanix.dpush.dpush.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misanix.dpush.R;

public class MyRestaurantResActivity$$ViewBinder<T extends com.misanix.dpush.dpush.activity.MyRestaurantResActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of calls finds a view and then assigns
    // it.
    View view;
    view = finder.findRequiredView(source, R.id.canGuan_return_btn, "field 'canGuanReturnBtn'");
    target.canGuanReturnBtn = finder.castView(view, R.id.canGuan_return_btn, "field 'canGuanReturnBtn'");
    view = finder.findRequiredView(source, R.id.canGuan_tv_yQianYue, "field 'canGuanTvYQianYue'");
    target.canGuanTvYQianYue = finder.castView(view, R.id.canGuan_tv_yQianYue, "field 'canGuanTvYQianYue'");
    view = finder.findRequiredView(source, R.id.canGuan_tv_wQianYue, "field 'canGuanTvWQianYue'");
    target.canGuanTvWQianYue = finder.castView(view, R.id.canGuan_tv_wQianYue, "field 'canGuanTvWQianYue'");
    view = finder.findRequiredView(source, R.id.annimation_image_canGuan, "field 'annimationImageCanGuan'");
    target.annimationImageCanGuan = finder.castView(view, R.id.annimation_image_canGuan, "field 'annimationImageCanGuan'");
    view = finder.findRequiredView(source, R.id.canGaun_viewPager, "field 'canGaunViewPager'");
    target.canGaunViewPager = finder.castView(view, R.id.canGaun_viewPager, "field 'canGaunViewPager'");
    view = finder.findRequiredView(source, R.id.canguan_progress_layout, "field 'canguanProgressLayout'");
    target.canguanProgressLayout = finder.castView(view, R.id.canguan_progress_layout, "field 'canguanProgressLayout'");
    view = finder.findRequiredView(source, R.id.canguan_empty_tv, "field 'canguanEmptyTv'");
    target.canguanEmptyTv = finder.castView(view, R.id.canguan_empty_tv, "field 'canguanEmptyTv'");
    view = finder.findRequiredView(source, R.id.canguan_progress_image, "field 'canguanProgressImage'");
    target.canguanProgressImage = finder.castView(view, R.id.canguan_progress_image, "field 'canguanProgressImage'");
    // The description names both the field and the method because this one view is a bound field
    // and also the click target.
    view = finder.findRequiredView(source, R.id.canGuan_input_tv, "field 'canGuanInputTv' and method 'onClick'");
    target.canGuanInputTv = finder.castView(view, R.id.canGuan_input_tv, "field 'canGuanInputTv'");
    // The debouncing listener drops a second click that comes before the main thread returns to
    // its queue, so a fast double tap opens the input screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the references are cleared here; the click listener set in bind stays on the view.
    target.canGuanReturnBtn = null;
    target.canGuanTvYQianYue = null;
    target.canGuanTvWQianYue = null;
    target.annimationImageCanGuan = null;
    target.canGaunViewPager = null;
    target.canguanProgressLayout = null;
    target.canguanEmptyTv = null;
    target.canguanProgressImage = null;
    target.canGuanInputTv = null;
  }
}
