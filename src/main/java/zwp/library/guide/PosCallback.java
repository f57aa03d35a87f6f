package zwp.library.guide;

import android.graphics.RectF;

public interface PosCallback {
    /**
     * marginRight and marginBottom are the gaps to the root's edges. Fill margins to place the
     * highlight view.
     */
    void onPosition(float marginRight, float marginBottom, RectF rectF, Margins margins);
}
