package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import uk.co.senab.photoview.gesture.FroyoGestureDetector;
import uk.co.senab.photoview.gesture.GestureDetector;
import uk.co.senab.photoview.gesture.OnGestureListener;

/**
 * An ImageView the user can pinch to zoom and drag. The first gesture takes the image from its
 * scale type to a matrix starting where it was shown; setting a scale type again resets it.
 */
public class PhotoView extends ImageView implements OnGestureListener {

    private final GestureDetector gestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new FroyoGestureDetector(context);
        gestureDetector.setListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return getDrawable() != null && gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onDrag(float dx, float dy) {
        Matrix matrix = currentMatrix();
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        Matrix matrix = currentMatrix();
        matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        setImageMatrix(matrix);
    }

    private Matrix currentMatrix() {
        Matrix matrix = new Matrix(getImageMatrix());
        if (getScaleType() != ScaleType.MATRIX) {
            setScaleType(ScaleType.MATRIX);
        }
        return matrix;
    }
}
