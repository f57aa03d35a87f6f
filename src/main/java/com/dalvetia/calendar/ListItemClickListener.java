/*
 * Opens detail screens from home-list rows, switching on the row id rather than its position: id 6
 * opens the lunar detail for the selected date, 7 the weather detail, and 8 an advertisement.
 * Other ids do nothing.
 */
package com.dalvetia.calendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.sdk.android.AppLinkService;
import com.alibaba.sdk.android.BaseAlibabaSDK;
import com.dalvetia.calendar.activity.LunarDetailActivity;
import com.dalvetia.calendar.activity.WeatherDetailActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.model.data.AdvertisementTag;
import com.srewrl.cdfgdr.R;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final MainCalendarActivity activity;

    ListItemClickListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch ((int) id) {
            case 6:
                Intent intent = new Intent(activity, LunarDetailActivity.class);
                intent.putExtra("calendate", activity.selectedDate);
                // Request code 6 marks a return from the lunar detail.
                activity.startActivityForResult(intent, 6);
                break;
            case 7:
                intent = new Intent(activity, WeatherDetailActivity.class);
                activity.startActivity(intent);
                break;
            case 8:
                // An id-8 row must carry an AdvertisementTag under R.string.advertisement_tag;
                // without one, getType throws NullPointerException.
                AdvertisementTag tag = (AdvertisementTag) view.getTag(R.string.advertisement_tag);
                // Type 1 links go to the Alibaba AppLinkService shop jump, and type 2 links to the
                // in-app browser with title and URL extras; any other type does nothing.
                if (tag.getType() == 1) {
                    AppLinkService appLinkService = BaseAlibabaSDK.getService(AppLinkService.class);
                    appLinkService.jumpShop(activity, tag.getLink());
                } else if (tag.getType() == 2) {
                    intent = new Intent(activity, WebBrowserActivity.class);
                    intent.putExtra("title_key", tag.getTitle());
                    intent.putExtra("url_key", tag.getLink());
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
