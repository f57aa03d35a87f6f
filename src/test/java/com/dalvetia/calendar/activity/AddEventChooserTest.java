/*
 * Drives the add-event chooser from the main screen's right action-bar button and checks that
 * tapping a tile finishes the chooser with a result code, after which the main screen starts the
 * matching editor. EventFlow passes intents and results between the activities, so the steps must
 * run in order: click, next, wait for tiles, tap tile, reply, next.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.srewrl.cdfgdr.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddEventChooserTest {

    @Test
    public void tileReturnsItsTypeAndTheMainScreenOpensItsEditor() {
        // the main screen's "+" (request 7); the tiles drop in one by one
        MainCalendarActivity main = MainCalendarActivityTest.startMain();
        main.findViewById(R.id.actionbar_rightimagebutton).performClick();
        AddEventActivity chooser = EventFlow.next(main, AddEventActivity.class);
        // The tiles are added asynchronously, so indexing into addedViews before all six exist
        // could fail.
        AppTest.waitFor(() -> chooser.addedViews.size() == 6);
        // Tile 1 is the reminder tile, as its title check below confirms.
        View remind = (View) chooser.addedViews.get(1);
        assertEquals(chooser.getString(R.string.remind),
                ((TextView) remind.findViewById(R.id.item_add_event_title)).getText().toString());
        remind.performClick();
        AppTest.waitFor(chooser::isFinishing);
        assertEquals(7, shadowOf(chooser).getResultCode());
        EventFlow.reply(main, chooser);
        EventFlow.next(main, AddEventRemindActivity.class);
    }
}
