/*
 * Shows a titled list in a full-width dialog. The adapter must be supplied through setAdapter
 * before the dialog is shown, because onCreate hands the field to the ListView only once.
 */
package com.dalvetia.calendar.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

public class ListDialog extends BaseDialog {

    private ListAdapter adapter;

    public ListDialog(Context context) {
        // The default theme is R.style.ZPTheme_Dialog_CloseOnTouchOutside.
        this(context, R.style.ZPTheme_Dialog_CloseOnTouchOutside);
    }

    public ListDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_layout);
        getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;

        ((TextView)findViewById(R.id.dialog_title)).setText(title);

        ListView list = (ListView)findViewById(R.id.dialog_list);
        list.setAdapter(adapter);
        // Item clicks are reported to this dialog itself, as its item click listener.
        list.setOnItemClickListener(this);

        SkinManager.getInstance().injectSkin(findViewById(android.R.id.content));
    }

    public ListDialog setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

}
