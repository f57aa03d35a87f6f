/*
 * Updates the main screen's avatar and action-bar back button from image callbacks. A bitmap is
 * shown without a border and also yields the back-button image. The other path restores the
 * default avatar, border and drawer icon. The two empty callbacks do nothing.
 */
package com.dalvetia.calendar;

import android.graphics.Bitmap;
import android.view.View;

import com.dalvetia.calendar.util.BitmapLoader;
import com.srewrl.cdfgdr.R;

class AvatarLoadListener implements com.d.a.b.f.a_2 {

    final MainCalendarActivity activity;

    AvatarLoadListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(String s, View view) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void a(String s, View view, com.d.a.b.a.b_2 failReason) {
        // Restores the border width kept in activity.defaultBorderWidth, which the bitmap path
        // sets to 0.
        activity.avatarView.setBorderWidth(activity.defaultBorderWidth);
        activity.avatarView.setImageResource(R.mipmap.icon_avatar_default);
        activity.actionBar.setBackButtonImage(R.drawable.actionbar_icon_drawer);
        activity.actionBar.resetBackPadding();
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        if (bitmap == null) {
            // an empty address (no avatar stored) completes without an image: the default shows
            a(s, view, (com.d.a.b.a.b_2) null);
            return;
        }
        activity.avatarView.setBorderWidth(0);
        activity.avatarView.setImageBitmap(bitmap);
        // The back button gets an image derived from the same avatar bitmap, paired with avatar
        // padding instead of the default padding.
        Bitmap background = BitmapLoader.createBackButtonBitmap(bitmap);
        activity.actionBar.setBackButtonImage(background);
        activity.actionBar.setBackAvatarPadding();
    }

    @Override
    public void a(String s, View view) {
    }
}
