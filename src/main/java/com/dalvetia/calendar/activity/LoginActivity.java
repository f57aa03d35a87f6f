/*
 * Signs a user in by email and password, or through QQ or Weibo, sending signed requests to the
 * user endpoint and showing a ProgressHUD while each one waits. Email login checks the input,
 * hashes the password and posts a login action that LoginUsernameCallback handles. For QQ and
 * Weibo, a click starts the SDK flow and opens a dialog, and the SDK result comes back through
 * onActivityResult and the listener classes. Those call the package-private register and login
 * methods here, which attach a cancel listener to the dialog and post a register or login action.
 * The dialog fields, tencent and sinaToken are shared state that must be set before the matching
 * method runs.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.dalvetia.calendar.account.AccountForm;
import com.dalvetia.calendar.account.UserProfile;
import com.dalvetia.calendar.util.HashUtil;
import com.dalvetia.calendar.util.InputValidator;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.srewrl.cdfgdr.R;
import com.tencent.tauth.Tencent;

import java.util.Map;

import zwp.library.app.ZPActionBar;
import zwp.library.app.BaseActivity;
import library.widget.ProgressHUD;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText emailField;
	private EditText passwordField;

	/**
	 * Each is kept from the click that starts a third-party login until the later network steps,
	 * which attach cancel listeners to it and close it through the dismiss methods.
	 */
	private ProgressHUD qqDialog;
	private ProgressHUD sinaDialog;
	
	Tencent tencent;
	private SsoHandler ssoHandler;
	/**
	 * Nothing in this class assigns it, yet registerSina reads its uid, so it must be filled
	 * before that method runs.
	 */
	Oauth2AccessToken sinaToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ZPActionBar actionbar = getZPActionBar();
		actionbar.setTitle(R.string.login);
		
		emailField = (EditText) findViewById(R.id.login_email);
		passwordField = (EditText) findViewById(R.id.login_password);
		Button loginButton = (Button) findViewById(R.id.login_submit);
		Button forgotPasswordButton = (Button) findViewById(R.id.login_forgot_password);
		Button registerButton = (Button) findViewById(R.id.login_email_register);
		ImageButton qqButton = (ImageButton) findViewById(R.id.login_other_qq);
		ImageButton weiboButton = (ImageButton) findViewById(R.id.login_other_sina);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Fills in the last stored username, or leaves the field empty if none is stored.
		String email = prefs.getString("username", "");
		emailField.setText(email);
		
		loginButton.setOnClickListener(this);
		forgotPasswordButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		
		// Both SDK entry points are created here, before any click can reach onClick, which uses
		// them directly.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(this, authInfo);
	}
	
	/**
	 * Dismissing can throw IllegalArgumentException when the dialog's window is no longer
	 * attached, so the error is printed and ignored.
	 */
	public void dismissQqDialog() {
		if (qqDialog != null) {
			try {
				qqDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same guard as dismissQqDialog, for the Weibo dialog.
	 */
	public void dismissSinaDialog() {
		if (sinaDialog != null) {
			try {
				sinaDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ login result
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode, resultCode, data, new QqLoginListener(this));
		}
		// Weibo SSO result
		if (requestCode == 32973) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Any result with code 6 is passed to this screen's caller, and the screen then closes.
		// The check runs whatever the request code is, so it also follows the QQ and Weibo
		// handlers.
		if (resultCode == 6) {
			setResult(resultCode);
			onBackPressed();
		}
	}

	private void submitLogin() {
		// Both fields are trimmed, so spaces at either end of the password are dropped before the
		// length check and hashing.
		String email = emailField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();

		if (InputValidator.isValidEmail(email) == false) {
			Toast.makeText(this, R.string.email_error, Toast.LENGTH_LONG).show();
			return;
		}
		// The length check runs before isValidPassword so that a short password gets its own
		// message; a five-character password stops here.
		if (password.length() < 6) {
			Toast.makeText(this, R.string.password_shorter, Toast.LENGTH_LONG).show();
			return;
		}
	
		if (InputValidator.isValidPassword(password) == false) {
			Toast.makeText(this, R.string.password_error, Toast.LENGTH_LONG).show();
			return;
		}

		AccountForm accountForm = new AccountForm();
		accountForm.setEmail(email);
		// Only the hash of the password goes into the form sent to the server.
		accountForm.setPassword(HashUtil.hash(password));

		Map params = accountForm.toMap();
		params.put("action", "login");
		params.put("login_type", "email");
		
		HttpHelper.addSignature(this, "https://203.0.113.10/api/user", params);

		a_2 textDismisser = new a_2();
		ah requestParams = new ah(params);
		// The dialog's cancel listener gets the same request object that is started below, and the
		// callback gets the dialog and the email to use when the reply arrives.
		ProgressHUD dialog = ProgressHUD.show(this, R.string.waiting, new LoginCancelListener(this, textDismisser));
		textDismisser.b(this, "https://203.0.113.10/api/user", requestParams, 
				new LoginUsernameCallback(this, dialog, email));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit:
			submitLogin();
			break;
		case R.id.login_forgot_password:
			startActivity(new Intent(this, ForgotPasswordActivity.class));
			break;
		case R.id.login_email_register:
			// Started for a result, so its result code reaches onActivityResult.
			startActivityForResult(new Intent(this, EmailRegisterActivity.class), 5);
			break;
		case R.id.login_other_qq:
			// Shown with no cancel listener; registerQq or loginQq adds one once the flow reaches
			// its network step.
			qqDialog = ProgressHUD.show(this, R.string.waiting, null);
			tencent.login(this, "get_simple_userinfo", new QqLoginListener(this));
			break;
		case R.id.login_other_sina:
			sinaDialog = ProgressHUD.show(this, R.string.waiting, null);
			ssoHandler.authorize(new WeiboLoginListener(this));
			break;
		}
	}
	
	/**
	 * Only the QQ open id goes into a new form, and the profile travels with that form to
	 * QqLoginCallback; loginQq instead receives a form that is already filled.
	 */
	void registerQq(UserProfile userProfile) {
		AccountForm accountForm = new AccountForm();
		accountForm.setQqId(tencent.getOpenId());

		Map params = accountForm.toMap();
		params.put("action", "register");
		params.put("regist_type", "qq");

		HttpHelper.addSignature(this, "http://203.0.113.10/api/user", params);

		a_2 textDismisser = new a_2();
		ah requestParams = new ah(params);
		
		// Checked for null here, while loginQq, registerSina and loginSina use their dialog field
		// directly and so rely on the click having shown it.
		if (qqDialog != null) {
			qqDialog.setOnCancelListener(new LoginDialogCancelListener(this, textDismisser));
		}
		textDismisser.b(this, "http://203.0.113.10/api/user", requestParams,
				new QqLoginCallback(this, userProfile, accountForm));
	}
	
	void loginQq(AccountForm accountForm) {
		Map params = accountForm.toMap();
		params.put("action", "login");
		params.put("login_type", "qq");
		
		HttpHelper.addSignature(this, "http://203.0.113.10/api/user", params);

		a_2 textDismisser = new a_2();
		ah requestParams = new ah(params);

		// The cancel listener is built around this request's object, so cancelling the dialog
		// applies to this login call.
		qqDialog.setOnCancelListener(new LoginRequestCancelListener(this, textDismisser));
		textDismisser.b(this, "http://203.0.113.10/api/user", requestParams, 
				new LoginResponseHandler(this));
	}
	
	void registerSina(UserProfile userProfile) {
		AccountForm accountForm = new AccountForm();
		// Reads sinaToken, which must already be set.
		accountForm.setSinaId(sinaToken.getUid());

		Map params = accountForm.toMap();
		params.put("action", "register");
		params.put("regist_type", "sina");

		HttpHelper.addSignature(this, "http://203.0.113.10/api/user", params);

		a_2 textDismisser = new a_2();
		ah requestParams = new ah(params);

		sinaDialog.setOnCancelListener(new LoginCancelListener2(this, textDismisser));
		textDismisser.b(this, "http://203.0.113.10/api/user", requestParams,
				new ThirdPartyLoginHandler(this, userProfile, accountForm));
	}
	
	/**
	 * Posts a Weibo login with whatever the given form holds; the caller fills it.
	 */
	void loginSina(AccountForm accountForm) {
		Map params = accountForm.toMap();
		params.put("action", "login");
		params.put("login_type", "sina");
		
		HttpHelper.addSignature(this, "http://203.0.113.10/api/user", params);

		a_2 textDismisser = new a_2();
		ah requestParams = new ah(params);

		sinaDialog.setOnCancelListener(new LoginDialogCancelListener2(this, textDismisser));
		textDismisser.b(this, "http://203.0.113.10/api/user", requestParams,
				new LoginCallback(this));
	}
}
