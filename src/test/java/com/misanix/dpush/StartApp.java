package com.misanix.dpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start (README): the launcher's screen opened under Robolectric against the backend
 * stub, its texts printed and a picture of it written to target/start.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.reset();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        Ui.idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getSimpleName());
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        paint(root, picture);
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Draws each view on its own and lays it over the picture where it stands in the window:
     * Robolectric's canvas here keeps no translation, so a whole tree can't be drawn at once.
     */
    private static void paint(View view, Bitmap picture) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap own = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(own);
        Drawable background = view.getBackground();
        if (!(view instanceof ViewGroup)) {
            view.draw(canvas);
        } else if (background != null) {
            background.setBounds(0, 0, view.getWidth(), view.getHeight());
            background.draw(canvas);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int y = 0; y < own.getHeight(); y++) {
            for (int x = 0; x < own.getWidth(); x++) {
                int px = at[0] + x;
                int py = at[1] + y;
                if (px < 0 || py < 0 || px >= picture.getWidth() || py >= picture.getHeight()) {
                    continue;
                }
                int src = own.getPixel(x, y);
                int dst = picture.getPixel(px, py);
                float a = Color.alpha(src) / 255f;
                picture.setPixel(px, py, Color.argb(Math.max(Color.alpha(src), Color.alpha(dst)),
                        (int) (Color.red(src) * a + Color.red(dst) * (1 - a)),
                        (int) (Color.green(src) * a + Color.green(dst) * (1 - a)),
                        (int) (Color.blue(src) * a + Color.blue(dst) * (1 - a))));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                paint(((ViewGroup) view).getChildAt(i), picture);
            }
        }
    }
}
