/*
 * Skin-change callback that acts only on completion, where it asks MyApplication to refresh the
 * skin. onStart and onError do nothing, so a failed change leads to no refresh.
 */
package com.dalvetia.calendar.activity;

import com.dalvetia.calendar.application.MyApplication;
import com.zhy.changeskin.callback.ISkinChangingCallback;

class SkinChangeCallback implements ISkinChangingCallback {

    final SkinItemClickListener owner;

    SkinChangeCallback(SkinItemClickListener skinItemClickListener) {
        owner = skinItemClickListener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {
        MyApplication.getInstance().refreshSkin();
    }

}
