package com.misanix.dpush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() {
        Bitmap bm = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(); p.setColor(Color.RED); p.setStyle(Paint.Style.FILL);
        c.drawColor(Color.YELLOW);
        c.drawRect(0f, 0f, 10f, 10f, p);
        GradientDrawable g = new GradientDrawable(); g.setColor(Color.GREEN); g.setBounds(60, 0, 70, 10); g.draw(c);
        System.out.println("PROBE color " + Integer.toHexString(bm.getPixel(50, 50)) + " rect " + Integer.toHexString(bm.getPixel(5, 5)) + " gradient " + Integer.toHexString(bm.getPixel(65, 5)));
    }
}
