package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddEventChooserTest {

    @Test
    public void tileReturnsItsType() {
        AddEventActivity chooser = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        AppTest.waitFor(() -> chooser.addedViews.size() == 6);
        ((ViewGroup) chooser.addedViews.get(1)).performClick();
        AppTest.waitFor(chooser::isFinishing);
        assertEquals(7, shadowOf(chooser).getResultCode());
        assertEquals(1, shadowOf(chooser).getResultIntent().getIntExtra("key", -1));
    }
}
