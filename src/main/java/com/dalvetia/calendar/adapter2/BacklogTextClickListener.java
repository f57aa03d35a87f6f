/*
 * Click handler for a saved row's text. It opens a BacklogDialog filled with the current text and
 * passes the dialog's cancel event to BacklogDialogCancelListener, which stores the edit.
 */
package com.dalvetia.calendar.adapter2;

import android.view.View;
import android.widget.TextView;

import com.dalvetia.calendar.model2.ChecklistItem;
import com.dalvetia.calendar.widget.dialog.BacklogDialog;

/**
 * 待办项文本的点击事件监听器
 */
class BacklogTextClickListener implements View.OnClickListener {
    final BacklogAdapter owner;
    final ChecklistItem item;
    
    BacklogTextClickListener(BacklogAdapter owner, ChecklistItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // 显示修改对话框
        BacklogDialog _dialog = new BacklogDialog(owner.getActivity(), ((TextView) view).getText());
        // The edit is saved only when the dialog is cancelled, because an OnCancelListener does
        // not run on other kinds of dismissal.
        _dialog.setOnCancelListener(new BacklogDialogCancelListener(this));
        _dialog.show();
    }
}
