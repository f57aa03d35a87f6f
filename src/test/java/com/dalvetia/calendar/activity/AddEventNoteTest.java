/*
 * Runs notes through their whole life on a logged-in main screen: a refused save, two saves (one
 * with spoken text and an uploaded picture), sync to the server, opening from today's card,
 * editing, and deleting. The Pictures provider and a registered PNG stream let the image chooser
 * and the upload read a picture. The granted permissions let any permission checks in the voice
 * and upload paths pass. Each step hands intents and results on through EventFlow, so the order of
 * next and reply calls matters.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.dalvetia.calendar.adapter3.NoteListItemAdapter;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.model2.Note2;
import com.srewrl.cdfgdr.R;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddEventNoteTest {

    /** The phone's picture store: one PNG (its id also under the column name the chooser reads). */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "orientation", ""});
            // Projection, selection and sort are ignored, so every query gets the same one-row
            // cursor. The chooser therefore sees exactly one picture, id 7, which matches the
            // content URI the test registers a stream for.
            c.addRow(new Object[] {7, "0", 7});
            return c;
        }

        /**
         * Every URI reports image/png, matching the bytes the test registers for the picture URI.
         */
        public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are no-ops; the flow only reads pictures from this provider.
         */
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Fills both fields and taps done, then returns the same activity. Callers can check whether
     * the save was refused (the activity is still open) or hand the finished activity to reply.
     */
    private AddEventNoteActivity write(AddEventNoteActivity a, String title, String content) {
        ((EditText) a.findViewById(R.id.add_event_note_title)).setText(title);
        ((EditText) a.findViewById(R.id.add_event_note_content)).setText(content);
        a.findViewById(R.id.actionbar_edit_done).performClick();
        return a;
    }

    @Test
    public void notesSavedUploadedShownEditedDeleted() throws Exception {
        EventFlow.login("u-note");
        Robolectric.setupContentProvider(Pictures.class, "media");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40×30 PNG, so anything decoding the picture gets valid image bytes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Each open of the picture URI gets a fresh stream over the same bytes, so repeated reads
        // never meet an exhausted stream.
        shadowOf(EventFlow.app().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/images/media/7"), () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(EventFlow.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        MainCalendarActivity main = MainCalendarActivityTest.startMain();
        NoteDao dao = new NoteDao(main);

        // a title without content is refused and nothing is saved
        AddEventNoteActivity first = write(EventFlow.add(main, 0, AddEventNoteActivity.class), "Shop", "");
        assertFalse(first.isFinishing());
        assertEquals(first.getString(R.string.note_content_not_null), ShadowToast.getTextOfLatestToast());
        // An empty table proves the refusal happened before any write.
        assertEquals(0, dao.getAll().size());
        // The same activity is reused: adding content lets the save finish, and reply hands its
        // result to the main screen.
        EventFlow.reply(main, write(first, "Shop", "milk and eggs"));

        // the second note has no title, and a picture from the chooser uploaded to object storage
        AddEventNoteActivity second = EventFlow.add(main, 0, AddEventNoteActivity.class);
        // words spoken into the event bar go to the content
        speak(second, "call Anna", "call Anna，");
        // a photo from the camera tile comes back as the camera's picture
        second.findViewById(R.id.event_bar_image_btn).performClick();
        ImageChooseActivity camera = EventFlow.next(second, ImageChooseActivity.class);
        // Position 0 of the grid is the camera tile. It starts another activity, and that
        // activity's OK result with the photo URI is passed back as the chooser's own result data.
        shadowOf((GridView) camera.findViewById(R.id.image_choose_grid)).performItemClick(0);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, shadowOf(camera).getResultIntent().getData());
        second.findViewById(R.id.event_bar_image_btn).performClick();
        ImageChooseActivity chooser = EventFlow.next(second, ImageChooseActivity.class);
        GridView grid = chooser.findViewById(R.id.image_choose_grid);
        // Two entries: the camera tile plus the single row the Pictures provider returns.
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(1);
        assertEquals(9, shadowOf(chooser).getResultCode());
        EventFlow.reply(second, chooser);
        // The upload finishes in the background, and only then does the content gain the uploaded
        // image address, so done is tapped after this wait.
        AppTest.waitFor(() -> second.contentEdit.getText2().toString().contains("uploads.example/image/"));
        second.findViewById(R.id.actionbar_edit_done).performClick();
        EventFlow.reply(main, second);

        List notes = dao.getAll();
        assertEquals(2, notes.size());
        // Index 0 is the second note saved: it has an empty title and content holding an img tag
        // for the uploaded picture.
        Note2 pictured = (Note2) notes.get(0);
        assertEquals("", pictured.getTitle());
        assertTrue(pictured.getContent().contains("<img src=\"http://uploads.example/image/"));
        // Server sync is asynchronous, so the test waits until no note is left unuploaded before
        // querying the server.
        AppTest.waitFor(() -> dao.getUnuploaded().isEmpty());
        String server = EventFlow.serverRows("u-note");
        assertTrue(server, server.contains("milk and eggs") && server.contains("call Anna"));

        // opened from today's card, edited, then deleted on the show screen
        ShowEventNoteActivity show = open(main, 1);
        assertEquals("Shop", ((TextView) show.findViewById(R.id.show_event_note_title)).getText().toString());
        show.getZPActionBar().findViewById(R.id.actionbar_show_event_edit).performClick();
        AddEventNoteActivity edit = EventFlow.next(show, AddEventNoteActivity.class);
        // before any field is tapped, spoken words go to the content
        speak(edit, "bread", "milk and eggsbread，");
        EventFlow.reply(show, write(edit, "Shop", "milk, eggs, bread"));
        EventFlow.reply(main, show);
        assertTrue(EventFlow.texts(main), EventFlow.texts(main).contains("milk, eggs, bread"));

        ShowEventNoteActivity again = open(main, 1);
        // The show screen's right image button asks to delete, and confirm accepts the dialog it
        // raises.
        again.getZPActionBar().getRightImageButton().performClick();
        EventFlow.confirm();
        EventFlow.reply(main, again);
        assertEquals(1, dao.getAll().size());
        assertFalse(EventFlow.texts(main).contains("bread"));
        // The deletion must also reach the server, so the test waits for the upload queue to empty
        // before reading the server rows.
        AppTest.waitFor(() -> dao.getUnuploaded().isEmpty());
        assertFalse(EventFlow.serverRows("u-note").contains("bread"));
    }

    /** Words spoken into the editor's event bar, and the content they leave. */
    private static void speak(AddEventNoteActivity a, String words, String content) {
        // Voice mode first, then record. The words come from the speech.text property, which is
        // set only around the record tap.
        a.findViewById(R.id.event_bar_voice_btn).performClick();
        System.setProperty("speech.text", words);
        try {
            a.findViewById(R.id.event_bar_voice_record_btn).performClick();
            AppTest.waitFor(() -> a.contentEdit.getText().toString().equals(content));
        } finally {
            // Cleared in finally, so a timeout in waitFor doesn't leave words behind for a later
            // tap.
            System.clearProperty("speech.text");
        }
    }

    /** Taps the note at position on today's card of the main screen. */
    private static ShowEventNoteActivity open(MainCalendarActivity main, int position) {
        // Searches the whole window for the list backed by NoteListItemAdapter and clicks the
        // given row. The show screen is the activity that click started.
        shadowOf(EventFlow.listOf(main.getWindow().getDecorView(), NoteListItemAdapter.class)).performItemClick(position);
        return EventFlow.next(main, ShowEventNoteActivity.class);
    }
}
