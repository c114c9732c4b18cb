/*
 * Connects SignShopPersonFragment to its inflated layout. bind looks up each required view by id,
 * stores the typed view in the fragment's package-visible field, and attaches a debouncing click
 * listener that forwards to the fragment's single onClick. The four tab labels get both a field
 * and a listener, the two progress views get only a field, and the pager gets only a listener.
 * ButterKnife.bind and ButterKnife.unbind in the fragment drive bind and unbind.
 */
package com.misanix.dpush.dpush.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misanix.dpush.R;

public class SignShopPersonFragment$$ViewBinder<T extends SignShopPersonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the description string only feeds
    // that error message.
    view = finder.findRequiredView(source, R.id.qiandian_7tian_tv, "field 'qiandian7tianTv' and method 'onClick'");
    target.qiandian7tianTv = finder.castView(view, R.id.qiandian_7tian_tv, "field 'qiandian7tianTv'");
    // Every listener forwards to the same target.onClick, which tells the views apart by id; the
    // debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qiandian_yuedu_tv, "field 'qiandianYueduTv' and method 'onClick'");
    target.qiandianYueduTv = finder.castView(view, R.id.qiandian_yuedu_tv, "field 'qiandianYueduTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qiandian_jidu_tv, "field 'qiandianJiduTv' and method 'onClick'");
    target.qiandianJiduTv = finder.castView(view, R.id.qiandian_jidu_tv, "field 'qiandianJiduTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qiandian_niandu_tv, "field 'qiandianNianduTv' and method 'onClick'");
    target.qiandianNianduTv = finder.castView(view, R.id.qiandian_niandu_tv, "field 'qiandianNianduTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qiandian_geren_progress_layout, "field 'qiandianGerenProgressLayout'");
    target.qiandianGerenProgressLayout = finder.castView(view, R.id.qiandian_geren_progress_layout, "field 'qiandianGerenProgressLayout'");
    view = finder.findRequiredView(source, R.id.qiandian_geren_progress_image, "field 'qiandianGerenProgressImage'");
    target.qiandianGerenProgressImage = finder.castView(view, R.id.qiandian_geren_progress_image, "field 'qiandianGerenProgressImage'");
    // The pager is looked up only to receive the click listener, because the fragment has no bound
    // field for it.
    view = finder.findRequiredView(source, R.id.viewpager, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six bound fields are nulled; the listeners attached in bind are left on their views.
   */
  @Override public void unbind(T target) {
    target.qiandian7tianTv = null;
    target.qiandianYueduTv = null;
    target.qiandianJiduTv = null;
    target.qiandianNianduTv = null;
    target.qiandianGerenProgressLayout = null;
    target.qiandianGerenProgressImage = null;
  }
}
