/*
 * Data for one highlight target: its view, its rect within the content root, the layout to inflate
 * beside it (-1 for none) and callback-filled margins.
 */
package zwp.library.guide;

import android.graphics.RectF;
import android.view.View;

import zwp.library.highlight.core.HighlightMargin;
import zwp.library.highlight.core.HighlightPositionCallback;

public class HighlightItem {

    public View view;

    public RectF rect;

    public HighlightPositionCallback posCallback;

    public int layoutResId = -1;

    public HighlightMargin margins;
}
