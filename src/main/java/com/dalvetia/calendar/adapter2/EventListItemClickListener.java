/*
 * Routes a tap in one of the home card's event lists to the screen that shows or edits that event.
 * The list view's tag holds an Integer kind from 1 to 5. That kind picks both the HomeCardAdapter
 * list that the position indexes and the activity to open. Each branch puts the event into the
 * intent under its own key, then starts the activity from the MainCalendarActivity for a result
 * with request code 2.
 */
package com.dalvetia.calendar.adapter2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.activity.AddEventBacklogActivity;
import com.dalvetia.calendar.activity.AddEventRemindActivity;
import com.dalvetia.calendar.activity.AddEventSpecialDayActivity;
import com.dalvetia.calendar.activity.ShowEventDiaryActivity;
import com.dalvetia.calendar.activity.ShowEventNoteActivity;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;

class EventListItemClickListener implements AdapterView.OnItemClickListener {
    final HomeCardAdapter adapter;

    EventListItemClickListener(HomeCardAdapter homeCardAdapter) {
        this.adapter = homeCardAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent;
        // The AdapterView tag must be an Integer, since a missing tag fails on unboxing. The
        // position is applied to the list this value selects, so the shown list and that adapter
        // list must stay in the same order and size.
        switch (((Integer) adapterView.getTag()).intValue()) {
            case 1:
                // Kind 1 reads todayEvents as Note2 and opens the note viewer; each later kind
                // casts to its own event type, so a list holding another type fails here.
                Note2 note2 = (Note2) this.adapter.todayEvents.get(i);
                intent = new Intent(this.adapter.getContext(), ShowEventNoteActivity.class);
                // putExtra accepts these objects only as Parcelable or Serializable, so each event
                // type must be one of them.
                intent.putExtra("note", note2);
                ((MainCalendarActivity) this.adapter.getActivity()).startActivityForResult(intent, 2);
                return;
            case 2:
                Reminder2 reminder2 = (Reminder2) this.adapter.dayEvents.get(i);
                intent = new Intent(this.adapter.getContext(), AddEventRemindActivity.class);
                intent.putExtra("remind", reminder2);
                ((MainCalendarActivity) this.adapter.getActivity()).startActivityForResult(intent, 2);
                return;
            case 3:
                Checklist checklist = (Checklist) this.adapter.scheduleEvents.get(i);
                intent = new Intent(this.adapter.getContext(), AddEventBacklogActivity.class);
                intent.putExtra("backlog", checklist);
                ((MainCalendarActivity) this.adapter.getActivity()).startActivityForResult(intent, 2);
                return;
            case 4:
                PhoneReminder phoneReminder = (PhoneReminder) this.adapter.memoEvents.get(i);
                intent = new Intent(this.adapter.getContext(), AddEventSpecialDayActivity.class);
                intent.putExtra("special_day", phoneReminder);
                ((MainCalendarActivity) this.adapter.getActivity()).startActivityForResult(intent, 2);
                return;
            case 5:
                Note note = (Note) this.adapter.newsEvents.get(i);
                intent = new Intent(this.adapter.getContext(), ShowEventDiaryActivity.class);
                intent.putExtra("diary", note);
                ((MainCalendarActivity) this.adapter.getActivity()).startActivityForResult(intent, 2);
                return;
            // Any other tag value is ignored, so a list tagged outside 1 to 5 has no tap action.
            default:
                return;
        }
    }
}
