/*
 * Lets the user pick an image from the device gallery, or take a new one with the camera, and
 * returns its Uri to the caller with result code 9, optionally after a square crop. The grid is
 * backed by a MediaStore cursor sorted newest-modified first. Position 0 is the camera entry, and
 * position n maps to cursor row n-1. The cursor is only queried once storage permission is
 * granted, either at start or in the permission callback; denial closes the screen. Camera and
 * crop results come back through onActivityResult with request codes 1 and 2.
 */
package com.dalvetia.calendar.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalvetia.calendar.util.FileUtil;
import com.srewrl.cdfgdr.R;

import java.util.Map;

import zwp.library.app.BaseActivity;

/*
 * 自定义图像选择界面
 */
public class ImageChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	Cursor cursor;
	
	ContentResolver resolver;
	
	/**
	 * Thumbnail cache built with this activity and a size argument of 100; it is cleared in
	 * onDestroy.
	 */
	Map thumbnailCache = new ImageChooseLruCache(this, 100);
	
	private GridView gridView;
	private boolean cropEnabled;
	private int cropWidth, cropHeight;
	private Uri cropOutputUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_choose);
		getZPActionBar().setTitle(R.string.image);
		
		resolver = getContentResolver();
		
		gridView = (GridView) findViewById(R.id.image_choose_grid);
		gridView.setOnItemClickListener(this);
		
		
		Intent intent = getIntent();
		cropEnabled = intent.getBooleanExtra("crop", false);
		// The crop size defaults to 300 x 300 when the caller passes none.
		cropWidth = intent.getIntExtra("crop_width_key", 300);
		cropHeight = intent.getIntExtra("crop_height_key", 300);
		
		//6.0 动态获取权限读写权限
		if (ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)  
		{
			// Newest-modified images come first. The adapter is set only after the cursor exists,
			// here and in the permission callback.
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			gridView.setAdapter(new ImageGridAdapter(this));
		}
		else
		{
			//动态获取写文件权限
			String[] permissions = new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE
					} ; 
			// Request code 100 is the one matched in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, permissions, 100);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {  
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 100) {
			// Only the first entry of each array is checked, which matches the single permission
			// requested.
			if (permissions.length > 0 && grantResults.length > 0
					&& permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				
				cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
				gridView.setAdapter(new ImageGridAdapter(this));
			} else {
				//权限申请失败
				finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// The cursor stays null if permission was never granted, hence the null check.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		thumbnailCache.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Position 0 is the camera tile; its result returns with request code 1.
		if (position == 0) 
		{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 1);
		} 
		else 
		{
			// Grid positions are offset by one for the camera tile, so position 3 reads cursor row
			// 2.
			if (cursor.moveToPosition(position - 1)) {
				int id1 = cursor.getInt(cursor.getColumnIndex(""));
				Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id1);
				
				if (cropEnabled)
				{
					startCrop(uri);
				}
				else
				{
					Intent intent = new Intent();
					intent.setData(uri);
					// Result code 9 is set on every path that returns an image to the caller.
					setResult(9, intent);
					
					onBackPressed();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled camera or crop result ends here and the screen stays open.
		if (resultCode != RESULT_OK)
		{
			return;
		}
		
		// A crop result (code 2) returns cropOutputUri; with cropping off, a camera result returns
		// its own data Uri. With cropping on, a camera result (code 1) goes to the crop step
		// instead.
		if (requestCode == 2 || !cropEnabled)
		{
			Intent intent = new Intent();
			intent.setData(requestCode == 2 ? cropOutputUri : data.getData());
			setResult(9, intent);
			
			onBackPressed();
		}
		else if (requestCode == 1)
		{
			startCrop(data.getData());
		}
	}
	
	private void startCrop(Uri data) 
	{
		// A null Uri starts no crop and leaves the screen as it is.
		if (data != null) 
		{
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(data, "image/*");
			// aspectX and aspectY of 1 ask for a square crop, with output scaled to cropWidth x
			// cropHeight.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", cropWidth);
			intent.putExtra("outputY", cropHeight);
			intent.putExtra("scale", true);

			//指定output
			cropOutputUri = Uri.parse("file:///" + FileUtil.getCacheDirectory(this) + "/crop_image.jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

			startActivityForResult(intent, 2);
		}

	}
}
