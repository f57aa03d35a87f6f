/*
 * Full-screen overlay that lays six add-event tiles out in bands of three on a RelativeLayout,
 * animates them with a LayoutTransition, and closes on back press or a tap on the empty
 * background. onCreate only creates the container and defers the rest to a global layout listener,
 * because layoutItems reads the container's measured size, which is not known before layout runs.
 * setupLayoutTransition reads topMargin and slideDistance, so it should run after layoutItems.
 * addItem places each tile at coordinates derived there. Tile clicks and background clicks share
 * onClick and are told apart by the view tag.
 */
package com.dalvetia.calendar.activity;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetia.calendar.model.tool.PushWeatherTag;
import com.dalvetia.calendar.keyboard.StatusBarUtil;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddEventActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    ViewGroup container;
    /**
     * Six tiles in display order. A tile's index fixes its cell (index / 3 and index % 3 in
     * addItem), and onClick passes that index on.
     */
    PushWeatherTag[] items = {
            new PushWeatherTag(R.mipmap.icon_add_event_note, R.string.note, R.drawable.icon_add_event_note_bg), new PushWeatherTag(R.mipmap.icon_add_event_remind, R.string.remind, R.drawable.icon_add_event_remind_bg),
            new PushWeatherTag(R.mipmap.icon_add_event_alarm, R.string.alarm, R.drawable.icon_add_event_alarm_bg), new PushWeatherTag(R.mipmap.icon_add_event_backlog, R.string.backlog, R.drawable.icon_add_event_backlog_bg),
            new PushWeatherTag(R.mipmap.icon_add_event_festival, R.string.festival, R.drawable.icon_add_event_festival_bg), new PushWeatherTag(R.mipmap.icon_add_event_diary, R.string.diary, R.drawable.icon_add_event_diary_bg)
    };
    /**
     * Every tile added by addItem, so onClick can fade all tiles except the tapped one.
     */
    List addedViews = new ArrayList<>();
    /**
     * Set by close() and by a tile tap, so later back presses or background taps return early from
     * close().
     */
    private boolean closing = false;
    int elapsed = 0;
    /**
     * close() cancels and nulls this timer, so anything scheduled on it stops once closing begins.
     */
    Timer closeTimer = new Timer();
    /**
     * close() schedules openTask on this timer to run immediately and then every 100 ms.
     */
    Timer openTimer = new Timer();
    int counter = 0;
    private TimerTask openTask = new AddEventTimerTask2(this);
    @SuppressLint("HandlerLeak")
    Handler closeHandler = new AddEventHandler(this);
    TimerTask closeTask = new AddEventTimerTask(this);
    @SuppressLint("HandlerLeak")
    Handler openHandler = new ViewRemovalHandler(this);
    private int columns;
    private int viewWidth;
    private int viewHeight;
    private float itemWidth;
    private float itemHeight;
    private float horizontalGap;
    private float gap;
    private float topMargin;
    private float slideDistance;
    private float iconWidth;
    private float iconHeight;
    private int iconPadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.apply(getWindow());
        container = new RelativeLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setAnimationCacheEnabled(true);
        // A tag of -1 marks the background in onClick; tiles carry their index, which is 0 or
        // more.
        container.setTag(-1);
        // Background taps reach onClick only where no tile covers the touch, because tiles have
        // their own click listener.
        container.setOnClickListener(this);

        setContentView(container);
        final ViewTreeObserver observer = container.getViewTreeObserver();
        // 布局完成后再添加视图
        observer.addOnGlobalLayoutListener(new AddEventLayoutListener(this));
    }

    final void layoutItems() {
        // 根据 view 尺寸布局
        columns = items.length / 3;
        viewWidth = container.getMeasuredWidth();
        viewHeight = container.getMeasuredHeight();
        // Worked example with a 1080 × 1920 container: itemWidth 240, itemHeight 336,
        // horizontalGap (1080 - 720) / 4 = 90, so 4 gaps plus 3 tiles fill the width exactly.
        itemWidth = viewWidth / 4.5f;
        itemHeight = itemWidth * 1.4f;
        horizontalGap = (viewWidth - itemWidth * 3) / 4.0f;
        // 水平间距均分
        gap = horizontalGap;
        // 垂直间距同水平
        topMargin = (viewHeight - itemHeight * columns - gap) / 2.0f;
        // -60 dp in pixels (-180 at density 3). The value is negative, so the tiles overshoot
        // upward in both animations.
        slideDistance = getResources().getDisplayMetrics().density * (-60);
        // 滑动距离
        iconWidth = iconHeight = itemWidth;
        // For example, 240 / 6 = 40 px of padding on every side of the icon.
        iconPadding = Math.round(iconWidth / 6f);
    }

    // 设置转场动画
    final void setupLayoutTransition() {
        // The animators are built with null targets; LayoutTransition applies them to each child
        // as it is added or removed.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(400);
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        // base is twice topMargin (1158 px in the example), so appearing tiles start that far
        // above their place and disappearing ones end that far below it.
        float base = topMargin * 2;
        ObjectAnimator y = ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, -base, 0f, slideDistance, 0f);
        // Alpha stays at 1 throughout; only vertical translation and horizontal scale change.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(null, View.ALPHA, 1f, 1f, 1f, 1f);
        ObjectAnimator sx = ObjectAnimator.ofFloat(null, View.SCALE_X, 0.7f, 1f, 1f, 1f);
        AnimatorSet appearSet = new AnimatorSet();
        appearSet.playTogether(y, alpha, sx);
        transition.setAnimator(LayoutTransition.APPEARING, appearSet);
        // 转场入
        ObjectAnimator y2 = ObjectAnimator.ofFloat(null, View.TRANSLATION_Y, 0f, slideDistance, 0f, base);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(null, View.ALPHA, 1f, 1f, 1f, 1f);
        ObjectAnimator sx2 = ObjectAnimator.ofFloat(null, View.SCALE_X, 1f, 1f, 1f, 0.7f);
        AnimatorSet disappearSet = new AnimatorSet();
        disappearSet.playTogether(y2, alpha2, sx2);
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearSet);
        // 转场出
        transition.addTransitionListener(new AddEventTransitionListener(this));
        // 起落转场监听
        container.setLayoutTransition(transition);
    }

    /**
     * Returns without adding anything when index is at or past the end of items.
     */
    public void addItem(int index) {
        if (index >= items.length) return;
        ViewGroup view = (ViewGroup) View.inflate(this, R.layout.item_add_event, null);
        ImageButton icon = (ImageButton) view.findViewById(R.id.item_add_event_icon);
        TextView title = (TextView) view.findViewById(R.id.item_add_event_title);
        // 初始化视图
        PushWeatherTag item = items[index];
        // item 信息
        int column = index / 3;
        // For example, index 4 gives column 1 and row 1, so left = round(90 + 330) = 420 and top =
        // round(579 + 426) = 1005 with the example sizes.
        int row = index % 3;
        int left = Math.round(horizontalGap + ((itemWidth + horizontalGap) * row));
        int top = Math.round(topMargin + ((itemHeight + gap) * column));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(itemWidth), Math.round(itemHeight));
        params.setMargins(left, top, 0, 0);
        view.setLayoutParams(params);
        // The index tag is what onClick reads to tell which tile was tapped.
        view.setTag(index);
        view.setOnClickListener(this);
        view.setOnTouchListener(this);
        // view 信息
        icon.setLayoutParams(new LinearLayout.LayoutParams(Math.round(iconWidth), Math.round(iconHeight)));
        icon.setImageResource(item.getIcon());
        icon.setBackgroundResource(item.getTag());
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        title.setText(item.getTitleRes());
        // Because the container has a LayoutTransition once setupLayoutTransition has run, this
        // add plays the appearing animation.
        container.addView(view);
        addedViews.add(view);
        // 加入视图
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            // Consuming back here replaces the default immediate finish with the closing sequence.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        // The guard also keeps openTask from being scheduled twice; Timer throws
        // IllegalStateException when an already scheduled TimerTask is scheduled again.
        if (closing) return;
        closing = true;
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer = null;
        }
        if (openTimer != null) openTimer.schedule(openTask, 0, 100);
    }

    @Override
    public void finish() {
        super.finish();
        // This must follow finish() so the exit uses the immobility and fade_out animations
        // instead of the default transition.
        overridePendingTransition(R.anim.immobility, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        // Every view with this listener has an Integer tag: -1 for the container and the item
        // index for each tile.
        int index = (Integer) view.getTag();
        if (index == -1) {
            close();
        } else {
            // Set before the zoom starts, so a back press or background tap during the animation
            // is ignored by close().
            closing = true;
            // The tapped tile grows 2.5× and fades over 400 ms; AddEventAnimEndListener receives
            // the index when the animation ends.
            view.animate().scaleX(2.5f).scaleY(2.5f).alpha(0f).setDuration(400).setListener(new AddEventAnimEndListener(this, index));
            // item 放大
            for (Object o : addedViews) {
                View itemView = (View) o;
                if (!itemView.equals(view)) {
                    // The other tiles fade over the same 400 ms, so all animations finish
                    // together.
                    itemView.animate().alpha(0f).setDuration(400);
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Press feedback: the tile shrinks slightly on touch down and returns to full size on
            // touch up.
            view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(100);
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }
}
