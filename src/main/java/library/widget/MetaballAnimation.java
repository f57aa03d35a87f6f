/*
 * Redraws a MetaballView as it animates: each frame stores the interpolated time on the view and
 * invalidates it, so the view draws with that progress.
 */
package library.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class MetaballAnimation extends Animation {
    final MetaballView view;

    MetaballAnimation(MetaballView metaballview) {
        view = metaballview;
    }

    protected void applyTransformation(float f, Transformation transformation) {
        super.applyTransformation(f, transformation);
        view.interpolatedTime = f;
        view.invalidate();
    }
}
