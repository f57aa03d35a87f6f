/*
 * Delete-button handler for a checklist row: it removes the item from the adapter's list and
 * redraws.
 */
package com.dalvetia.calendar.adapter2;

import android.view.View;

import com.dalvetia.calendar.model2.ChecklistItem;

/**
 * 待办项删除按钮的点击事件监听器
 */
class BacklogDeleteListener implements View.OnClickListener {
    final BacklogAdapter owner;
    final ChecklistItem item;
    
    BacklogDeleteListener(BacklogAdapter owner, ChecklistItem item) {
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public void onClick(View view) {
        owner.items.remove(item);
        // This lowers the index by one on every delete, so a focus index of -1 becomes -2 and
        // still matches no row.
        owner.editingPosition--;    // 删除的是之前已保存的数据
        owner.notifyDataSetChanged();
    }
}
