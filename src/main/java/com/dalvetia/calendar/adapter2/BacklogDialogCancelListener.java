/*
 * Handles cancellation of the row-text dialog. It writes the dialog's trimmed text back to the
 * row, or removes the row when the text is blank, then redraws the list.
 */
package com.dalvetia.calendar.adapter2;

import android.content.DialogInterface;

import com.dalvetia.calendar.widget.dialog.BacklogDialog;

/**
 * 修改待办项文本的对话框的取消事件监听器，保存数据
 */
class BacklogDialogCancelListener implements DialogInterface.OnCancelListener {
    
    /**
     * Gives access to the clicked row's item and, through its owner field, to the adapter.
     */
    final BacklogTextClickListener owner;
    
    BacklogDialogCancelListener(BacklogTextClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // 保存数据
        BacklogDialog _dialog = (BacklogDialog) dialog;
        String text = _dialog.getInputText().toString().trim();
        // Text made only of whitespace also counts as empty, because it was trimmed first.
        if (text.equals("")) {
            // 如果为空，则移除，风格同其他编辑框一致
            owner.owner.items.remove(owner.item);
            owner.owner.editingPosition--;
        } else {
            owner.item.setText(text);
        }
        // 修改界面
        owner.owner.notifyDataSetChanged();
    }

}
