/*
 * Animation that sets only a scale matrix on each frame, using the view's current size for the
 * pivot.
 */
package com.wm.savemypets;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Scale animation that grows a view by the given percent and shrinks it back, around its centre.
 */
public class MyAnimation extends Animation {

	private final View view;
	private final int percent;

	public MyAnimation(View view, int percent) {
		this.view = view;
		this.percent = percent;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// With percent 20: t=0 gives 1.0, t=0.5 gives sin(π/2)=1 and so 1.2, and t=1 gives 1.0
		// again, so every run ends at the view's normal size.
		float scale = 1 + percent / 100f * (float) Math.sin(Math.PI * interpolatedTime);
		t.getMatrix().setScale(scale, scale, view.getWidth() / 2f, view.getHeight() / 2f);
	}
}
