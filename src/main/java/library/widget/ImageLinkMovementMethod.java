/*
 * Extends link handling in a TextView so that a tap on an embedded image is reported. The down
 * position is saved, and an up event that moved less than the touch slop on both axes counts as a
 * tap. The tap point is mapped to a text offset, and if an ImageSpan covers it, the spans and
 * buffer are posted to ImageClickHandler, which calls the listener afterwards. All other events go
 * to the normal link handling.
 */
package library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class ImageLinkMovementMethod extends LinkMovementMethod {

    /**
     * The handler is created in the constructor, so it binds to the looper of the thread that
     * builds this object.
     */
    private Handler handler;
    private int touchSlop;
    private int upX;
    private int upY;
    private int downX;
    private int downY;
    OnImageClickListener imageClickListener;

    public ImageLinkMovementMethod(Context context) {
        handler = new ImageClickHandler(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getX();
            upY = (int) event.getY();

            // Both axes must move less than touchSlop; with a slop of 8, a 5px drift is still a
            // tap but an 8px one is not.
            if (Math.abs(downX - upX) < touchSlop && Math.abs(downY - upY) < touchSlop) {

                int x = upX;
                int y = upY;

                // Converts view coordinates to layout coordinates by removing padding and adding
                // scroll; a tap at y=40 with top padding 10 and scrollY 100 lands at layout y=130.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // The zero-length range off..off returns the image spans that touch that offset.
                Object[] image = buffer.getSpans(off, off, ImageSpan.class);

                if (image.length != 0) {

                    ImageClickEvent imageClickEvent = new ImageClickEvent(this);
                    imageClickEvent.setSpans(image);
                    imageClickEvent.setSpannable(buffer);

                    // Posting the message puts off the listener call until after this touch event
                    // has returned.
                    Message message = handler.obtainMessage();
                    message.obj = imageClickEvent;
                    message.what = 200;
                    message.sendToTarget();
                    // Consuming the up event here keeps the superclass from also handling it as a
                    // link click.
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public void setImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }
}
