/*
 * Shows a titled EditText, prefilled from setInputText, with confirm and cancel buttons, and
 * returns the typed text through getInput. setInputText has to be called before the dialog is
 * first shown, because onCreate reads the text only once. getInput works only after onCreate has
 * assigned editText.
 */
package com.dalvetia.calendar.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

public class EditTextDialog extends BaseDialog {

    private CharSequence text;
    private CharSequence hint;

    private EditText editText;

    public EditTextDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_layout);
        getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;

        ((TextView)findViewById(R.id.dialog_title)).setText(title);

        editText = (EditText)findViewById(R.id.dialog_edittext);
        editText.setText(text);
        editText.setHint(hint);
        // Puts the cursor after the prefilled text; this step is skipped when no text was set.
        if (text != null) {
            editText.setSelection(text.length());
        }

        Button confirmBtn = (Button)findViewById(R.id.dialog_confirm_button);
        Button cancelBtn = (Button)findViewById(R.id.dialog_cancel_button);
        confirmBtn.setText(confirmText);
        confirmBtn.setOnClickListener(this);

        cancelBtn.setText(cancelText);
        cancelBtn.setOnClickListener(this);

        // Opens the keyboard together with the dialog and resizes the window so that the field and
        // buttons stay visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        SkinManager.getInstance().injectSkin(findViewById(android.R.id.content));
    }

    public EditTextDialog setInputText(CharSequence text) {
        this.text = text;
        return this;
    }

    public String getInput() {
        return editText.getText().toString();
    }
}
