package com.dalvetia.calendar.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvetia.calendar.activity.RingtoneActivity;
import com.dalvetia.calendar.adapter2.RingtoneAdapter;
import com.dalvetia.calendar.model2.RingtoneConfig;
import com.srewrl.cdfgdr.R;

import java.util.List;

public class RingtoneFragment extends m implements AdapterView.OnItemClickListener {

    private RingtoneAdapter adapter;

    @Override
    public void h(Bundle savedInstanceState) {
        super.h(savedInstanceState);
        ListView listView = (ListView) n().findViewById(R.id.ringtone_list);

        RingtoneConfig config = c().getParcelable("ZPRingtone");
        adapter = new RingtoneAdapter((RingtoneActivity) f(), config);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if (config.ringtonePosition >= 0) {
            listView.setSelection(config.ringtonePosition);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ringtone, container, false);
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        ((RingtoneActivity) activity).addFragment(this);
    }

    public void clearSelection() {
        adapter.setSelected(-1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);

        RingtoneActivity activity = (RingtoneActivity) f();
        activity.setSelectedRingtone(adapter.applySelection());

        for (RingtoneFragment item : (List<RingtoneFragment>) activity.getFragments()) {
            if (!item.equals(this)) {
                item.clearSelection();
            }
        }
    }

    @Override
    public void q() {
        super.q();
        adapter.stopPreview();
    }
}
