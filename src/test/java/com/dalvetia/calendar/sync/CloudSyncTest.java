package com.dalvetia.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.application.CityListener;
import com.dalvetia.calendar.application.MyApplication;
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
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.model2.RingtoneConfig;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.srewrl.cdfgdr.R;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cloud sync: the upload after each edit, and the full two-way sync. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    static final String[] TYPES = {"note", "remind", "alarm", "backlog", "special_day", "diary", "collection"};
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    String userId;

    @Before
    public void setUp() throws Exception {
        AppTest.server();
        String email = "s" + System.nanoTime() + "@example.com";
        userId = api("user", "action=register&regist_type=email&password=x&email=" + email)
                .getJSONArray("user").getJSONObject(0).getString("id");
    }

    static JSONObject api(String name, String query) throws Exception {
        try (InputStream in = new URL(System.getProperty("calendar.server") + "/api/" + name + "?" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** How many rows of each type the server holds for the user. */
    String serverCounts() throws Exception {
        JSONObject events = api("event", "action=get&user_id=" + userId);
        StringBuilder s = new StringBuilder();
        for (String t : TYPES) {
            s.append(events.getJSONArray(t).length());
        }
        return s.toString();
    }

    /** The not-yet-uploaded rows of each type. */
    List<Supplier<List<?>>> unsynced() {
        return Arrays.asList(() -> new NoteDao(app).getUnuploaded(), () -> new RemindDao(app).listNotUploaded(),
                () -> new AlarmDao(app).listNotUploaded(), () -> new BacklogDao(app).listNotUploaded(),
                () -> new SpecialDayDao(app).listNotUploaded(), () -> new DiaryDao(app).getUnuploaded(),
                () -> new CollectionDao(app).listNotUploaded());
    }

    boolean allSynced() {
        return unsynced().stream().allMatch(l -> l.get().isEmpty());
    }

    /** One item of each type saved through ReminderUpdater as the editors save them. */
    Note2 addOneOfEach() {
        CalendarDay tomorrow = new CalendarDay(System.currentTimeMillis() + 86400000L);
        Note2 note = new Note2("Shop", "milk");
        ReminderUpdater.addAlarm(app, note);
        ReminderUpdater.addSchedule(app, new Reminder2("Dentist", tomorrow, 0, new Reminder(), new RepeatRule()));
        ReminderUpdater.addAnniversary(app, new Alarm("Wake", 7, 30, new RepeatRule(), new RingtoneConfig(app), false));
        ReminderUpdater.addMemo(app, new Checklist(Arrays.asList(new ChecklistItem("eggs", false, false, 0))));
        ReminderUpdater.addReminder(app, new PhoneReminder(1, "Mum", "123", tomorrow, 0, new Reminder(), new RepeatRule()));
        ReminderUpdater.addBirthday(app, new Note(null, "sunny day", tomorrow, 0, "Park", 2));
        ReminderUpdater.addTodo(app, new Collection2("n1", "News", "http://x/" + System.nanoTime(), "", "1", new Date()));
        return note;
    }

    /** Each save uploads its type to api/<type> and flags the row synced; a deletion is uploaded too. */
    @Test
    public void uploadAfterEachEdit() throws Exception {
        addOneOfEach();
        assertTrue(unsynced().stream().allMatch(l -> l.get().size() == 1));
        assertEquals("0000000", serverCounts());

        prefs.edit().putString("user_id", userId).commit();
        Note2 note = addOneOfEach();
        AppTest.waitFor(this::allSynced);
        assertEquals("2222222", serverCounts());

        note.setDeleted(true);
        note.setActive(false);
        ReminderUpdater.removeAlarm(app, note);
        AppTest.waitFor(this::allSynced);
        assertEquals("1222222", serverCounts());
    }

    /** All rows of the seven tables as the server is sent them. */
    String rows() throws Exception {
        StringBuilder s = new StringBuilder();
        for (List<?> l : Arrays.asList(new NoteDao(app).getAll(), new RemindDao(app).listAll(), new AlarmDao(app).listAll(),
                new BacklogDao(app).listAll(), new SpecialDayDao(app).listAll(), new DiaryDao(app).getAll(),
                new CollectionDao(app).listPage(100, 0))) {
            for (Object item : l) {
                s.append(new TreeMap<>((Map<?, ?>) item.getClass().getMethod("toMap").invoke(item))).append('\n');
            }
        }
        return s.toString();
    }

    /** syncAll uploads the unsynced rows, then downloads the user's rows into the tables; failures are told. */
    @Test
    public void fullSync() throws Exception {
        addOneOfEach();
        prefs.edit().putString("user_id", userId).commit();
        List<String> heard = new ArrayList<>();
        MyApplication.getInstance().addCityListener(new CityListener() {
            @Override
            public void onCityRefresh() {
                heard.add("done");
            }

            @Override
            public void onCityChanged(String message) {
                heard.add(message);
            }
        });
        CloudSync.syncAll(app);
        AppTest.waitFor(() -> !heard.isEmpty());
        assertEquals("[done]", heard.toString());
        assertTrue(allSynced());
        assertEquals("1111111", serverCounts());
        assertEquals(7, prefs.getInt("cloud_data", 0));

        String before = rows();
        app.deleteDatabase("calendar.db");
        heard.clear();
        CloudSync.syncAll(app);
        AppTest.waitFor(() -> !heard.isEmpty());
        assertEquals(before, rows());
        assertTrue(allSynced());

        String server = System.getProperty("calendar.server");
        System.setProperty("calendar.server", "http://127.0.0.1:9");
        try {
            heard.clear();
            CloudSync.syncAll(app);
            AppTest.waitFor(() -> !heard.isEmpty());
            assertEquals("[" + app.getString(R.string.internet_error) + "]", heard.toString());
        } finally {
            System.setProperty("calendar.server", server);
        }
    }
}
