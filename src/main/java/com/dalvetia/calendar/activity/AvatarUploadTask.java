/*
 * Uploads a picked image as the user's avatar off the main thread, then records the avatar URL.
 * onPreExecute shows a progress HUD. doInBackground decodes the image from the intent's content
 * URI, re-encodes it as JPEG and hands it to HttpHelper.uploadImage under a key built from the
 * stored user id. onPostExecute hides the HUD and then either shows an error toast or saves the
 * URL, reloads the adapter's avatar and passes the profile to updateProfile.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.baidubce.services.bos.model.PutObjectResponse;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;
import library.widget.ProgressHUD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

class AvatarUploadTask extends AsyncTask<Void, Void, PutObjectResponse> {
    final PersonalActivity activity;
    final Intent intent;
    /**
     * Created in onPreExecute and hidden in onUploadFinished, so it is already set by the time the
     * result arrives.
     */
    private ProgressHUD progressDialog;

    AvatarUploadTask(PersonalActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressHUD.show(activity, R.string.upload_avatar, null);
    }

    @Override
    protected PutObjectResponse doInBackground(Void... params) {
        return uploadAvatar(params);
    }

    @Override
    protected void onPostExecute(PutObjectResponse bosResponse) {
        onUploadFinished(bosResponse);
    }

    /**
     * Any exception while reading, decoding, encoding or uploading is caught and becomes a null
     * result, which onUploadFinished reports as an upload error.
     */
    protected PutObjectResponse uploadAvatar(Void... params) {
        try {
            Uri uri = intent.getData();
            InputStream is = activity.getContentResolver().openInputStream(uri);
            Bitmap avatar = BitmapFactory.decodeStream(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG quality, and the whole encoded image is held in memory
            // before the upload starts.
            avatar.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageData = baos.toByteArray();
            InputStream image = new ByteArrayInputStream(imageData);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            String userId = preferences.getString("user_id", null);
            // With a stored id of 42 the key is avatar/42.jpeg; if no id is stored, the string
            // concatenation yields avatar/null.jpeg.
            String imageName = "avatar/" + userId + ".jpeg";
            return HttpHelper.uploadImage(imageName, image);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void onUploadFinished(PutObjectResponse bosResponse) {
        progressDialog.hide();
        // A missing response, or one without an ETag, counts as a failed upload.
        if (bosResponse == null || bosResponse.getETag() == null) {
            Toast.makeText(activity, R.string.upload_avatar_error, Toast.LENGTH_LONG).show();
        } else {
            // "userid" in the template is replaced by the logged-in user's id
            String url = "http://storage.example/avatar/userid.jpeg";
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // Defaults to an empty string here, unlike the null default used when building the
            // upload key.
            String userId = preferences.getString("user_id", "");
            url = url.replace("userid", userId);
            SettingsStore.putString(activity, "avatar_url", url);
            activity.adapter.reloadAvatar();
            activity.adapter.notifyDataSetChanged();
            PersonalActivity.updateProfile(activity, activity.adapter.getProfile());
        }
    }
}
