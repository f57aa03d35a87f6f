/*
 * Single-choice list of one type of system sound for a RingtoneConfig. The constructor reads every
 * title from RingtoneManager's cursor, and getView ticks the row at setting.ringtonePosition.
 * setSelected moves that mark and plays a preview, and applySelection copies the chosen title back
 * into the config, which is changed in place. A preview that is still playing is stopped only by
 * stopPreview or by the next selection.
 */
package com.dalvetia.calendar.adapter2;

import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvetia.calendar.activity.RingtoneActivity;
import com.dalvetia.calendar.model2.RingtoneConfig;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声选择界面中的列表适配器
 * 
 */
public class RingtoneAdapter extends ActivityContextAdapter {

    /**
     * The last preview started. It is kept so the next preview or stopPreview can stop it.
     */
    private Ringtone ringtone;
    /**
     * Changed in place: setSelected writes its ringtonePosition and applySelection its
     * ringtoneTitle.
     */
    private RingtoneConfig setting;  // 该选择界面对应的提醒配置
    /**
     * Titles in cursor order, so index n here matches getRingtone(n) in playPreview.
     */
    private List titles;    // 系统铃声的名称（及标题）
    
    public RingtoneAdapter(RingtoneActivity activity, RingtoneConfig setting) {
        super(activity);
        this.setting = setting;
        // 获取标题
        titles = new ArrayList();
        RingtoneManager _ringtoneManager = new RingtoneManager(activity);
        // The type taken from the config selects which system sounds the cursor lists, such as
        // alarms or notifications.
        _ringtoneManager.setType(setting.ringtoneType);
        Cursor _cursor = _ringtoneManager.getCursor();
        // The cursor starts before its first row, so moveToNext reads every row. An empty cursor
        // leaves the list empty.
        while (_cursor.moveToNext()) {
            String title = _cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            titles.add(title);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView _titleView;
        CheckBox _checkBox;
        if (convertView == null) {
            // 界面组件
            convertView = View.inflate(getContext(), R.layout.item_single_choose_list, null);
            _titleView = (TextView) convertView.findViewById(R.id.item_single_choose_list_title);
            _checkBox = (CheckBox) convertView.findViewById(R.id.item_single_choose_list_checkbox);
            SkinManager.getInstance().injectSkin(_checkBox);
            // 绑定
            RingtoneViewHolder _holder = new RingtoneViewHolder(this, _titleView, _checkBox);
            convertView.setTag(_holder);
        } else {
            // 读取缓存
            RingtoneViewHolder _holder = (RingtoneViewHolder) convertView.getTag();
            _titleView = _holder.titleView;
            _checkBox = _holder.checkBox;
        }
        // 设置标题
        _titleView.setText((CharSequence) titles.get(position));
        // 勾选状态
        if (position == setting.ringtonePosition) {
            // Only the row equal to the saved position is checked; a position of -1 or one past
            // the end leaves every row unchecked.
            _checkBox.setChecked(true);
        } else {
            _checkBox.setChecked(false);
        }
        return convertView;
    }
    
    /**
     * 选中之后的响应事件
     * 
     * @param position 选中的索引
     */
    public void setSelected(int position) {
        // The list redraws only when the choice changes, but the preview plays even when the same
        // row is tapped again.
        if (setting.ringtonePosition != position) {
            setting.ringtonePosition = position;
            notifyDataSetChanged();
        }
        // 播放试听
        playPreview(position);
    }
    
    /**
     * 保存结果
     *
     * @return 返回配置信息，用于返回
     */
    public RingtoneConfig applySelection() {
        // ringtonePosition must be a valid index here. A value of -1 or one past the end of the
        // list throws IndexOutOfBoundsException.
        setting.ringtoneTitle = (String) titles.get(setting.ringtonePosition);
        return setting;
    }
    
    /**
     * 播放试听效果
     * 
     * @param position 列表索引
     */
    private void playPreview(int position) {
        // 停止之前的铃声，保持给定活动上最多一个铃声被播放
        stopPreview();
        // A negative position only stops the current preview and plays nothing.
        if (position >= 0) {
            // A new manager with the same type keeps its indexes in line with the titles read in
            // the constructor.
            RingtoneManager _ringtoneManager = new RingtoneManager(getActivity());
            _ringtoneManager.setType(setting.ringtoneType);
            // 获取铃声前先加载游标
            _ringtoneManager.getCursor();
            ringtone = _ringtoneManager.getRingtone(position);
            // getRingtone can return null, in which case nothing plays.
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }
    
    /**
     * 停止铃声播放
     */
    public void stopPreview() {
        // isPlaying skips the stop call for a preview that has already finished.
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }

}
