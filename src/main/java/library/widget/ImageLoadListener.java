/*
 * Receives image-loader callbacks for HtmlImageGetter. The a overload that receives a Bitmap
 * ignores the bitmap and re-sets the TextView's current text: Spanned text is first turned into an
 * HTML string with Html.toHtml, and other text is set as it is. The remaining overrides have empty
 * bodies.
 */
package library.widget;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

class ImageLoadListener implements com.d.a.b.f.a_2 {
    final HtmlImageGetter imageGetter;
    ImageLoadListener(HtmlImageGetter imageGetter) {
        this.imageGetter = imageGetter;
    }
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        CharSequence text = imageGetter.textView.getText();
        if (text instanceof Spanned) {
            String html = Html.toHtml((Spanned) text);
            imageGetter.textView.setText(html);
        } else {
            imageGetter.textView.setText(text);
        }
    }
    @Override
    public void a(String imageUri, View view) {

    }
    @Override
    public void a(String imageUri, View view, com.d.a.b.a.b_2 failReason) {

    }
    @Override
    public void b(String imageUri, View view) {

    }
}
