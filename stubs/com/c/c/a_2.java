package com.c.c;

import android.view.View;

/**
 * Stands in for the animation back-port's ViewHelper under its shrunk name: sets the platform's
 * View properties.
 */
public final class a_2 {

    private a_2() {
    }

    /** setAlpha. */
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /** setPivotX. */
    public static void b(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    /** setPivotY. */
    public static void c(View view, float pivotY) {
        view.setPivotY(pivotY);
    }

    /** setScaleX. */
    public static void d(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    /** setScaleY. */
    public static void e(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    /** setTranslationX. */
    public static void f(View view, float translationX) {
        view.setTranslationX(translationX);
    }
}
