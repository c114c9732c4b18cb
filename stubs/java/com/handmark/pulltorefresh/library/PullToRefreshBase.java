/*
 * Stand-in for the pull-to-refresh library, which no registry serves (see README): a layout around
 * a refreshable view that calls its OnRefreshListener2 when the user pulls down at the top or up at
 * the bottom.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final float pullDistance;
    private OnRefreshListener2<T> listener;
    private float downY;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = 48 * context.getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    /** Whether the view shows its start, so that a pull down refreshes. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its end, so that a pull up loads more. */
    protected abstract boolean isReadyForPullEnd();

    /** Tells the user that a pull was taken, or that it may be pulled again. */
    protected abstract void showRefreshing(boolean refreshing);

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Every list of the app pulls both ways, as each one does here. */
    public final void setMode(Mode mode) {
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        showRefreshing(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !refreshing) {
            float pulled = event.getY() - downY;
            if (pulled > pullDistance && isReadyForPullStart()) {
                refreshing = true;
                showRefreshing(true);
                listener.onPullDownToRefresh(this);
            } else if (pulled < -pullDistance && isReadyForPullEnd()) {
                refreshing = true;
                showRefreshing(true);
                listener.onPullUpToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
