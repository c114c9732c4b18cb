/*
 * Draws a vertical wheel of adapter items around a highlighted center row. currentItem is the only
 * selection state. setAdapter clamps it silently, setCurrentItem clamps it and notifies the change
 * listeners, and touch handling drives it from drag distance. A drag moves the selection one item
 * for each itemHeight of finger travel. A tap without a drag reports the tapped row to the click
 * listeners, which in the dialogs call setCurrentItem.
 */
package com.misanix.dpush.common.utils.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示适配器的条目，上下拖动切换当前条目，
 * 并通知条目变化、条目点击的监听器
 */
public class WheelView extends View {
    private static final int ITEM_HEIGHT_DP = 36;

    private WheelAdapter adapter;
    private int currentItem;
    private final int visibleItems = 5;
    private final float itemHeight;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private float downY;
    private int downItem;
    private float dragOffset;
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are 36 dp tall, so at density 2.0 each row is 72 px.
        itemHeight = ITEM_HEIGHT_DP * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The old index is kept when it still fits. For example, index 4 with a 3-item adapter
        // becomes 2, and an empty adapter gives 0. No listeners are told.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range requests are clamped, so -3 becomes 0 and never throws.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // Listeners run only on a real change and after currentItem is updated, so getCurrentItem
        // already returns the new value.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at five rows whatever the spec allows, so it is 360 px at density
        // 2.0.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (itemHeight * visibleItems));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        paint.setColor(Color.parseColor("#FDE3E4"));
        canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
        if (adapter == null) {
            return;
        }
        // One extra row is drawn past each edge, offsets -3 to 3, so items slide into view during
        // a drag.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            String text = adapter.getItem(currentItem + i);
            if (text != null) {
                paint.setColor(i == 0 ? Color.parseColor("#E40112") : Color.GRAY);
                // Adding a third of the text size lowers the baseline to roughly center the glyphs
                // on the row line.
                float y = center + i * itemHeight + dragOffset + paint.getTextSize() / 3;
                canvas.drawText(text, getWidth() / 2f, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        // dy is read only in ACTION_MOVE, where downY already holds the position of the current
        // gesture's ACTION_DOWN.
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                // This keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only after the finger passes the system touch slop; smaller
                // movement is treated as a tap.
                if (!scrolling && Math.abs(dy) > touchSlop) {
                    scrolling = true;
                }
                if (scrolling) {
                    // With 72 px rows, downItem 5 and dy +100, steps is round(1.39) = 1, so the
                    // selection moves back to item 4.
                    int steps = Math.round(dy / itemHeight);
                    setCurrentItem(downItem - steps);
                    // Continuing the example, dragOffset is 100 - (5 - 4) × 72 = 28, so the text
                    // follows the finger within the row. At an end the clamped index stays put and
                    // the whole dy becomes offset.
                    dragOffset = dy - (downItem - currentItem) * itemHeight;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    // Clearing the offset snaps the text back onto the row grid at the end of a
                    // drag.
                    dragOffset = 0;
                    invalidate();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The tapped row comes from the distance to the center. With a height of 360,
                    // y 300 and 72 px rows, (300 - 180) / 72 = 1.67 rounds to 2, giving
                    // currentItem + 2; taps outside the item range are ignored.
                    int clicked = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    if (clicked >= 0 && clicked < adapter.getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, clicked);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
