/*
 * Searches one kind of calendar record as the user types, and opens the record the user taps. The
 * kind comes from the "event" string extra, read once in onCreate. It picks the heading text,
 * which DAO query runs on each text change, which adapter shows the rows, and which screen and
 * extras onItemClick starts. Each result list field is replaced by every non-empty search and is
 * read by position on a tap, so it stays in step with the adapter. When the opened screen returns,
 * its result code is passed back and this screen closes; markResultChanged can override that code
 * in finish.
 */
package com.dalvetia.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.adapter3.AlarmListAdapter;
import com.dalvetia.calendar.adapter3.BacklogAdapter;
import com.dalvetia.calendar.adapter3.DiaryItemAdapter;
import com.dalvetia.calendar.adapter3.NoteAdapter;
import com.dalvetia.calendar.adapter3.NoteListItemAdapter;
import com.dalvetia.calendar.adapter3.RemindListAdapter;
import com.dalvetia.calendar.adapter3.SpecialDayItemAdapter;
import com.dalvetia.calendar.database.AlarmDao;
import com.dalvetia.calendar.database.BacklogDao;
import com.dalvetia.calendar.database.CollectionDao;
import com.dalvetia.calendar.database.DiaryDao;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.database.SpecialDayDao;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.Collection2;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.reminder.ActivityTransitions;
import com.dalvetia.calendar.keyboard.InputMethodHelper;
import com.srewrl.cdfgdr.R;

import java.util.List;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;

public class EventSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    private ViewGroup searchLayout;
    private TextView searchTextView;
    private EditText searchEditText;
    private View clearButton;
    private ViewGroup contentLayout;
    private ListView resultList;

    /**
     * Kind key from the "event" extra: "note", "remind", "alarm", "backlog", "special_day",
     * "diary" or "event". It is matched by the switches in onCreate, onTextChanged and
     * onItemClick, and a missing extra makes those switches throw NullPointerException.
     */
    private String eventType;
    /**
     * One DAO per kind is created in onCreate, but only the one for eventType is ever queried.
     */
    private NoteDao noteSearcher;
    /**
     * Each result field holds the rows from the latest search of its kind. The adapter renders
     * this same list, so a tapped position indexes straight into it; elements are cast to their
     * model class only in onItemClick.
     */
    private List noteResults;
    private RemindDao remindSearcher;
    private List remindResults;
    private AlarmDao alarmSearcher;
    private List alarmResults;
    private BacklogDao backlogSearcher;
    private List backlogResults;
    private SpecialDayDao specialDaySearcher;
    private List specialDayResults;
    private DiaryDao diarySearcher;
    private List diaryResults;
    private CollectionDao eventSearcher;
    private List eventResults;

    /**
     * Set when a child screen returned a result; finish then skips the no-transition call.
     */
    private boolean resultReturned = false;
    /**
     * Set by markResultChanged and never cleared; it makes finish report RESULT_FIRST_USER instead
     * of any result set earlier.
     */
    private boolean resultChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search);

        // set up action bar
        ZPActionBar actionBar = getZPActionBar();
        // The action bar gets a search view, and its right image button becomes the clear button.
        actionBar.setCustomView(R.layout.actionbar_search, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar.setRightButtonImage(R.drawable.actionbar_icon_clear);
        searchLayout = (ViewGroup) actionBar.findViewById(R.id.actionbar_search_layout);
        searchTextView = (TextView) actionBar.findViewById(R.id.actionbar_search_text);
        searchEditText = (EditText) actionBar.findViewById(R.id.actionbar_search_edittext);
        clearButton = actionBar.getRightImageButton();

        searchLayout.setOnClickListener(this);
        searchTextView.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);
        // Starts disabled because the text is empty; onTextChanged enables it once there is a
        // keyword.
        clearButton.setEnabled(false);
        searchEditText.requestFocus();
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);

        Intent intent = getIntent();
        eventType = intent.getStringExtra("event");
        contentLayout = (ViewGroup) findViewById(R.id.event_search_layout);
        TextView titleView = (TextView) findViewById(R.id.event_search_title);
        TextView byView = (TextView) findViewById(R.id.event_search_by);
        // Only the heading texts depend on the kind here.
        switch (eventType) {
            case "note":
                titleView.setText(R.string.search_note);
                byView.setText(R.string.search_note_by);
                break;
            case "remind":
                titleView.setText(R.string.search_remind);
                byView.setText(R.string.search_remind_by);
                break;
            case "alarm":
                titleView.setText(R.string.search_alarm);
                byView.setText(R.string.search_alarm_by);
                break;
            case "backlog":
                titleView.setText(R.string.search_backlog);
                byView.setText(R.string.search_backlog_by);
                break;
            case "special_day":
                titleView.setText(R.string.search_special_day);
                byView.setText(R.string.search_special_day_by);
                break;
            case "diary":
                titleView.setText(R.string.search_diary);
                byView.setText(R.string.search_diary_by);
                break;
            case "event":
                titleView.setText(R.string.search_collection);
                byView.setText(R.string.search_collection_by);
                break;
        }

        resultList = (ListView) findViewById(R.id.event_search_list);
        resultList.setOnItemClickListener(this);

        noteSearcher = new NoteDao(this);
        remindSearcher = new RemindDao(this);
        alarmSearcher = new AlarmDao(this);
        backlogSearcher = new BacklogDao(this);
        specialDaySearcher = new SpecialDayDao(this);
        diarySearcher = new DiaryDao(this);
        eventSearcher = new CollectionDao(this);
    }

    /**
     * Public so other code holding this activity can flag a change; the flag decides the code
     * finish reports.
     */
    public void markResultChanged() {
        resultChanged = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pass the result on to the calling screen
        resultReturned = true;
        // Whatever code the child returned, including RESULT_CANCELED, is forwarded. Then
        // onBackPressed is called, so returning from any opened record also leaves the search.
        setResult(resultCode);
        onBackPressed();
    }

    @Override
    public void finish() {
        // This runs after any setResult from onActivityResult, so the flag wins. For example, a
        // child returns 12 and onActivityResult sets 12, but if markResultChanged was called the
        // caller receives RESULT_FIRST_USER (1) instead.
        if (resultChanged) {
            setResult(Activity.RESULT_FIRST_USER);
        }
        super.finish();

        // The transition override comes after super.finish() and is skipped when a child's result
        // caused the finish.
        if (!resultReturned) {
            ActivityTransitions.applyNoTransition(this);
        }
    }

    @Override
    public void onActionBarClick(int searchClearType) {
        // clear the search text
        if (searchClearType == 1) {
            // Setting empty text fires onTextChanged, which shows the content layout again, hides
            // the list and disables the clear button.
            searchEditText.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // show input
        if (!searchEditText.isShown()) {
            searchTextView.setVisibility(View.GONE);
            searchEditText.setVisibility(View.VISIBLE);
            searchEditText.setText("");
            searchEditText.requestFocus();
            InputMethodHelper.showSoftInput(this, searchEditText);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs after every edit. Each non-empty keyword triggers a fresh DAO query on the calling
        // thread and a brand-new adapter.
        String keyword = s.toString();
        // With empty text, for example after a clear, the list is hidden and contentLayout shown;
        // the old result lists are kept but no longer visible.
        if (keyword.length() > 0) {
            contentLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            clearButton.setEnabled(true);
            // Stays null when eventType matches no case, so setAdapter then receives null.
            ActivityContextAdapter adapter = null;
            switch (eventType) {
                case "note":
                    noteResults = noteSearcher.search(keyword);
                    adapter = new NoteListItemAdapter(this, this, noteResults);
                    break;
                case "remind":
                    remindResults = remindSearcher.searchByKeyword(keyword);
                    adapter = new RemindListAdapter(this, remindResults);
                    break;
                case "alarm":
                    alarmResults = alarmSearcher.searchByLabel(keyword);
                    adapter = new AlarmListAdapter(this, alarmResults);
                    break;
                case "backlog":
                    backlogResults = backlogSearcher.searchByText(keyword);
                    adapter = new BacklogAdapter(this, backlogResults);
                    break;
                case "special_day":
                    specialDayResults = specialDaySearcher.searchByKeyword(keyword);
                    adapter = new SpecialDayItemAdapter(this, specialDayResults);
                    break;
                case "diary":
                    diaryResults = diarySearcher.search(keyword);
                    adapter = new DiaryItemAdapter(this, diaryResults);
                    break;
                case "event":
                    eventResults = eventSearcher.searchByTitle(keyword);
                    // Collection records come from CollectionDao but are shown through
                    // NoteAdapter.
                    adapter = new NoteAdapter(this, eventResults);
                    break;
            }
            resultList.setAdapter(adapter);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            clearButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes the list saved by the last onTextChanged for this kind, the same list
        // the adapter renders.
        Intent intent = null;
        switch (eventType) {
            case "note":
                // Each element is cast to its kind's model class and sent under the kind's key;
                // for example, "remind" opens AddEventRemindActivity with the extra "remind".
                Note2 note = (Note2) noteResults.get(position);
                intent = new Intent(this, ShowEventNoteActivity.class);
                intent.putExtra("note", note);
                break;
            case "remind":
                Reminder2 remind = (Reminder2) remindResults.get(position);
                intent = new Intent(this, AddEventRemindActivity.class);
                intent.putExtra("remind", remind);
                break;
            case "alarm":
                Alarm alarm = (Alarm) alarmResults.get(position);
                intent = new Intent(this, AddEventAlarmActivity.class);
                intent.putExtra("alarm", alarm);
                break;
            case "backlog":
                Checklist backlog = (Checklist) backlogResults.get(position);
                intent = new Intent(this, AddEventBacklogActivity.class);
                intent.putExtra("backlog", backlog);
                break;
            case "special_day":
                PhoneReminder specialDay = (PhoneReminder) specialDayResults.get(position);
                intent = new Intent(this, AddEventSpecialDayActivity.class);
                intent.putExtra("special_day", specialDay);
                break;
            case "diary":
                Note diary = (Note) diaryResults.get(position);
                intent = new Intent(this, ShowEventDiaryActivity.class);
                intent.putExtra("diary", diary);
                break;
            case "event":
                Collection2 event = (Collection2) eventResults.get(position);
                // Collection results open in a browser screen rather than an editor. The heading
                // goes as a string resource id and the other extras are read from the record.
                intent = new Intent(this, WebBrowserActivity.class);
                intent.putExtra("title_res_key", R.string.detail);
                intent.putExtra("url_key", event.getUrl());
                intent.putExtra("news_key", true);
                intent.putExtra("news_title_key", event.getType());
                intent.putExtra("news_text_key", event.getTitle());
                intent.putExtra("news_icon_key", event.getImageUrl());
        }
        // The request code only makes onActivityResult run. That method ignores requestCode and
        // forwards the result code.
        startActivityForResult(intent, 3);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either the keyboard's search action or a hardware search key press. It checks
        // ACTION_DOWN only, so the key-up does not act again.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // hide input
            InputMethodHelper.hideSoftInput(this, searchEditText);
            // Returning true consumes the action; the search already ran in onTextChanged, so only
            // hiding the keyboard is left.
            return true;
        }
        // Other editor actions fall through to default handling.
        return false;
    }

}
