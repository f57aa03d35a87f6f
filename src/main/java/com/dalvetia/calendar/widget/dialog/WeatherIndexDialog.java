/*
 * Shows a weather index name and its detail text in a full-width dialog. Unlike the dialogs above,
 * it extends Dialog directly, has no buttons or skin injection, and takes its text in the
 * constructor.
 */
package com.dalvetia.calendar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.srewrl.cdfgdr.R;

public class WeatherIndexDialog extends Dialog {

    private CharSequence name;
    private CharSequence detail;

    public WeatherIndexDialog(Context context, CharSequence name, CharSequence detail) {
        super(context, R.style.ZPTheme_Dialog_CloseOnTouchOutside_NoAnimation);
        this.name = name;
        this.detail = detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weather_index_layout);
        getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;

        // The local views shadow the fields, so the text is read through this.name and
        // this.detail.
        TextView name = (TextView)findViewById(R.id.dialog_weather_index_name);
        TextView detail = (TextView)findViewById(R.id.dialog_weather_index_detail);
        name.setText(this.name);
        detail.setText(this.detail);
    }

}
