/*
 * Lays out up to five kinds of events as stacked sections. Each section is a nested ListView whose
 * adapter and listeners are chosen from the type of the section's first element. Sections are the
 * non-empty argument lists, held by reference, so the click, long-click and delete listeners work
 * directly on the lists this adapter shows. Click listeners record clickedGroup and
 * clickedPosition before opening an editor or viewer, and the update methods use those two fields
 * to put the returned entry back in place.
 */
package com.dalvetia.calendar.adapter3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvetia.calendar.activity.EventManagerActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;

public class EventGroupAdapter extends ActivityContextAdapter {

    /**
     * Each element is the list of one event kind, so getCount and getItem count sections, not
     * events.
     */
    List groups = new ArrayList();

    /**
     * The section index and the in-section index of the last opened entry; they must be set before
     * any update method runs.
     */
    int clickedGroup;
    int clickedPosition;

    public EventGroupAdapter(EventManagerActivity context, List notes, List reminders, List backlogs, List specialDays, List diaries) {

        super(context);

        // Empty arguments are skipped, so a group's index does not match its argument position.
        // For example, if reminders is empty, backlogs lands at index 1.
        if (notes.size() > 0) groups.add(notes);
        if (reminders.size() > 0) groups.add(reminders);
        if (backlogs.size() > 0) groups.add(backlogs);
        if (specialDays.size() > 0) groups.add(specialDays);
        if (diaries.size() > 0) groups.add(diaries);

    }

    @Override
    public int getCount() {
        return this.groups.size();
    }

    @Override
    public Object getItem(int position) {
        return this.groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListView list;
        if (convertView == null) {

            convertView = View.inflate(getContext(), R.layout.item_event_list, null);

            list = (ListView) convertView.findViewById(R.id.item_event_list);

            // The tag is the nested ListView itself, because it is the only child view this row
            // needs.
            convertView.setTag(list);
        }
        else {
            list = (ListView) convertView.getTag();
        }

        List data = (List) groups.get(position);

        ActivityContextAdapter adapter;
        AdapterView.OnItemClickListener itemClickListener;
        AdapterView.OnItemLongClickListener itemLongClickListener;

        // Reading element 0 requires a non-empty section. The constructor skips empty lists, and
        // the deletion paths here remove a section once it empties.
        Object theFirst = data.get(0);

        // The checks run in this order and the first match wins. For example, a section starting
        // with a Checklist gets BacklogAdapter and the backlog listeners, and anything matching
        // none falls to the diary branch.
        if (theFirst instanceof Note2) {

            // 提醒
            adapter = new NoteListItemAdapter(getContext(), this, data);

            // 点击事件
            itemClickListener = new NoteItemClickListener(this, data, position);

            // 长按事件
            itemLongClickListener = new NoteItemLongClickListener(this, data, position);

        }
        else if (theFirst instanceof PhoneReminder) {

            adapter = new SpecialDayItemAdapter(getContext(), data);

            // Listeners get the current section index; after a section is removed, the refresh
            // rebuilds them with the shifted indices.
            itemClickListener = new SpecialDayItemClickListener(this, data, position);

            itemLongClickListener = new SpecialDayItemLongClickListener(this, data, position);

        }
        else if (theFirst instanceof Reminder2) {

            adapter = new RemindListAdapter(getContext(), data);

            itemClickListener = new RemindItemClickListener(this, data, position);

            itemLongClickListener = new RemindItemLongClickListener(this, data, position);

        }
        else if (theFirst instanceof Checklist) {

            // 备忘录
            adapter = new BacklogAdapter(getContext(), data);

            itemClickListener = new GroupBacklogClickListener(this, data, position);

            itemLongClickListener = new GroupBacklogLongClickListener(this, data, position);

        }
        else {

            // 日记
            adapter = new DiaryItemAdapter(getContext(), data);

            itemClickListener = new GroupDiaryClickListener(this, data, position);

            itemLongClickListener = new GroupDiaryLongClickListener(this, data, position);

        }

        // The adapter and listeners are replaced on every bind because a recycled row may now hold
        // another section.
        list.setAdapter(adapter);

        list.setOnItemClickListener(itemClickListener);

        list.setOnItemLongClickListener(itemLongClickListener);

        return convertView;

    }

    /**
     * 更新提醒
     *
     ***/
    public void updateReminder(Note2 updated) {

        List list = (List) groups.get(clickedGroup);
        // The old entry is removed first. A kept edit at clickedPosition 2 is reinserted at 2,
        // while a deletion that empties the section drops the section and shifts later sections
        // down one.
        list.remove(clickedPosition);

        // 删除提醒
        if (updated.isDeleted()) {

            if (list.size() == 0) {
                // clickedGroup is an int, so this removes the section by index, not by value.
                groups.remove(clickedGroup);
            }
        }
        else {
            list.add(clickedPosition, updated);
        }

        notifyDataSetChanged();
    }

    /**
     * 更新纪念日
     *
     ***/
    public void updateMemorial(Reminder2 updated) {

        // Memorials are only replaced in place, with no deletion branch, so the section keeps its
        // size.
        List list = (List) groups.get(clickedGroup);
        list.remove(clickedPosition);
        list.add(clickedPosition, updated);

        notifyDataSetChanged();
    }

    /**
     * 更新备忘录
     *
     ***/
    public void updateBacklog(Checklist updated) {

        List list = (List) groups.get(clickedGroup);
        list.remove(clickedPosition);
        list.add(clickedPosition, updated);

        notifyDataSetChanged();
    }

    /**
     * 更新节日
     *
     ***/
    public void updateFestival(PhoneReminder updated) {

        List list = (List) groups.get(clickedGroup);
        list.remove(clickedPosition);
        list.add(clickedPosition, updated);

        notifyDataSetChanged();
    }

    /**
     * 更新日记
     *
     ***/
    public void updateDiary(Note updated) {

        // Follows the same pattern as updateReminder: a deleted note is left out, and an emptied
        // section is removed by index.
        List list = (List) groups.get(clickedGroup);
        list.remove(clickedPosition);
        if (updated.isDeleted()) {

            if (list.size() == 0) {
                groups.remove(clickedGroup);
            }
        }
        else {
            list.add(clickedPosition, updated);
        }

        notifyDataSetChanged();
    }
}
