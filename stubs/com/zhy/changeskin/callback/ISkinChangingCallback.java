// Stand-in for ChangeSkin's ISkinChangingCallback: what SkinManager.changeSkin reports.
package com.zhy.changeskin.callback;

public interface ISkinChangingCallback {

    void onStart();

    void onError(Exception e);

    void onComplete();
}
