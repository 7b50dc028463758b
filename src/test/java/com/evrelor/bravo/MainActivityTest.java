/*
 * A Robolectric test of MainActivity's tab bar and service binding. The test first binds
 * RadioService through Host.start and lets the looper run for 200 ms. Then it checks the four tab
 * labels and the page and icons that a tab click selects. Last, it confirms the activity holds the
 * same service instance and sent a "service-changed" broadcast.
 */
package com.evrelor.bravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evrelor.bravo.activities.MainActivity;
import com.evrelor.bravo.radio.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheFourTabsSwitchesPagesAndBindsTheService() throws Exception {
        RadioService service = Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(200);

        String[] tabs = {"live", "channels", "concerts", "contact"};
        int[] texts = {R.id.textViewLive, R.id.textViewChannels, R.id.textViewConcerts, R.id.textViewContact};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], ((TextView) activity.findViewById(texts[i])).getText().toString());
        }
        activity.findViewById(R.id.concertsLayout).performClick();
        // The concerts tab is the third page, index 2.
        assertEquals(2, activity.getBinding().viewPager.getCurrentItem());
        ImageView concerts = activity.findViewById(R.id.tab_concerts);
        // getCreatedFromResId shows which drawable resource each tab icon was loaded from:
        // selected for concerts, plain for live.
        assertEquals(R.drawable.concerts_selected, shadowOf(concerts.getDrawable()).getCreatedFromResId());
        ImageView live = activity.findViewById(R.id.tab_live);
        assertEquals(R.drawable.live, shadowOf(live.getDrawable()).getCreatedFromResId());

        assertTrue(activity.isServiceBound());
        assertSame(service, activity.getRadioService());
        boolean announced = false;
        // The check passes if any recorded broadcast has the action, whatever its order among the
        // others.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            announced |= "service-changed".equals(intent.getAction());
        }
        assertTrue(announced);
    }
}
