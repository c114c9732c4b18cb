/*
 * Connects a ChangePassWord activity to its views through ButterKnife. bind() looks up three
 * EditTexts by id and stores them in the activity's fields, and it gives the return and confirm
 * buttons click listeners that forward to the activity's onClick. unbind() clears only the three
 * fields, so the listeners stay attached to their views.
 */
package com.misanix.dpush.dpush.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misanix.dpush.R;

public class ChangePassWord$$ViewBinder<T extends com.misanix.dpush.dpush.activity.ChangePassWord> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that carries this description when the id is not in
    // the view tree.
    view = finder.findRequiredView(source, R.id.changepassword_old_et, "field 'changepasswordOldEt'");
    // castView casts to the field's declared type, EditText, and reports the same description if
    // the cast fails.
    target.changepasswordOldEt = finder.castView(view, R.id.changepassword_old_et, "field 'changepasswordOldEt'");
    view = finder.findRequiredView(source, R.id.changepassword_new_et, "field 'changepasswordNewEt'");
    target.changepasswordNewEt = finder.castView(view, R.id.changepassword_new_et, "field 'changepasswordNewEt'");
    view = finder.findRequiredView(source, R.id.changepassword_new2_et, "field 'changepasswordNew2Et'");
    target.changepasswordNew2Et = finder.castView(view, R.id.changepassword_new2_et, "field 'changepasswordNew2Et'");
    view = finder.findRequiredView(source, R.id.changepassword_return_btn, "method 'onClick'");
    // DebouncingOnClickListener drops further debounced clicks until the main thread re-enables
    // them, which stops rapid double taps from submitting twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Both buttons share one handler, which tells them apart by view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.changepassword_queren_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.changepasswordOldEt = null;
    target.changepasswordNewEt = null;
    target.changepasswordNew2Et = null;
  }
}
