/*
 * Handles the keyboard's send, done or Enter action in a row's edit box. A row with text leaves
 * edit mode, a new blank row is appended, and focus moves on by one row.
 */
package com.dalvetia.calendar.adapter2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dalvetia.calendar.model2.ChecklistItem;

/**
 * 待办项编辑框回车时的响应事件
 */
class BacklogEditorActionListener implements TextView.OnEditorActionListener {
    final BacklogAdapter owner;
    final ChecklistItem item;
    
    BacklogEditorActionListener(BacklogAdapter owner, ChecklistItem item) {
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
        // Enter is matched only on ACTION_DOWN, so one key press adds one row even though the key
        // also sends ACTION_UP.
        if (keyCode == EditorInfo.IME_ACTION_SEND
                || keyCode == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER 
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // A row without text does nothing, so pressing Enter repeatedly on a blank row never
            // stacks up blank rows.
            if (item.getText() != null 
                    && item.getText().length() > 0) {
                // 退出编辑模式，下次打开时将以TextView形式展现
                item.setEditing(false);
                // 进入另一个编辑状态
                ChecklistItem lastItem = (ChecklistItem) owner.items.get(owner.items.size() - 1);
                // The new row's position follows the current last row, for example 2 after 1.
                owner.items.add(ChecklistItem.createEmpty(lastItem.getPosition() + 1));
                // 焦点移到下一项
                owner.editingPosition++;
                owner.notifyDataSetChanged();
            }
            // Returning true consumes the action even when nothing was added, which stops the
            // default handling, such as closing the keyboard.
            return true;
        }
        return false;
    }
}
