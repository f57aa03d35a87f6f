/*
 * Shows diary notes grouped by month: each outer row is one month, with a header label and a
 * nested ListView of that month's notes. groupByMonth fills groups, a map from month key to note
 * list, and dates, the list of keys; getCount and getItem follow dates. Listeners built for each
 * row read or change these shared lists. updateDiary applies the result of an opened note using
 * the currentDate and currentPosition left by DiaryClickListener.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.calendar.activity.EventSingleListActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model2.Note;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class DiaryGroupAdapter extends ActivityContextAdapter {

    /**
     * Maps a month key to that month's notes; the nested adapters and listeners hold these same
     * list objects.
     */
    TreeMap groups = new TreeMap<String, List<Note>>();
    /**
     * Row order follows the order in which months first appear in the input, not the TreeMap's
     * sorted key order.
     */
    List dates = new ArrayList<String>();

    /**
     * Set by DiaryClickListener before the viewer opens; updateDiary depends on them.
     */
    String currentDate;
    int currentPosition;

    public DiaryGroupAdapter(EventSingleListActivity context, List data) {

        super(context);

        groupByMonth(data);
    }

    @Override
    public int getCount() {
        return this.dates.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListView list;
        TextView date;

        if (convertView == null) {

            convertView = View.inflate(getContext(), R.layout.item_event_list, null);

            list = (ListView) convertView.findViewById(R.id.item_event_list);

            // The header is added only when the row is first inflated, because adding it on every
            // bind would stack extra headers on recycled rows.
            View headerView = View.inflate(getContext(), R.layout.item_event_list_time, null);
            date = (TextView) headerView.findViewById(R.id.item_event_list_time);
            list.addHeaderView(headerView);

            DiaryGroupViewHolder viewHolder = new DiaryGroupViewHolder(this, list, date);
            convertView.setTag(viewHolder);

        }
        else {

            DiaryGroupViewHolder viewHolder = (DiaryGroupViewHolder) convertView.getTag();
            list = viewHolder.list;
            date = viewHolder.title;
        }

        String d = (String) dates.get(position);

        // A new adapter and new listeners are made on every bind because a recycled row may now
        // show a different month.
        DiaryItemAdapter adapter = new DiaryItemAdapter(getContext(), this, d);
        list.setAdapter(adapter);

        DiaryClickListener clickListener = new DiaryClickListener(this, d);
        list.setOnItemClickListener(clickListener);

        DiaryLongClickListener longClickListener = new DiaryLongClickListener(this, d);
        list.setOnItemLongClickListener(longClickListener);

        date.setText(d);

        return convertView;

    }

    public void groupByMonth(List data) {

        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {

            Note diary = (Note) iterator.next();
            // Notes from the same year and month share one key, so within a month they keep their
            // input order.
            String d = diary.getReminder().formatDate("yyyy年MM月");
            List node = (List) groups.get(d);

            if (node == null) {
                node = new ArrayList();
                node.add(diary);
                groups.put(d, node);
                dates.add(d);
            }
            else {
                node.add(diary);
            }
        }
    }

    /**
     * 更新日记
     *
     ***/
    public void updateDiary(Note updated) {

        List list = (List) groups.get(currentDate);
        // The old entry is removed in every case; an edited note is then put back at the same
        // index, so it keeps its place.
        list.remove(currentPosition);
        
        if (updated.isDeleted()) {

            // If the deleted note was the month's only one, the list is now empty and the month's
            // key leaves both groups and dates.
            if (list.size() > 0) {
                groups.put(currentDate, list);
            }
            else {
                groups.remove(currentDate);
                dates.remove(currentDate);
            }
        }
        else {
            list.add(currentPosition, updated);
            groups.put(currentDate, list);
        }

        notifyDataSetChanged();
    }

}
