/*
 * Robolectric tests of the app's three pages as they load from the local server that the Station
 * rule starts for each test. Each test builds the app through startApp, which blocks until the
 * Channels list, the Live song and the concert rows all hold data, so later assertions read
 * settled views. A test that needs other data writes a JSON file under station.data, either before
 * startApp or before triggering a refresh. GraphicsMode NATIVE makes Robolectric draw real
 * bitmaps, which lets awaitImage read pixel colours.
 */
package com.evrelor.bravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelor.bravo.activities.MainActivity;
import com.evrelor.bravo.adapter.ChannelsAdapter;
import com.evrelor.bravo.adapter.ConcertsAdapter;
import com.evrelor.bravo.fragments.ChannelsFragment;
import com.evrelor.bravo.fragments.ConcertsFragment;
import com.evrelor.bravo.fragments.LiveFragment;
import com.evrelor.bravo.models.Channel;
import com.evrelor.bravo.models.Concert;
import com.evrelor.bravo.radio.RadioService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The Live, Channels and Concerts pages against the station's server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesTest {

    /**
     * Before each test this copies the sample data into a temporary folder, serves it on a fresh
     * port and points both API clients at it; files written under data change what the server
     * returns.
     */
    @Rule
    public Station station = new Station();

    private RadioService service;
    private MainActivity activity;

    /**
     * Host.start comes first because its RadioService is the object the tests later inspect; the
     * wait needs all three pages filled, so it fails if any one of them never loads.
     */
    private void startApp() throws Exception {
        service = Host.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.await("the pages' data", () -> !channelTitles().isEmpty()
                && Host.page(activity, LiveFragment.class).binding.song.length() > 0
                && Host.page(activity, ConcertsFragment.class).binding.recyclerView.getChildCount() > 0);
    }

    /**
     * Reads the titles from the adapter's list rather than from the rows, so channels that have no
     * laid-out row are included.
     */
    private List<String> channelTitles() {
        List<String> titles = new ArrayList<>();
        ChannelsAdapter adapter = (ChannelsAdapter) Host.page(activity, ChannelsFragment.class).binding.recyclerView.getAdapter();
        for (Channel channel : adapter.getChannels()) {
            titles.add(channel.getTitle());
        }
        return titles;
    }

    /**
     * Passes only once the view holds a BitmapDrawable whose pixel (1, 1) equals the colour
     * exactly; any other drawable keeps it waiting.
     */
    private static void awaitImage(ImageView view, String color) throws InterruptedException {
        Host.await("the image", () -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) == Color.parseColor(color));
    }

    @Test
    public void liveShowsTheShowFromTheServer() throws Exception {
        startApp();
        LiveFragment live = Host.page(activity, LiveFragment.class);
        assertEquals("Morning Show!", live.binding.song.getText().toString());
        assertEquals("WITH ANA AND MARKO", live.binding.author.getText().toString());
        awaitImage(live.binding.showHero, "#00695C");
    }

    @Test
    public void channelsHandLiveToTheLivePageAndPutTheFirstKidsChannelOnTop() throws Exception {
        startApp();
        // In the sample data the live channel is missing from this list because it went to the
        // Live page, and the kids channel leads.
        assertEquals(List.of("Kids Hour", "Pop Hits", "Rock Classics", "Jazz Nights", "Feel Good"), channelTitles());
        assertEquals(View.GONE, activity.binding.progressBar.getRoot().getVisibility());

        RecyclerView list = Host.page(activity, ChannelsFragment.class).binding.recyclerView;
        assertNotNull(list.getChildAt(0).findViewById(R.id.kids));
        // The row shows "pop hits" in lower case while the title is "Pop Hits".
        assertEquals("pop hits", ((TextView) list.getChildAt(1).findViewById(R.id.channelName))
                .getText().toString());

        // The live channel reached the Live page: its play button plays that stream.
        Host.page(activity, LiveFragment.class).binding.playButton.performClick();
        // The URL is checked against the rule's address, which carries the port chosen for this
        // test.
        assertEquals(station.address() + "/stream/live",
                service.liveExoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void channelRulesMatchLiveInAnyCaseAndSkipAKidsChannelAlreadyFirst() throws Exception {
        // LIVE must drop out even though its case differs, Kids Club is already first, and the
        // expected order becomes Feel Good, Kids Club, Pop.
        Files.writeString(station.data.resolve("channels.json"), "["
                + "{\"title\": \"Kids Club\", \"url\": \"u1\", \"publish_date\": \"\", \"featured_image\": \"\"},"
                + "{\"title\": \"Pop\", \"url\": \"u2\", \"publish_date\": \"\", \"featured_image\": \"\"},"
                + "{\"title\": \"LIVE\", \"url\": \"u3\", \"publish_date\": \"\", \"featured_image\": \"\"},"
                + "{\"title\": \"Feel Good\", \"url\": \"u4\", \"publish_date\": \"\", \"featured_image\": \"\"}]");
        startApp();
        assertEquals(List.of("Feel Good", "Kids Club", "Pop"), channelTitles());
    }

    @Test
    public void concertsListRefreshAndOpenTheirUrl() throws Exception {
        startApp();
        ConcertsFragment page = Host.page(activity, ConcertsFragment.class);
        ConcertsAdapter adapter = (ConcertsAdapter) page.binding.recyclerView.getAdapter();
        // The sample concerts.json holds three concerts.
        assertEquals(3, adapter.getConcerts().size());
        assertEquals("Winter Gala at the Arena", adapter.getConcerts().get(0).getTitle());
        RecyclerView list = page.binding.recyclerView;
        awaitImage(list.getChildAt(0).findViewById(R.id.imageView), "#AD1457");

        // Replacing the file and calling onRefresh forces a second fetch; the test then waits
        // until the adapter holds the single new concert and the swipe indicator has been turned
        // off.
        Files.writeString(station.data.resolve("concerts.json"),
                "[{\"id\": \"n\", \"title\": \"New Year's Eve\", \"url\": \"https://concerts.example/nye\"}]");
        page.onRefresh();
        Host.await("the new concerts", () -> adapter.getConcerts().size() == 1);
        List<Concert> concerts = adapter.getConcerts();
        assertEquals(1, concerts.size());
        assertEquals("New Year's Eve", concerts.get(0).getTitle());
        assertFalse(page.binding.swipeLayout.isRefreshing());

        // Robolectric records the started activity instead of opening a browser, so the Intent can
        // be read back.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://concerts.example/nye", opened.getDataString());
    }
}
