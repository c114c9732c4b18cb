/*
 * Connects the restaurant-entry activity to its layout. bind looks up each required view in the
 * source, casts it to the matching field type and stores it on the target. It also attaches click
 * listeners that all forward to the target's single onClick method. unbind clears the six view
 * fields again, so the target stops holding those views. bind must run before the target reads any
 * of these fields.
 */
package com.misanix.dpush.dpush.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misanix.dpush.R;

public class PublicResInputRestantAcyivity$$ViewBinder<T extends PublicResInputRestantAcyivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these IDs fails here, and the
   * quoted text names the field or method that needed that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.publicres_inputcanguan_et_businessname, "field 'publicresInputcanguanEtBusinessname'");
    target.publicresInputcanguanEtBusinessname = finder.castView(view, R.id.publicres_inputcanguan_et_businessname, "field 'publicresInputcanguanEtBusinessname'");
    view = finder.findRequiredView(source, R.id.publicres_inputcanguan_et_lianxiren, "field 'publicresInputcanguanEtLianXiRen'");
    target.publicresInputcanguanEtLianXiRen = finder.castView(view, R.id.publicres_inputcanguan_et_lianxiren, "field 'publicresInputcanguanEtLianXiRen'");
    view = finder.findRequiredView(source, R.id.publicres_inputcanguan_et_phonenum, "field 'publicresInputcanguanEtPhoneNum'");
    target.publicresInputcanguanEtPhoneNum = finder.castView(view, R.id.publicres_inputcanguan_et_phonenum, "field 'publicresInputcanguanEtPhoneNum'");
    view = finder.findRequiredView(source, R.id.publicres_inputcanguan_et_address, "field 'publicresInputcanguanEtAddress'");
    target.publicresInputcanguanEtAddress = finder.castView(view, R.id.publicres_inputcanguan_et_address, "field 'publicresInputcanguanEtAddress'");
    // The district and scale text views are both stored as fields and made clickable. The return
    // button, both image buttons and the confirm button only get listeners, so the target keeps no
    // reference to them.
    view = finder.findRequiredView(source, R.id.publicres_inputcanguan_tv_shangquan, "field 'publicresInputcanguanTvShangQuan' and method 'onClick'");
    target.publicresInputcanguanTvShangQuan = finder.castView(view, R.id.publicres_inputcanguan_tv_shangquan, "field 'publicresInputcanguanTvShangQuan'");
    // DebouncingOnClickListener calls doClick, which hands the clicked view on so the target can
    // switch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.publicres_inputcanguan_tv_guimo, "field 'publicresInputcanguanTvGuimo' and method 'onClick'");
    target.publicresInputcanguanTvGuimo = finder.castView(view, R.id.publicres_inputcanguan_tv_guimo, "field 'publicresInputcanguanTvGuimo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.publicres_inputcanguan_btn_return, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.publicres_inputcanguan_ibtn_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.publicres_inputcanguan_ibtn_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.publicres_inputcanguan_btn_queDing, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six assigned fields are reset; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.publicresInputcanguanEtBusinessname = null;
    target.publicresInputcanguanEtLianXiRen = null;
    target.publicresInputcanguanEtPhoneNum = null;
    target.publicresInputcanguanEtAddress = null;
    target.publicresInputcanguanTvShangQuan = null;
    target.publicresInputcanguanTvGuimo = null;
  }
}
