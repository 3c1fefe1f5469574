/*
 * Builds the main activity under Robolectric and takes the battery meter through a low level, a
 * recovered level and a low level again. It checks that the blink animator starts both times and
 * that recovering brings the level view back to full opacity.
 */
package com.talvono.neobotschool.common.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talvono.neobotschool.MainActivity;
import com.talvono.neobotschool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The battery meter: a low level blinks, and blinks again after the battery recovered. */
@RunWith(RobolectricTestRunner.class)
public class ItemBatteryMeterTest {
    @Test
    public void lowLevelBlinksAgainAfterRecovering() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ItemBatteryMeter meter = activity.findViewById(R.id.item_battery_meter);
        View level = meter.findViewById(R.id.tv_level);
        meter.setLevel(20);
        assertTrue(meter.animatorSet.isStarted());
        // Robolectric ends animations at once, so the fade is set by hand.
        level.setAlpha(0.5f);
        // A reading of 204 has to count as recovered, undoing the half fade set above.
        meter.setLevel(204);
        assertEquals(1f, level.getAlpha(), 0f);
        meter.setLevel(20);
        assertTrue(meter.animatorSet.isStarted());
    }
}
