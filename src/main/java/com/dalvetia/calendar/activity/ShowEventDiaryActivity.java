/*
 * Displays one diary Note taken from the "diary" parcelable extra, and fills the date, mood,
 * content and location views once in onCreate. The date line is a formatted date when
 * getDatetimeStatus returns 1, and lunar year, month and day names otherwise. Mood 0 hides the
 * mood row, and moods 1 to 5 each set an icon and label. Tapping an image in the content opens
 * ImageBrowserActivity at that image's index. The diary is held in a field so edit can pass it on.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;

import java.util.Arrays;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;
import library.widget.OnImageClickListener;
import library.widget.ZPMixedTextView;

/**
 * Detail view of one diary Note. Edit is on the action bar and delete goes through
 * onActionBarClick. A matching result code closes the screen and forwards the result.
 */
public class ShowEventDiaryActivity extends BaseActivity implements View.OnClickListener, OnImageClickListener {

    // 日记
    Note diary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_event_diary);
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setRightButtonImage(R.drawable.actionbar_icon_delete);
        actionBar.setCustomView(R.layout.actionbar_show_event_edit);
        TextView tv = (TextView) actionBar.findViewById(R.id.actionbar_show_event_title);
        tv.setText(R.string.detail);
        actionBar.findViewById(R.id.actionbar_show_event_edit).setOnClickListener(this);

        // 获取日记
        diary = getIntent().getParcelableExtra("diary");

        // 时间
        final TextView timeText = (TextView) findViewById(R.id.show_event_diary_time);

        // 心情
        View moodLayout = findViewById(R.id.show_event_diary_mood);
        // The icon and text live inside moodLayout, so hiding the layout hides both.
        ImageView moodIcon = (ImageView) findViewById(R.id.show_event_diary_mood_icon);
        TextView moodText = (TextView) findViewById(R.id.show_event_diary_mood_text);

        // 内容
        ZPMixedTextView contentText = (ZPMixedTextView) findViewById(R.id.show_event_diary_content);

        // 地址
        ImageView locationIcon = (ImageView) findViewById(R.id.show_event_diary_location_icon);
        // Icon and text are shown or hidden together, based on the location string.
        TextView locationText = (TextView) findViewById(R.id.show_event_diary_location_text);

        contentText.setOnImageClickListener(this);

        // 设置值
        CalendarDay reminder = diary.getReminder();

        // 时间
        int status = diary.getDatetimeStatus();
        // Status 1 uses the pattern "yyyy.MM.dd EEEE", which gives the date followed by the
        // weekday name. Any other status builds the lunar form instead.
        if (status == 1) {
            timeText.setText(reminder.formatDate("yyyy.MM.dd EEEE"));
        } else {
            // The lunar line joins year plus 年, the month name, the day name, a space, and then
            // the weekday from formatDate("EEEE").
            String lunYear = reminder.getLunarYear() + "年";
            String lunMonth = reminder.getLunarMonthName();
            String lunDay = reminder.getLunarDayName() + " ";
            timeText.setText(lunYear + lunMonth + lunDay + reminder.formatDate("EEEE"));
        }

        // 心情
        switch (diary.getMood()) {
            // A mood outside 0 to 5 matches no case, so the layout keeps its default visibility
            // and icon.
            case 0:
                moodLayout.setVisibility(View.GONE);
                break;
            case 1:
                moodLayout.setVisibility(View.VISIBLE);
                moodIcon.setImageResource(R.mipmap.icon_mood_normal);
                moodText.setText(R.string.mood_normal);
                break;
            case 2:
                moodLayout.setVisibility(View.VISIBLE);
                moodIcon.setImageResource(R.mipmap.icon_mood_happy);
                moodText.setText(R.string.mood_happy);
                break;
            case 3:
                moodLayout.setVisibility(View.VISIBLE);
                moodIcon.setImageResource(R.mipmap.icon_mood_angry);
                moodText.setText(R.string.mood_angry);
                break;
            case 4:
                moodLayout.setVisibility(View.VISIBLE);
                moodIcon.setImageResource(R.mipmap.icon_mood_sadness);
                moodText.setText(R.string.mood_sadness);
                break;
            case 5:
                moodLayout.setVisibility(View.VISIBLE);
                moodIcon.setImageResource(R.mipmap.icon_mood_fear);
                moodText.setText(R.string.mood_fear);
                break;
        }

        // 内容
        contentText.setText(diary.getContent());

        // 位置
        String location = diary.getLocation();
        // TextUtils.isEmpty treats both null and an empty string as no location.
        if (TextUtils.isEmpty(location)) {
            locationIcon.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
        } else {
            locationIcon.setVisibility(View.VISIBLE);
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(location);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the edit view in the custom action bar is wired to this listener. The current
            // Note goes to the editor under the same "diary" key, with request code 2.
            case R.id.actionbar_show_event_edit:
                // 编辑
                Intent intent = new Intent(ShowEventDiaryActivity.this, AddEventDiaryActivity.class);
                intent.putExtra("diary", diary);
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    public void onActionBarClick(int position) {
        // Position 1 asks for confirmation at warning level 1. Confirm is handled by
        // DiaryExitConfirmListener, and cancel has no listener.
        if (position == 1) {
            CheckableAlertDialog dialog = new CheckableAlertDialog(ShowEventDiaryActivity.this);
            dialog.setWarningLevel(1)
                    .setTitleRes(R.string.warn)
                    .setMessageRes(R.string.event_list_affirm_delete)
                    .setConfirmButton(R.string.confirm, new DiaryExitConfirmListener(ShowEventDiaryActivity.this))
                    .setCancelButton(R.string.cancel, null)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so result 13 from any child started for a result closes
        // this screen and passes on the child's data.
        if (resultCode == 13) {
            setResult(resultCode, data);
            onBackPressed();
        }

    }

    @Override
    public void onImageClicked(String[] images, String value) {
        Intent intent = new Intent(ShowEventDiaryActivity.this, ImageBrowserActivity.class);
        intent.putExtra("urls", images);
        // indexOf gives -1 when value is not in images, and that -1 is passed on as is. For
        // example, images {a, b, c} with value b gives index 1.
        int index = Arrays.asList(images).indexOf(value);
        intent.putExtra("index", index);
        startActivity(intent);
    }

}
