/*
 * Click handler for the four advertisement tiles on the home panel. The clicked view's id picks a
 * web page address and a title, and both are passed to WebBrowserActivity through an Intent.
 */
package com.dalvetia.calendar.adapter2;

import android.content.Intent;
import android.view.View;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.srewrl.cdfgdr.R;

/**
 * 广告的点击事件监听器，负责打开对应的网页
 */
class AdvertisementClickListener implements View.OnClickListener {
    
    final HomeCardAdapter panel;
    
    AdvertisementClickListener(HomeCardAdapter panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // The defaults match the first tile, so an id outside the four cases still opens that
        // first page and url is never null.
        String url = "http://ads.example/appclient/web_calculate.php?sn=LifeFate&id=21";
        String title = "命中结婚运";
        switch (view.getId()) {
            case R.id.item_advertisement_main_zxf1:
                url = "http://ads.example/appclient/web_calculate.php?sn=LifeFate&id=21";
                title = "命中结婚运";
                break;
            case R.id.item_advertisement_main_zxf2:
                url = "http://ads.example/appclient/web_calculate.php?sn=Lover&id=21";
                title = "算算另一半";
                break;
            case R.id.item_advertisement_main_zxf3:
                url = "http://ads.example/appclient/web_calculate.php?sn=LuckYear&id=21";
                title = "整年运势";
                break;
            case R.id.item_advertisement_main_zxf4:
                url = "http://ads.example/appclient/web_calculate.php?sn=Purple&id=21";
                title = "详解终身命运";
                break;
        }
        // The context is used only to build the Intent. The launch goes through the panel's
        // Activity cast to MainCalendarActivity, so a panel holding any other Activity type fails
        // with ClassCastException.
        Intent dayIntent = new Intent(panel.getContext(), WebBrowserActivity.class);
        dayIntent.putExtra("title_key", title);
        dayIntent.putExtra("url_key", url);
        ((MainCalendarActivity) panel.getActivity()).startActivity(dayIntent);
    }
    
}
