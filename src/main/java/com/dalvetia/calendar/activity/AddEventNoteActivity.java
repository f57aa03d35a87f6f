/*
 * Edits a note with a title and content, either a new one or one passed in under the "note" extra.
 * onCreate wires the action bar buttons, the event bar and both edit fields to this activity. The
 * activity tracks the focused field in currentEdit, so undo, redo, their button states and the
 * bar's labels act on that field. On Done the trimmed text is checked, and the note is created or
 * updated through ReminderUpdater and returned to the caller with result code 1. An image picked
 * through the bar's chooser comes back in onActivityResult and is handed to NoteImageUploadTask.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.widget.EventBarCallback;
import com.dalvetia.calendar.widget.ZPEventBar;
import com.srewrl.cdfgdr.R;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;
import library.widget.TextChangeListener;
import library.widget.ZPComplexEditText;

public class AddEventNoteActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, EventBarCallback, TextChangeListener {
    private ImageButton closeButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton doneButton;
    private ZPEventBar eventBar;
    private ZPComplexEditText titleEdit;
    ZPComplexEditText contentEdit;
    /**
     * Field that last gained focus. For a new note it is set to contentEdit up front; for an
     * existing note it stays null until a field gains focus.
     */
    private ZPComplexEditText currentEdit;
    /**
     * Note being edited. Null means Done creates a new note and stores it here.
     */
    private Note2 note;
    /**
     * Lets onResume focus the content field only on the first resume.
     */
    private boolean firstFocus = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setSwipeBackEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_note);

        setHomeAsUpEnabled(false);
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setCustomView(R.layout.actionbar_edit);
        closeButton = (ImageButton) actionBar
                .findViewById(R.id.actionbar_edit_close);
        undoButton = (ImageButton) actionBar
                .findViewById(R.id.actionbar_edit_undo);
        redoButton = (ImageButton) actionBar
                .findViewById(R.id.actionbar_edit_redo);
        doneButton = (ImageButton) actionBar
                .findViewById(R.id.actionbar_edit_done);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);

        eventBar = (ZPEventBar) findViewById(R.id.add_event_note_event_bar);
        titleEdit = (ZPComplexEditText) findViewById(R.id.add_event_note_title);
        contentEdit = (ZPComplexEditText) findViewById(R.id.add_event_note_content);
        eventBar.registerVoice(this);
        eventBar.setZPEventBarListener(this);
        titleEdit.setOnTextChangeListener(this);
        contentEdit.setOnTextChangeListener(this);
        titleEdit.setOnFocusChangeListener(this);
        contentEdit.setOnFocusChangeListener(this);


        // A passed-in note puts the screen in edit mode. Without one, the content field is the
        // target and the keyboard is shown on entry.
        note = getIntent().getParcelableExtra("note");
        if (note == null) {
            currentEdit = contentEdit;
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            String title = note.getTitle();
            // getTitle() must not return null here. An empty title leaves the title field as it
            // is.
            if (title.length() > 0) {
                titleEdit.setText(title);
            }
            contentEdit.setText(note.getContent());
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

    }

    @Override
    protected void onDestroy() {
        // Undoes the registerVoice call made in onCreate.
        eventBar.unregisterVoice(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per activity instance and only for a new note, so coming back from the image
        // chooser does not move focus again.
        if (note == null && firstFocus) {
            contentEdit.requestFocus();
            firstFocus = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9: an image was picked in ImageChooseActivity
        if (resultCode == 9) {
            // The chooser's data intent is passed on as received, and the request code is not
            // checked.
            new NoteImageUploadTask(this, data).execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.actionbar_edit_close:
            onBackPressed();
            break;
        case R.id.actionbar_edit_undo:
            currentEdit.undo();
            break;
        case R.id.actionbar_edit_redo:
            currentEdit.redo();
            break;
        case R.id.actionbar_edit_done:
            // Title comes from getText and content from getText2, both trimmed. If both are empty,
            // the screen closes without saving. If only the title is filled, a toast is shown and
            // the screen stays open. Otherwise the note is saved; for example, title "" with
            // content "milk" is saved with an empty title.
            String title = titleEdit.getText().toString().trim();
            String content = contentEdit.getText2().toString().trim();
            if (title.length() == 0 && content.length() == 0) {
                onBackPressed();
                break;
            } else if (title.length() > 0 && content.length() == 0) {
                Toast.makeText(this, R.string.note_content_not_null,
                        Toast.LENGTH_LONG).show();
                break;
            }
            if (note == null) {
                note = new Note2(title, content);
                ReminderUpdater.addNote(this, note);
            } else {
                note.setTitle(title);
                note.setContent(content);
                // An edited note has its active flag cleared before it goes to updateNote.
                note.setActive(false);
                ReminderUpdater.updateNote(this, note);
            }

            // The caller gets the saved note under "note" with result code 1, whether it is new or
            // edited.
            Intent result = new Intent();
            result.putExtra("note", note);
            setResult(1, result);
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public void onTextChanged(ZPComplexEditText editText, CharSequence charSequence) {
        // Button states follow currentEdit rather than the field that fired, and nothing changes
        // while currentEdit is null.
        if (currentEdit != null) {
            undoButton.setEnabled(currentEdit.canUndo());
            redoButton.setEnabled(currentEdit.canRedo());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus matters. Losing focus keeps currentEdit, so undo still targets the
        // last focused field.
        if (hasFocus) {
            int id = view.getId();
            if (id == R.id.add_event_note_content
                    || id == R.id.add_event_note_title) {
                currentEdit = (ZPComplexEditText) view;
                undoButton.setEnabled(currentEdit.canUndo());
                redoButton.setEnabled(currentEdit.canRedo());
            }
        }
    }

    @Override
    public void onBarSelected(ZPEventBar eventBar) {
        Intent intent = new Intent(this, ImageChooseActivity.class);
        // Uses request code 0. The picked image returns with result code 9 in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onBarLabelChanged(ZPEventBar eventBar, String label) {
        // Each label goes to the end of the focused field, followed by a full-width comma. Before
        // any field has gained focus, the content field is used.
        ZPComplexEditText edit = currentEdit != null ? currentEdit : contentEdit;
        edit.append(label + "，");
    }

    @Override
    public void onBarAction(ZPEventBar eventBar, String action) {
    }
}
