/*
 * Ends AddEventActivity when its removal sequence is over. startTransition does nothing; all the
 * work is in endTransition, which reads the activity's shared addedViews list.
 */
package com.dalvetia.calendar.activity;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

class AddEventTransitionListener implements LayoutTransition.TransitionListener {

    final AddEventActivity activity;

    AddEventTransitionListener(AddEventActivity becomeRepeatActivity) {
        this.activity = becomeRepeatActivity;
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        // Leave the screen once the last added view has disappeared
        if (transitionType != LayoutTransition.DISAPPEARING) return;
        // With three added views, the DISAPPEARING transitions for entries 0 and 1 return here;
        // only entry 2's leads to onBackPressed.
        if (!view.equals(activity.addedViews.get(activity.addedViews.size() - 1))) return;
        try {
            activity.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
