/*
 * Registers a user by email: onCreate wires the three input fields and the submit button, and
 * onClick checks the input, builds the request and sends it. The checks run in a fixed order, and
 * the first one that fails shows its own toast and stops the submission. The request only goes out
 * when all checks pass, with a hashed password, fixed action fields, device fields and a
 * signature. A cancellable progress HUD is shared between the cancel listener and the response
 * handler while the request is in flight.
 */
package com.dalvetia.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvetia.calendar.account.AccountForm;
import com.dalvetia.calendar.util.HashUtil;
import com.dalvetia.calendar.util.InputValidator;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.srewrl.cdfgdr.R;

import java.util.Map;

import library.widget.ProgressHUD;

public class EmailRegisterActivity extends zwp.library.app.BaseActivity implements View.OnClickListener {
    /**
     * These fields are assigned in onCreate and read in onClick, so a click before onCreate
     * finishes has nothing to read.
     */
    private EditText emailField, confirmPasswordField, passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register);

        getZPActionBar().setTitle(R.string.email_register);
        emailField = (EditText) findViewById(R.id.email_register_email);
        passwordField = (EditText) findViewById(R.id.email_register_password);
        confirmPasswordField = (EditText) findViewById(R.id.email_register_confirm_password);

        Button submitButton = (Button) findViewById(R.id.email_register_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three values are trimmed, so a password typed as " abc123 " is checked, compared and
        // hashed as "abc123".
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        String confirmPassword = confirmPasswordField.getText().toString().trim();

        if (!InputValidator.isValidEmail(email)) {
            Toast.makeText(this, R.string.email_error, Toast.LENGTH_LONG).show();
            return;
        }

        // The length test runs before isValidPassword so a short password gets its own message;
        // for example "abc12" has length 5 and stops here with password_shorter.
        if (password.length() < 6) {
            Toast.makeText(this, R.string.password_shorter, Toast.LENGTH_LONG).show();
            return;
        }

        if (!InputValidator.isValidPassword(password)) {
            Toast.makeText(this, R.string.password_error, Toast.LENGTH_LONG).show();
            return;
        }

        // The comparison uses the trimmed values, so confirmations that differ only in outer
        // spaces still match.
        if (!password.equals(confirmPassword)) {
            Toast.makeText(this, R.string.password_not_same, Toast.LENGTH_LONG).show();
            return;
        }

        AccountForm accountForm = new AccountForm();
        accountForm.setEmail(email);
        // Only the hash goes into the form; the plain password never enters the map that is sent.
        accountForm.setPassword(HashUtil.hash(password));

        Map<String, String> formData = accountForm.toMap();
        formData.put("action", "register");
        formData.put("regist_type", "email");

        HttpHelper.addDeviceParams(this, formData);
        // The signature step runs after the action, type and device fields are in the map, so it
        // sees the complete set of parameters.
        HttpHelper.addSignature(this, "http://203.0.113.1/api/user", formData);
        // 提交注册请求，等待框可取消请求
        com.b.a.a.a_2 httpClient = new com.b.a.a.a_2();
        com.b.a.a.ah params = new com.b.a.a.ah(formData);
        // The HUD is created before the request starts so that the cancel listener can hold the
        // client and the response handler can hold the HUD.
        ProgressHUD hud = ProgressHUD.show(this, R.string.waiting, new EmailRegisterCancelListener(this, httpClient));
        httpClient.b(this, "http://203.0.113.1/api/user", params, new EmailRegisterResponseHandler(this, hud, email));
    }
}
