/*
 * Binds six layout views into fields of a MainActivity-typed target, and clears them again. bind
 * looks up each id with findRequiredView, then casts the view with castView to the field's
 * declared type, RelativeLayout or LinearLayout. unbind sets the same six fields to null. bind
 * must run before the target reads any of these fields.
 */
package com.misanix.dpush.dpush.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.misanix.dpush.R;

public class MainActivity$$ViewBinder<T extends com.misanix.dpush.dpush.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is missing, and its error
    // names the quoted field. castView likewise reports a view whose class does not match the
    // field.
    view = finder.findRequiredView(source, R.id.gonggongres_layout, "field 'gonggongresLayout'");
    target.gonggongresLayout = (RelativeLayout) finder.castView(view, R.id.gonggongres_layout, "field 'gonggongresLayout'");
    view = finder.findRequiredView(source, R.id.canguan_layout, "field 'canguanLayout'");
    target.canguanLayout = (RelativeLayout) finder.castView(view, R.id.canguan_layout, "field 'canguanLayout'");
    view = finder.findRequiredView(source, R.id.caiwu_layout, "field 'caiwuLayout'");
    target.caiwuLayout = (LinearLayout) finder.castView(view, R.id.caiwu_layout, "field 'caiwuLayout'");
    view = finder.findRequiredView(source, R.id.tongji_layout, "field 'tongjiLayout'");
    target.tongjiLayout = (LinearLayout) finder.castView(view, R.id.tongji_layout, "field 'tongjiLayout'");
    view = finder.findRequiredView(source, R.id.qiandain_layout, "field 'qiandainLayout'");
    target.qiandainLayout = (LinearLayout) finder.castView(view, R.id.qiandain_layout, "field 'qiandainLayout'");
    view = finder.findRequiredView(source, R.id.zhanghu_layout, "field 'zhanghuLayout'");
    target.zhanghuLayout = (LinearLayout) finder.castView(view, R.id.zhanghu_layout, "field 'zhanghuLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind sets. A field added to one method must also be added to
    // the other.
    target.gonggongresLayout = null;
    target.canguanLayout = null;
    target.caiwuLayout = null;
    target.tongjiLayout = null;
    target.qiandainLayout = null;
    target.zhanghuLayout = null;
  }
}
