/*
 * Binds MessageCenterActivity's two progress views. bind finds each view by id in the source,
 * casts it and stores it in the target's field, and unbind sets both fields back to null.
 * ButterKnife.bind(this) in the activity runs bind, so the fields can be used only after that
 * call.
 */
package com.misanix.dpush.dpush.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.misanix.dpush.R;

public class MessageCenterActivity$$ViewBinder<T extends MessageCenterActivity> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.xiaoxi_progress_layout, "field 'xiaoxiProgressLayout'");
        target.xiaoxiProgressLayout = (LinearLayout) finder.castView(view,R.id.xiaoxi_progress_layout,"field 'xiaoxiProgressLayout'");
        view = (View) finder.findRequiredView(source, R.id.xiaoxi_progress_image, "field 'xiaoxiProgressImage'");
        target.xiaoxiProgressImage = (ImageView) finder.castView(view,R.id.xiaoxi_progress_image,"field 'xiaoxiProgressImage'");
    }

    @Override
    public void unbind(T target) {
        target.xiaoxiProgressLayout = null;
        target.xiaoxiProgressImage = null;
    }
}
