package com.c.a;

import android.animation.ObjectAnimator;

/**
 * Stands in for the animation back-port's ObjectAnimator under its shrunk name: hands on to the
 * platform's android.animation.ObjectAnimator.
 */
public class q {

    final ObjectAnimator animator;

    private q(ObjectAnimator animator) {
        this.animator = animator;
    }

    /** ofFloat(target, propertyName, values). */
    public static q a(Object target, String propertyName, float... values) {
        return new q(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /** setDuration. */
    public q a(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
