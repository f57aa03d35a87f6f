/*
 * Top-level settings screen that builds a sectioned table from settingRows and sends each row tap
 * to a sub-screen chosen by section and row. The skin row opens SettingSkinActivity only when
 * SkinRepository already returns skins. With no skins, it either asks for confirmation through a
 * dialog when Wi-Fi is not connected or calls downloadSkin at once. The card manager row is
 * started for a result with request code 10, and onActivityResult hands result 11 back to this
 * screen's caller.
 */
package com.dalvetia.calendar.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.adapter.table.SettingAdapter;
import com.dalvetia.calendar.database.SkinRepository;
import com.dalvetia.calendar.model.data.SkinInfo;
import com.dalvetia.calendar.keyboard.InputMethodHelper;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.b.a.a.a_2;
import com.b.a.a.ah;

import java.util.HashMap;
import java.util.List;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;
import library.widget.ProgressHUD;
import library.widget.TableRowClickListener;
import library.widget.ZPTableView;

public class SettingActivity extends BaseActivity implements TableRowClickListener {

    // 表格显示数据
    private int[][] settingRows =
            {
                    {R.string.setting_skin},
                    {R.string.setting_calendar, R.string.setting_notification, R.string.setting_festival, R.string.setting_weather},
                    {R.string.card_manager}
            };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ZPActionBar actionBar = getZPActionBar();
        actionBar.setTitle(R.string.setting);

        ZPTableView tableView = (ZPTableView) findViewById(R.id.setting_tableview);
        SettingAdapter tableAdapter = new SettingAdapter(this, settingRows);
        tableView.setTableAdapter(tableAdapter);
        tableView.setOnTableRowClickListener(this);
    }

    @Override
    public void onRowClick(AdapterView tableView, View rowView, int section, int row) {
        switch (section) {
            case 0:
                // Skins are read from the local store on every tap, so a download finished in
                // between is seen the next time.
                SkinRepository skinRepository = new SkinRepository(this);
                List<SkinInfo> skins = skinRepository.getSkins();
                if(skins.size() > 0) {
                    Intent intent = new Intent(this, SettingSkinActivity.class);
                    startActivity(intent);
                } else {
                    // Off Wi-Fi, nothing downloads until the user answers the dialog, whose
                    // confirm and cancel go to the two listeners; on Wi-Fi the download starts
                    // without asking.
                    if(!InputMethodHelper.isWifiConnected(this)) {
                        CheckableAlertDialog dialog = new CheckableAlertDialog(this);
                        dialog.setWarningLevel(0)
                                .setTitleRes(R.string.alert)
                                .setMessageRes(R.string.download_skin)
                                .setConfirmButton(R.string.go_on, new SettingDismissListener(this))
                                .setCancelButton(R.string.cancel, new SettingNoOpListener(this))
                                .show();
                    } else {
                        downloadSkin();
                    }
                }
                break;
            case 1:
                // Row indexes follow the second settingRows section in order: calendar,
                // notification, festival, weather.
                switch (row) {
                    case 0:
                        Intent intent = new Intent(this, SettingCalendarActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(this, SettingNotificationActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(this, SettingFestivalActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(this, SettingWeatherActivity.class);
                        startActivity(intent);
                        break;
                }
                break;
            case 2:
                Intent intent = new Intent(this, CardManagerActivity.class);
                // Request code 10 is the one checked in onActivityResult.
                startActivityForResult(intent, 10);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // Result 11 from the card manager is passed on to this screen's caller and this
                // screen closes too, so the result climbs two levels.
                if (resultCode == 11) {
                    setResult(resultCode);
                    onBackPressed();
                }
                break;
        }

    }

    /**
     * The parameter map goes through HttpHelper.addSignature with the same url the request uses,
     * then is wrapped in p. The progress HUD is shown before the request, and its cancel listener
     * holds the client c. The HUD also goes into SkinListResponseHandler, so the handler gets both
     * this activity and the HUD.
     */
    final void downloadSkin() {
        String url = "http://203.0.113.10/api/skin";
        HashMap<String, String> params = new HashMap<String, String>();
        HttpHelper.addSignature(this, url, params);

        a_2 c = new a_2();
        ah p = new ah(params);
        ProgressHUD hud = ProgressHUD.show(this, R.string.downloading,
                new SettingCancelListener(this, c));
        c.b(this, url, p, new SkinListResponseHandler(this, hud));
    }

}
