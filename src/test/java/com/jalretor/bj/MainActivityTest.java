/*
 * Robolectric tests that drive MainActivity against a local HTTP directory and the real
 * RadioService, bound through the shadow application. The directory serves stations.json on the
 * port named in R.string.url. start() builds and resumes a fresh activity with an empty station
 * list. The click helpers idle the main looper after each action, so posted work has run before
 * any assertion. Ads are observed through the log lines the ad classes write. tearDown stops the
 * server and destroys every activity the test started.
 */
package com.jalretor.bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.AdView;
import com.jalretor.bj.player.RadioService;
import com.jalretor.bj.util.PlayerConstants;
import com.sun.net.httpserver.HttpServer;

import directory.DirectoryServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // The list positions of the two stations in stubs/directory/stations.json, and their streams.
    static final int FM = 9, TALK = 10;
    /**
     * Streams are this prefix plus a number. setUp gives number 1 default media info, and
     * failingStreamShowsNoStream makes number 2 throw from setDataSource.
     */
    static final String STREAM = "http://127.0.0.1:8642/stream/";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller start() builds, so tearDown can destroy all of them, including a
     * second one within the same test.
     */
    final List<ActivityController<MainActivity>> started = new ArrayList<>();
    HttpServer directory;

    @Before
    public void setUp() throws IOException {
        // AsyncTask background work runs inline on the calling thread, so it has finished by the
        // time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Robolectric binds no service: hand over the real one's binder, as Android would.
        RadioService service = Robolectric.setupService(RadioService.class);
        // onBind returns the service's LocalBinder, the type RadioManager casts the binder to.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioService.class), service.onBind(null));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM + 1),
                new ShadowMediaPlayer.MediaInfo());
        directory = serve(Path.of("stubs/directory/stations.json"));
    }

    @After
    public void tearDown() {
        directory.stop(0);
        for (ActivityController<MainActivity> controller : started) {
            // setup() left each activity resumed, so each is walked down through pause and stop
            // before destroy.
            controller.pause().stop().destroy();
        }
    }

    HttpServer serve(Path stations) throws IOException {
        // Listens where the app's directory URL points, so the activity's requests reach this
        // server.
        return DirectoryServer.start(stations, Uri.parse(app.getString(R.string.url)).getPort());
    }

    MainActivity start() {
        // SONGS_LIST is static and outlives activities in the JVM. Emptying it means a second
        // start cannot pass by reusing the list the first one filled.
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        idle();
        return started.get(started.size() - 1).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(MainActivity activity, int position) {
        activity.listView.performItemClick(null, position, position);
        idle();
    }

    static void clickPlay(MainActivity activity) {
        activity.trigger.performClick();
        idle();
    }

    static int icon(MainActivity activity) {
        // The resource id the drawable was loaded from, compared against R.drawable ids.
        return shadowOf(activity.trigger.getDrawable()).getCreatedFromResId();
    }

    static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.listView.getCount(); i++) {
            titles.add(activity.listView.getItemAtPosition(i).toString());
        }
        return titles;
    }

    @Test
    public void startStoresAndListsFixedAndDirectoryStationsOnce() {
        MainActivity activity = start();
        // The progress dialog was shown during loading and is closed by the time start() returns.
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.pd));
        assertFalse(activity.pd.isShowing());
        List<String> titles = titles(activity);
        assertEquals("BBC Africa", titles.get(0));
        // The directory's third station repeats the first one's id.
        assertEquals(Arrays.asList("Stand-in FM", "Stand-in Talk"),
                titles.subList(FM, titles.size()));
        // Concatenating genre and slogan checks both fields of station 2 in one query.
        assertEquals("N/A N/A", DatabaseUtils.stringForQuery(activity.database.getReadableDatabase(),
                "SELECT genre || ' ' || slogan FROM radios WHERE id = 2", null));
        // A second start over the same database must list exactly the same titles, so nothing was
        // stored or listed twice.
        assertEquals(titles, titles(start()));
    }

    @Test
    public void failingDirectoryLeavesTheFixedStations() throws IOException {
        // Three directory failures in turn: a body whose stations part is not JSON, an unreadable
        // file giving success false, and no server at all. Each one leaves the nine fixed
        // stations.
        directory.stop(0);
        Path stations = Files.createTempFile("stations", ".json");
        Files.write(stations, "not json".getBytes());
        directory = serve(stations);
        assertEquals(9, start().listView.getCount());
        Files.delete(stations); // success false
        assertEquals(9, start().listView.getCount());
        directory.stop(0);
        assertEquals(9, start().listView.getCount());
    }

    @Test
    public void offlineClickOpensTheNetworkDialogAndPlaysNothing() {
        MainActivity activity = start();
        // With no active network, the connectivity check reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        click(activity, FM);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Network Connection", shadowOf(dialog).getTitle());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // Nothing was played: the player panel stays hidden and no toast appeared.
        assertEquals(View.GONE, activity.subPlayer.getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void shareActionHoldsTheStoreLink() throws Exception {
        MainActivity activity = start();
        assertTrue(MenuItemCompat.getActionProvider(activity.toolbar.getMenu()
                .findItem(R.id.menu_share)) instanceof ShareActionProvider);
        // ShareActionProvider keeps its intent in its package's ActivityChooserModel.
        Method get = Class.forName("androidx.appcompat.widget.ActivityChooserModel")
                .getMethod("get", Context.class, String.class);
        // The class is package-private, so its static get must be made accessible before invoke.
        get.setAccessible(true);
        // get with the default history file name returns the model the menu's provider shares, and
        // that model's getIntent is the share intent.
        Intent share = ReflectionHelpers.callInstanceMethod(get.invoke(null, activity,
                ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME), "getIntent");
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.getApp)
                + " http://play.google.com/store/apps/details?id=com.jalretor.bj",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void onlineClickPlaysTheStation() {
        MainActivity activity = start();
        // An online click plays FM and records the choice in the toast, the player panel, the
        // playing table, the preferences and the pause icon.
        click(activity, FM);
        assertEquals("Starting...Stand-in FM", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.subPlayer.getVisibility());
        assertEquals("Stand-in FM", activity.textView.getText().toString());
        assertEquals("Stand-in FM", DatabaseUtils.stringForQuery(
                activity.database.getReadableDatabase(), "SELECT name FROM playing", null));
        assertEquals("Stand-in FM", app.getSharedPreferences(MainActivity.MyPREFERENCES, 0)
                .getString(MainActivity.sName, null));
        assertEquals(R.drawable.ic_pause_black, icon(activity));
    }

    @Test
    public void playButtonPausesAndResumesTheChosenStation() {
        MainActivity activity = start();
        // Pressing play before any station is chosen must leave nothing broken for the clicks that
        // follow.
        clickPlay(activity);
        click(activity, FM);
        // Pausing and then resuming the chosen station flips the icon from pause to play and back.
        clickPlay(activity);
        assertEquals(R.drawable.ic_play_arrow_black, icon(activity));
        clickPlay(activity);
        assertEquals(R.drawable.ic_pause_black, icon(activity));
    }

    @Test
    public void failingStreamShowsNoStream() {
        // Registered before start, so setDataSource throws IOException for stream 2 and
        // RadioService posts ERROR.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM + 2), new IOException());
        MainActivity activity = start();
        click(activity, TALK);
        assertEquals(app.getString(R.string.no_stream), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_play_arrow_black, icon(activity));
    }

    @Test
    public void bannerHasItsUnitAndTheScreenWidth() {
        MainActivity activity = start();
        AdView adView = (AdView) ((FrameLayout) activity.findViewById(R.id.ad_view_container))
                .getChildAt(0);
        assertEquals(app.getString(R.string.admob_adunit), adView.getAdUnitId());
        // Robolectric's screen is 320dp wide.
        assertEquals(320, adView.getAdSize().getWidth());
    }

    @Test
    public void interstitialShowsOnEveryThirdOnlineClick() {
        MainActivity activity = start();
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // The log count after click k is k / 3 rounded down: clicks 1 and 2 give 0, clicks 3
            // to 5 give 1, and click 6 gives 2.
            click(activity, FM);
            shown.add(ShadowLog.getLogsForTag("InterstitialAd").size());
        }
        assertEquals(Arrays.asList(0, 0, 1, 1, 1, 2), shown);
    }

    @Test
    public void appOpenAdShowsEachTimeTheAppComesToTheForeground() {
        // Robolectric creates no manifest provider: set this one up, as Android would.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        start();
        // The first start brings the process to the foreground, so the ad loaded in the
        // constructor shows over MainActivity.
        assertEquals("Shown: app-open-unit over MainActivity",
                ShadowLog.getLogsForTag("AppOpenAd").get(0).msg);
        // Stopping the only activity sends the process to the background.
        started.get(0).pause().stop();
        // ProcessLifecycleOwner waits a short delay before dispatching ON_STOP. Advancing the
        // clock one second lets that delay pass, so the next start counts as a new foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        started.get(0).start();
        // fetchAd ran after the first show, so a second ad is ready and shown.
        assertEquals(2, ShadowLog.getLogsForTag("AppOpenAd").size());
    }
}
