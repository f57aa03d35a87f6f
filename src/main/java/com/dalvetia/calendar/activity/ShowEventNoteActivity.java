/*
 * Shows one Note2 taken from the "note" parcelable extra, with its title and mixed text-and-image
 * content. Edit opens AddEventNoteActivity with the note and request code 2, and the delete
 * dialog's confirm goes to NoteExitConfirmListener. Result code 1 from any child, whatever the
 * request code, is passed with its data to this screen's caller, and the screen then closes.
 * Tapping an image opens ImageBrowserActivity at that image's position in the array.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;

import java.util.Arrays;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;
import library.widget.OnImageClickListener;
import library.widget.ZPMixedTextView;

public class ShowEventNoteActivity extends BaseActivity implements View.OnClickListener, OnImageClickListener {

    // 笔记
    Note2 note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_event_note);
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setRightButtonImage(R.drawable.actionbar_icon_delete);
        actionBar.setCustomView(R.layout.actionbar_show_event_edit);
        TextView tv = (TextView) actionBar.findViewById(R.id.actionbar_show_event_title);
        tv.setText(R.string.detail);
        actionBar.findViewById(R.id.actionbar_show_event_edit).setOnClickListener(this);

        // 加载笔记
        note = getIntent().getParcelableExtra("note");

        // 标题
        TextView titleText = (TextView) findViewById(R.id.show_event_note_title);

        // 内容
        ZPMixedTextView contentText = (ZPMixedTextView) findViewById(R.id.show_event_note_content);

        // Image taps inside the content come back to onImageClicked.
        contentText.setOnImageClickListener(this);

        // 设置值
        titleText.setText(note.getTitle());
        contentText.setText(note.getContent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_show_event_edit:
                // 编辑
                Intent intent = new Intent(this, AddEventNoteActivity.class);
                intent.putExtra("note", note);
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    public void onActionBarClick(int position) {
        // Position 1 asks for delete confirmation at warning level 1, and cancel has no listener.
        if (position == 1) {
            CheckableAlertDialog dialog = new CheckableAlertDialog(this);
            dialog.setWarningLevel(1)
                    .setTitleRes(R.string.warn)
                    .setMessageRes(R.string.event_list_affirm_delete)
                    .setConfirmButton(R.string.confirm, new NoteExitConfirmListener(this))
                    .setCancelButton(R.string.cancel, null)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, and only result code 1 closes this screen.
        if (resultCode == 1) {
            setResult(resultCode, data);
            onBackPressed();
        }
    }

    @Override
    public void onImageClicked(String[] images, String value) {
        Intent intent = new Intent(this, ImageBrowserActivity.class);
        intent.putExtra("urls", images);
        // indexOf gives -1 when value is not in images. For example, a value at array slot 2 gives
        // index 2.
        int index = Arrays.asList(images).indexOf(value);
        intent.putExtra("index", index);
        startActivity(intent);
    }

}
