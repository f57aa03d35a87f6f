/*
 * Shows and edits the user's profile in a sectioned table and handles logout. Row clicks open the
 * avatar picker, password change, or dialogs for nickname, gender and address whose listeners are
 * built with this activity and the old value; updateProfile sends a profile map to the personal
 * endpoint. Logout starts from a confirm dialog, and while waitingForUpdate is set the
 * application's city callbacks decide the outcome: onCityRefresh completes logout, onCityChanged
 * shows an error dialog. The activity registers as a city listener in onCreate and unregisters in
 * onDestroy.
 */
package com.dalvetia.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.dalvetia.calendar.adapter.SingleChoiceAdapter;
import com.dalvetia.calendar.adapter.table.PersonalAdapter;
import com.dalvetia.calendar.application.CityListener;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.account.UserProfile;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.dalvetia.calendar.widget.dialog.EditTextDialog;
import com.dalvetia.calendar.widget.dialog.ListDialog;
import com.srewrl.cdfgdr.R;

import java.util.Map;

import zwp.library.app.BaseActivity;
import library.widget.ProgressHUD;
import library.widget.TableRowClickListener;
import library.widget.ZPTableView;

public class PersonalActivity extends BaseActivity implements View.OnClickListener, TableRowClickListener, CityListener {
    PersonalAdapter adapter;
    /**
     * Read only by the city callbacks, and each clears it first, so one pending wait leads to at
     * most one outcome.
     */
    boolean waitingForUpdate = false;
    ProgressHUD progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        getZPActionBar().setTitle(R.string.personal_infor);

        // Accounts with no stored type count as email.
        String regist_type = PreferenceManager.getDefaultSharedPreferences(this).getString("regist_type", "email");
        int[][] sections = new int[][]{{R.string.avatar, R.string.account},
                {R.string.nickname, R.string.gender,
                        R.string.address},
                {R.string.cloud_data}};
        // Email and phone accounts get a third row in section 0 for changing the password; other
        // types keep the two-row default, so index 2 of section 0 exists only for them.
        switch (regist_type) {
            case "email":
            case "phone":
                sections = new int[][]{{R.string.avatar, R.string.account, R.string.change_password},
                        {R.string.nickname, R.string.gender,
                                R.string.address},
                        {R.string.cloud_data}};
                break;
        }

        ZPTableView tableView = (ZPTableView) findViewById(R.id.personal_tableview);
        adapter = new PersonalAdapter(this, sections);
        tableView.setTableAdapter(adapter);
        tableView.setOnTableRowClickListener(this);

        Button button = (Button) findViewById(R.id.personal_logout);
        button.setOnClickListener(this);

        // Paired with the removal in onDestroy so the application does not keep calling this
        // activity after it is gone.
        MyApplication.getInstance().addCityListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the logout button uses this handler.
        new CheckableAlertDialog(this).setWarningLevel(1).setTitleRes(R.string.warn).setMessageRes(R.string.warn_logout).setConfirmButton(R.string.go_on, new LogoutClickListener(this)).setCancelButton(R.string.cancel, null).show();
    }

    @Override
    public void onRowClick(AdapterView<?> parent, View item, int section, int index) {
        switch (section) {
            case 0:
                switch (index) {
                    case 1:
                        Toast.makeText(this, "账号类型:" + adapter.getRegistType(), Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        Intent intent = new Intent(this, ImageChooseActivity.class);
                        intent.putExtra("crop", true);
                        // Request code 0; the chosen image comes back in onActivityResult under
                        // result code 9.
                        startActivityForResult(intent, 0);
                        break;
                    case 2:
                        intent = new Intent(this, ChangePasswordActivity.class);
                        // The stored user name is passed under the "email" key.
                        intent.putExtra("email", adapter.getUserName());
                        startActivity(intent);
                        break;
                }
                break;
            case 1:
                switch (index) {
                    case 0: {
                        String oldNickName = adapter.getNickName();
                        new EditTextDialog(this).setInputText(oldNickName).setTitleRes(R.string.nickname).setConfirmButton(R.string.confirm, new NickNameEditListener(this, oldNickName)).setCancelButton(R.string.cancel,null).show();
                        break;
                    }
                    case 1: {
                        String oldName = adapter.getGender();
                        String[] genders = getResources().getStringArray(R.array.genders);
                        // The single-choice list preselects the current gender.
                        new ListDialog(this).setAdapter(new SingleChoiceAdapter(this, genders, oldName)).setTitleRes(R.string.gender).setItemClickListener(new GenderSelectListener(this, genders, oldName)).show();
                        break;
                    }
                    case 2: {
                        String oldName = adapter.getAddress();
                        new EditTextDialog(this).setInputText(oldName).setTitleRes(R.string.address).setConfirmButton(R.string.confirm, new AddressEditListener(this, oldName)).setCancelButton(R.string.cancel,null).show();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Builds the request from the profile, adds the stored user_id as user_id_pk (null when none
     * is stored), the update action and device parameters, and signs last; the response handler is
     * created without arguments.
     */
    public static void updateProfile(Context context, UserProfile profile) {
        Map map = profile.toMap();
        String userId = PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", null);
        map.put("user_id_pk", userId);
        map.put("action", "update");
        HttpHelper.addDeviceParams(context, map);
        HttpHelper.addSignature(context, "http://203.0.113.10/api/personal", map);
        com.b.a.a.a_2 client = new com.b.a.a.a_2();
        com.b.a.a.r handler = new com.b.a.a.r();
        client.a("http://203.0.113.10/api/personal", new com.b.a.a.ah(map), handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 9 from the image chooser starts the avatar upload with the returned data.
        if (resultCode == 9) {
            new AvatarUploadTask(this, data).execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeCityListener(this);
    }

    @Override
    public void onCityRefresh() {
        if (waitingForUpdate) {
            waitingForUpdate = false;
            if (progressView != null) {
                progressView.hide();
            }
            logout();
        }
    }

    @Override
    public void onCityChanged(String currentCity) {
        if (waitingForUpdate) {
            waitingForUpdate = false;
            if (progressView != null) {
                progressView.hide();
            }
            new CheckableAlertDialog(this).setWarningLevel(1).setTitleRes(R.string.warn).setMessageRes(R.string.warn_logout_update_error).setConfirmButton(R.string.go_on, new PersonalCancelListener(this)).setCancelButton(R.string.cancel,null).show();
        }
    }

    /**
     * If notifyCityRefresh reaches this listener again, waitingForUpdate was already cleared when
     * logout came from onCityRefresh, so it does not repeat.
     */
    final void logout() {
        ReminderUpdater.clearAll(this);
        this.adapter.reloadAvatar();
        SettingsStore.remove(this, "user_id");
        SettingsStore.remove(this, "nick_name");
        SettingsStore.remove(this, "gender");
        SettingsStore.remove(this, "address");
        SettingsStore.remove(this, "avatar_url");
        SettingsStore.remove(this, "regist_type");
        SettingsStore.remove(this, "clock_id");
        SettingsStore.remove(this, "clock_time");

        MyApplication.getInstance().refreshLoginState();
        MyApplication.getInstance().notifyCityRefresh();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Result code 10 is set on every exit through back, including the one at the end of
        // logout.
        setResult(10);
        super.onBackPressed();
    }
}
