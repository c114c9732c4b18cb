/*
 * Binds the account screen's layout views to the activity's fields and wires the avatar click to
 * it, and clears those fields again on unbind. For each id, `bind` asks the finder for the view
 * inside `source`, casts it and stores it in the matching field of `target`. The quoted text names
 * the field and method for the error the finder raises when a required view is missing. `unbind`
 * nulls the same seven fields.
 */
package com.misanix.dpush.dpush.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misanix.dpush.R;

public class MyAccountAcyivity$$ViewBinder<T extends com.misanix.dpush.dpush.activity.MyAccountAcyivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The avatar view is looked up once and used twice: it is stored in the field and it gets the
    // click listener.
    view = finder.findRequiredView(source, R.id.zhanghu_user_icon, "field 'zhanghuUserIcon' and method 'onClick'");
    target.zhanghuUserIcon = finder.castView(view, R.id.zhanghu_user_icon, "field 'zhanghuUserIcon'");
    // The debouncing listener drops repeat taps that arrive in quick succession, so one tap opens
    // the image picker only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.zhanghu_userName, "field 'zhanghuUserName'");
    target.zhanghuUserName = finder.castView(view, R.id.zhanghu_userName, "field 'zhanghuUserName'");
    view = finder.findRequiredView(source, R.id.zhanghu_yuE, "field 'zhanghuYuE'");
    target.zhanghuYuE = finder.castView(view, R.id.zhanghu_yuE, "field 'zhanghuYuE'");
    view = finder.findRequiredView(source, R.id.xiaoXi_image, "field 'xiaoXiImage'");
    target.xiaoXiImage = finder.castView(view, R.id.xiaoXi_image, "field 'xiaoXiImage'");
    view = finder.findRequiredView(source, R.id.zhanghu_xiaoxi_layout, "field 'zhanghuXiaoxiLayout'");
    target.zhanghuXiaoxiLayout = finder.castView(view, R.id.zhanghu_xiaoxi_layout, "field 'zhanghuXiaoxiLayout'");
    view = finder.findRequiredView(source, R.id.myAccount_progress_bar, "field 'myAccountProgressBar'");
    target.myAccountProgressBar = finder.castView(view, R.id.myAccount_progress_bar, "field 'myAccountProgressBar'");
    view = finder.findRequiredView(source, R.id.zhanghu_guanyu_layout, "field 'zhanghuGuanyuLayout'");
    target.zhanghuGuanyuLayout = finder.castView(view, R.id.zhanghu_guanyu_layout, "field 'zhanghuGuanyuLayout'");
  }

  /**
   * Clearing every bound field lets the activity stop holding on to its view hierarchy once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.zhanghuUserIcon = null;
    target.zhanghuUserName = null;
    target.zhanghuYuE = null;
    target.xiaoXiImage = null;
    target.zhanghuXiaoxiLayout = null;
    target.myAccountProgressBar = null;
    target.zhanghuGuanyuLayout = null;
  }
}
