/*
 * Only the three-argument a method with a Bitmap does anything. It wraps the bitmap in a
 * BitmapDrawable built with the activity's resources and makes it the background of
 * WeatherAqiDetailActivity's parentView; the other three methods are empty.
 */
package com.dalvetia.calendar.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.d.a.b.a.b_2;
import com.d.a.b.f.a_2;

class WeatherAqiImageListener implements a_2 {

    final WeatherAqiDetailActivity activity;

    WeatherAqiImageListener(WeatherAqiDetailActivity weatherAqiDetailActivity) {
        activity = weatherAqiDetailActivity;
    }

    public void a(String imageUri, View view, Bitmap loadedImage) {
        activity.parentView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), loadedImage));
    }

    public void a(String imageUri, View view) {

    }

    public void a(String imageUri, View view, b_2 failReason) {

    }

    public void b(String imageUri, View view) {

    }

}
