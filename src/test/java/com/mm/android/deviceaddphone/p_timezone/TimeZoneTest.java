/*
 * Checks the two pickers behind the time zone settings, each opened with intent extras and read
 * back through the result it sets. TimeZoneSelectActivity lists the cities for an area index and
 * returns the tapped one as a serializable City. TimeZoneSumTimeActivity shows a summer time range
 * by date with one time picker open at a time, and on confirm returns both ends and the type.
 */
package com.mm.android.deviceaddphone.p_timezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mm.android.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneTest {

    @Test
    public void cityOfTheTimeZoneIsPickedFromTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeZoneSelectActivity.class).putExtra("AreaIndex", 21);
        TimeZoneSelectActivity<?> activity = Robolectric.buildActivity(TimeZoneSelectActivity.class, intent).setup().get();
        android.widget.ListView list = activity.findViewById(R.id.time_zone_list);
        // Area index 21 yields 27 entries in the list.
        assertEquals(27, list.getAdapter().getCount());

        // Position 22 returns the city whose id is also 22, Tokyo at GMT+09:00, under the city
        // extra.
        list.performItemClick(null, 22, 22);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        com.mm.android.direct.cloud.helper.CityHelper.City city =
                (com.mm.android.direct.cloud.helper.CityHelper.City) shadow.getResultIntent().getSerializableExtra("city");
        assertEquals(22, city.getId());
        assertEquals("GMT+09:00", city.getTimeZone());
        assertEquals("Tokyo", city.getName());
    }

    @Test
    public void summerTimeIsShownPickedAndHandedBackByDate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeZoneSumTimeActivity.class)
                .putExtra("from_time", "03-29 02:00")
                .putExtra("to_time", "10-25 03:00");
        TimeZoneSumTimeActivity<?> activity = Robolectric.buildActivity(TimeZoneSumTimeActivity.class, intent).setup().get();

        TextView from = activity.findViewById(R.id.summer_time_from_date);
        assertEquals("03-29 02:00", from.getText().toString());
        // At first only the start time picker is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.from_date_time_Layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.to_date_time_Layout).getVisibility());

        // Tapping the end row opens the end picker. Setting its hour next changes only the hour,
        // so 10-25 03:00 becomes 10-25 04:00.
        activity.findViewById(R.id.summer_time_to_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.to_date_time_Layout).getVisibility());
        ((android.widget.TimePicker) activity.findViewById(R.id.to_time_picker)).setCurrentHour(4);

        // Confirming finishes with RESULT_OK. It hands back the unchanged start, the new end and
        // summer_time_type 1 for a range by date.
        activity.findViewById(R.id.title_right_image).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("03-29 02:00", shadow.getResultIntent().getStringExtra("from_time"));
        assertEquals("10-25 04:00", shadow.getResultIntent().getStringExtra("to_time"));
        assertEquals(1, shadow.getResultIntent().getIntExtra("summer_time_type", -1));
    }
}
