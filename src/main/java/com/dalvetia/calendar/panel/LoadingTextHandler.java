/*
 * Each message shows the next frame, cycling through frameIndex modulo frameCount (0, 1, 2, 0 …).
 * It does nothing before startLoading has set the frames and the TextView.
 */
package com.dalvetia.calendar.panel;

import android.os.Handler;
import android.os.Message;

class LoadingTextHandler extends Handler {
  final LoadingTextAnimator owner;

  LoadingTextHandler(LoadingTextAnimator owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    if (owner.frameCount > 0 && owner.textView != null) {
      owner.textView.setText(owner.frames[owner.frameIndex% owner.frameCount]);
      owner.frameIndex++;
    }
  }
}
