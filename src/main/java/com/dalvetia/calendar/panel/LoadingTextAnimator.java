/*
 * Animates a prefix followed by one, two and three dots in a TextView. A Timer runs
 * LoadingTimerTask at once and then every 500 ms, that task posts a message, and
 * LoadingTextHandler sets the next frame. startLoading cancels any earlier timer first, and
 * stopLoading ends the cycle.
 */
package com.dalvetia.calendar.panel;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingTextAnimator {
  private TimerTask task;
  private Timer timer;
  int frameCount = 0;
  int frameIndex = 0;

  /**
   * LoadingTextHandler uses the no-argument Handler constructor, so it binds to the looper of the
   * thread that creates this object, and setText runs there rather than on the Timer thread.
   */
  @SuppressLint("HandlerLeak")
  Handler handler = new LoadingTextHandler(this);

  TextView textView;
  CharSequence[] frames;

  public void startLoading(TextView _textView, CharSequence prefix) {
    stopLoading();
    task = new LoadingTimerTask(this);
    timer = new Timer();
    frameIndex = 0;
    this.textView = _textView;
    // Each frame is padded with spaces to the same length: prefix plus three characters.
    frames = new String[]{
        prefix + ".  ",
        prefix + ".. ",
        prefix + "..."
    };
    frameCount = frames.length;

    long delay = 0;
    long period = 500;
    /*
     * Schedule a task for repeated fixed-delay execution after a specific delay has passed.
     * 参数1：所要安排的任务。
     * 参数2：执行任务前的延迟时间，单位是毫秒。
     * 参数3：执行所安排的任务的时间间隔，单位是毫秒。
     */
    timer.schedule(task, delay, period);
  }

  public void stopLoading() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

}
