/*
 * Records which row's edit box the user touched, so the next getView gives that row focus.
 */
package com.dalvetia.calendar.adapter2;

import android.view.MotionEvent;
import android.view.View;

/**
 * 待办项编辑框的触摸事件监听器
 */
class BacklogTouchListener implements View.OnTouchListener {
    final BacklogAdapter owner;
    final int position;
    
    BacklogTouchListener(BacklogAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the finger lift sets the index, once per tap. Returning false lets the edit box
        // handle the touch as usual, for example placing the cursor.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.editingPosition = position;
        }
        return false;
    }
}
