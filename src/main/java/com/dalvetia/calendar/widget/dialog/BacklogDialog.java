/*
 * Shows a full-width single-field edit dialog with the soft keyboard open. It starts from the
 * caller's text with the cursor at the end and closes through cancel() on Done, Send, Enter or the
 * done button. The dialog keeps nothing itself; callers read getInputText.
 */
package com.dalvetia.calendar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

/**
 * Bottom fixed dialog for backlog edit.
 */
public class BacklogDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Must be non-null, since onCreate calls length() on it to place the cursor.
     */
    private CharSequence initialText;
    private EditText editText;

    public BacklogDialog(Context context, CharSequence initial) {
        super(context, R.style.ZPTheme_Dialog_CloseOnTouchOutside_NoAnimation);
        this.initialText = initial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_backlog_layout);
        // Widening the window attributes after setContentView makes the dialog span the screen.
        this.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        editText = (EditText) this.findViewById(R.id.dialog_backlog_edit);
        editText.setText(initialText);
        editText.setSelection(initialText.length());
        editText.setOnEditorActionListener(this);
        // ADJUST_RESIZE keeps the field above the keyboard, and STATE_VISIBLE opens the keyboard
        // as soon as the dialog shows.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        ImageButton doneBtn = (ImageButton) this.findViewById(R.id.dialog_backlog_done_btn);
        doneBtn.setOnClickListener(this);

        SkinManager.getInstance().injectSkin(this.findViewById(android.R.id.content));
    }

    /**
     * Returns the field's live text; it works only after onCreate, before which editText is null.
     */
    public CharSequence getInputText() {
        return editText.getText();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Enter branch needs ACTION_DOWN, so only the key-down of Enter closes the dialog;
        // returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
            // Send, Done or Enter closes the dialog.
            this.cancel();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // The done button is the only view with this listener, so any click here cancels.
        this.cancel();
    }
}
