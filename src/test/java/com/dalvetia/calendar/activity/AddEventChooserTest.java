package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import com.dalvetia.calendar.AppTest;
import com.srewrl.cdfgdr.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddEventChooserTest {

    @Test
    public void tileReturnsItsType() {
        // started by the main screen's "+" (request 7); the tiles drop in one by one
        AddEventActivity chooser = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        AppTest.waitFor(() -> chooser.addedViews.size() == 6);
        View remind = (View) chooser.addedViews.get(1);
        assertEquals(chooser.getString(R.string.remind),
                ((TextView) remind.findViewById(R.id.item_add_event_title)).getText().toString());
        remind.performClick();
        AppTest.waitFor(chooser::isFinishing);
        assertEquals(7, shadowOf(chooser).getResultCode());
        assertEquals(1, shadowOf(chooser).getResultIntent().getIntExtra("key", -1));
        assertEquals(AddEventRemindActivity.class.getName(),
                EventFlow.fromMain(shadowOf(chooser).getResultIntent()).getComponent().getClassName());
    }
}
