/*
 * Robolectric tests for the Contact page of MainActivity. Before each test, the page's tab is
 * clicked and the looper runs for 300 ms. Each check clicks a view and reads the next intent
 * started through the application, where null means nothing was started. The chat row opens a
 * two-item dialog. Under checkActivities(true), intents start only when install has registered an
 * activity that resolves them, which lets the tests cover the chat app and dialer fallbacks.
 */
package com.evrelor.bravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.evrelor.bravo.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Contact page starts the intents that its rows and buttons build. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Built anew before each test, already showing the Contact page.
     */
    private MainActivity activity;

    @Before
    public void openContactPage() throws Exception {
        Host.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.contactLayout).performClick();
        Host.run(300);
    }

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        // Takes the next started intent off the queue, so each tap sees only its own intent, or
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertOpens(int id, String action, String uri) {
        Intent intent = tap(id);
        assertEquals(action, intent.getAction());
        // getDataString gives the intent's URI as a string, compared exactly.
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void buttonsAndRowsOpenTheirPages() {
        assertOpens(R.id.instagrem, Intent.ACTION_VIEW, "https://www.instagram.com/sample.station");
        assertOpens(R.id.youtube, Intent.ACTION_VIEW, "https://www.youtube.com/c/sample.station");
        assertOpens(R.id.linkedin, Intent.ACTION_VIEW, "https://www.linkedin.com/company/sample-station/");
        assertOpens(R.id.tiktok, Intent.ACTION_VIEW, "https://tiktok.com/@sample.station");
        assertOpens(R.id.facebook, Intent.ACTION_VIEW, "https://www.facebook.com/sample.station");
        assertOpens(R.id.viber, Intent.ACTION_VIEW, "http://tiny.cc/sample");
        assertOpens(R.id.rss, Intent.ACTION_VIEW, "https://rss.com/podcasts/sample-station");
        // The phone row dials and the SMS row uses smsto, while the mail row opens a mailto URI
        // with ACTION_VIEW rather than ACTION_SENDTO.
        assertOpens(R.id.text1, Intent.ACTION_DIAL, "tel:08000000");
        assertOpens(R.id.heading3, Intent.ACTION_SENDTO, "smsto:10000");
        assertOpens(R.id.text5, Intent.ACTION_VIEW, "mailto:contact@station.example");
        assertOpens(R.id.heading6, Intent.ACTION_VIEW, "https://www.station.example");
    }

    private Intent choose(int item) {
        // heading2 is the chat row; its click shows a list dialog with two items.
        activity.findViewById(R.id.heading2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        assertEquals("Viber", items.getAdapter().getItem(0));
        assertEquals("WhatsApp", items.getAdapter().getItem(1));
        // There is no row view, and both the position and the id are the item's index.
        items.performItemClick(null, item, item);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void install(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        // Registers a resolvable activity named after the package for this exact intent. From then
        // on, an intent that matches it can start under checkActivities(true).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void chatRowOffersViberOrWhatsAppAndFallsBackToTheDialer() {
        // This runs before checkActivities is turned on, so the second item's chat link starts
        // without any app installed.
        assertEquals("https://api.whatsapp.com/send?phone=385910000000", choose(1).getDataString());

        // Only installed apps can be started; Viber is missing, the dialer is there.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0910000000")), "com.example.dialer");
        // The first item's app is not installed, so the row falls back to dialling the number.
        Intent fallback = choose(0);
        assertEquals(Intent.ACTION_DIAL, fallback.getAction());
        assertEquals("tel:0910000000", fallback.getDataString());

        Intent viber = new Intent(Intent.ACTION_VIEW, Uri.parse("viber://contact?number=385910000000"))
                .setPackage("com.viber.voip");
        install(viber, "com.viber.voip");
        assertEquals("viber://contact?number=385910000000", choose(0).getDataString());
    }

    @Test
    public void withNoDialerThePhoneRowsAndTheChatFallbackOpenNothing() {
        // With nothing installed, no intent resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(R.id.text1));
        // Neither the dial row nor the chat fallback starts anything.
        assertNull(choose(0));
    }
}
