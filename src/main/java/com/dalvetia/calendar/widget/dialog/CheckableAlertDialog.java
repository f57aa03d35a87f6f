/*
 * Lays out an alert when the dialog is created, using the texts stored by the BaseDialog setters:
 * title, message, an optional checkbox and one or two buttons. The buttons route to the base
 * onClick, and the checkbox writes back to the base checked flag. The main panel is registered as
 * the body that the base show animation runs on.
 */
package com.dalvetia.calendar.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

/**
 * Default alert dialog with checkbox.
 */
public class CheckableAlertDialog extends BaseDialog implements CompoundButton.OnCheckedChangeListener {
    /**
     * Only the value 1 changes anything, recoloring the title as a warning; it must be set before
     * the dialog is first shown.
     */
    private int warningLevel = 0;

    public CheckableAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_alert_layout);
        this.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // Registers the main panel as the body the base class animates when the dialog shows.
        this.setBodyView(this.findViewById(R.id.dialog_main));

        TextView titleText = (TextView) this.findViewById(R.id.dialog_title);
        if (this.warningLevel == 1) {
            titleText.setTextColor(resources.getColor(R.color.dialog_title_text_warn));
        }
        titleText.setText(title);

        TextView messageText = (TextView) this.findViewById(R.id.dialog_message);
        messageText.setText(message);

        CheckBox checkBox = (CheckBox) this.findViewById(R.id.dialog_checkbox);
        // The checkbox is touched only when text was set; it starts from the stored checked state.
        if (checkBoxText != null) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(this.isChecked());
            checkBox.setOnCheckedChangeListener(this);
            checkBox.setText(checkBoxText);
        }

        Button confirmBtn = (Button) this.findViewById(R.id.dialog_confirm_button);
        Button cancelBtn = (Button) this.findViewById(R.id.dialog_cancel_button);
        View line = this.findViewById(R.id.dialog_button_line);
        // Both labels non-empty shows both buttons. If only one is non-empty, just that button
        // gets a single-button background and the other button and the divider are hidden. With
        // neither, both buttons keep the layout's text and get no listener.
        if (confirmText == null || 0 == confirmText.length() || cancelText == null || 0 == cancelText.length()) {
            if (confirmText != null && 0 != confirmText.length()) {
                confirmBtn.setText(confirmText);
                confirmBtn.setOnClickListener(this);
                confirmBtn.setBackgroundResource(R.drawable.dialog_button_single);
                cancelBtn.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else if (cancelText != null && 0 != cancelText.length()) {
                cancelBtn.setText(cancelText);
                cancelBtn.setOnClickListener(this);
                cancelBtn.setBackgroundResource(R.drawable.dialog_button_single);
                confirmBtn.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        } else {
            confirmBtn.setText(confirmText);
            confirmBtn.setOnClickListener(this);
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(this);
        }

        SkinManager.getInstance().injectSkin(this.findViewById(android.R.id.content));
    }

    /**
     * Class implement CompoundButton.OnCheckedChangeListener();
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the base flag current so isChecked reports the last state the user chose.
        this.setChecked(isChecked);
    }

    public CheckableAlertDialog setWarningLevel(int warningLevel) {
        this.warningLevel = warningLevel;
        return this;
    }
}
