/*
 * Stand-in for the view badger library, which no registry serves (see README): a small text shown
 * as a badge over the top right corner of its target view. The target is wrapped in a frame that
 * holds it and its badges.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    /** The frame put in the target's place, holding the target and its badges. */
    private static class Container extends FrameLayout {
        Container(Context context) {
            super(context);
        }
    }

    private final FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);

    public BadgeView(Context context, View target) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(100);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinWidth(padding * 2);
        setMinHeight(padding * 2);
        setVisibility(GONE);
        attach(target);
    }

    private void attach(View target) {
        ViewParent parent = target.getParent();
        if (parent instanceof Container) {
            ((Container) parent).addView(this, params);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            Container container = new Container(getContext());
            group.addView(container, index, targetParams);
            container.addView(target);
            container.addView(this, params);
        }
    }

    public void setBadgeMargin(int margin) {
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
