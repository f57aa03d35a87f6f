/*
 * Plays a subclass-defined property animation on a view. animate() centres the view's pivot, lets
 * the subclass add its animators to the one AnimatorSet this instance owns, then starts that set.
 */
package com.dalvetia.calendar.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

public abstract class BaseAnimator {

	/**
	 * Duration in milliseconds that subclasses pass to their animators.
	 */
	protected long duration = 300;

	private AnimatorSet animatorSet = new AnimatorSet();

	public BaseAnimator() {
	}

	/**
	 * The pivot is set before the animators are built, so rotation and scaling turn around the
	 * view's centre.
	 */
	public void animate(View target) {
		centerPivot(target);//设定播放动画View的中心位置
		playAnimation(target);
		animatorSet.start();//动画播放
	}

	/**
	 * Uses the measured size, so the view must already have been measured or the pivot lands at
	 * 0,0.
	 */
	public void centerPivot(View target) {
		com.nineoldandroids.view.ViewHelper.setPivotX(target, target.getMeasuredWidth() / 2f);
		com.nineoldandroids.view.ViewHelper.setPivotY(target, target.getMeasuredHeight() / 2f);
	}

	protected abstract void playAnimation(View target);

	public AnimatorSet getAnimatorSet() {
		return animatorSet;
	}
}
