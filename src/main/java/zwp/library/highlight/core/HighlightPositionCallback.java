/*
 * Returns void, so results can only go back through the given mutable RectF or HighlightMargin.
 */
package zwp.library.highlight.core;

import android.graphics.RectF;

public interface HighlightPositionCallback {
    void getPosition(float marginRight, float marginBottom, RectF rectF, HighlightMargin margins);
}
