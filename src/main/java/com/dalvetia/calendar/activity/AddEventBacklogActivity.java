/*
 * Screen for creating or editing a checklist of to-do items, shown in a list through
 * BacklogAdapter. A checklist passed in the "backlog" extra is copied item by item into a
 * snapshot. When the user leaves, the adapter's filled items are compared with that snapshot to
 * decide whether to ask about saving. saveBacklog creates or updates the checklist through
 * ReminderUpdater and returns it with result code 4.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvetia.calendar.adapter2.BacklogAdapter;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.ChecklistItem;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;

public class AddEventBacklogActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton closeButton;
    private ImageButton doneButton;
    private BacklogAdapter backlogAdapter;

    private Checklist backlog; // 传递进来的待办事宜
    /**
     * The snapshot starts empty, so for a new checklist any filled item counts as a change.
     */
    private List<ChecklistItem> items = new ArrayList<>(); // 缓存传递进来的待办事宜，用于对比有没有修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 设置关闭滑动返回
        setSwipeBackEnabled(false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_backlog);

        // ActionBar
        setHomeAsUpEnabled(false);
        final ZPActionBar actionBar = getZPActionBar();
        actionBar.setCustomView(R.layout.actionbar_edit);
        closeButton = (ImageButton) actionBar.findViewById(R.id.actionbar_edit_close);
        doneButton = (ImageButton) actionBar.findViewById(R.id.actionbar_edit_done);
        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // 查找控件
        ListView backlogList = (ListView) findViewById(R.id.add_event_backlog_list);

        // 获得传递进来的待办事宜
        backlog = getIntent().getParcelableExtra("backlog");
        if (backlog == null) {
            backlogAdapter = new BacklogAdapter(this);
        }else{
            // 复制传递进来的待办，用于判断是否被修改
            for (ChecklistItem item : (List<ChecklistItem>) backlog.getItems()) {
                items.add(new ChecklistItem(item));
            }

            // 传入数据
            backlogAdapter = new BacklogAdapter(this, backlog.getItems());
        }

        backlogList.setAdapter(backlogAdapter);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.actionbar_edit_close:
                onBackPressed();
                break;
            case R.id.actionbar_edit_done:
                List<ChecklistItem> items = backlogAdapter.getFilledItems();

                // 新建时待办事宜为0，则提示错误
                if(backlog == null && items.size() == 0){
                    Toast.makeText(this, R.string.enter_backlog_content_hint, Toast.LENGTH_LONG).show();
                    return;
                }

                // 更新缓存条目
                this.items = items;
                saveBacklog(items);
                onBackPressed();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        List<ChecklistItem> items = backlogAdapter.getFilledItems();
        // List.equals compares elements in order using ChecklistItem.equals, so an edited, added,
        // removed or reordered item brings up the prompt.
        if(items.equals(this.items)){
            super.onBackPressed();
        }else{
            // 待办事宜已改变，询问是否保存
            CheckableAlertDialog dialog = new CheckableAlertDialog(this);
            // Confirm passes the current filled items to BacklogSaveListener, and cancel uses
            // BacklogConfirmListener; both keep a reference to this activity.
            dialog
                .setWarningLevel(0)
                .setTitleRes(R.string.alert)
                .setMessageRes(R.string.backlog_not_save)
                .setConfirmButton(R.string.save, new BacklogSaveListener(this, items))
                .setCancelButton(R.string.not_save, new BacklogConfirmListener(this))
                .show();
        }

    }

    /**
     * 保存待办事宜
     */
    void saveBacklog(List<ChecklistItem> items){
        // 添加待办事宜
        if (backlog == null) {
            backlog = new Checklist(items);

            ReminderUpdater.addBacklog(this, backlog);
        }

        // 修改待办事宜
        else {
            // 标记为删除
            if (items.size() == 0) {
                // An emptied checklist is still updated, with an empty item list and its deleted
                // flag set.
                backlog.setDeleted(true);
            }

            // 设置条目
            backlog.setItems(items);

            // The active flag is cleared before updateBacklog receives the checklist.
            backlog.setActive(false);
            ReminderUpdater.updateBacklog(this, backlog);
        }

        // Result code 4 carries the checklist under "backlog". Closing the screen is left to the
        // caller of saveBacklog.
        Intent i = new Intent();
        i.putExtra("backlog", backlog);
        setResult(4, i);
    }

}
