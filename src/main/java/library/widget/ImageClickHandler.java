/*
 * Handles the image-tap messages that ImageLinkMovementMethod posts. For such a message it
 * collects the source of every ImageSpan in the text, in the order getSpans returns them, and
 * takes the source of the first tapped span as the clicked url. It passes both to the owner's
 * image click listener, if one is set.
 */
package library.widget;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.style.ImageSpan;

class ImageClickHandler extends Handler {
    final ImageLinkMovementMethod owner;
    ImageClickHandler(ImageLinkMovementMethod owner) {
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        // 200 is the what value ImageLinkMovementMethod gives its messages; other messages are
        // ignored.
        if (msg.what == 200) {
            ImageClickEvent imageClickEvent = (ImageClickEvent) msg.obj;

            //click image
            Object[] spans = imageClickEvent.getSpans();
            Spannable buffer = imageClickEvent.getSpannable();

            //all images
            Object[] allImages = buffer.getSpans(0, buffer.length(), ImageSpan.class);

            //click image url
            String url = ((ImageSpan) spans[0]).getSource();

            // The array is empty when the text holds no ImageSpan; spans[0] always exists, because
            // a message is only sent when a span was hit.
            String urls[] = new String[allImages.length];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = ((ImageSpan) allImages[i]).getSource();
            }

            if (owner.imageClickListener != null) {
                owner.imageClickListener.onImageClicked(urls, url);
            }
        }
    }
}
