/*
 * Opens WebBrowserActivity on the encyclopedia page for the tapped festival button's text. The
 * extras are the title, the encyclopedia entry's URL with that name appended, and the entry's
 * script.
 */
package com.dalvetia.calendar.adapter2;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.util.FestivalUtils;

class FestivalClickListener implements View.OnClickListener {
    final HomeCardAdapter owner;

    FestivalClickListener(HomeCardAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View view) {
        Button btn = (Button) view;
        String festival = btn.getText().toString();
        festival = FestivalUtils.mergeNineDayNames(festival);
        // The button shows todayLabel when the day has no festival or solar term, so the lookup
        // uses the selected day's month and day, formatted as M月d日, instead.
        if (festival.equals(owner.todayLabel)) {
            festival = owner.calendarDay.formatDate("M月d日");
        }
        Intent intent = new Intent(owner.getContext(), WebBrowserActivity.class);
        intent.putExtra("title_key", festival);
        intent.putExtra("url_key", owner.encyclopedia.getUrl() + festival);
        intent.putExtra("js_key", owner.encyclopedia.getJs());
        ((MainCalendarActivity) owner.getActivity()).startActivity(intent);
    }
}
