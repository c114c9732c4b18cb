package com.misanix.dpush.common.utils.city;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() entry notifies when user start wheel scrolling,
 * The onScrollingFinished() entry notifies when wheel stopped.
 */
public interface OnWheelScrollListener {

	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
