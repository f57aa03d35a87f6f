package zwp.library.guide;

import android.graphics.RectF;
import android.view.View;

public class HighlightItem {

    public View view;

    /**
     * The target bounds relative to the root, which are also the hole cut into the overlay.
     */
    public RectF rect;

    public PosCallback posCallback;

    public int layoutResId = -1;

    public Margins margins;
}
