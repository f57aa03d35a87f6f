/*
 * Lets the user set the background transparency and, for the clock and weather widgets, a style
 * for one home-screen widget instance before it is placed. onCreate reads the widget id from the
 * launching intent. It shows the wallpaper behind a preview and picks the preview image from the
 * provider's class name. The seek bar and the segment group update the preview and styleType as
 * the user changes them. Pressing done stores both values under keys that carry the widget id and
 * asks the matching provider to redraw that widget. It then either returns RESULT_OK or shows a
 * warning dialog whose listeners take over.
 */
package com.dalvetia.calendar.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.provider.Calendar4_4AppWidgetProvider;
import com.dalvetia.calendar.provider.Clock4_1AppWidgetProvider;
import com.dalvetia.calendar.provider.Clock4_2AppWidgetProvider;
import com.dalvetia.calendar.provider.Weather4_1AppWidgetProvider;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import library.widget.ZPSegmentGroup;

public class AppWidgetConfigure extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	private SeekBar seekBar;
	private TextView percentText;
	private ImageView previewImage;
	
	/**
	 * Stays INVALID_APPWIDGET_ID when the intent carries no id, and onCreate then ends the
	 * activity.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Holds 0 or 1, set by onCheckedChanged; it stays 0 for the calendar widget, whose style
	 * picker is hidden.
	 */
	private int styleType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that leaving by any path other than a successful done counts as a cancel;
		// under the app-widget configure contract the host then drops the new widget.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.appwidget_configure);
		SkinManager.getInstance().register(this);

		View bgView = findViewById(R.id.appwidget_configure_bg);
		ImageButton doneButton = (ImageButton) findViewById(R.id.sheet_done_button);
		ImageButton closeButton = (ImageButton) findViewById(R.id.sheet_close_button);
		ZPSegmentGroup styleRadio = (ZPSegmentGroup) findViewById(R.id.appwidget_configure_style);
		TextView styleText = (TextView) findViewById(R.id.appwidget_configure_title);
		seekBar = (SeekBar) findViewById(R.id.appwidget_configure_seekbar);
		percentText = (TextView) findViewById(R.id.appwidget_configure_percent);
		previewImage = (ImageView) findViewById(R.id.appwidget_configure_image);

		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		Drawable wallpaperDrawable = wallpaperManager.getDrawable();

		// The wallpaper behind the preview lets the user judge how transparent the widget
		// background will look on the home screen.
		bgView.setBackgroundDrawable(wallpaperDrawable);
		// The preview background starts fully transparent until the seek bar reports a change.
		previewImage.getBackground().setAlpha(0);

		doneButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		styleRadio.setOnCheckedChangeListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		
		// Without an id there is no widget to configure, so the activity closes with the cancel
		// result already set.
		if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		
		// The provider is matched by the end of its short class name; if none of the four names
		// match, the preview keeps its layout image and both views keep their layout visibility.
		if(appWidgetInfo.provider.getShortClassName().endsWith("Clock4_1AppWidgetProvider")) {
			previewImage.setImageResource(R.mipmap.appwidget_clock_4_1_preview0);
			styleRadio.setVisibility(View.VISIBLE);
			styleText.setVisibility(View.GONE);
		} else if(appWidgetInfo.provider.getShortClassName().endsWith("Clock4_2AppWidgetProvider")) {
			previewImage.setImageResource(R.mipmap.appwidget_clock_4_2_preview0);
			styleRadio.setVisibility(View.VISIBLE);
			styleText.setVisibility(View.GONE);
		} else if(appWidgetInfo.provider.getShortClassName().endsWith("Calendar4_4AppWidgetProvider")) {
			previewImage.setImageResource(R.mipmap.appwidget_calendar_4_4_preview);
			styleRadio.setVisibility(View.GONE);
			styleText.setVisibility(View.VISIBLE);
		} else if(appWidgetInfo.provider.getShortClassName().endsWith("Weather4_1AppWidgetProvider")) {
			previewImage.setImageResource(R.mipmap.appwidget_weather_4_1_preview0);
			styleRadio.setVisibility(View.VISIBLE);
			styleText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sheet_close_button:
			finish();
			break;
		case R.id.sheet_done_button:
			// Keys end with the widget id, so each widget instance keeps its own alpha and style;
			// the stored alpha is the raw seek bar progress, not the 0–255 value used for the
			// preview.
			SettingsStore.putInt(this,
					 "appwidget_alpha_" + appWidgetId,
					 seekBar.getProgress());
			
			SettingsStore.putInt(this,
					"appwidget_style_" + appWidgetId,
					styleType);
			
			// Both settings are written before the provider's updateWidget runs, so they are
			// already stored when the redraw happens.
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
			
			if(appWidgetInfo.provider.getShortClassName().endsWith("Clock4_1AppWidgetProvider")) {
				Clock4_1AppWidgetProvider.updateWidget(this, appWidgetManager, appWidgetId);
			} else if(appWidgetInfo.provider.getShortClassName().endsWith("Clock4_2AppWidgetProvider")) {
				Clock4_2AppWidgetProvider.updateWidget(this, appWidgetManager, appWidgetId);
			} else if(appWidgetInfo.provider.getShortClassName().endsWith("Calendar4_4AppWidgetProvider")) {
				Calendar4_4AppWidgetProvider.updateWidget(this, appWidgetManager, appWidgetId);
			} else if(appWidgetInfo.provider.getShortClassName().endsWith("Weather4_1AppWidgetProvider")) {
				Weather4_1AppWidgetProvider.updateWidget(this, appWidgetManager, appWidgetId);
			}
			
			// Finishing is left to showUpdateWarning, which either returns RESULT_OK at once or
			// hands control to the dialog listeners.
			showUpdateWarning(this);
			
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		// Maps progress to the inverse alpha: 0 gives 255 (opaque) and 100 gives 0, and for 30 the
		// integer math gives 255 * 70 / 100 = 178.
		percentText.setText(progress + "%");
		previewImage.getBackground().setAlpha((255 * (100 - progress)) / 100);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
	}
	
	private void showUpdateWarning(final Context context) {
		// The flag defaults to false, so the dialog is shown until the stored preference says
		// otherwise; when the flag is set, the widget id is returned with RESULT_OK, which tells
		// the host to keep the widget.
		if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("appwidget_not_show_alert", false)) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_OK, resultIntent);
			finish();
			return;
		}
		// Both button listeners receive this activity and the context, so any result or finishing
		// after the dialog is left to them.
		final CheckableAlertDialog alert = new CheckableAlertDialog(context);
		alert.setWarningLevel(1)
		.setTitleRes(R.string.warn)
		.setMessageRes(R.string.widget_not_update)
		.setCheckBoxTextRes(R.string.next_not_alert)
		.setConfirmButton(R.string.look_way, new AppWidgetOpenWeatherListener(this, context))
		.setCancelButton(R.string.cancel, new AppWidgetCancelListener(this, context))
		.show();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		
		// Each segment sets styleType and, for the clock and weather widgets, swaps in the
		// matching preview; any other checked id changes nothing.
		switch(checkedId) {
		case R.id.appwidget_configure_style_type1:
			styleType = 0;
			if(appWidgetInfo.provider.getShortClassName().endsWith("Clock4_1AppWidgetProvider")) {
				previewImage.setImageResource(R.mipmap.appwidget_clock_4_1_preview0);
			} else if(appWidgetInfo.provider.getShortClassName().endsWith("Clock4_2AppWidgetProvider")) {
				previewImage.setImageResource(R.mipmap.appwidget_clock_4_2_preview0);
			} else if(appWidgetInfo.provider.getShortClassName().endsWith("Weather4_1AppWidgetProvider")) {
				previewImage.setImageResource(R.mipmap.appwidget_weather_4_1_preview0);
			}
			break;
		case R.id.appwidget_configure_style_type2:
			styleType = 1;
			if(appWidgetInfo.provider.getShortClassName().endsWith("Clock4_1AppWidgetProvider")) {
				previewImage.setImageResource(R.mipmap.appwidget_clock_4_1_preview1);
			} else if(appWidgetInfo.provider.getShortClassName().endsWith("Clock4_2AppWidgetProvider")) {
				previewImage.setImageResource(R.mipmap.appwidget_clock_4_2_preview1);
			} else if(appWidgetInfo.provider.getShortClassName().endsWith("Weather4_1AppWidgetProvider")) {
				previewImage.setImageResource(R.mipmap.appwidget_weather_4_1_preview1);
			}
			break;
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate, which runs even when onCreate finishes early
		// because the id is missing.
		SkinManager.getInstance().unregister(this);
	}
}
