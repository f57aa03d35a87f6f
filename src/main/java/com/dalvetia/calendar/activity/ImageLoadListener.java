/*
 * Listener for one page of ImageBrowserActivity: the Bitmap overload hides the page's progress
 * bar, shows the bitmap fitted to the PhotoView and tags the view with it, the failReason overload
 * hands the position back to activity.loadImage, and the other two overloads do nothing.
 */
package com.dalvetia.calendar.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import uk.co.senab.photoview.PhotoView;

class ImageLoadListener implements com.d.a.b.f.a_2 {
    final ImageBrowserActivity activity;
    final int position;
    final ProgressBar progressBar;
    final PhotoView photoView;

    ImageLoadListener(ImageBrowserActivity imageBrowserActivity, int i, ProgressBar progressBar1, PhotoView photoView1) {
        activity = imageBrowserActivity;
        position = i;
        progressBar = progressBar1;
        photoView = photoView1;
    }

    @Override
    public void a(String s, View view) {
    }

    @Override
    public void a(String s, View view, com.d.a.b.a.b_2 failReason) {
        activity.loadImage(position);
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        progressBar.setVisibility(View.GONE);
        photoView.setImageBitmap(bitmap);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // ImagePagerAdapter reads this tag to pick FIT_CENTER instead of CENTER_INSIDE when the
        // page is created again.
        photoView.setTag(bitmap);
    }

    @Override
    public void b(String s, View view) {
    }
}
