/*
 * Callback contract SkinRepository uses to report skin batch outcomes.
 */
package com.dalvetia.calendar.database;

public interface SkinLoadListener {

    /**
     * 所有待下载的皮肤均已下载完成
     */
    void onComplete();

    /**
     * 没有待下载的皮肤
     */
    void onEmpty();

}
