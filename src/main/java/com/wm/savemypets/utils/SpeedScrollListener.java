/*
 * Turns list scroll callbacks into a speed, measured as changes of the first visible row per
 * second; the adapter that shares this listener reads it through getSpeed.
 */
package com.wm.savemypets.utils;

import android.os.SystemClock;
import android.widget.AbsListView;

/**
 * Measures how fast a list scrolls, in rows a second.
 */
public class SpeedScrollListener implements AbsListView.OnScrollListener {

	private int previousFirstVisibleItem = 0;
	private long previousEventTime = 0;
	private double speed = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// onScroll fires again and again while the first visible row stays the same; only changes
		// are timed, so the speed holds steady between them.
		if (previousFirstVisibleItem != firstVisibleItem) {
			long now = SystemClock.uptimeMillis();
			// Moving from row 3 to row 5 in 250 ms gives 1000*2/250 = 8 rows a second. The first
			// change is timed from 0, so it comes out near zero. max(1, ...) avoids dividing by
			// zero when two changes happen in the same millisecond.
			speed = 1000.0 * Math.abs(firstVisibleItem - previousFirstVisibleItem)
					/ Math.max(1, now - previousEventTime);
			previousFirstVisibleItem = firstVisibleItem;
			previousEventTime = now;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Resetting to 0 when the list stops means the next rows shown get the longest rise.
			speed = 0;
		}
	}

	public double getSpeed() {
		return speed;
	}
}
