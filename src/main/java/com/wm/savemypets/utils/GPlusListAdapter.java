/*
 * Base adapter whose subclasses build their rows in getRowView, while getView adds a rising
 * animation to a row the first time its position is reached. How long the rise lasts depends on
 * the speed that the shared SpeedScrollListener reports.
 */
package com.wm.savemypets.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter whose rows rise into place the first time they are shown; the faster the list
 * scrolls, the shorter the rise.
 */
public abstract class GPlusListAdapter extends BaseAdapter {

	private final SpeedScrollListener scrollListener;
	/**
	 * The highest position animated so far. It only grows, so rows seen again when scrolling back
	 * up are not animated.
	 */
	private int lastShownPosition = -1;

	public GPlusListAdapter(Context context, SpeedScrollListener scrollListener,
			List<? extends Object> items) {
		this.scrollListener = scrollListener;
	}

	protected abstract View getRowView(int position, View convertView, ViewGroup parent);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = getRowView(position, convertView, parent);
		if (position > lastShownPosition) {
			lastShownPosition = position;
			// The row starts one row height below its place (a y delta of 1 relative to itself)
			// and ends in place.
			Animation rise = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0);
			// A speed of 0 gives 600 ms, 4 rows a second gives 400 ms, and 10 or more rows a
			// second is held at the 100 ms floor.
			rise.setDuration((long) Math.max(100, 600 - 50 * scrollListener.getSpeed()));
			v.startAnimation(rise);
		}
		return v;
	}
}
