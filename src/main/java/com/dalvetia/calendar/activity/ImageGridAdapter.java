/*
 * Grid adapter for ImageChooseActivity that puts a camera tile at position 0 and one thumbnail per
 * row of the activity's image cursor after it. Thumbnails come from thumbnailCache when present;
 * otherwise a ThumbnailLoadTask is started and tracked in two ImageView tags, imageview_task for
 * the running task and imageview_uri for the image shown or loading, which the task checks again
 * when it finishes.
 */
package com.dalvetia.calendar.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

class ImageGridAdapter extends BaseAdapter {
    final ImageChooseActivity activity;
    private int itemSize;

    ImageGridAdapter(ImageChooseActivity imageChooseActivity) {
        super();
        activity = imageChooseActivity;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.image_choose_item_padding);
        // Three columns with padding on both sides of each; for example 1080 px wide with 8 px
        // padding gives 360 - 16 = 344 px of tile height.
        itemSize = displayMetrics.widthPixels / 3 - padding * 2;
    }

    // Position 0 is the camera tile, images start at position 1
    @Override
    public int getCount() {
        return activity.cursor.getCount() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public int getItemViewType(int i) {
        // Two view types, matching getViewTypeCount, keep the camera view from being recycled into
        // an image cell and the reverse.
        return i == 0 ? 0 : 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewGroup cameraLayout = null;
        ImageView imageView = null;
        if (getItemViewType(i) == 0) {
            // A recycled camera view is returned as is, since it was sized and skinned when first
            // inflated.
            if (view == null) {
                view = View.inflate(activity, R.layout.item_image_choose_camera, null);
                cameraLayout = (ViewGroup) view.findViewById(R.id.item_image_choose_camera_layout);
                cameraLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemSize));
                SkinManager.getInstance().injectSkin(cameraLayout);
            }
        } else {
            if (view == null) {
                view = View.inflate(activity, R.layout.item_image_choose_grid, null);
                imageView = (ImageView) view.findViewById(R.id.item_image_choose_grid_image);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemSize));
                // The ImageView is kept as the view's plain tag, so reuse skips findViewById.
                view.setTag(imageView);
            } else {
                imageView = (ImageView) view.getTag();
            }

            // A task still running for the view's previous image is cancelled and both tags
            // cleared, which forces the cache-miss branch below to load the new image.
            ThumbnailLoadTask oldTask = (ThumbnailLoadTask)imageView.getTag(R.id.imageview_task);
            if (oldTask != null && !oldTask.isCancelled()) {
                oldTask.cancel(true);
                imageView.setTag(R.id.imageview_task, null);
                imageView.setTag(R.id.imageview_uri, null);
            }

            // Cursor rows are shifted by one for the camera tile; if the move fails the cell keeps
            // whatever it showed.
            if (activity.cursor.moveToPosition(i - 1)) {
                int imageId = activity.cursor.getInt(activity.cursor.getColumnIndex("_id"));
                // The URI string is the cache key, the same one ThumbnailLoadTask uses when it
                // puts into thumbnailCache.
                Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
                String orientationString = activity.cursor.getString(activity.cursor.getColumnIndex("orientation"));
                Bitmap bitmap = (Bitmap) activity.thumbnailCache.get(imageUri.toString());
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setTag(R.id.imageview_uri, imageUri);
                } else {
                    Uri imageTagUri = (Uri) imageView.getTag(R.id.imageview_uri);
                    // When the view already carries this image's URI and no task was cancelled
                    // above, it is left unchanged.
                    if (imageTagUri == null || !imageTagUri.equals(imageUri)) {
                        imageView.setImageResource(R.drawable.icon_image_choose_padding_default);
                        imageView.setTag(R.id.imageview_uri, imageUri);
                        ThumbnailLoadTask loadTask = new ThumbnailLoadTask(activity, imageView, imageUri, orientationString);
                        imageView.setTag(R.id.imageview_task, loadTask);
                        loadTask.execute();
                    }
                }
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
