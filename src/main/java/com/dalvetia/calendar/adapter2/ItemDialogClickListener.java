/*
 * Button handler for the dialog shown after a long press on an event list. The list's tag, an
 * Integer from 1 to 5, chooses which of the host's five event lists the position indexes. The
 * matching model object is flagged as deleted and saved through the ReminderUpdater call for its
 * type, and then the host redraws.
 */
package com.dalvetia.calendar.adapter2;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.reminder.ReminderUpdater;

/**
 * 列表项长按后弹出的对话框对应的点击事件监听器，负责删除列表项
 * 
 */
class ItemDialogClickListener implements DialogInterface.OnClickListener {
    
    /**
     * The long-click listener that opened the dialog; its host field is the adapter holding the
     * five event lists.
     */
    final EventListItemLongClickListener panel;
    final AdapterView adapterView;
    /**
     * Index into the list chosen by the tag, captured when the dialog opened. It is not checked
     * again, so that list must not have shrunk since then.
     */
    final int position;
    
    ItemDialogClickListener(EventListItemLongClickListener panel, 
            AdapterView adapterView, int position) {
        this.panel = panel;
        this.adapterView = adapterView;
        this.position = position;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // 列表的tag标识事件类型
        switch ((int) (Integer) adapterView.getTag()) {
            case 1:
                // Tag 1 reads todayEvents as Note2 and saves it with updateNote. Each case pairs
                // one list with one model type and one update call, so a list holding a different
                // type throws ClassCastException.
                Note2 note2 = (Note2) panel.host.todayEvents.get(position);
                // The item stays in the host list with its deleted flag set, and the update call
                // receives it in that state.
                note2.setDeleted(true);
                ReminderUpdater.updateNote(panel.host.getContext(), note2);
                // 刷新界面
                panel.host.notifyDataSetChanged();
                break;
            case 2:
                Reminder2 reminder2 = (Reminder2) panel.host.dayEvents.get(position);
                reminder2.setDeleted(true);
                ReminderUpdater.updateSchedule(panel.host.getContext(), reminder2);
                // 刷新界面
                panel.host.notifyDataSetChanged();
                break;
            case 3:
                Checklist checklist = (Checklist) panel.host.scheduleEvents.get(position);
                checklist.setDeleted(true);
                ReminderUpdater.updateBacklog(panel.host.getContext(), checklist);
                // 刷新界面
                panel.host.notifyDataSetChanged();
                break;
            case 4:
                PhoneReminder phoneReminder = (PhoneReminder) panel.host.memoEvents.get(position);
                phoneReminder.setDeleted(true);
                ReminderUpdater.updateSpecialDay(panel.host.getContext(), phoneReminder);
                // 刷新界面
                panel.host.notifyDataSetChanged();
                break;
            case 5:
                Note note = (Note) panel.host.newsEvents.get(position);
                note.setDeleted(true);
                ReminderUpdater.updateDiary(panel.host.getContext(), note);
                // 刷新界面
                panel.host.notifyDataSetChanged();
                break;
        }
    }
    
}
