/*
 * ButterKnife binder for SetQueryTimeActivity: bind finds the required progress image by id,
 * failing when it is absent, casts it and stores it in tongjiProgressImage; unbind sets that field
 * back to null.
 */
package com.misanix.dpush.dpush.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.misanix.dpush.R;

public class SetQueryTimeActivity$$ViewBinder<T extends com.misanix.dpush.dpush.activity.SetQueryTimeActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tongji_progress_image, "field 'tongjiProgressImage'");
    target.tongjiProgressImage = finder.castView(view, R.id.tongji_progress_image, "field 'tongjiProgressImage'");
  }

  @Override
  public void unbind(T target) {
    target.tongjiProgressImage = null;
  }
}
