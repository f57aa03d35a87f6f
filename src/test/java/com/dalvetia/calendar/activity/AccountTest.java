/*
 * Robolectric tests for the account screens: email registration and login, password reset and
 * change, profile edits, logout with and without a working sync, avatar upload and QQ/Weibo
 * sign-in. They check result codes, the default SharedPreferences keys and what the server
 * answers. Small static helpers open activities with Robolectric's buildActivity(...).setup(),
 * type into text views and click rows of the profile table. register() and login() go through the
 * real screens and return the LoginActivity once it has finished or shown a toast. setUp gives
 * each test a new email address, and tearDown clears the qq.* and weibo.* system properties and
 * destroys the shared image loader.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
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
import com.dalvetia.calendar.util.HashUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.srewrl.cdfgdr.R;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account: email account, password reset and change, QQ and Weibo sign-in, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The Robolectric application; every DAO, preference read and screen below runs against it.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read account keys here (user_id, username, nick_name, gender, regist_type and
     * others) and clear it with commit() to act as a logged-out user.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Set anew before each test; registerAndLogInByEmail sets it to "" to hit the screen's email
     * check.
     */
    String email;

    @Before
    public void setUp() {
        AppTest.server();
        // nanoTime makes the address differ between tests, so each test registers a new account
        // instead of one an earlier test already created on the server.
        email = "u" + System.nanoTime() + "@example.com";
    }

    /**
     * setup() runs the activity through create, start, resume and visible before returning it; the
     * controller is discarded, so a caller that must destroy the screen builds it itself.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Casts to TextView so it works for EditText fields too; the Dialog overload below does the
     * same for views inside a dialog.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    /** The login screen as the drawer's avatar opens it. */
    LoginActivity loginScreen() {
        // A plain intent with no extras, so the screen starts with empty fields.
        return open(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    /** Registers through the login screen's button; returns the login screen after the result came back. */
    LoginActivity register(String password) {
        LoginActivity login = loginScreen();
        // The click starts EmailRegisterActivity; the intent read next is used twice, to open that
        // screen and to route its result back.
        login.findViewById(R.id.login_email_register).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        EmailRegisterActivity register = open(EmailRegisterActivity.class, request);
        type(register, R.id.email_register_email, email);
        type(register, R.id.email_register_password, password);
        type(register, R.id.email_register_confirm_password, password);
        register.findViewById(R.id.email_register_submit).performClick();
        // Submitting talks to the server; the register screen finishes only after the answer
        // arrives.
        AppTest.waitFor(register::isFinishing);
        // Hands the register screen's result code back to the login screen, with no data, as the
        // system would; after this the login screen is finishing, with code 6 in
        // registerAndLogInByEmail.
        shadowOf(login).receiveResult(request, shadowOf(register).getResultCode(), null);
        return login;
    }

    /** Logs in by email on a new login screen; returns it once the server answered. */
    LoginActivity login(String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        // Without the reset, a toast from an earlier step would satisfy the wait below at once.
        ShadowToast.reset();
        login.findViewById(R.id.login_submit).performClick();
        // Success finishes the screen and failure shows a toast, so either one ends the wait.
        AppTest.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    @Test
    public void registerAndLogInByEmail() {
        LoginActivity login = register("secret1");
        assertTrue(login.isFinishing());
        // Registration ends with result code 6, and a later email login ends with 5.
        assertEquals(6, shadowOf(login).getResultCode());
        String id = prefs.getString("user_id", null);
        assertEquals(email, prefs.getString("username", null));

        // commit() writes synchronously, so the next login sees no account keys.
        prefs.edit().clear().commit();
        login = login("wrong99");
        assertFalse(login.isFinishing());
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("user_id", null));
        // A failed login keeps the typed address under forgot_username; the forgot-password screen
        // shows it prefilled.
        assertEquals(email, prefs.getString("forgot_username", null));

        login = login("secret1");
        assertEquals(5, shadowOf(login).getResultCode());
        assertEquals(id, prefs.getString("user_id", null));
        assertEquals("email", prefs.getString("regist_type", null));

        email = "";
        // With an empty address the screen rejects the input locally with the email_error toast,
        // which ends login()'s wait without finishing the screen.
        login = login("secret1");
        assertEquals(app.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void resetAndChangePassword() throws Exception {
        register("secret1");
        prefs.edit().clear().commit();
        // This failed login only stores forgot_username for the reset screen opened next.
        login("wrong99");
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_forgot_password).performClick();
        ActivityController<ForgotPasswordActivity> screen =
                Robolectric.buildActivity(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        ForgotPasswordActivity forgot = screen.get();
        assertEquals(email, ((TextView) forgot.findViewById(R.id.forgot_password_email)).getText().toString());

        forgot.findViewById(R.id.forgot_password_submit).performClick();
        // Submitting with no verification code typed gives the yzm_error toast.
        assertEquals(app.getString(R.string.yzm_error), ShadowToast.getTextOfLatestToast());

        // While the code is requested, System.out goes to a buffer, and the code is then read from
        // the printed line "code for <email>: <digits>"; the finally block restores the real
        // stream even when the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            forgot.findViewById(R.id.forgot_password_yzm_btn).performClick();
            // The send button is disabled once the request is under way.
            AppTest.waitFor(() -> !forgot.sendCodeButton.isEnabled());
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("code for " + email + ": (\\d+)").matcher(log.toString());
        assertTrue(code.find());
        // Waits for the button to show a countdown of two digits starting with 5 or 6 followed by
        // non-digits, for example "59" plus a unit, so the countdown has started before the code
        // is submitted.
        AppTest.waitFor(() -> forgot.sendCodeButton.getText().toString().matches("[56]\\d\\D*"));
        type(forgot, R.id.forgot_password_yzm, code.group(1));
        forgot.findViewById(R.id.forgot_password_submit).performClick();
        AppTest.waitFor(forgot::isFinishing);

        // The forgot screen is destroyed through its controller before the change-password screen
        // it started is opened.
        screen.destroy();
        ChangePasswordActivity change = open(ChangePasswordActivity.class, shadowOf(forgot).getNextStartedActivity());
        // Reached after a reset, the old-password field is hidden, so only the two new fields are
        // filled.
        assertFalse(change.findViewById(R.id.change_password_old).isShown());
        type(change, R.id.change_password_new, "newpass2");
        type(change, R.id.change_password_confirm_new, "newpass3");
        change.findViewById(R.id.change_password_submit).performClick();
        // "newpass2" and "newpass3" differ, so submitting only shows password_not_same and does
        // not finish the screen.
        assertEquals(app.getString(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_password_confirm_new, "newpass2");
        change.findViewById(R.id.change_password_submit).performClick();
        AppTest.waitFor(change::isFinishing);
        assertEquals(app.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        // A new login with the new password ending in code 5 proves the server stored it.
        assertEquals(5, shadowOf(login("newpass2")).getResultCode());

        // a change from the profile: the old password is typed
        PersonalActivity personal = open(PersonalActivity.class, new Intent(app, PersonalActivity.class));
        // Section 0, row 2 of the profile table opens the change-password screen; there the old
        // password field is used.
        clickRow(personal, 0, 2);
        change = open(ChangePasswordActivity.class, shadowOf(personal).getNextStartedActivity());
        type(change, R.id.change_password_old, "newpass2");
        type(change, R.id.change_password_new, "third33");
        type(change, R.id.change_password_confirm_new, "third33");
        change.findViewById(R.id.change_password_submit).performClick();
        AppTest.waitFor(change::isFinishing);
        assertEquals(5, shadowOf(login("third33")).getResultCode());
    }

    @Test
    public void profileEdits() {
        register("secret1");
        // Identifies this account for user(), passing the password through HashUtil.hash.
        String query = "action=login&login_type=email&email=" + email + "&password=" + HashUtil.hash("secret1");
        PersonalActivity personal = open(PersonalActivity.class, new Intent(app, PersonalActivity.class));
        TextView nick = rowText(personal, 1, 0);
        assertEquals(email.substring(0, 7) + "***", nick.getText().toString());

        clickRow(personal, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The padding is trimmed: both the stored nickname and the row read "Ann".
        type(dialog, R.id.dialog_edittext, " Ann ");
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
        assertEquals("Ann", prefs.getString("nick_name", null));
        assertEquals("Ann", rowText(personal, 1, 0).getText().toString());

        clickRow(personal, 1, 1);
        ListView genders = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Item 1 of the gender list is stored as "女".
        shadowOf(genders).performItemClick(1);
        assertEquals("女", prefs.getString("gender", null));

        clickRow(personal, 1, 2);
        dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.dialog_edittext, "Beijing");
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
        assertEquals("Beijing", rowText(personal, 1, 2).getText().toString());
        // The profile upload is asynchronous; once the address is on the server, the nickname and
        // gender edited before it are checked there too.
        AppTest.waitFor(() -> "Beijing".equals(user(query).optString("address")));
        JSONObject u = user(query);
        assertEquals("Ann", u.optString("nick_name"));
        assertEquals("女", u.optString("gender"));

        // an empty nickname drops the stored one; the account name shows again
        clickRow(personal, 1, 0);
        dialog = ShadowDialog.getLatestDialog();
        // Whitespace only counts as empty, so the key is removed and the row falls back to the
        // masked address.
        type(dialog, R.id.dialog_edittext, "  ");
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
        assertNull(prefs.getString("nick_name", null));
        assertEquals(email.substring(0, 7) + "***", rowText(personal, 1, 0).getText().toString());
    }

    /** All rows of the seven tables as the server is sent them. */
    String rows() throws Exception {
        // Dumps one line per row of the seven DAOs, so the data before logout can be compared with
        // the data restored from the server.
        StringBuilder s = new StringBuilder();
        for (List<?> l : Arrays.asList(new NoteDao(app).getAll(), new RemindDao(app).listAll(), new AlarmDao(app).listAll(),
                new BacklogDao(app).listAll(), new SpecialDayDao(app).listAll(), new DiaryDao(app).getAll(),
                new CollectionDao(app).listPage(100, 0))) {
            for (Object item : l) {
                // Calls each row's toMap() by reflection, because the lists hold different model
                // types; the TreeMap sorts the keys so the string does not depend on map order.
                s.append(new TreeMap<>((Map<?, ?>) item.getClass().getMethod("toMap").invoke(item))).append('\n');
            }
        }
        return s.toString();
    }

    /** Logout syncs, cancels the alarms and clears the data; a fresh install of the account gets all seven kinds back. */
    @Test
    public void logoutThenSecondAppGetsTheEvents() throws Exception {
        // Added before any account exists; even after the other six kinds finish uploading, the
        // DAO still reports this one note as not uploaded.
        ReminderUpdater.addNote(app, new Note2("Shop", "milk"));
        register("secret1");
        // 86,400,000 ms is 24 hours, so the schedule, special day and diary are dated a day ahead.
        CalendarDay tomorrow = new CalendarDay(System.currentTimeMillis() + 86400000L);
        ReminderUpdater.addSchedule(app, new Reminder2("Dentist", tomorrow, 0, new Reminder(), new RepeatRule()));
        ReminderUpdater.addAlarm(app, new Alarm("Wake", 7, 30, new RepeatRule(), new RingtoneConfig(app), false));
        ReminderUpdater.addBacklog(app, new Checklist(Arrays.asList(new ChecklistItem("eggs", false, false, 0))));
        ReminderUpdater.addSpecialDay(app, new PhoneReminder(1, "Mum", "", tomorrow, 0, new Reminder(), new RepeatRule()));
        ReminderUpdater.addDiary(app, new Note("Walk", "sunny day", tomorrow, 0, "Park", 2));
        ReminderUpdater.addCollection(app, new Collection2("n1", "News", "http://x/1", "", "1", new Date()));
        // Waits until the six other kinds have nothing left to upload; notes are left out because
        // the one above stays not uploaded.
        AppTest.waitFor(() -> new CollectionDao(app).listNotUploaded().isEmpty() && new DiaryDao(app).getUnuploaded().isEmpty()
                && new SpecialDayDao(app).listNotUploaded().isEmpty() && new BacklogDao(app).listNotUploaded().isEmpty()
                && new AlarmDao(app).listNotUploaded().isEmpty() && new RemindDao(app).listNotUploaded().isEmpty());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Exactly three AlarmManager alarms exist before logout; there are none after it and two
        // after the data is restored.
        assertEquals(3, alarms.getScheduledAlarms().size());
        assertEquals(1, new NoteDao(app).getUnuploaded().size());
        String before = rows();

        PersonalActivity personal = open(PersonalActivity.class, new Intent(app, PersonalActivity.class));
        personal.findViewById(R.id.personal_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        AppTest.waitFor(personal::isFinishing);
        // Logout finishes the profile screen with result code 10 and removes user_id, the stored
        // rows and the scheduled alarms.
        assertEquals(10, shadowOf(personal).getResultCode());
        assertNull(prefs.getString("user_id", null));
        assertTrue(new NoteDao(app).getAll().isEmpty());
        assertTrue(new RemindDao(app).listAll().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // a second install: fresh database, no account keys (the app's start keys stay); from the launcher, the
        // drawer's avatar asks for the login, whose result makes the main screen sync, reload today's list, show the account
        app.deleteDatabase("calendar.db");
        prefs.edit().remove("cloud_data").remove("cloud_time").remove("username").commit();
        MainCalendarActivity main = MainCalendarActivityTest.launch();
        View lists = main.findViewById(R.id.main_calendar_list_viewpager);
        // Before login the list pager has no list view tagged 1.
        assertNull(lists.findViewWithTag(1));
        main.findViewById(R.id.main_calendar_left_personal_avatar).performClick();
        // The drawer avatar starts the login screen for a result; the code of a separate login is
        // fed back with that request.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, shadowOf(login("secret1")).getResultCode(), null);
        // After the login result the main screen syncs; cloud_data reaching 7 and cloud_time being
        // stored mark the end of the download.
        AppTest.waitFor(() -> prefs.getInt("cloud_data", 0) == 7 && prefs.contains("cloud_time"));
        MainCalendarActivityTest.frames(main);
        assertEquals(email.substring(0, 7) + "***",
                ((TextView) main.findViewById(R.id.main_calendar_left_personal_title)).getText().toString());
        // The restored note's content is the first item of the list tagged 1.
        assertEquals("milk", ((Note2) ((ListView) lists.findViewWithTag(1)).getAdapter().getItem(0)).getContent());
        // The restored rows match the dump taken before logout field for field.
        assertEquals(before, rows());
        assertEquals(2, alarms.getScheduledAlarms().size());
        PersonalActivity personal2 = open(PersonalActivity.class, new Intent(app, PersonalActivity.class));
        // Section 2, row 0 of the profile table shows the count "7条".
        assertEquals("7条", rowText(personal2, 2, 0).getText().toString());
    }

    /** A logout whose sync fails asks first, and logs out on confirm. */
    @Test
    public void logoutWhenSyncFails() {
        register("secret1");
        PersonalActivity personal = open(PersonalActivity.class, new Intent(app, PersonalActivity.class));
        String server = System.getProperty("calendar.server");
        // Nothing answers on port 9 of the loopback address, so the sync before logout fails; the
        // finally block restores the server property.
        System.setProperty("calendar.server", "http://127.0.0.1:9");
        try {
            personal.findViewById(R.id.personal_logout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
            String ask = app.getString(R.string.warn_logout_update_error);
            // The null check covers a latest dialog that has no message view; the wait ends only
            // when the dialog shows warn_logout_update_error.
            AppTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null
                    && ask.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString()));
        } finally {
            System.setProperty("calendar.server", server);
        }
        // While the question is open the user is still logged in.
        assertFalse(personal.isFinishing());
        assertFalse(prefs.getString("user_id", "").isEmpty());
        // Confirming logs out without a sync: the screen finishes and user_id is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        assertTrue(personal.isFinishing());
        assertNull(prefs.getString("user_id", null));
    }

    /** The profile's avatar row, the camera and crop apps played by the test, the upload, the drawer's avatar. */
    @Test
    public void avatarUpload() throws Exception {
        // registered from the drawer, then the logged-in drawer's avatar opens the profile
        MainCalendarActivity main = MainCalendarActivityTest.startMain();
        ImageView avatar = main.findViewById(R.id.main_calendar_left_personal_avatar);
        avatar.performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Registering from the drawer: the register flow's result code is passed back to the main
        // screen's login request.
        shadowOf(main).receiveResult(request, shadowOf(register("secret1")).getResultCode(), null);
        String id = prefs.getString("user_id", null);
        // Granted so the photo chooser can write the camera and crop files.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty image cursor leaves the chooser grid without gallery photos, so item 0 is the
        // camera entry that the test clicks.
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override
            public int getCount() {
                return 0;
            }
        });
        // Once logged in, the drawer avatar opens the profile for a result; that request is kept
        // to return the profile's result later.
        avatar.performClick();
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
        PersonalActivity personal = open(PersonalActivity.class, profile);
        // no avatar stored yet: the avatar row shows the default avatar
        ImageView icon = ((View) rowText(personal, 0, 0).getParent()).findViewById(R.id.item_table_icon);
        // Lets the image loader finish on the main looper before the drawable is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.icon_avatar_default, shadowOf(icon.getDrawable()).getCreatedFromResId());
        clickRow(personal, 0, 0);
        Intent choose = shadowOf(personal).getNextStartedActivity();
        // The profile asks the chooser to crop the picture.
        assertTrue(choose.getBooleanExtra("crop", false));
        ImageChooseActivity chooser = open(ImageChooseActivity.class, choose);
        GridView grid = chooser.findViewById(R.id.image_choose_grid);
        shadowOf(grid).performItemClick(0);
        Intent camera = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test plays the camera: it returns RESULT_OK with a media content URI, and the
        // chooser then starts the crop action.
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(chooser).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the crop app: it writes a 300×300 solid red JPEG to the file named by
        // EXTRA_OUTPUT.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.RED);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chooser).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
        // After the crop the chooser finishes with result code 9 and the result intent that the
        // profile receives next.
        assertEquals(9, shadowOf(chooser).getResultCode());

        shadowOf(personal).receiveResult(choose, 9, shadowOf(chooser).getResultIntent());
        String url = "http://storage.example/avatar/" + id + ".jpeg";
        // The upload is asynchronous: first the stored avatar_url, then the server's user record,
        // must name <user_id>.jpeg.
        AppTest.waitFor(() -> url.equals(prefs.getString("avatar_url", null)));
        String query = "action=login&login_type=email&email=" + email + "&password=" + HashUtil.hash("secret1");
        AppTest.waitFor(() -> url.equals(user(query).optString("avatar_url")));
        // The stored file must be non-empty when fetched through the URL that stub.Hosts.map gives
        // for it.
        try (InputStream in = new URL(stub.Hosts.map(url)).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // Back from the profile returns its result to the main screen's request, which makes the
        // drawer reload the avatar.
        personal.onBackPressed();
        shadowOf(main).receiveResult(profile, shadowOf(personal).getResultCode(), null);
        AppTest.waitFor(() -> {
            Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            // JPEG is lossy, so the centre pixel is checked within a margin (red above 200, green
            // below 30) instead of equal to Color.RED.
            return Color.red(pixel) > 200 && Color.green(pixel) < 30;
        });
    }

    static TextView rowText(PersonalActivity personal, int section, int index) {
        // Runs pending main-looper work first, so the table shows the latest values; the table's
        // children are one ListView per section, and each row holds an item_table_text view.
        shadowOf(Looper.getMainLooper()).idle();
        ListView table = personal.findViewById(R.id.personal_tableview);
        return ((ListView) table.getChildAt(section)).getChildAt(index).findViewById(R.id.item_table_text);
    }

    /** The user[0] the server stand-in answers to an api/user query. */
    static JSONObject user(String query) {
        // Sends a GET to the calendar.server property plus /api/user and returns element 0 of the
        // JSON "user" array.
        try (InputStream in = new URL(System.getProperty("calendar.server") + "/api/user?" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("user").getJSONObject(0);
        } catch (Exception e) {
            // Any network or JSON failure is rethrown as an AssertionError, so it fails the test
            // instead of surfacing as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Clicks row index of section on the profile table. */
    static void clickRow(PersonalActivity personal, int section, int index) {
        ListView table = personal.findViewById(R.id.personal_tableview);
        ListView rows = (ListView) table.getChildAt(section);
        // Passes the row's view with position and id both set to index, then idles the main looper
        // so the dialog or activity start that the click posts is in place.
        rows.performItemClick(rows.getChildAt(index), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // These properties supply the QQ and Weibo identities that qqAndWeiboLogin sets; clearing
        // them keeps other tests from signing in with them.
        for (String k : new String[] {"qq.openid", "qq.nickname", "weibo.uid", "weibo.name", "weibo.gender"}) {
            System.clearProperty(k);
        }
        // the profile configures the shared image loader when no screen did before; later tests start afresh
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** Signs in with the QQ or Weibo button twice: the first time registers, the second gets -2001 and logs in. */
    @Test
    public void qqAndWeiboLogin() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_other_qq).performClick();
        // Before the identity properties are set, the QQ button does not finish the screen.
        assertFalse(login.isFinishing());

        String openId = "QQ" + System.nanoTime();
        System.setProperty("qq.openid", openId);
        System.setProperty("qq.nickname", "Penguin");
        String weiboUid = "W" + System.nanoTime();
        System.setProperty("weibo.uid", weiboUid);
        System.setProperty("weibo.name", "Bird");
        System.setProperty("weibo.gender", "m");
        // Each case holds the sign-in type, the expected nickname and the expected gender: QQ
        // gives none, and Weibo's "m" is stored as "男".
        String[][] cases = {{"qq", "Penguin", ""}, {"sina", "Bird", "男"}};
        for (String[] c : cases) {
            int button = c[0].equals("qq") ? R.id.login_other_qq : R.id.login_other_sina;
            String id = null;
            // The first pass registers the account; the second, after clearing the preferences,
            // must log in to the same user_id.
            for (int time = 0; time < 2; time++) {
                prefs.edit().clear().commit();
                LoginActivity screen = loginScreen();
                screen.findViewById(button).performClick();
                AppTest.waitFor(screen::isFinishing);
                assertEquals(5, shadowOf(screen).getResultCode());
                assertEquals(c[0], prefs.getString("regist_type", null));
                assertEquals(c[1], prefs.getString("nick_name", null));
                assertEquals(c[2], prefs.getString("gender", null));
                if (id == null) {
                    id = prefs.getString("user_id", null);
                    // On the first pass the test waits until the server's user record carries the
                    // nickname, so the second pass finds the account.
                    String query = "action=login&login_type=" + c[0] + "&" + c[0] + "_id=" + (c[0].equals("qq") ? openId : weiboUid);
                    AppTest.waitFor(() -> c[1].equals(user(query).optString("nick_name")));
                } else {
                    assertEquals(id, prefs.getString("user_id", null));
                }
            }
        }
    }
}
