/*
 * Holds four ImageButton references together with the HomeCardAdapter that owns them, so the
 * buttons can be reached again without findViewById.
 */
package com.dalvetia.calendar.adapter2;

import android.widget.ImageButton;

/**
 * 主面板四个图片按钮的视图缓存
 */
class ImageButtonHolder {
    
    final HomeCardAdapter panel;
    ImageButton firstButton;    // 第一个按钮
    ImageButton secondButton;   // 第二个按钮
    ImageButton thirdButton;    // 第三个按钮
    ImageButton fourthButton;   // 第四个按钮
    
    ImageButtonHolder(HomeCardAdapter panel, ImageButton firstButton, ImageButton secondButton, 
            ImageButton thirdButton, ImageButton fourthButton) {
        this.panel = panel;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }
    
}
