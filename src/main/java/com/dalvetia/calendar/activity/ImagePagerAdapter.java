/*
 * Pager adapter over views ImageBrowserActivity builds up front in pageViews: each page is the
 * stored view itself, added on instantiate and removed on destroy, so the view doubles as the page
 * key.
 */
package com.dalvetia.calendar.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.srewrl.cdfgdr.R;

import uk.co.senab.photoview.PhotoView;

class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
    final ImageBrowserActivity activity;

    ImagePagerAdapter(ImageBrowserActivity imageBrowserActivity) {
        super();
        activity = imageBrowserActivity;
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        View view = (View) activity.pageViews.get(i);
        PhotoView photoView = (PhotoView)view.findViewById(R.id.item_image_browser_image);
        // A tag is set once the full image has been loaded
        if (photoView.getTag() == null) {
            // No tag means ImageLoadListener has not stored a bitmap; CENTER_INSIDE never enlarges
            // the current content.
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        viewGroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) activity.pageViews.get(i));
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Identity check works because instantiateItem returns the page view itself.
        return view == obj;
    }
}
