/*
 * Carries the tapped image spans and the whole Spannable from ImageLinkMovementMethod to
 * ImageClickHandler inside a Message. With both, the handler can list every image in the text and
 * pick out the one that was clicked.
 */
package library.widget;

import android.text.Spannable;

public class ImageClickEvent {
    public ImageClickEvent(ImageLinkMovementMethod owner) {
        this.owner = owner;
    }

    final ImageLinkMovementMethod owner;
    private Object[] spans;
    private Spannable spannable;

    public Object[] getSpans() {
        return spans;
    }

    public void setSpans(Object[] spans) {
        this.spans = spans;
    }

    public Spannable getSpannable() {
        return spannable;
    }

    public void setSpannable(Spannable spannable) {
        this.spannable = spannable;
    }
}
