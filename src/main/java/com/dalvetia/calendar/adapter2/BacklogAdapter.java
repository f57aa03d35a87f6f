/*
 * List adapter for the checklist editor. It holds ChecklistItem rows, with a blank row at the end
 * for the user to type into, and draws each row either as an edit box or as a checkbox with text
 * and a delete button. The row listeners in this package change the package-visible items and
 * editingPosition directly and then call notifyDataSetChanged, so getView is where that shared
 * state shows up on screen. getFilledItems returns copies of the rows: a trailing blank row is
 * dropped, and a trailing row with text is finalised.
 */
package com.dalvetia.calendar.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetia.calendar.activity.AddEventBacklogActivity;
import com.dalvetia.calendar.model2.ChecklistItem;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import library.widget.ZPComplexEditText;

/**
 * 待办数据的列表适配器
 * 
 */
public class BacklogAdapter extends ActivityContextAdapter {
    
    /**
     * Raw list of ChecklistItem objects. It is package-visible because the row listeners add and
     * remove entries directly.
     */
    List items; // 数据行的集合，最后一行未填写后面可以动态添加新的一行
    /**
     * Index of the row whose edit box takes focus on the next getView; -1 matches no row. Touches,
     * the Enter key and deletions all move it.
     */
    int editingPosition; // 当前处于编辑状态的项索引
    
    public BacklogAdapter(AddEventBacklogActivity activity) {
        super(activity);
        items = new ArrayList();
        // 只包含一条空数据
        items.add(ChecklistItem.createEmpty(0));
        // Focus starts on the single blank row at index 0, so the user can type right away.
        editingPosition = 0;
    }
    
    public BacklogAdapter(AddEventBacklogActivity activity, List items) {
        super(activity);
        this.items = new ArrayList(items);
        // The passed list must hold at least one entry, because an empty list makes get(size - 1)
        // throw IndexOutOfBoundsException. The new blank row takes the next position after the
        // last one: a last position of 4 gives 5.
        ChecklistItem lastItem = (ChecklistItem) items.get(items.size() - 1);
        // 添加一条空数据
        this.items.add(ChecklistItem.createEmpty(lastItem.getPosition() + 1));
        // -1 matches no row index, so no edit box grabs focus when existing data is opened.
        editingPosition = -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup listView) {
        ViewGroup container;    // 编辑框容器
        ZPComplexEditText editText; // 编辑框
        ViewGroup actionLayout; // 已填充项操作容器
        CheckBox checkBox;  // 选中框
        TextView textView;  // 显示文本
        ImageButton deleteButton;   // 删除按钮
        // Views are inflated and looked up only on first use. Recycled rows reuse the views cached
        // in the BacklogViewHolder stored with setTag.
        if (itemView == null) {
            // 界面组件
            itemView = View.inflate(getContext(), R.layout.item_add_backlog_list, null);
            container = (ViewGroup) itemView.findViewById(R.id.item_add_backlog_list_edit_layout);
            editText = (ZPComplexEditText) itemView.findViewById(R.id.item_add_backlog_list_edit);
            actionLayout = (ViewGroup) itemView.findViewById(R.id.item_add_backlog_list_action_layout);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_add_backlog_list_checkbox);
            textView = (TextView) itemView.findViewById(R.id.item_add_backlog_list_text);
            deleteButton = (ImageButton) itemView.findViewById(R.id.item_add_backlog_list_closebutton);
            // 绑定
            BacklogViewHolder _holder = new BacklogViewHolder(this, container, editText, actionLayout, checkBox, textView, deleteButton);
            itemView.setTag(_holder);
        } else {
            // 读取缓存
            BacklogViewHolder _holder = (BacklogViewHolder) itemView.getTag();
            container = _holder.container;
            editText = _holder.editText;
            actionLayout = _holder.actionLayout;
            checkBox = _holder.checkBox;
            textView = _holder.textView;
            deleteButton = _holder.deleteButton;
        }
        // New listeners are created on every bind because recycled views move between rows. Each
        // listener captures this row's item and position and replaces the previous row's listener.
        final ChecklistItem item = (ChecklistItem) items.get(position);
        // 编辑框的触摸事件监听器
        editText.setOnTouchListener(new BacklogTouchListener(this, position));
        // 编辑框的文本变化监听器
        editText.setOnTextChangeListener(new BacklogTextChangeListener(this, item));
        // 编辑框回车时的响应事件
        editText.setOnEditorActionListener(new BacklogEditorActionListener(this, item));
        // 选中框的状态监听器
        checkBox.setOnCheckedChangeListener(new BacklogCheckListener(this, item, textView));
        // 删除按钮的点击事件监听器
        deleteButton.setOnClickListener(new BacklogDeleteListener(this, item));
        // 文本的点击事件监听器
        textView.setOnClickListener(new BacklogTextClickListener(this, item));
        
        // 填充数据
        // 判断当前是否为编辑状态
        if (item.isEditing()) {
            // An editing row shows only its edit box. Any other row shows its checkbox, text and
            // delete button instead.
            container.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.GONE);
            editText.setText(item.getText());
        } else {
            container.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            textView.setText(item.getText());
            // Both branches set the checkbox explicitly because a recycled view may still carry
            // another row's state. When the state changes, the BacklogCheckListener attached above
            // runs and restyles the label for this row.
            if (item.isComplete()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        // 判断是否需要获取焦点
        if (editingPosition == position) {
            // This runs only for the row matching editingPosition. The cursor moves to the end of
            // the text, or to 0 when the text is null; for example, text "milk" puts it at 4.
            editText.requestFocus();    // 获取焦点
            editText.setSelection(item.getText() != null ? item.getText().length() : 0);
            // 滚动列表
            ((ListView) listView).smoothScrollToPosition(position);
        }
        return itemView;
    }
    
    /**
     * 返回所有已填充的数据项
     * 
     * @return 已填充的数据项
     */
    public List getFilledItems() {
        // Each row is rebuilt through the ChecklistItem copy constructor, so the adapter's own row
        // objects are not handed out.
        List _list = new ArrayList();
        // 返回数据副本
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            ChecklistItem _item = (ChecklistItem) iterator.next();
            _list.add(new ChecklistItem(_item));
        }
        // This assumes the list is never empty. A trailing row with text (typed, but Enter never
        // pressed) is kept and marked as not editing. An empty or null trailing row is dropped, so
        // rows [A, B, blank] yield [A, B].
        ChecklistItem lastItem = (ChecklistItem) _list.get(_list.size() - 1); // 最后一个数据项
        if (lastItem.getText() != null && lastItem.getText().length() > 0) {
            // 新建的数据项确实填写了数据，使其生效
            ((ChecklistItem) _list.get(_list.size() - 1)).setEditing(false);
        } else {
            // 删除最后未填写的新建条目
            _list.remove(_list.size() - 1);
        }
        return _list;
    }

}
