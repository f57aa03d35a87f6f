/*
 * TextView that treats plain text as HTML with images. Text that is not already Spanned, whether
 * set or appended, is parsed by Html.fromHtml with an HtmlImageGetter bound to this view. Taps on
 * images are reported through the ImageLinkMovementMethod installed at construction. getText2
 * turns the displayed text back into normalized HTML.
 */
package library.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import zwp.library.util.HtmlUtils;
import zwp.library.util.StringUtils;

public class ZPMixedTextView extends TextView {

    private ImageLinkMovementMethod linkMethod;

    public ZPMixedTextView(Context context) {
        this(context, null);
    }

    public ZPMixedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZPMixedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //开启TextView点击
        linkMethod = new ImageLinkMovementMethod(context);
        // The method object is also kept in a field, so setOnImageClickListener can reach it
        // later.
        setMovementMethod(linkMethod);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null and Spanned text are kept as they are. Anything else is parsed as HTML.
        if (text == null || text instanceof Spanned) {
            super.setText(text, type);
        } else {
            // A new HtmlImageGetter is made for each call; when it starts a remote load, its
            // listener later sets the text again as an HTML string, which comes back into this
            // method.
            super.setText(Html.fromHtml(text.toString(), new HtmlImageGetter(this), null), type);
        }
    }

    public CharSequence getText2() {
        CharSequence text = super.getText();
        if (text instanceof Spanned) {
            String result = HtmlUtils.normalize(Html.toHtml((Spanned)text));
            // When the HTML holds exactly one ltr paragraph, its wrapper is removed; e.g. <p
            // dir="ltr">hi</p> becomes hi. With two or more paragraphs the markup is left as it
            // is.
            int res = StringUtils.countOccurrences(result, "<p dir=\"ltr\">");
            if (res == 1) {
                result = result.replaceFirst("<p dir=\"ltr\">", "");
                result = StringUtils.replaceAll(result, "</p>", "");
            }
            return result;
        }
        // Text that is not Spanned is returned unchanged.
        return text;
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        if (text instanceof Spanned) {
            super.append(text, start, end);
        } else {
            // The parsed text is appended from start up to its full length, so end is ignored and
            // start indexes the parsed result, not the original string.
            Spanned spanned = Html.fromHtml(text.toString(), new HtmlImageGetter(this), null);
            super.append(spanned, start, spanned.length());
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        linkMethod.setImageClickListener(listener);
    }

}
