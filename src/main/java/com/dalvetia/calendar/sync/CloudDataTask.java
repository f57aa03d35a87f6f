/*
 * Parses the seven arrays of a cloud reply into local stores on a background thread, then records
 * how many entries were synced and when. Each CloudSync.parse call returns a count that is added
 * to synced. The total and a yyyy-MM-dd HH:mm timestamp are saved through SettingsStore only after
 * all seven calls succeed. onPostExecute then turns the Boolean into notifyCityRefresh or an
 * event_error notice.
 */
package com.dalvetia.calendar.sync;

import android.os.AsyncTask;

import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.util.DateFormatter;
import com.dalvetia.calendar.preference.SettingsStore;
import com.srewrl.cdfgdr.R;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class CloudDataTask extends AsyncTask<Void, Void, Boolean> {

    final CloudDataHandler owner;
    final JSONObject data;

    CloudDataTask(CloudDataHandler owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {

            // A missing array throws at that point, after the earlier parse calls have already
            // run. The count and time are then not saved, and false is returned.
            int synced = 0;

            synced += CloudSync.parseNotes(data.getJSONArray("note"), owner.noteStore);

            synced += CloudSync.parseReminds(data.getJSONArray("remind"), owner.scheduleStore, owner.context);

            synced += CloudSync.parseAlarms(data.getJSONArray("alarm"), owner.backlogStore, owner.context);

            synced += CloudSync.parseBacklogs(data.getJSONArray("backlog"), owner.alarmStore);

            synced += CloudSync.parseSpecialDays(data.getJSONArray("special_day"), owner.specialDayStore);

            synced += CloudSync.parseDiaries(data.getJSONArray("diary"), owner.remindStore);

            synced += CloudSync.parseCollections(data.getJSONArray("collection"), owner.collectionStore);

            String now = DateFormatter.formatDate(new Date(), "yyyy-MM-dd HH:mm");
            SettingsStore.put(owner.context, "cloud_data", synced);
            SettingsStore.put(owner.context, "cloud_time", now);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onSyncFinished(aBoolean);
    }

    /**
     * Runs on the thread that receives onPostExecute. A true result triggers a refresh, and false
     * shows the same event_error text used by the handlers.
     */
    protected void onSyncFinished(Boolean success) {
        if (success) {
            MyApplication.getInstance().notifyCityRefresh();
        } else {
            MyApplication.getInstance().notifyCityChangedById(R.string.event_error);
        }
    }
}
