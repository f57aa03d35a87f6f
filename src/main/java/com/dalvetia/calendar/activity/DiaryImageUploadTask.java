/*
 * Uploads an image picked for a diary entry and inserts it into the entry's text. onPreExecute
 * shows a ProgressHUD on the UI thread, doInBackground loads, compresses and uploads the image
 * away from that thread, and onPostExecute hides the HUD and then either appends an img tag to
 * contentEdit or shows an error toast. imageName is written during the background step and read
 * afterwards, so it only holds a value once an upload has been attempted.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.baidubce.services.bos.model.PutObjectResponse;
import com.dalvetia.calendar.util.BitmapLoader;
import com.dalvetia.calendar.util.HashUtil;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import library.widget.HtmlImageGetter;
import library.widget.ProgressHUD;

class DiaryImageUploadTask extends AsyncTask<Void, Integer, PutObjectResponse> {

    final AddEventDiaryActivity activity;
    final Intent intent;
    private String imageName;
    private ProgressHUD progressDialog;

    DiaryImageUploadTask(AddEventDiaryActivity addEventDiaryActivity, Intent intent) {
        this.activity = addEventDiaryActivity;
        this.intent = intent;
    }

    protected PutObjectResponse doInBackground(Void... params) {
        return uploadImage(params);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressHUD.show(activity, R.string.waiting, null);
    }

    @Override
    protected void onPostExecute(PutObjectResponse putResponse) {
        showUploadResult(putResponse);
    }

    /**
     * Every failure path returns null: no cursor, no bitmap, or any exception while querying,
     * loading, compressing or uploading. showUploadResult treats null as an error.
     */
    protected PutObjectResponse uploadImage(Void... unused) {
        try {
            Uri selectedImage = intent.getData();
            Cursor cursor = activity.getContentResolver().query(selectedImage, null, null, null, null);
            if (cursor == null) return null;
            cursor.moveToFirst();
            String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            // The thumbnail loader receives the content resolver, the picked Uri, the string read
            // from the cursor and 1000.
            Bitmap bitmap = BitmapLoader.loadThumbnail(activity.getContentResolver(), selectedImage, imagePath, 1000);
            cursor.close();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            if (bitmap == null) {
                return null;
            }
            // Quality 100 is the highest JPEG setting, and these bytes are what gets hashed and
            // uploaded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            byte[] imageBytes = os.toByteArray();
            // The object key is derived from the image content
            imageName = "image/" + HashUtil.hash(imageBytes) + ".jpeg";

            InputStream is = new ByteArrayInputStream(imageBytes);
            return HttpHelper.uploadImage(imageName, is);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    protected void showUploadResult(PutObjectResponse putResponse) {
        progressDialog.hide();
        // A response without an ETag is handled the same way as no response at all.
        if (putResponse == null || putResponse.getETag() == null) {
            Toast.makeText(activity, R.string.upload_error, Toast.LENGTH_LONG).show();
            return;
        }
        // The URL joins the fixed upload host with the key that uploadImage chose.
        String imageUrl = "http://uploads.example/" + imageName;
        String imgHtml = HtmlImageGetter.toImgTag(imageUrl);
        activity.contentEdit.append(imgHtml);
    }
}
