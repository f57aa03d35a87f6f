/*
 * Loads one image thumbnail off the main thread for ImageGridAdapter and, back on the main thread,
 * shows it only if the ImageView is still tagged with this task, while caching any non-null result
 * in the activity's thumbnailCache under the URI string.
 */
package com.dalvetia.calendar.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dalvetia.calendar.util.BitmapLoader;
import com.srewrl.cdfgdr.R;

class ThumbnailLoadTask extends AsyncTask<Void,Integer,Bitmap> {
    final ImageChooseActivity activity;
    private ImageView imageView;
    private Uri uri;
    private String imagePath;

    ThumbnailLoadTask(ImageChooseActivity imageChooseActivity, ImageView imageView, Uri uri, String imagePath) {
        super();
        this.activity = imageChooseActivity;
        this.imageView = imageView;
        this.uri = uri;
        this.imagePath = imagePath;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        if(imageView == null) {
            return null;
        }

        // The fourth argument is whatever string the caller supplied, which the grid adapter takes
        // from the orientation column.
        Bitmap bitmap = BitmapLoader.loadThumbnail(activity.resolver, uri, imagePath, 200);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A task cancelled by the adapter does not reach onPostExecute under AsyncTask's rules, so
        // its bitmap is neither shown nor cached.
        showBitmap(result);
    }

    protected void showBitmap(Bitmap result) {
        ThumbnailLoadTask oldTask = (ThumbnailLoadTask)imageView.getTag(R.id.imageview_task);
        if(result != null) {
            if(oldTask == this) {
                imageView.setImageBitmap(result);
            }
            activity.thumbnailCache.put(uri.toString(), result);
        }

        // Clearing the task tag only when it still names this task keeps a newer task's tag from
        // being wiped.
        if(this.equals(oldTask)) {
            imageView.setTag(R.id.imageview_task, null);
        }
    }
}
