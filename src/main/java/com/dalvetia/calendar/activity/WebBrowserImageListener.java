/*
 * Only the three-argument a method with a Bitmap does anything: it keeps the bitmap as
 * WebBrowserActivity's shareImage, which CollectNowClickListener later sends along with the page.
 * The other methods are empty.
 */
package com.dalvetia.calendar.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.d.a.b.a.b_2;
import com.d.a.b.f.a_2;

class WebBrowserImageListener implements a_2 {

    final WebBrowserActivity activity;

    WebBrowserImageListener(WebBrowserActivity webBrowserActivity) {
        activity = webBrowserActivity;
    }

    public void a(String imageUri, View view, Bitmap loadedImage) {
        activity.shareImage = loadedImage;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {

    }

    @Override
    public void b(String imageUri, View view) {

    }

}
