/*
 * Shows a single-wheel picker over a caller-supplied list of strings, reusing the three-wheel
 * layout with the second and third wheels hidden. Tapping a visible item scrolls the wheel to it.
 * The confirm button passes the centered item to the listener and then closes, while cancel only
 * closes. The listener is read at click time, so it may be set after construction.
 */
package com.misanix.dpush.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.misanix.dpush.R;
import com.misanix.dpush.common.utils.city.ListWheelAdapter;
import com.misanix.dpush.common.utils.city.OnWheelClickedListener;
import com.misanix.dpush.common.utils.city.WheelView;

import java.util.List;

/**
 * 单个滚轮的选择对话框（经营规模、分类）
 */
public class ChangeAreaDialog extends Dialog {
    private OnAreaListener areaListener;

    public interface OnAreaListener {
        void onClick(String chosen);
    }

    public ChangeAreaDialog(Context context, List<String> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wheels);
        ((TextView) findViewById(R.id.wheel_title)).setText("选择经营规模");
        // The title set above is fixed whatever list is passed in.
        findViewById(R.id.wheel_second).setVisibility(View.GONE);
        findViewById(R.id.wheel_third).setVisibility(View.GONE);
        final WheelView wheel = (WheelView) findViewById(R.id.wheel_first);
        wheel.setAdapter(new ListWheelAdapter(items));
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex);
            }
        });
        findViewById(R.id.wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.wheel_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaListener != null) {
                    // With an empty list the wheel's index stays 0 and getItem returns null, so
                    // the listener receives null.
                    areaListener.onClick(wheel.getAdapter().getItem(wheel.getCurrentItem()));
                }
                dismiss();
            }
        });
    }

    public void setAreaListener(OnAreaListener listener) {
        areaListener = listener;
    }
}
