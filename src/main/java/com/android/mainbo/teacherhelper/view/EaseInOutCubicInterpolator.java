/*
 * Cubic ease-in-out timing curve: t = 0.25 gives 0.0625, t = 0.5 gives 0.5 and t = 1 gives 1.
 */
package com.android.mainbo.teacherhelper.view;

import android.animation.TimeInterpolator;

public class EaseInOutCubicInterpolator implements TimeInterpolator {
	@Override
	public float getInterpolation(float t) {
		t *= 2;
		if (t < 1) {
			return 0.5f * t * t * t;
		} else {
			t -= 2;
			return 0.5f * (t * t * t + 2);
		}
	}
}
