/*
 * Runs on the Timer thread and only posts an empty message, leaving the TextView update to the
 * handler's thread.
 */
package com.dalvetia.calendar.panel;

import java.util.TimerTask;

class LoadingTimerTask extends TimerTask {
  final LoadingTextAnimator owner;

  LoadingTimerTask(LoadingTextAnimator owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.handler.sendEmptyMessage(0);
  }
}
