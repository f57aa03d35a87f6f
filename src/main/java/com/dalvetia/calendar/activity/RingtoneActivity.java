/*
 * Lets the user pick a ringtone from two tabs, alarm and phone, both showing RingtoneFragment, and
 * returns the choice from finish. The incoming config goes to the tab matching its type, and the
 * other tab gets a fresh config of its own type with -1. Fragments register through addFragment
 * and report picks through setSelectedRingtone; finish returns selectedRingtone under
 * "ZPRingtone".
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.dalvetia.calendar.fragment.RingtoneFragment;
import com.dalvetia.calendar.model2.RingtoneConfig;
import com.dalvetia.calendar.reminder.ActivityTransitions;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import zwp.library.app.BaseActivity;

public class RingtoneActivity extends BaseActivity {

	private RingtoneConfig selectedRingtone;
	private List<RingtoneFragment> fragments = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ringtone);
		getZPActionBar().setTitle(R.string.ringtone);
		
		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);  
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        Bundle bundle, bundle2;
		Intent intent = getIntent();  
        bundle = intent.getExtras();
        // Precondition: the intent extras hold a RingtoneConfig under "ZPRingtone".
        selectedRingtone = bundle.getParcelable("ZPRingtone");
        // Type 4 keeps the original extras on the alarm tab and gives the phone tab type 1; any
        // other type moves the original to the phone tab and gives the alarm tab type 4.
        if (selectedRingtone.ringtoneType == 4) {
        	bundle2 = new Bundle();
        	bundle2.putParcelable("ZPRingtone", new RingtoneConfig(1, -1));
        } else {
        	bundle2 = bundle;
        	bundle = new Bundle();
        	bundle.putParcelable("ZPRingtone", new RingtoneConfig(4, -1));
        }
        tabHost.addTab(tabHost.newTabSpec("alarm").setIndicator(createTabIndicator(R.string.ringtone_alarm)), RingtoneFragment.class, bundle);
        tabHost.addTab(tabHost.newTabSpec("phone").setIndicator(createTabIndicator(R.string.ringtone_phone)), RingtoneFragment.class, bundle2);
        // Opens on the phone tab unless the incoming ringtone is type 4.
        if (selectedRingtone.ringtoneType != 4) {
        	tabHost.setCurrentTab(1);
        }
	}
	
	private View createTabIndicator(int title) {
		View view = View.inflate(this, R.layout.item_ringtone_tabwidget, null);
		TextView text = (TextView) view.findViewById(R.id.item_ringtone_tabwidget_title);
		text.setText(title);
		SkinManager.getInstance().injectSkin(view);
		return view;
	}
	
	public void addFragment(RingtoneFragment f) {
		// Keeps each fragment listed once even if it registers again.
		if (!this.fragments.contains(f)) {
			this.fragments.add(f);
		}
	}
	
	public void setSelectedRingtone(RingtoneConfig ringtone) {
		this.selectedRingtone = ringtone;
	}
	
	public List<RingtoneFragment> getFragments() {
		return this.fragments;
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putParcelable("ZPRingtone", selectedRingtone);
		intent.putExtras(data);
		// Code 0 equals Activity.RESULT_CANCELED; the chosen ringtone still travels in the data.
		setResult(0, intent);
		super.finish();
		// Transition is applied after super.finish so it replaces the default exit animation.
		ActivityTransitions.applyPopEnter(this);
	}

}
