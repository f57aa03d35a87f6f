/*
 * Lets the user pick a city for location-based data. The choices come from a fixed grid of city
 * names, whose first cell shows the device's own located district, or from server search results
 * that appear in a list while the user types. Typing in the action-bar edit box swaps the grid for
 * the list and sends each non-empty keyword to the area endpoint, with LocationSearchCallback
 * receiving the reply. A location client started in onCreate reports fixes to onReceiveLocation,
 * which rewrites cities[0] and refreshes the adapter; the client stops on success, after more than
 * ten failures, or in onDestroy. Choosing a city saves or clears the stored location, requests air
 * quality, syncs push settings and leaves the screen.
 */
package com.dalvetia.calendar.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.dalvetia.calendar.account.PushWeather;
import com.dalvetia.calendar.model.data.CityItem;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.sync.AirQualityLoader;
import com.dalvetia.calendar.sync.PushSettings;
import com.dalvetia.calendar.adapter4.LocationGridAdapter;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.dalvetia.calendar.reminder.LocationHelper;
import com.dalvetia.calendar.keyboard.InputMethodHelper;
import com.srewrl.cdfgdr.R;

import java.util.HashMap;
import java.util.Map;

import zwp.library.app.ZPActionBar;
import zwp.library.app.BaseActivity;

/**
 * The activity is its own listener for text changes, clicks, editor actions, item clicks on both
 * the grid and the list, and location fixes, so callbacks tell their sources apart by view id or
 * visibility.
 */
public class LocationSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener, BDLocationListener {
	private ViewGroup searchLayout;
	private TextView searchText;
	private EditText searchEdit;
	private View clearButton;
	
	private GridView gridView;
	private LocationClient locationClient;
	/**
	 * Holds the city from the latest location fix, even when that fix is rejected for lacking a
	 * district; it is sent along with the district when the user picks the first grid cell.
	 */
	private String currentCity;
	ListView resultList;

	/**
	 * Index 0 is a status cell, not a fixed city: it starts as the locating text, becomes the
	 * located district on success, or becomes the failure text after repeated failures. The same
	 * array is handed to cityAdapter through setItems, so each edit is followed by
	 * notifyDataSetChanged.
	 */
	private String[] cities = new String[] { "定位中..", "北京", "上海", "天津", "深圳", "重庆", "长春",
			"沈阳", "太原", "西安", "济南", "西宁", "兰州", "银川", "郑州", "南京", "武汉", "杭州", "合肥",
			"福州", "南昌", "长沙", "贵阳", "成都", "广州", "昆明", "南宁", "海口", "香港", "澳门", "台北",
			"高雄" };
	private LocationGridAdapter cityAdapter;

	/**
	 * Counts location callbacks in a row that had no usable district; it goes back to zero on
	 * success or once the limit is passed.
	 */
	private int failCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_search);
		ZPActionBar actionbar = getZPActionBar();
		actionbar.setCustomView(R.layout.actionbar_search, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		actionbar.setRightButtonImage(R.drawable.actionbar_icon_clear);
		searchLayout = (ViewGroup) actionbar
				.findViewById(R.id.actionbar_search_layout);
		searchText = (TextView) actionbar
				.findViewById(R.id.actionbar_search_text);
		searchEdit = (EditText) actionbar
				.findViewById(R.id.actionbar_search_edittext);
		clearButton = actionbar.getRightImageButton();
		// Stays disabled until the edit box holds text; onTextChanged switches it on and off.
		clearButton.setEnabled(false);

		searchLayout.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnEditorActionListener(this);
		
		gridView = (GridView) findViewById(R.id.location_search_grid);
		cityAdapter = new LocationGridAdapter(this, cities);
		gridView.setAdapter(cityAdapter);
		gridView.setOnItemClickListener(this);

		// Location starts at once so the first grid cell can be filled before the user searches;
		// this activity receives the fixes as the BDLocationListener.
		locationClient = LocationHelper.createClient(this);
		LocationHelper.startLocation(locationClient, this);

		resultList = (ListView) findViewById(R.id.location_search_list);
		resultList.setOnItemClickListener(this);
	}

	@Override
	public void onActionBarClick(int position) {
		// 1 is the right (clear) button
		if (position == 1) {
			searchEdit.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the search layout uses this listener. The first tap swaps the static label for an
		// empty edit box and opens the keyboard; later taps while the box is visible do nothing.
		if (searchEdit.isShown() == false) {
			searchText.setVisibility(View.GONE);
			searchEdit.setVisibility(View.VISIBLE);
			searchEdit.setText("");
			searchEdit.requestFocus();
			InputMethodHelper.showSoftInput(this, searchEdit);
		}
	}

	@Override 
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every change that leaves text fires a new request, so several replies may arrive while
		// one word is typed. Emptying the box, including through the clear button, brings the grid
		// back.
		final String keyword = s.toString();
		if (keyword.length() > 0) {
			gridView.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			clearButton.setEnabled(true);
			searchArea(keyword);
		} else {
			gridView.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			clearButton.setEnabled(false);
		}
	}

	private void searchArea(final String keyword) {
		Map params = new HashMap();
		params.put("keyword", keyword);

		// The same map is given to the signature helper before the request is built, so any
		// entries it adds go out with the keyword.
		HttpHelper.addSignature(this, "http://203.0.113.10/api/area", params);
		
		ah requestParams = new ah(params);
		a_2 dismisser = new a_2();
		dismisser.b(this, "http://203.0.113.10/api/area", requestParams, new LocationSearchCallback(this));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only hides the keyboard, because the search already runs on each text change.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN)) {
			InputMethodHelper.hideSoftInput(this, searchEdit);
			return true;
		}
		return false;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A fix is usable only if it has an address, a non-empty district and a non-null city;
		// anything else counts as one failure.
		if (location != null && location.hasAddr()) {
			String district = location.getDistrict();
			currentCity = location.getCity();
			if (district != null && !district.equals("") && currentCity != null) {
				failCount = 0;
				LocationHelper.stopLocation(locationClient);
				if (cities != null && cityAdapter != null) {
					// The district, not the city, goes into the status cell and is later passed as
					// the chosen name when that cell is tapped.
					cities[0] = district;
					cityAdapter.setItems(cities);
					cityAdapter.notifyDataSetChanged();
				}
				return;
			}
		}
		failCount++;
		// give up after repeated failures
		if (failCount > 10) {
			failCount = 0;
			LocationHelper.stopLocation(locationClient);
			if (cities != null && cityAdapter != null) {
				cities[0] = "定位失败";
				cityAdapter.setItems(cities);
				cityAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.location_search_grid:
			String text = (String) parent.getItemAtPosition(position);
			// Tapping the failure cell resets it to the locating text and starts location again
			// instead of choosing a city.
			if (text.equals("定位失败")) {
				cities[0] = "定位中..";
				cityAdapter.setItems(cities);
				cityAdapter.notifyDataSetChanged();
				LocationHelper.startLocation(locationClient, this);
				break;
			}
			// The status cell can't be chosen while location is still running.
			if (text.equals("定位中..")) {
				break;
			}
			if (InputMethodHelper.isNetworkAvailable(this)) {
				// Position 0 holds the located district, so the saved location keys are removed
				// instead of written, and the district is sent with currentCity. Any other cell is
				// a fixed city name that is saved under both keys and passed as both arguments.
				if (position == 0) {
					SettingsStore.remove(this, "location_name");
					SettingsStore.remove(this, "location_district");
					AirQualityLoader.fetchAirQuality(this, text, currentCity);
					PushSettings.syncPushSettings(this, new PushWeather(text, currentCity));
				} else {
					SettingsStore.putString(this, "location_name", text);
					SettingsStore.putString(this, "location_district", text);
					AirQualityLoader.fetchAirQuality(this, text, text);
					PushSettings.syncPushSettings(this, new PushWeather(text, text));
				}
				// Closes the screen only after the requests have started; without a network the
				// user stays here and sees a toast.
				onBackPressed();
			} else {
				Toast.makeText(this, R.string.internet_error, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.location_search_list:
			if (InputMethodHelper.isNetworkAvailable(this)) {
				// Items in this list are cast to CityItem, unlike the String cells of the grid, so
				// whatever fills the list must supply that type.
				CityItem item = (CityItem) parent.getItemAtPosition(position);
				SettingsStore.putString(this, "location_name", item.getName());
				SettingsStore.putString(this, "location_district", item.getDistrict());
				AirQualityLoader.fetchAirQuality(this, item.getName(), item.getDistrict());
				PushSettings.syncPushSettings(this, new PushWeather(item.getName(), item.getDistrict()));
				onBackPressed();
			} else {
				Toast.makeText(this, R.string.internet_error, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back closes the edit box and shows the grid again without clearing its text;
		// only a Back with the box hidden leaves the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && searchEdit.isShown()) {
			searchText.setVisibility(View.VISIBLE);
			searchEdit.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Stops location in case neither a success nor the failure limit stopped it earlier, so
		// fixes don't reach a destroyed activity.
		LocationHelper.stopLocation(locationClient);
		super.onDestroy();
	}
}
