/*
 * Connects a PublicResInputSupplierAcyivity layout to its activity. bind looks up each view by
 * resource id and stores the four EditText and two TextView references in the activity's fields.
 * It also wires six clickable views to the activity's single onClick method. unbind clears the
 * same six fields, so bind must run before any of them is read.
 */
package com.misanix.dpush.dpush.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misanix.dpush.R;

public class PublicResInputSupplierAcyivity$$ViewBinder<T extends com.misanix.dpush.dpush.activity.PublicResInputSupplierAcyivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails when the id is absent from source; the
   * quoted string only names the field or method in that failure message. castView then casts the
   * found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.publicres_inputgongying_et_businessname, "field 'publicresInputgongyingEtBusinessname'");
    target.publicresInputgongyingEtBusinessname = finder.castView(view, R.id.publicres_inputgongying_et_businessname, "field 'publicresInputgongyingEtBusinessname'");
    view = finder.findRequiredView(source, R.id.publicres_inputgongying_et_lianxiren, "field 'publicresInputgongyingEtLianxiren'");
    target.publicresInputgongyingEtLianxiren = finder.castView(view, R.id.publicres_inputgongying_et_lianxiren, "field 'publicresInputgongyingEtLianxiren'");
    view = finder.findRequiredView(source, R.id.publicres_inputgongying_et_phonNum, "field 'publicresInputgongyingEtPhonNum'");
    target.publicresInputgongyingEtPhonNum = finder.castView(view, R.id.publicres_inputgongying_et_phonNum, "field 'publicresInputgongyingEtPhonNum'");
    view = finder.findRequiredView(source, R.id.publicres_inputgongying_et_address, "field 'publicresInputgongyingEtAddress'");
    target.publicresInputgongyingEtAddress = finder.castView(view, R.id.publicres_inputgongying_et_address, "field 'publicresInputgongyingEtAddress'");
    view = finder.findRequiredView(source, R.id.publicres_inputgongying_tv_shangQuan, "field 'publicresInputgongyingTvShangQuan' and method 'onClick'");
    target.publicresInputgongyingTvShangQuan = finder.castView(view, R.id.publicres_inputgongying_tv_shangQuan, "field 'publicresInputgongyingTvShangQuan'");
    // The DebouncingOnClickListener drops a click that follows too closely after another. It
    // passes the clicked view to target.onClick, which tells the sources apart by view id.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    // The scale TextView is both stored in a field and clickable, like the district TextView
    // above.
    view = finder.findRequiredView(source, R.id.publicres_inputgongying_tv_guimo, "field 'publicresInputgongyingTvGuimo' and method 'onClick'");
    target.publicresInputgongyingTvGuimo = finder.castView(view, R.id.publicres_inputgongying_tv_guimo, "field 'publicresInputgongyingTvGuimo'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    // The return button and the three views after it have no field; only a listener is attached,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.publicres_inputgongying_btn_return, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.publicres_inputgongying_ibtn_shangQuan, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.publicres_inputgongying_ibtn_area, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.publicres_inputgongying_btn_QueDing, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
  }

  /**
   * Nulls exactly the six fields set in bind; the click listeners attached in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.publicresInputgongyingEtBusinessname = null;
    target.publicresInputgongyingEtLianxiren = null;
    target.publicresInputgongyingEtPhonNum = null;
    target.publicresInputgongyingEtAddress = null;
    target.publicresInputgongyingTvShangQuan = null;
    target.publicresInputgongyingTvGuimo = null;
  }
}
