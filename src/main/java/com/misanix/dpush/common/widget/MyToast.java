/*
 * Shows short toasts whose content view is built in code in place of the default one. Show
 * displays one white message on a background drawable, and Show2 inflates a layout with a title
 * and a body text.
 */
package com.misanix.dpush.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misanix.dpush.R;

public class MyToast {
    /**
     * 通用的提示信息
     */
    public static void Show(Context context, String returnMsg) {
        // The empty text is not shown, because setView below replaces the default view.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        // The y offset is in pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 200);
        RelativeLayout root = new RelativeLayout(context);
        root.setGravity(Gravity.CENTER);
        root.setPadding(10, 10, 10, 10);
        root.setBackgroundResource(R.drawable.mytoast_bg_shape);
        // The TextView is the only child. The RelativeLayout's center gravity positions it inside
        // the padded background.
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(android.R.color.white));
        tv.setText(returnMsg);
        root.addView(tv);
        toast.setView(root);
        toast.show();
    }


    /**
     * This works like Show, but the content comes from the mytoast_layout resource, wrapped in a
     * LinearLayout.
     */
    public static void Show2(Context context, String title, String content) {
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 200);
        LinearLayout root = new LinearLayout(context);
        // Inflating with a null parent means the root attributes of the layout file get no parent
        // layout params.
        View viewToast = LayoutInflater.from(context).inflate(R.layout.mytoast_layout, null);
        TextView titleText = (TextView) viewToast.findViewById(R.id.titleText);
        TextView contentText = (TextView) viewToast.findViewById(R.id.content_text);
        // The inflated view is added before gravity and padding are set, and those settings affect
        // only the wrapper.
        root.addView(viewToast);
        root.setGravity(Gravity.CENTER);
        root.setPadding(10, 10, 10, 10);

        titleText.setText(title);
        contentText.setText(content);

        toast.setView(root);
        toast.show();
    }
}
