/*
 * Lists ringtones for a RingtoneConfig passed in its arguments and keeps a single selection across
 * every RingtoneFragment registered with the hosting RingtoneActivity. A tap marks the row, hands
 * the adapter's applySelection result to the activity, then clears the selection in each other
 * registered fragment. Previews stop when the fragment pauses.
 */
package com.dalvetia.calendar.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvetia.calendar.activity.RingtoneActivity;
import com.dalvetia.calendar.adapter2.RingtoneAdapter;
import com.dalvetia.calendar.model2.RingtoneConfig;
import com.srewrl.cdfgdr.R;


public class RingtoneFragment extends Fragment implements AdapterView.OnItemClickListener {

    private RingtoneAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ListView listView = (ListView) getView().findViewById(R.id.ringtone_list);

        // The arguments must carry a RingtoneConfig under this key; without it config is null and
        // the following lines fail.
        RingtoneConfig config = getArguments().getParcelable("ZPRingtone");
        adapter = new RingtoneAdapter((RingtoneActivity) getActivity(), config);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // A negative ringtonePosition skips the scroll and leaves the list at its top.
        if (config.ringtonePosition >= 0) {
            listView.setSelection(config.ringtonePosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ringtone, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        // Registration in the activity's list is what lets onItemClick reach sibling fragments;
        // the host must be a RingtoneActivity or the cast throws.
        super.onAttach(activity);
        ((RingtoneActivity) activity).addFragment(this);
    }

    public void clearSelection() {
        adapter.setSelected(-1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);

        RingtoneActivity activity = (RingtoneActivity) getActivity();
        activity.setSelectedRingtone(adapter.applySelection());

        // Clearing the others keeps at most one marked row among all registered fragments.
        for (RingtoneFragment item : activity.getFragments()) {
            if (!item.equals(this)) {
                item.clearSelection();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.stopPreview();
    }
}
