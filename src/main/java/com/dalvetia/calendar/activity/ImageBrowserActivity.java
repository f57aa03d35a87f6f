/*
 * Shows a list of image URLs from the intent in a full-screen pager, starting at a given index,
 * with an n/total counter and a save button. One page view per URL is inflated up front into
 * pageViews. Images load lazily: only the starting page and each newly selected page are fetched.
 * A page counts as loaded when its PhotoView carries a non-null tag. loadImage uses that tag to
 * skip repeat loads, and onClick casts it to the Bitmap it saves.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.dalvetia.calendar.util.FileUtil;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览器Activity
 */
public class ImageBrowserActivity extends android.support.v4.app.FragmentActivity implements android.support.v4.view.ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private android.support.v4.view.ViewPager viewPager;
	private TextView numberText;
	private int imageCount;
	/**
	 * One inflated view per URL, indexed the same way as urls.
	 */
	List pageViews = new ArrayList();
	private g_2 imageLoader;
	private String[] urls;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browser);
		
		Intent intent = getIntent();
		urls = intent.getStringArrayExtra("urls");
		int index = intent.getIntExtra("index", 0);
		// The caller must supply the urls extra; index defaults to 0.
		imageCount = urls.length;
		
		viewPager = (android.support.v4.view.ViewPager) findViewById(R.id.image_browser_viewpager);
		
		for (int i = 0; i < imageCount; i ++) {
			View item = View.inflate(this, R.layout.item_image_browser, null);
			pageViews.add(item);
		}
		
		ImagePagerAdapter adapter = new ImagePagerAdapter(this);
		
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
		
		numberText = (TextView) findViewById(R.id.image_browser_number);
		// The counter is 1-based: index 0 of 5 images shows 1/5.
		numberText.setText((index + 1) + "/" + imageCount);
		
		ImageButton save = (ImageButton) findViewById(R.id.image_browser_save);
		save.setOnClickListener(this);
		
		imageLoader = g_2.a();
		// The default options and config are only built and applied when imageLoader.b() returns
		// false.
		if (!imageLoader.b())
		{
			//default options
			d_2 options = new f_2()
				.b(true).a(true).a();
			com.d.a.b.h config = new com.d.a.b.j(this).a(options).a();
			
			imageLoader.a(config);
		}
		
		// When index is 0 the pager is already on that page and no selection callback follows, so
		// the first page is loaded directly below.
		viewPager.setCurrentItem(index);
		//加载当前请求图片
		loadImage(index);
	}
	
	@Override
	public void onPageSelected(int i) {
		numberText.setText((i + 1) + "/" + imageCount);
		//加载请求的图片
		loadImage(i);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onClick(View v) {
		int index = viewPager.getCurrentItem();
		
		//保存图片
		View item = (View) pageViews.get(index);
		PhotoView imageView = (PhotoView) item.findViewById(R.id.item_image_browser_image);
		
		// A null tag means this page's image has not finished loading.
		Bitmap bitmap = (Bitmap) imageView.getTag();
		if (bitmap == null)
		{
			Toast.makeText(this, "图片未加载完成", Toast.LENGTH_LONG).show();
		}
		else
		{
			String url = urls[index];
			// The file name is the URL's last path segment: .../img/a.jpg gives a.jpg. A URL
			// without a slash gives lastIndexOf -1, so the whole string is used.
			String name = url.substring(url.lastIndexOf('/') + 1);
			
			if (FileUtil.saveBitmapToGallery(this, bitmap, name) != null)
			{
				Toast.makeText(this, "图片已保存到相册", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(this, "", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	//获取当前图片并且加载
	final void loadImage(final int index)
	{
		View item = (View) pageViews.get(index);
		PhotoView imageView = (PhotoView) item.findViewById(R.id.item_image_browser_image);
		// Returns early when the page already has a tag, so revisiting a page does not fetch it
		// again.
		if (imageView.getTag() != null) return;
		
		String url = urls[index];
		ProgressBar progress = (ProgressBar) item.findViewById(R.id.item_image_browser_progress);
		
		// ImageLoadListener receives this page's index, progress bar and image view.
		imageLoader.a(url, new ImageLoadListener(this, index, progress, imageView));
	}
	
}
