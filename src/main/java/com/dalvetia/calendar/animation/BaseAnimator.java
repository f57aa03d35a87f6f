package com.dalvetia.calendar.animation;

import android.view.View;

import com.c.a.d;

/**
 * Base for view animations: animate() sets the pivot, lets the subclass add its animations, then
 * starts the set.
 */
public abstract class BaseAnimator {

	protected long duration = 300;

	private d animatorSet = new d();

	public BaseAnimator() {
	}

	/**
	 * Pivot comes from the measured size, so a view not yet measured gets pivot 0,0.
	 */
	public void animate(View target) {
		centerPivot(target);//设定播放动画View的中心位置
		playAnimation(target);
		animatorSet.a();//动画播放
	}

	public void centerPivot(View target) {
		com.c.c.a_2.b(target, target.getMeasuredWidth() / 2f);
		com.c.c.a_2.c(target, target.getMeasuredHeight() / 2f);
	}

	protected abstract void playAnimation(View target);

	public d getAnimatorSet() {
		return animatorSet;
	}
}
