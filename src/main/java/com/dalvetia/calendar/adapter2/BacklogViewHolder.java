/*
 * Caches the views of one checklist row so getView can rebind a recycled row without calling
 * findViewById again. One instance is stored as each row view's tag.
 */
package com.dalvetia.calendar.adapter2;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import library.widget.ZPComplexEditText;

/**
 * 待办事项列表数据项对应的视图缓存
 */
class BacklogViewHolder {
    final BacklogAdapter owner;
    /**
     * Container of the edit box; it is visible only while the row's item is editing.
     */
    public ViewGroup container;    // 编辑框容器
    public ZPComplexEditText editText; // 编辑框
    /**
     * Container of the checkbox, text and delete button; it is visible only when the row is not
     * editing.
     */
    public ViewGroup actionLayout; // 已填充项操作容器
    public CheckBox checkBox;  // 选中框
    public TextView textView;  // 显示文本
    public ImageButton deleteButton;   // 删除按钮
    
    public BacklogViewHolder(BacklogAdapter owner, ViewGroup container, ZPComplexEditText editText, 
            ViewGroup actionLayout, CheckBox checkBox, TextView textView, ImageButton deleteButton) {
        this.owner = owner;
        this.container = container;
        this.editText = editText;
        this.actionLayout = actionLayout;
        this.checkBox = checkBox;
        this.textView = textView;
        this.deleteButton = deleteButton;
    }

}
