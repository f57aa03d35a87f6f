package com.dalvetia.calendar.animation;

import android.view.View;

import com.c.a.q;

public class RotateZoomAnimator extends BaseAnimator{

	@Override
	protected void playAnimation(View target) {
		// Alpha gets duration*3/2, e.g. 450 for the default 300; the others get duration.
		getAnimatorSet().a(q.a(target, "rotation", 360f, 0f).a(duration),
				q.a(target,"alpha",0f,1f).a(duration*3/2),
				q.a(target, "scaleX", 0.1f,0.5f,1f).a(duration),
				q.a(target,"scaleY",0.1f,0.5f,1f).a(duration)
				);
	}
}
