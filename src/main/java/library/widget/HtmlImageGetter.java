/*
 * Resolves img sources for Html.fromHtml into Drawables for one TextView. Sources beginning with
 * "http" are looked up through the image loader, first as a bitmap list and then as a cached file.
 * If neither yields an image, an asynchronous load is started, and its ImageLoadListener re-sets
 * the TextView's text when it completes. Numeric sources are used as drawable resource ids, and
 * any other source is read as a file path.
 */
package library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;

import java.io.File;
import java.util.List;

import zwp.library.util.StringUtils;

public class HtmlImageGetter implements Html.ImageGetter {
    private Context context;
    private g_2 imageLoader;
    private float density;
    TextView textView;

    public HtmlImageGetter(TextView textView) {
        this.textView = textView;
        this.context = textView.getContext();
        this.imageLoader = g_2.a();
        if (!imageLoader.b()) {
            d_2 options = new f_2().b(true).a(true).a();
            imageLoader.a(new com.d.a.b.j(context).a(options).a());
        }
        // The density is kept so that images read from files can be scaled from their intrinsic
        // size to screen pixels.
        density = context.getResources().getDisplayMetrics().density;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getDrawable(String source) {
        Drawable resource = null;
        if (source.startsWith("http")) {
            List<Bitmap> bitmaps = com.d.a.c.g.a(source, imageLoader.c());
            // Only the first bitmap in the list is used, at its intrinsic size and without density
            // scaling.
            if (bitmaps.size() > 0) {
                resource = new BitmapDrawable(context.getResources(), bitmaps.get(0));
                resource.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            } else {
                //load image from cache dir
                File imageFile = imageLoader.d().a(source);
                if (imageFile != null) {
                    Drawable drawable = Drawable.createFromPath(imageFile.getAbsolutePath());
                    if (drawable != null) {
                        resource = drawable;
                        // File images are scaled by density; at density 2.0 an intrinsic 100x50
                        // image gets bounds of 200x100.
                        resource.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * density), (int) (drawable.getIntrinsicHeight() * density));
                    }
                }
            }
            // When nothing was found, null is returned for this pass and a load is requested whose
            // listener refreshes the TextView's text afterwards.
            if (resource == null) {
                imageLoader.a(source, new ImageLoadListener(this));
            }
        } else if (StringUtils.isNumeric(source)) {
            // Sources accepted by StringUtils.isNumeric are parsed as drawable resource ids.
            int draw = Integer.parseInt(source);
            resource = context.getResources().getDrawable(draw);
            resource.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
        } else {
            // Any other source is read as a local file path; when it cannot be decoded,
            // createFromPath yields null and null is returned.
            resource = Drawable.createFromPath(source);
            if (resource != null) {
                resource.setBounds(0, 0, (int) (resource.getIntrinsicWidth() * density), (int) (resource.getIntrinsicHeight() * density));
            }
        }
        return resource;
    }

    /**
     * Builds the img markup that this getter resolves; e.g. "a.png" gives <img src="a.png">, which
     * is then read as a file path.
     */
    public static String toImgTag(String source) {
        return "<img src=\"" + source + "\">";
    }

}
