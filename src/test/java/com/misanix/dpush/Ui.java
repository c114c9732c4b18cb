package com.misanix.dpush;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.misanix.dpush.common.utils.city.WheelView;

import java.time.Duration;

/** What a user's finger does on the screen. */
public final class Ui {
    private Ui() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps a view as a user does: the screen catches up with the last tap first, and with this one after. */
    public static void click(View view) {
        idle();
        view.performClick();
        idle();
    }

    /** Drags a view from its middle by dy pixels. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** Taps a view at a height from its top. */
    public static void tap(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
        idle();
    }

    /** Pulls a list down at its top, or up after scrolling to its end. */
    public static void pull(PullToRefreshListView list, boolean up) {
        ListView view = list.getRefreshableView();
        view.setSelection(up ? view.getCount() - 1 : 0);
        idle();
        drag(list, up ? -200 : 200);
    }

    /** The rows the list holds, without its header. */
    public static int rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        return view.getCount() - view.getHeaderViewsCount();
    }

    /** A row as the list shows it, scrolled to. */
    public static View row(PullToRefreshListView list, int index) {
        ListView view = list.getRefreshableView();
        int position = index + view.getHeaderViewsCount();
        view.setSelection(position);
        idle();
        return view.getChildAt(position - view.getFirstVisiblePosition());
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the item some rows below (or above) a wheel's current one. */
    public static void tapWheel(WheelView wheel, int rowsFromCurrent) {
        idle();
        float itemHeight = wheel.getHeight() / 5f;
        tap(wheel, wheel.getHeight() / 2f + rowsFromCurrent * itemHeight);
    }

    /** Spins a wheel by whole items, upwards for positive counts. */
    public static void spinWheel(WheelView wheel, int items) {
        idle();
        drag(wheel, -items * wheel.getHeight() / 5f);
    }
}
