/*
 * Takes the current and new passwords, checks them, hashes them and builds a signed parameter map
 * for a change_password action keyed by the account email. The old password is either typed by the
 * user or already passed in through the intent, in which case its field is hidden. The map is
 * handed on together with a progress indicator whose cancel listener, and a response handler, are
 * tied to this activity.
 */
package com.dalvetia.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.dalvetia.calendar.account.AccountForm;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.dalvetia.calendar.util.HashUtil;
import com.dalvetia.calendar.util.InputValidator;
import com.srewrl.cdfgdr.R;
import zwp.library.app.BaseActivity;
import library.widget.ProgressHUD;

import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	
	private String email;
	private String oldPassword;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_change_password);

		getZPActionBar().setTitle(R.string.change_password);
		
		oldPasswordInput = (EditText) findViewById(R.id.change_password_old);
		newPasswordInput = (EditText) findViewById(R.id.change_password_new);
		confirmPasswordInput = (EditText) findViewById(R.id.change_password_confirm_new);
		
		email = getIntent().getStringExtra("email");
		
		String password = getIntent().getStringExtra("password");
		
		// A supplied password is used as given and is not hashed here, whereas a typed one is
		// hashed in onClick.
		if(password != null) {
			oldPasswordInput.setVisibility(View.GONE);
			oldPassword = password;
		}

		Button submitButton = (Button) findViewById(R.id.change_password_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The field is shown only when no password came with the intent.
		if(oldPasswordInput.isShown()) {
			oldPassword = oldPasswordInput.getText().toString().trim();

			// Checks run in order: at least 6 characters after trimming, then the format rule, and
			// for the new password also the match with its confirmation; the first failure shows
			// its toast and stops.
			if (oldPassword.length() < 6) {
				Toast.makeText(this, R.string.password_shorter, Toast.LENGTH_LONG).show();
				return;
			}

			if (!InputValidator.isValidPassword(oldPassword)) {
				Toast.makeText(this, R.string.password_error, Toast.LENGTH_LONG).show();
				return;
			}

			oldPassword = HashUtil.hash(oldPassword);
		}

		String newPassword = newPasswordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString().trim();

		if (newPassword.length() < 6) {
			Toast.makeText(this, R.string.password_shorter, Toast.LENGTH_LONG).show();
			return;
		}

		if (!InputValidator.isValidPassword(newPassword)) {
			Toast.makeText(this, R.string.password_error, Toast.LENGTH_LONG).show();
			return;
		}

		if (!newPassword.equals(confirmPassword)) {
			Toast.makeText(this, R.string.password_not_same, Toast.LENGTH_LONG).show();
			return;
		}

		AccountForm form = new AccountForm();
		form.setEmail(email);
		form.setPassword(oldPassword);
		form.setNewPassword(HashUtil.hash(newPassword));

		Map params = form.toMap();
		params.put("action", "change_password");
		params.put("change_password_type", "email");
		
		// Called once the map holds every parameter, so it sees the full set.
		HttpHelper.addSignature(this, "https://203.0.113.10/api/user", params);

		// The same instance is given to the cancel listener and used for the call, which ties the
		// two together.
		final a_2 dismisser = new a_2();
		ah requestParams = new ah(params);
		ProgressHUD progressHUD =
				ProgressHUD.show(this,
				R.string.waiting,
				new ChangePasswordCancelListener(this, dismisser));
		dismisser.b(this,
				"https://203.0.113.10/api/user",
				requestParams,
				new ChangePasswordResponseHandler(this, progressHUD));
	}
}
