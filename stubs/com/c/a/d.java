package com.c.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * Stands in for the animation back-port's AnimatorSet under its shrunk name: hands on to the
 * platform's android.animation.AnimatorSet.
 */
public class d {

    private final AnimatorSet set = new AnimatorSet();

    /** playTogether. */
    public void a(q... items) {
        Animator[] animators = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            animators[i] = items[i].animator;
        }
        set.playTogether(animators);
    }

    /** start. */
    public void a() {
        set.start();
    }
}
