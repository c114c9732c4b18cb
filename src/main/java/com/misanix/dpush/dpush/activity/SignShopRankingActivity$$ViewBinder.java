/*
 * Wires SignShopRankingActivity's annotated fields and its click handler to views found in a given
 * source. bind looks up seven required views by id, casts each to its field's type and assigns it
 * to the target. Five of those views also get a debouncing click listener that forwards to
 * target.onClick. unbind clears the same seven fields, so bind must run before the activity
 * touches them.
 */
package com.misanix.dpush.dpush.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misanix.dpush.R;

public class SignShopRankingActivity$$ViewBinder<T extends com.misanix.dpush.dpush.activity.SignShopRankingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for views. findRequiredView fails with the given
   * description when an id is absent, so all seven ids must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qiandian_return_btn, "field 'qiandianReturnBtn' and method 'onClick'");
    target.qiandianReturnBtn = finder.castView(view, R.id.qiandian_return_btn, "field 'qiandianReturnBtn'");
    // The debouncing listener from ButterKnife ignores a click that arrives while an earlier one
    // is still pending. It then hands the clicked view to onClick, whose switch on getId tells the
    // five views apart.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qiandain_title_tv, "field 'qiandainTitleTv' and method 'onClick'");
    target.qiandainTitleTv = finder.castView(view, R.id.qiandain_title_tv, "field 'qiandainTitleTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qiandian_paihang_ibtn, "field 'qiandianPaihangIbtn' and method 'onClick'");
    target.qiandianPaihangIbtn = finder.castView(view, R.id.qiandian_paihang_ibtn, "field 'qiandianPaihangIbtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qiandian_xiaozu_tv, "field 'qiandianXiaozuTv' and method 'onClick'");
    target.qiandianXiaozuTv = finder.castView(view, R.id.qiandian_xiaozu_tv, "field 'qiandianXiaozuTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qiandian_geren_tv, "field 'qiandianGerenTv' and method 'onClick'");
    target.qiandianGerenTv = finder.castView(view, R.id.qiandian_geren_tv, "field 'qiandianGerenTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The underline image and the anchor line only get fields; neither receives a click listener.
    view = finder.findRequiredView(source, R.id.annimation_image_qiandian, "field 'annimationImage'");
    target.annimationImage = finder.castView(view, R.id.annimation_image_qiandian, "field 'annimationImage'");
    view = finder.findRequiredView(source, R.id.popu_line, "field 'popuLine'");
    target.popuLine = finder.castView(view, R.id.popu_line, "field 'popuLine'");
  }

  /**
   * Only the fields are cleared; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.qiandianReturnBtn = null;
    target.qiandainTitleTv = null;
    target.qiandianPaihangIbtn = null;
    target.qiandianXiaozuTv = null;
    target.qiandianGerenTv = null;
    target.annimationImage = null;
    target.popuLine = null;
  }
}
