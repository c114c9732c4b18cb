/*
 * Draws a chart marker that shows the text of the bean for the highlighted x index. It places the
 * marker to the right of the touched point, and flips it to the left with the other arrow when it
 * would run past the screen's right edge. draw() turns the offset methods into the absolute canvas
 * translation.
 */
package com.misanix.dpush.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.misanix.dpush.R;
import com.misanix.dpush.common.Bean.MpAndroidMarkBean;
import com.misanix.dpush.common.utils.GetSysScreen;

import java.util.ArrayList;

/**
 * 自己定义的Marker
 */
public class MyMarkerView extends MarkerView {
    private TextView time;
    private ArrayList<MpAndroidMarkBean> markList = new ArrayList<>();
    /**
     * Field initializers run after the superclass constructor, so getContext() is already set
     * here. That context must be an Activity.
     */
    private GetSysScreen getSysScreen = new GetSysScreen(getContext());
    private LinearLayout lin;
    private ImageView iv_jiantou_left, iv_jiantou_right;


    public MyMarkerView(Context context, int layoutResource, ArrayList<MpAndroidMarkBean> markList) {
        super(context, layoutResource);
        // markList must hold one bean for each x index the chart can highlight, or refreshContent
        // throws IndexOutOfBoundsException.
        this.markList = markList;


        lin = (LinearLayout) findViewById(R.id.mp_android_lin);

        iv_jiantou_left = (ImageView) findViewById(R.id.mp_android_iv_jiantou_left);
        iv_jiantou_right = (ImageView) findViewById(R.id.mp_android_iv_jiantou_right);

        time = (TextView) findViewById(R.id.mp_android_time);
    }


    // 每次需要重新绘制这个MarkerView的内容的时候被调用
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // getXIndex() of the entry is used directly as the list position.
        MpAndroidMarkBean bean = markList.get(e.getXIndex());
        time.setText(bean.toString());
    }

    /**
     * Title_View离Y轴的距离
     */
    @Override
    public int getXOffset(float xpos) {
        int reVal = 0;
        //大于屏幕边缘的距离
        if (xpos + this.getWidth() >= getSysScreen.getScreenWidth()) {
            time.setGravity(Gravity.RIGHT);
            iv_jiantou_left.setVisibility(View.INVISIBLE);
            iv_jiantou_right.setVisibility(View.VISIBLE);
            reVal = (int) (xpos - this.getWidth() + (iv_jiantou_right.getWidth() / 2) - 5f);
        } else {
            time.setGravity(Gravity.LEFT);
            iv_jiantou_left.setVisibility(View.VISIBLE);
            iv_jiantou_right.setVisibility(View.INVISIBLE);
            // The value is an absolute x used by draw(), not a shift relative to xpos.
            reVal = (int) xpos;
        }
        return reVal;
    }

    /**
     * Title_View离Y轴
     */
    @Override
    public int getYOffset(float ypos) {

        // The value depends only on screen height. A height of 1920 gives −(int)(19.2 − 10) = −9,
        // while heights below 1000 give a small positive shift.
        return -(int) ((getSysScreen.GetScreenHeight() * 0.01) - 10);
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        // Both offsets are used as the full translation, so posx affects placement only through
        // getXOffset and posy is not used at all.
        float posX = getXOffset(posx);
        float posY = getYOffset(posy);

        canvas.translate(posX, posY);
        draw(canvas);
        // Translating back restores the canvas for whatever the chart draws next.
        canvas.translate(-posX, -posY);
    }
}
