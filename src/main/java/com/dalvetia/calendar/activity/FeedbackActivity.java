/*
 * Collects free-text feedback and, on submit, puts it in one parameter map with the app version,
 * device model and brand, OS release and API level, a root flag, CPU ABI and the stored user id.
 * HttpHelper then adds device parameters and a signature for the feedback URL, and the map is
 * wrapped and passed to dd.b. While the call runs, a ProgressHUD is shown whose cancel listener
 * holds the same a_2 instance.
 */
package com.dalvetia.calendar.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import zwp.library.app.BaseActivity;
import library.widget.ProgressHUD;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText contentInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		getZPActionBar().setTitle(R.string.feedback);
		
		contentInput = (EditText) findViewById(R.id.feedback_content);
		// Focus goes to the text box so the user can start typing at once.
		contentInput.requestFocus();
		
		Button submit = (Button) findViewById(R.id.feedback_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming means whitespace-only input counts as empty, and nothing is sent; the user sees
		// no message.
		String content = contentInput.getText().toString().trim();
		if(content.length() == 0) {
			return;
		}
		
		Map map = new HashMap();
		map.put("content", content);

		// 应用版本号
		try {
			// If the package lookup fails, version_name is left out of the map and the feedback is
			// still sent.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			map.put("version_name", pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 手机型号
		map.put("model_brand", Build.MODEL + "(" + Build.BRAND + ")");

		map.put("release_sdk_int", Build.VERSION.RELEASE + ",level " + Build.VERSION.SDK_INT);

		// 是否ROOT
		try {
			if (new File("/system/bin/su").exists() && !new File("/system/xbin/su").exists()) {
				map.put("is_root", "1");
			} else {
				map.put("is_root", "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// CPU架构：5.0及以上优先取SUPPORTED_ABIS，否则取CPU_ABI
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0) {
			map.put("", Build.SUPPORTED_ABIS[0]);
		}
		else {
			map.put("", Build.CPU_ABI);
		}

		// 是否登陆
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Without a stored user_id preference this puts the key with a null value, which HashMap
		// accepts.
		map.put("user_id_pk", sp.getString("user_id", null));
		
		// Device parameters are added before addSignature runs, so they are already in the map it
		// receives. The same URL is given to addSignature and to dd.b.
		HttpHelper.addDeviceParams(this, map);
		HttpHelper.addSignature(this, "http://203.0.113.1/api/feedback", map);
		
		a_2 dd = new a_2();
		
		ah params = new ah(map);
		// The HUD is shown before the call. FeedbackCancelListener gets dd, so a cancel can reach
		// this same instance, and FeedbackCallback gets the HUD.
		ProgressHUD hud = ProgressHUD.show(this, R.string.waiting, new FeedbackCancelListener(this, dd));
		dd.b(this, "http://203.0.113.1/api/feedback", params, new FeedbackCallback(this, hud));
	}

}
