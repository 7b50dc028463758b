/*
 * Drives the radio app under Robolectric. Before each test it starts Host and binds RadioService.
 * Most tests then open the splash with a mood already chosen and follow the splash's launch intent
 * into MainActivity. The Station rule holds the data files that the app fetches, and some tests
 * rewrite or delete those files first to get empty or failing answers. Views are read through the
 * activity's binding and the pager's fragments. Because network, player and image work finishes
 * asynchronously, the checks wait with Host.await or repeated Host.run calls.
 */
package co.taltevio.narodni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrelor.bravo.Host;
import com.evrelor.bravo.Station;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.ArrayList;

import co.taltevio.narodni.databinding.ActivityMainBinding;
import co.taltevio.narodni.model.MoodModel;
import co.taltevio.narodni.radio.RadioService;
import co.taltevio.narodni.root.NarodniApp;
import co.taltevio.narodni.view.activities.MainActivity;
import co.taltevio.narodni.view.activities.StartActivity;
import co.taltevio.narodni.util.ColorUtils;
import co.taltevio.narodni.view.fragments.MapFragment;
import com.google.maps.android.heatmaps.Gradient;

import rx.subjects.Subject;

/** The radio screen and its pages, opened from the splash, against the radio's API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RadioScreenTest {

    /**
     * As a JUnit rule, Station is set up and torn down around each test, and its data directory is
     * the place tests edit before opening the screen.
     */
    @Rule
    public Station station = new Station();

    private RadioService service;
    private ActivityController<MainActivity> controller;
    private MainActivity radio;
    private ActivityMainBinding screen;

    /**
     * Runs before every test, so each test has a bound RadioService whose play state it can query.
     */
    @Before
    public void startTheApp() throws Exception {
        Host.start();
        service = Host.bind(RadioService.class);
    }

    /** The splash with a mood already chosen, then the radio screen that it opens. */
    private void openRadioScreen() throws Exception {
        // Setting the theme colour also marks it as chosen, so the splash goes straight to the
        // radio screen instead of the mood picker. deepBlue is then the colour the tests expect on
        // the status bar and on the selected page button.
        NarodniApp.getInstance().setThemeColorInt(R.color.deepBlue);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash starts its next activity asynchronously. The test waits until a started
        // intent is recorded, then builds MainActivity from that intent so the intent's extras
        // reach the screen.
        Host.await("the radio screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        radio = controller.get();
        screen = radio.getBinding();
        Host.run(500);
    }

    private static void awaitItems(RecyclerView list, int count) throws InterruptedException {
        // A matching item count is not enough: the list must also have laid out child views before
        // getChildAt can be used.
        Host.await(count + " items", () -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
    }

    private static int color(int resource) {
        return RuntimeEnvironment.getApplication().getResources().getColor(resource);
    }

    private static int icon(ImageView view) {
        // Robolectric records which resource a drawable was made from, so icons are compared by
        // resource id instead of by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void awaitIcon(ImageView view, int resource) throws Exception {
        // Waits for up to 100 rounds of Host.run(100) for the icon to change. The final assert
        // reports the expected and actual ids if the icon never changed.
        for (int i = 0; i < 100 && icon(view) != resource; i++) {
            Host.run(100);
        }
        assertEquals(resource, icon(view));
    }

    private Fragment currentPage() {
        return getSupportFragment(screen.viewpager.getCurrentItem());
    }

    private Fragment getSupportFragment(int page) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>". The
        // lookup returns null for a page that has not been created yet.
        return radio.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
    }

    @Test
    public void pageButtonsChangePagesAndTheirColoursAndBackLeavesTheArticle() throws Exception {
        openRadioScreen();
        // The screen opens on page 1, the news list. Page 0 is the article page, and pages 2 to 4
        // are social, podcasts and the mood map.
        assertEquals(1, screen.viewpager.getCurrentItem());
        assertEquals(color(R.color.deepBlue), radio.getWindow().getStatusBarColor());
        Button[] buttons = {screen.buttonNewsPage, screen.buttonSocialPage, screen.buttonPodcastPage, screen.buttonMoodMap};
        // Clicks the buttons from the mood map (page 4) down to news (page 1). After each click,
        // only the current page's button has the mood colour, and every other button is textHard.
        for (int page = 4; page >= 1; page--) {
            buttons[page - 1].performClick();
            Host.run(300);
            assertEquals(page, screen.viewpager.getCurrentItem());
            for (int other = 1; other <= 4; other++) {
                assertEquals(other == page ? color(R.color.deepBlue) : color(R.color.textHard),
                        buttons[other - 1].getCurrentTextColor());
            }
        }
        // From the article page, Back returns to news instead of leaving the activity.
        screen.viewpager.setCurrentItem(0);
        radio.onBackPressed();
        assertEquals(1, screen.viewpager.getCurrentItem());

        screen.buttonContact.performClick();
        // The contact button opens a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(radio).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void choosingAStreamPlaysItAndShowsItsSong() throws Exception {
        openRadioScreen();
        RecyclerView streams = screen.recyclerViewStreams;
        // The Station rule's data lists three streams, and the second one is chosen.
        awaitItems(streams, 3);
        assertEquals("Narodni Zabavni", ((TextView) streams.getChildAt(1)).getText().toString());

        streams.getChildAt(1).performClick();
        // The click stores the stream URL in the app at once. The play button shows the loading
        // icon and cannot be clicked until playback starts and the pause icon appears.
        assertEquals(station.address() + "/stream/zabavni", NarodniApp.getInstance().getCurrentStreamUrl());
        assertEquals(R.drawable.ic_loading, icon(screen.buttonPlay));
        assertFalse(screen.buttonPlay.isClickable());
        awaitIcon(screen.buttonPlay, R.drawable.ic_pause);
        // The song title arrives from the stream later than playback does, so the test polls until
        // the text is non-empty.
        for (int i = 0; i < 100 && screen.textSongInfo.getText().length() == 0; i++) {
            Host.run(100);
        }
        assertEquals("sijecanj", screen.textSongInfo.getText().toString());
        assertEquals("Magazin", screen.textAuthorInfo.getText().toString());

        // Each tap on play toggles the service's shouldPlayMusic, and the icon follows the new
        // state.
        screen.buttonPlay.performClick();
        awaitIcon(screen.buttonPlay, R.drawable.ic_play);
        assertFalse(service.shouldPlayMusic());
        screen.buttonPlay.performClick();
        awaitIcon(screen.buttonPlay, R.drawable.ic_pause);
        assertTrue(service.shouldPlayMusic());
    }

    @Test
    public void tappingAnArticleOpensItOnTheArticlePage() throws Exception {
        openRadioScreen();
        // Right after opening, the current page is news, page 1.
        RecyclerView news = currentPage().getView().findViewById(R.id.newsRecyclerView);
        awaitItems(news, 3);
        // Stopped, the article page keeps no subscription to the news bus; started, it has one.
        controller.pause().stop();
        // The bus's observable is cast to an rx Subject so hasObservers can show whether any
        // subscription is left after stopping.
        assertFalse(((Subject<?, ?>) radio.getNewsBus().toObservable()).hasObservers());
        controller.start().resume();
        // The fetched articles fill the app's own list in place.
        assertEquals(3, NarodniApp.getInstance().getArticleList().size());
        // Tapping the second article switches the pager to page 0 and fills it with that article's
        // title, text, formatted date and image.
        news.getChildAt(1).performClick();
        Host.run(300);
        assertEquals(0, screen.viewpager.getCurrentItem());
        View article = currentPage().getView();
        assertEquals("New morning show", ((TextView) article.findViewById(R.id.textArticleTitle)).getText().toString());
        assertEquals("From Monday the morning show starts an hour earlier.",
                ((TextView) article.findViewById(R.id.textArticleContent)).getText().toString());
        assertTrue(((TextView) article.findViewById(R.id.textDatePublished)).getText().toString().contains("2026"));
        assertNotNull(((ImageView) article.findViewById(R.id.imgArticle)).getDrawable());
    }

    @Test
    public void emptyNewsAndSocialFeedsShowTheirNotices() throws Exception {
        // Empty JSON arrays give the news and social requests answers with no items. Each page
        // must then show its notice, which the test detects by the textSoft colour.
        Files.writeString(station.data.resolve("news.json"), "[]");
        Files.writeString(station.data.resolve("social.json"), "[]");
        openRadioScreen();
        TextView noNews = getSupportFragment(1).getView().findViewById(R.id.textNoNewsNotification);
        TextView noSocial = getSupportFragment(2).getView().findViewById(R.id.textNoSocialNotification);
        Host.await("the notices", () -> noNews.getCurrentTextColor() == color(R.color.textSoft)
                && noSocial.getCurrentTextColor() == color(R.color.textSoft));
    }

    @Test
    public void newsAndPodcastsThatFailToLoadShowTheirNotices() throws Exception {
        // With the files gone, those requests get no data, and the pages must show the same
        // notices as they do for empty lists.
        Files.delete(station.data.resolve("news.json"));
        Files.delete(station.data.resolve("podcasts.json"));
        openRadioScreen();
        // Page 3 is opened first so getSupportFragment(3) finds a fragment whose notice can be
        // read.
        screen.buttonPodcastPage.performClick();
        Host.run(300);
        TextView noNews = getSupportFragment(1).getView().findViewById(R.id.textNoNewsNotification);
        TextView noPodcasts = getSupportFragment(3).getView().findViewById(R.id.textNoPodcastsNotification);
        Host.await("the notices", () -> noNews.getCurrentTextColor() == color(R.color.textSoft)
                && noPodcasts.getCurrentTextColor() == color(R.color.textSoft));
    }

    @Test
    public void theSocialFeedListsThePosts() throws Exception {
        openRadioScreen();
        screen.buttonSocialPage.performClick();
        Host.run(500);
        RecyclerView feed = currentPage().getView().findViewById(R.id.socialRecyclerView);
        awaitItems(feed, 3);
        assertEquals("Good morning from the studio!",
                ((TextView) feed.getChildAt(0).findViewById(R.id.textSocialItem)).getText().toString());
        // The second post has no image URL, so its image view is GONE and not just empty.
        assertEquals(View.GONE, feed.getChildAt(1).findViewById(R.id.imgSocialItem).getVisibility());
    }

    @Test
    public void aPodcastPausesTheRadioAndPausesWhenTappedOrLeft() throws Exception {
        openRadioScreen();
        screen.buttonPodcastPage.performClick();
        Host.run(500);
        RecyclerView podcasts = currentPage().getView().findViewById(R.id.podcastRecyclerView);
        awaitItems(podcasts, 2);
        // The radio must be playing first, so the next step can show the podcast stopping it.
        screen.buttonPlay.performClick();
        awaitIcon(screen.buttonPlay, R.drawable.ic_pause);
        ImageButton play = podcasts.getChildAt(0).findViewById(R.id.buttonPodcastItemPlay);
        // Starting a podcast turns the radio's shouldPlayMusic off at once.
        play.performClick();
        assertFalse(service.shouldPlayMusic());
        awaitIcon(play, R.drawable.ic_pause);

        play.performClick();
        awaitIcon(play, R.drawable.ic_play);
        play.performClick();
        awaitIcon(play, R.drawable.ic_pause);
        // The social page keeps the podcasts page beside it, so its list still shows.
        screen.buttonSocialPage.performClick();
        // Leaving the podcasts page pauses the podcast, so the row's icon returns to play.
        awaitIcon(play, R.drawable.ic_play);
        // The radio plays again after the podcast.
        screen.buttonPlay.performClick();
        awaitIcon(screen.buttonPlay, R.drawable.ic_pause);
        assertTrue(service.shouldPlayMusic());
    }

    @Test
    public void theMoodMapLoadsOnResumeAndBlanksOnPause() throws Exception {
        openRadioScreen();
        // The map page may not exist yet. If it does not, opening it creates the fragment and its
        // WebView.
        WebView map = getSupportFragment(4) == null ? null : getSupportFragment(4).getView().findViewById(R.id.moodWebView);
        if (map == null) {
            screen.buttonMoodMap.performClick();
            Host.run(300);
            map = currentPage().getView().findViewById(R.id.moodWebView);
        }
        assertEquals("https://www.radio.example/images/mood_map/maponly_400x400.svg", shadowOf(map).getLastLoadedUrl());
        // Resuming loaded the mood map into the WebView, and pausing the activity must replace it
        // with about:blank.
        controller.pause();
        assertEquals("about:blank", shadowOf(map).getLastLoadedUrl());
    }

    @Test
    public void theMapDrawsOneHeatMapPerMoodTypePresent() throws Exception {
        ArrayList<MoodModel> moods = new ArrayList<>();
        // Three moods at one spot with types 1, 3 and 3 make two distinct types. Exactly two of
        // the five providers should be built, because the repeated type adds no third one.
        for (int type : new int[]{1, 3, 3}) {
            MoodModel mood = new MoodModel();
            mood.setType(type);
            mood.setLatitude(45f);
            mood.setLongitude(16f);
            moods.add(mood);
        }
        NarodniApp.getInstance().setMoodList(moods);
        // MapFragment is hosted in a bare FragmentActivity and added with commitNow, so it is
        // attached before Host.run and the field checks.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment map = new MapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        Host.run(300);
        String[] present = {"mOrangeProvider", "mBlueProvider"};
        String[] absent = {"mPurpleProvider", "mGreenProvider", "mCrimsonProvider"};
        for (String provider : present) {
            // The field name doubles as the assertion message, so a failure names the provider.
            assertNotNull(provider, Host.field(map, provider));
        }
        for (String provider : absent) {
            assertEquals(provider, null, Host.field(map, provider));
        }
        // Each type's heat map ends in its mood's colour, lightened.
        assertEquals(ColorUtils.lighter(color(R.color.deepBlue), 0.5f, 255),
                ((Gradient) Host.field(map, "mBlueGradient")).mColors[1]);
    }
}
