/*
 * Moves calendar records between the local DAOs and a server over signed form posts, for seven
 * record kinds: notes, reminds, alarms, backlogs, special days, diaries and collections. Each
 * upload method reads user_id from the default SharedPreferences and stops when it is absent. It
 * takes the DAO's not-yet-uploaded list, turns every record into a map with toMap and sends the
 * maps as a JSON array string with the user id, device parameters and action "insert".
 * addSignature then runs over the finished map, and the request goes out through a_2 with a
 * handler that holds the same list and DAO. fetchAll asks for everything with action "get", and
 * the parse methods rebuild records from server JSON arrays and store them.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.dalvetia.calendar.database.AlarmDao;
import com.dalvetia.calendar.database.BacklogDao;
import com.dalvetia.calendar.database.CollectionDao;
import com.dalvetia.calendar.database.DiaryDao;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.database.SpecialDayDao;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.ChecklistItem;
import com.dalvetia.calendar.model2.Collection2;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.model2.RingtoneConfig;
import com.dalvetia.calendar.reminder.AlarmScheduler;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.dalvetia.calendar.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields; every method builds its own DAOs, parameter map, a_2 client and handler, so
 * calls do not share state.
 */
public class CloudSync {

    /**
     * Sends all seven pending kinds in one request to the event URL, instead of one request per
     * kind as in the single-kind upload methods below.
     */
    public static void syncAll(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String userId = prefs.getString("user_id", null);
        // Without a stored user id, no DAO is opened and no request is made.
        if (userId == null) {
            return;
        }

        NoteDao noteDao = new NoteDao(ctx);
        RemindDao reminderDao = new RemindDao(ctx);
        AlarmDao alarmDao = new AlarmDao(ctx);
        BacklogDao backlogDao = new BacklogDao(ctx);
        SpecialDayDao specialDayDao = new SpecialDayDao(ctx);
        DiaryDao diaryDao = new DiaryDao(ctx);
        CollectionDao collectionDao = new CollectionDao(ctx);


        // These lists are read once, before any request, and the same list objects go to the
        // handler. A record saved after this read is not in this batch.
        List<Note2> noteList = noteDao.getUnuploaded();
        List<Reminder2> reminderList = reminderDao.listNotUploaded();
        List<Alarm> alarmList = alarmDao.listNotUploaded();
        List<Checklist> ckList = backlogDao.listNotUploaded();
        List<PhoneReminder> spList = specialDayDao.listNotUploaded();
        List<Note> diaryList = diaryDao.getUnuploaded();
        List<Collection2> collList = collectionDao.listNotUploaded();

        // Each conversion loop keeps the DAO's list order, so the maps sit in the same order as
        // the records passed to the handler.
        List<Map<String,Object>> noteData = new ArrayList<>();
        for (Note2 item : noteList) {
            noteData.add(item.toMap());
        }

        List<Map<String,Object>> remindData = new ArrayList<>();
        for (Reminder2 item : reminderList) {
            remindData.add(item.toMap());
        }

        List<Map<String,Object>> alarmData = new ArrayList<>();
        for (Alarm item : alarmList) {
            alarmData.add(item.toMap());
        }

        List<Map<String,Object>> ckData = new ArrayList<>();
        for (Checklist item : ckList) {
            ckData.add(item.toMap());
        }

        List<Map<String,Object>> spData = new ArrayList<>();
        for (PhoneReminder item : spList) {
            spData.add(item.toMap());
        }

        List<Map<String,Object>> dData = new ArrayList<>();
        for (Note item : diaryList) {
            dData.add(item.toMap());
        }

        List<Map<String,Object>> collData = new ArrayList<>();
        for (Collection2 item : collList) {
            collData.add(item.toMap());
        }

        String url = "https://203.0.113.10/api/event";
        Map<String, String> paramMap = new HashMap<>();
        // Each kind is sent as one string field holding a JSON array, keyed by the server's plural
        // names, for example "backlogs" for Checklist records.
        paramMap.put("notes", JsonUtils.toJsonArray(noteData).toString());
        paramMap.put("reminds", JsonUtils.toJsonArray(remindData).toString());
        paramMap.put("alarms", JsonUtils.toJsonArray(alarmData).toString());
        paramMap.put("backlogs", JsonUtils.toJsonArray(ckData).toString());
        paramMap.put("special_days", JsonUtils.toJsonArray(spData).toString());
        paramMap.put("diarys", JsonUtils.toJsonArray(dData).toString());
        paramMap.put("collections", JsonUtils.toJsonArray(collData).toString());
        // Uploads send the id under "user_id_pk", while fetchAll sends it under "user_id".
        paramMap.put("user_id_pk", userId);
        HttpHelper.addDeviceParams(ctx, paramMap);
        // "action" is put after addDeviceParams, so "insert" replaces any "action" value that call
        // may have added, because HashMap.put overwrites.
        paramMap.put("action", "insert");

        // Signing is the last change to paramMap, after every field is in, since it is given the
        // URL and the full map; the ah wrapper is built from that signed map.
        HttpHelper.addSignature(ctx, url, paramMap);
        a_2 dar = new a_2();
        ah params = new ah(paramMap);
        // The constructor takes list, DAO pairs in a fixed order (notes, reminds, alarms,
        // backlogs, special days, diaries, collections) and then the context; swapping two pairs
        // would hand a list to the wrong DAO.
        CloudSyncHandler handler = new CloudSyncHandler(
                noteList, noteDao,
                reminderList, reminderDao,
                alarmList, alarmDao,
                ckList, backlogDao,
                spList, specialDayDao,
                diaryList, diaryDao,
                collList, collectionDao,
                ctx);
        // Nothing follows this call, so any handling of the server reply sits in the handler
        // passed here.
        dar.a(url, params, handler);
    }

    // Requests all events of the signed-in user from the server
    static void fetchAll(Context ctx, NoteDao noteDao, RemindDao reminderDao, AlarmDao alarmDao, BacklogDao backlogDao, SpecialDayDao specialDayDao, DiaryDao diaryDao, CollectionDao collectionDao) {
        String url = "https://203.0.113.10/api/event";
        Map<String, String> paramMap = new HashMap<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Unlike the upload methods, there is no early return here. A missing user_id puts null
        // into the map as the "user_id" value.
        String userId = prefs.getString("user_id", null);
        paramMap.put("user_id", userId);
        // The get request carries only user_id, action and whatever addSignature adds; no device
        // parameters are added.
        paramMap.put("action", "get");
        HttpHelper.addSignature(ctx, url, paramMap);

        a_2 dar = new a_2();
        ah params = new ah(paramMap);
        // In this constructor the context comes third, after the note and remind DAOs, not last as
        // in CloudSyncHandler.
        CloudDataHandler handler = new CloudDataHandler(noteDao, reminderDao, ctx, alarmDao, backlogDao, specialDayDao, diaryDao, collectionDao);
        dar.a(url, params, handler);
    }

    /**
     * Uploads only pending notes to the note URL and passes the list and its NoteDao to
     * NoteSyncHandler.
     */
    public static void uploadNotes(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            return;
        }

        NoteDao noteDao = new NoteDao(ctx);
        List<Note2> items = noteDao.getUnuploaded();

        List<Map<String,Object>> data = new ArrayList<>();
        for (Note2 item : items) {
            data.add(item.toMap());
        }

        String url = "https://203.0.113.10/api/note";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("notes", JsonUtils.toJsonArray(data).toString());
        paramMap.put("user_id_pk", userId);
        HttpHelper.addDeviceParams(ctx, paramMap);
        paramMap.put("action", "insert");

        HttpHelper.addSignature(ctx, url, paramMap);
        a_2 dar = new a_2();
        ah params = new ah(paramMap);
        NoteSyncHandler handler = new NoteSyncHandler(items, noteDao);
        dar.a(url, params, handler);
    }

    /**
     * Uploads only pending reminds to the remind URL, with ScheduleSyncHandler holding the list
     * and RemindDao.
     */
    public static void uploadReminds(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            return;
        }

        RemindDao remindDao = new RemindDao(ctx);
        List<Reminder2> items = remindDao.listNotUploaded();

        List<Map<String,Object>> data = new ArrayList<>();
        for (Reminder2 item : items) {
            data.add(item.toMap());
        }

        String url = "https://203.0.113.10/api/remind";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("reminds", JsonUtils.toJsonArray(data).toString());
        paramMap.put("user_id_pk", userId);
        HttpHelper.addDeviceParams(ctx, paramMap);
        paramMap.put("action", "insert");

        HttpHelper.addSignature(ctx, url, paramMap);
        a_2 dar = new a_2();
        ah params = new ah(paramMap);
        ScheduleSyncHandler handler = new ScheduleSyncHandler(items, remindDao);
        dar.a(url, params, handler);
    }

    /**
     * Uploads only pending alarms to the alarm URL; the handler here is BacklogSyncHandler, built
     * with the Alarm list and AlarmDao.
     */
    public static void uploadAlarms(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            return;
        }
        AlarmDao alarmDao = new AlarmDao(ctx);
        List<Alarm> items = alarmDao.listNotUploaded();

        List<Map<String,Object>> data = new ArrayList<>();
        for (Alarm item : items) {
            data.add(item.toMap());
        }

        String url = "https://203.0.113.10/api/alarm";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("alarms", JsonUtils.toJsonArray(data).toString());
        paramMap.put("user_id_pk", userId);
        HttpHelper.addDeviceParams(ctx, paramMap);
        paramMap.put("action", "insert");

        HttpHelper.addSignature(ctx, url, paramMap);
        a_2 dar = new a_2();
        ah params = new ah(paramMap);
        BacklogSyncHandler handler = new BacklogSyncHandler(items, alarmDao);
        dar.a(url, params, handler);
    }

    /**
     * Uploads only pending checklists under "backlogs"; the handler here is AlarmSyncHandler,
     * built with the Checklist list and BacklogDao.
     */
    public static void uploadBacklogs(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            return;
        }

        BacklogDao backlogDao = new BacklogDao(ctx);
        List<Checklist> items = backlogDao.listNotUploaded();

        List<Map<String,Object>> data = new ArrayList<>();
        for (Checklist item : items) {
            data.add(item.toMap());
        }

        String url = "https://203.0.113.10/api/backlog";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("backlogs", JsonUtils.toJsonArray(data).toString());
        paramMap.put("user_id_pk", userId);
        HttpHelper.addDeviceParams(ctx, paramMap);
        paramMap.put("action", "insert");

        HttpHelper.addSignature(ctx, url, paramMap);
        a_2 dar = new a_2();
        ah params = new ah(paramMap);
        AlarmSyncHandler handler = new AlarmSyncHandler(items, backlogDao);
        dar.a(url, params, handler);
    }

    /**
     * Uploads pending PhoneReminder records under "special_days", with SpecialDaySyncHandler
     * holding the list and DAO.
     */
    public static void uploadSpecialDays(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            return;
        }

        SpecialDayDao specialDayDao = new SpecialDayDao(ctx);
        List<PhoneReminder> items = specialDayDao.listNotUploaded();

        List<Map<String,Object>> data = new ArrayList<>();
        for (PhoneReminder item : items) {
            data.add(item.toMap());
        }

        String url = "https://203.0.113.10/api/special_day";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("special_days", JsonUtils.toJsonArray(data).toString());
        paramMap.put("user_id_pk", userId);
        HttpHelper.addDeviceParams(ctx, paramMap);
        paramMap.put("action", "insert");

        HttpHelper.addSignature(ctx, url, paramMap);
        a_2 dar = new a_2();
        ah params = new ah(paramMap);
        SpecialDaySyncHandler handler = new SpecialDaySyncHandler(items, specialDayDao);
        dar.a(url, params, handler);
    }

    /**
     * Uploads pending Note records from DiaryDao under "diarys"; the handler here is
     * RemindSyncHandler, built with that list and DiaryDao.
     */
    public static void uploadDiaries(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            return;
        }

        DiaryDao diaryDao = new DiaryDao(ctx);
        List<Note> items = diaryDao.getUnuploaded();

        List<Map<String,Object>> data = new ArrayList<>();
        for (Note item : items) {
            data.add(item.toMap());
        }

        String url = "https://203.0.113.10/api/diary";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("diarys", JsonUtils.toJsonArray(data).toString());
        paramMap.put("user_id_pk", userId);
        HttpHelper.addDeviceParams(ctx, paramMap);
        paramMap.put("action", "insert");

        HttpHelper.addSignature(ctx, url, paramMap);
        a_2 dar = new a_2();
        ah params = new ah(paramMap);
        RemindSyncHandler handler = new RemindSyncHandler(items, diaryDao);
        dar.a(url, params, handler);
    }

    /**
     * Uploads pending Collection2 records under "collections", with CollectionSyncHandler holding
     * the list and DAO.
     */
    public static void uploadCollections(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            return;
        }
        CollectionDao collectionDao = new CollectionDao(ctx);
        List<Collection2> items = collectionDao.listNotUploaded();

        List<Map<String,Object>> data = new ArrayList<>();
        for (Collection2 item : items) {
            data.add(item.toMap());
        }

        String url = "https://203.0.113.10/api/collection";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("collections", JsonUtils.toJsonArray(data).toString());
        paramMap.put("user_id_pk", userId);
        HttpHelper.addDeviceParams(ctx, paramMap);
        paramMap.put("action", "insert");

        HttpHelper.addSignature(ctx, url, paramMap);
        a_2 dar = new a_2();
        ah params = new ah(paramMap);
        CollectionSyncHandler handler = new CollectionSyncHandler(items, collectionDao);
        dar.a(url, params, handler);
    }

    /**
     * Saves one Note2 per array element and returns the array length. Any missing or mistyped key
     * throws JSONException partway through, and the elements before it stay saved.
     */
    static int parseNotes(JSONArray arr, NoteDao dao) throws JSONException {
        int count = arr.length();
        for (int i = 0; i < count; i++) {
            JSONObject obj = arr.getJSONObject(i);
            String idPk = obj.getString("id");
            String title = obj.getString("title");
            String content = obj.getString("content");
            // create_time is read as milliseconds since the epoch, which is what Date(long)
            // expects.
            Date createTime = new Date(obj.getLong("create_time"));
            // Only the value 1 gives true; 0, 2 or any other number gives false.
            boolean overwrite = obj.getInt("is_end") == 1;

            // Each note is built with the server's "id" and the fixed flags true, false, which are
            // the same two flags passed by every parse method here.
            Note2 note = new Note2(idPk, true, false, createTime, overwrite, title, content);
            dao.save(note);
        }
        return count;
    }

    /**
     * Like parseNotes, but each reminder is also handed to AlarmScheduler.scheduleEvent right
     * after it is saved, so every stored reminder gets scheduled in the same pass.
     */
    static int parseReminds(JSONArray arr, RemindDao dao, Context context) throws JSONException {
        int count = arr.length();
        for (int i = 0; i < count; i++) {
            JSONObject obj = arr.getJSONObject(i);
            String idPk = obj.getString("id");
            String content = obj.getString("content");
            CalendarDay remindTime = new CalendarDay(obj.getLong("remind_time"));
            int remindTimeStatus = obj.getInt("remind_time_status");
            long aheadTime = obj.getLong("ahead_time");
            int aheadTimeType = obj.getInt("ahead_time_type");
            String repeatType = obj.getString("repeat_type");
            int repeatInterval = obj.getInt("repeat_interval");
            String customIntervals = obj.getString("repeat_custom_intervals");

            // The three repeat_* fields build the RepeatRule. Reminder takes the ahead type before
            // the ahead time, the reverse of the order they are read above.
            RepeatRule rr = new RepeatRule(repeatType, repeatInterval, customIntervals);
            Reminder ahead = new Reminder(aheadTimeType, aheadTime);
            Reminder2 reminder = new Reminder2(idPk, true, false, content, remindTime, remindTimeStatus, ahead, rr);
            dao.save(reminder);
            // Scheduling comes after save, so a JSONException on a later element leaves the
            // earlier reminders both stored and scheduled.
            AlarmScheduler.scheduleEvent(context, reminder);
        }
        return count;
    }

    /**
     * Rebuilds alarms from the "_hour" and "_minute" keys, saves each one and schedules it with
     * AlarmScheduler.scheduleAlarm. RingtoneConfig is the only object here that needs the context.
     */
    static int parseAlarms(JSONArray arr, AlarmDao dao, Context context) throws JSONException {
        int count = arr.length();
        for (int i = 0; i < count; i++) {
            JSONObject obj = arr.getJSONObject(i);
            String idPk = obj.getString("id");
            String label = obj.getString("label");
            int hour = obj.getInt("_hour");
            int minute = obj.getInt("_minute");
            String repeatType = obj.getString("repeat_type");
            int repeatInterval = obj.getInt("repeat_interval");
            String customIntervals = obj.getString("repeat_custom_intervals");
            int ringtoneType = obj.getInt("ringtone_type");
            int ringtonePosition = obj.getInt("ringtone_position");
            // Both switches use the same rule: the value 1 is true and any other value is false.
            boolean isOn = obj.getInt("is_on") == 1;
            boolean ignoreHoliday = obj.getInt("ignore_holiday") == 1;

            RepeatRule rr = new RepeatRule(repeatType, repeatInterval, customIntervals);
            RingtoneConfig rc = new RingtoneConfig(context, ringtoneType, ringtonePosition);
            Alarm alarm = new Alarm(idPk, true, false, label, hour, minute, rr, rc, isOn, ignoreHoliday);
            dao.save(alarm);
            AlarmScheduler.scheduleAlarm(context, alarm);
        }
        return count;
    }

    /**
     * Each checklist carries a nested "items" array that becomes its ChecklistItem list. The
     * returned count is the number of checklists, not the number of items.
     */
    static int parseBacklogs(JSONArray arr, BacklogDao dao) throws JSONException {
        int count = arr.length();
        for (int i = 0; i < count; i++) {
            JSONObject obj = arr.getJSONObject(i);
            String idPk = obj.getString("id");
            Date createTime = new Date(obj.getLong("create_time"));

            List<ChecklistItem> clItems = new ArrayList<>();
            JSONArray subitems = obj.getJSONArray("items");
            // An empty "items" array yields a checklist with an empty item list, but a missing
            // "items" key throws.
            for (int j = 0; j < subitems.length(); j++) {
                JSONObject subobj = subitems.getJSONObject(j);
                String text = subobj.getString("_text");
                boolean isComplete = subobj.getInt("is_complete") == 1;
                boolean isEditing = subobj.getInt("is_editing") == 1;
                // Item order is taken from each element's "position" field, not from its index in
                // the array.
                int position = subobj.getInt("position");
                clItems.add(new ChecklistItem(text, isComplete, isEditing, position));
            }
            Checklist checklist = new Checklist(idPk, true, false, createTime, clItems);
            dao.save(checklist);
        }
        return count;
    }

    /**
     * Reads the same time, ahead and repeat fields as parseReminds, plus type and phone. The
     * records are only saved here, with no AlarmScheduler call.
     */
    static int parseSpecialDays(JSONArray arr, SpecialDayDao dao) throws JSONException {
        int count = arr.length();
        for (int i = 0; i < count; i++) {
            JSONObject obj = arr.getJSONObject(i);
            String idPk = obj.getString("id");
            int type = obj.getInt("type");
            String content = obj.getString("content");
            String phone = obj.getString("phone");

            CalendarDay remindTime = new CalendarDay(obj.getLong("remind_time"));
            int remindTimeStatus = obj.getInt("remind_time_status");
            long aheadTime = obj.getLong("ahead_time");
            int aheadTimeType = obj.getInt("ahead_time_type");
            String repeatType = obj.getString("repeat_type");
            int repeatInterval = obj.getInt("repeat_interval");
            String repeatCustomIntervals = obj.getString("repeat_custom_intervals");

            PhoneReminder reminder = new PhoneReminder(idPk, true, false, type, content, phone, remindTime, remindTimeStatus, new Reminder(aheadTimeType, aheadTime), new RepeatRule(repeatType, repeatInterval, repeatCustomIntervals));
            dao.save(reminder);
        }
        return count;
    }

    /**
     * Diary entries are stored as Note objects; "datetime_status", "location" and "mood" are all
     * required keys.
     */
    static int parseDiaries(JSONArray arr, DiaryDao dao) throws JSONException {
        int count = arr.length();
        for (int i = 0; i < count; i++) {
            JSONObject obj = arr.getJSONObject(i);
            String idPk = obj.getString("id");
            String title = obj.getString("title");
            String content = obj.getString("content");
            CalendarDay datetime = new CalendarDay(obj.getLong("datetime"));
            int datetimeStatus = obj.getInt("datetime_status");
            String location = obj.getString("location");
            int mood = obj.getInt("mood");

            Note diary = new Note(idPk, true, false, title, content, datetime, datetimeStatus, location, mood);
            dao.save(diary);
        }
        return count;
    }

    /**
     * Unlike the other parse methods, this one stores through insertIfAbsent rather than save. The
     * returned count is the array length whether or not each insert happened.
     */
    static int parseCollections(JSONArray arr, CollectionDao dao) throws JSONException {
        int count = arr.length();
        for (int i = 0; i < count; i++) {
            JSONObject obj = arr.getJSONObject(i);
            String idPk = obj.getString("id");
            String newsId = obj.getString("news_id");
            String title = obj.getString("title");
            String url = obj.getString("url");
            String imageUrl = obj.getString("image_url");
            String type = obj.getString("type");
            Date createTime = new Date(obj.getLong("create_time"));

            Collection2 collection = new Collection2(idPk, true, false, newsId, title, url, imageUrl, type, createTime);
            dao.insertIfAbsent(collection);
        }
        return count;
    }

}
