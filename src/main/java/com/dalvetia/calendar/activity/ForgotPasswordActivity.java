/*
 * Handles password recovery by e-mail in two steps. One button posts action=send with the username
 * to the yzm path; the other posts action=verify with the username and the entered code. Both
 * buttons share onClick, which first rejects an invalid e-mail. Each step builds its map through
 * AccountForm, signs it with HttpHelper and hands it to dd.b while a ProgressHUD is shown. The
 * e-mail field is prefilled from the forgot_username preference, and onDestroy cancels the timer
 * if one is set.
 */
package com.dalvetia.calendar.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.dalvetia.calendar.account.AccountForm;
import com.dalvetia.calendar.util.InputValidator;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import java.util.Map;
import java.util.Timer;

import zwp.library.app.BaseActivity;
import library.widget.ProgressHUD;

/**
 * 找回密码的Activity
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextView emailInput;
	private TextView codeInput;
	Button sendCodeButton;
	Timer timer;
	
	/**
	 * CountdownHandler is constructed with this activity; the annotation only silences the lint
	 * warning about a Handler held by the activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new CountdownHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		getZPActionBar().setTitle(R.string.password_find);
		
		emailInput = (TextView) findViewById(R.id.forgot_password_email);
		codeInput = (TextView) findViewById(R.id.forgot_password_yzm);
		sendCodeButton = (Button) findViewById(R.id.forgot_password_yzm_btn);
		Button submit = (Button) findViewById(R.id.forgot_password_submit);
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to an empty string when no username was saved, leaving the field blank.
		emailInput.setText(sp.getString("forgot_username", ""));
		
		sendCodeButton.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String email = emailInput.getText().toString().trim();
		// This check runs for both buttons, so neither request is made with an invalid address.
		if(!InputValidator.isValidEmail(email)) {
			Toast.makeText(this, R.string.email_error, Toast.LENGTH_LONG).show();
			return;
		}
		
		switch (v.getId()) {
		case R.id.forgot_password_submit:
			String code = codeInput.getText().toString().trim();
			if(!InputValidator.isValidCode(code)) {
				Toast.makeText(this, R.string.yzm_error, Toast.LENGTH_LONG).show();
				return;
			}
			// Only reached once both the e-mail and the code have passed InputValidator.
			verifyCode(email, code);
			break;
		case R.id.forgot_password_yzm_btn:
			sendCode(email);
			break;
		}
	}

	private void sendCode(String username) {
		AccountForm form = new AccountForm();
		form.setUsername(username);
		Map map = form.toMap();
		// The action value separates this call from verifyCode, which posts to the same path with
		// verify.
		map.put("action", "send");
		
		HttpHelper.addSignature(this, "http://203.0.113.1/api/yzm", map);
		
		a_2 dd = new a_2();
		ah params = new ah(map);
		ProgressHUD hud = ProgressHUD.show(this, R.string.waiting, new ForgotPasswordCancelListener(this, dd));
		dd.b(this, "http://203.0.113.1/api/yzm", params, new ForgotPasswordRequestCallback(this, hud));
	}
	
	private void verifyCode(String email, String code) {
		AccountForm form = new AccountForm();
		form.setUsername(email);form.setCaptcha(code);
		Map map = form.toMap();
		map.put("action", "verify");
		
		HttpHelper.addSignature(this, "https://203.0.113.1/api/yzm", map);
		
		a_2 dd = new a_2();
		ah httpParams = new ah(map);
		ProgressHUD hud = ProgressHUD.show(this, R.string.waiting, new ForgotPasswordDialogCancelListener(this, dd));
		// The e-mail goes to ForgotPasswordVerifyCallback along with the HUD, so it is at hand
		// when the response comes back.
		dd.b(this, "https://203.0.113.1/api/yzm", httpParams, new ForgotPasswordVerifyCallback(this, hud, email));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the timer from running on after the activity is destroyed; nulling
		// it lets a later check see it as absent.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	
}
