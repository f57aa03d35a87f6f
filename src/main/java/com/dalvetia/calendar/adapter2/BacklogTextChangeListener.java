/*
 * Copies every edit in a row's edit box into its ChecklistItem, trimmed. The item's text is
 * therefore current without waiting for Enter or getFilledItems.
 */
package com.dalvetia.calendar.adapter2;

import com.dalvetia.calendar.model2.ChecklistItem;

import library.widget.TextChangeListener;
import library.widget.ZPComplexEditText;

/**
 * 待办项编辑框文本改变时的响应事件
 */
class BacklogTextChangeListener implements TextChangeListener {
    final BacklogAdapter owner;
    final ChecklistItem item;
    
    BacklogTextChangeListener(BacklogAdapter owner, ChecklistItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onTextChanged(ZPComplexEditText editText, CharSequence text) {
        // 更新文本缓存
        item.setText(text.toString().trim());
    }
}
