/*
 * Makes a view spin in while growing from a tenth of its size to full size and fading in, with all
 * four property animations added to the base class's set to run together.
 */
package com.dalvetia.calendar.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateZoomAnimator extends BaseAnimator{

	@Override
	protected void playAnimation(View target) {
		// At the default 300 ms, rotation and scaling end at 300 ms while the fade runs 450 ms, so
		// the view finishes turning before it is fully opaque.
		getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "rotation", 360f, 0f).setDuration(duration),
				ObjectAnimator.ofFloat(target,"alpha",0f,1f).setDuration(duration*3/2),
				ObjectAnimator.ofFloat(target, "scaleX", 0.1f,0.5f,1f).setDuration(duration),
				ObjectAnimator.ofFloat(target,"scaleY",0.1f,0.5f,1f).setDuration(duration)
				);
	}
}
