/*
 * Maps taps on the eight drawer rows, positions 0 to 7, to screens; any other position does
 * nothing. Event-related screens start for a result with request code 8, settings with 11 and
 * login with 4. The tools, about and logged-in collection screens start without a result.
 */
package com.dalvetia.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalvetia.calendar.activity.AboutDalvetiaActivity;
import com.dalvetia.calendar.activity.EventManagerActivity;
import com.dalvetia.calendar.activity.EventSingleListActivity;
import com.dalvetia.calendar.activity.EventTabListActivity;
import com.dalvetia.calendar.activity.LoginActivity;
import com.dalvetia.calendar.activity.SettingActivity;
import com.dalvetia.calendar.activity.ToolActivity;
import com.dalvetia.calendar.application.MyApplication;
import com.srewrl.cdfgdr.R;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final MainCalendarActivity activity;

    DrawerItemClickListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(activity, EventManagerActivity.class);
                // The selected day goes along under "calendate", the same key
                // ListItemClickListener uses for the lunar detail.
                intent.putExtra("calendate", activity.selectedDate);
                activity.startActivityForResult(intent, 8);
                break;
            case 1:
                intent = new Intent(activity, EventTabListActivity.class);
                Bundle bundle = new Bundle();
                // The tab list receives four list ids, together with position 0, which indexes the
                // first id, "note".
                bundle.putStringArray("ids", new String[]{"note", "remind", "alarm", "backlog"});
                bundle.putInt("position", 0);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 8);
                break;
            case 2:
                intent = new Intent(activity, EventSingleListActivity.class);
                // Cases 2 and 3 open the same single-list screen and differ only in the "id"
                // extra.
                intent.putExtra("id", "special_day");
                activity.startActivityForResult(intent, 8);
                break;
            case 3:
                intent = new Intent(activity, EventSingleListActivity.class);
                intent.putExtra("id", "diary");
                activity.startActivityForResult(intent, 8);
                break;
            case 4:
                // The collection list requires login; otherwise the login screen opens under
                // request code 4 and a long toast shows R.string.cannot_collection.
                if (MyApplication.getInstance().isLoggedIn()) {
                    intent = new Intent(activity, EventSingleListActivity.class);
                    intent.putExtra("id", "collection");
                    // Unlike the other event screens, the collection list starts without a result,
                    // so no onActivityResult call follows it.
                    activity.startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 4);
                    Toast.makeText(activity, R.string.cannot_collection, Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                intent = new Intent(activity, ToolActivity.class);
                activity.startActivity(intent);
                break;
            case 6:
                intent = new Intent(activity, AboutDalvetiaActivity.class);
                activity.startActivity(intent);
                break;
            case 7:
                intent = new Intent(activity, SettingActivity.class);
                // Settings returns under its own request code 11.
                activity.startActivityForResult(intent, 11);
                break;
        }
    }
}
