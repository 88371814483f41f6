/*
 * Lists radio stations, plays the chosen one and shows banner and interstitial ads. On creation it
 * opens the local station database. A background task then adds a fixed set of stations, fetches
 * more as JSON from the configured address and stores the new ones. When that task finishes, the
 * list is built from the database into the shared song list. Tapping a station records it as
 * playing, starts it through the radio manager and shows the mini player, whose button toggles
 * playback. While the activity is started, playback status strings arrive over the event bus and
 * set that button's icon.
 */
package com.jalretor.bj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jalretor.bj.player.PlaybackStatus;
import com.jalretor.bj.player.RadioManager;
import com.jalretor.bj.util.CheckInternetConnectivity;
import com.jalretor.bj.util.JSONParser;
import com.jalretor.bj.util.MediaItem;
import com.jalretor.bj.util.PlayerConstants;
import com.jalretor.bj.util.RadiosDb;
import com.jalretor.bj.util.ShoutcastListAdapter;
import com.jalretor.bj.util.UtilFunctions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity   {

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.name)
    TextView textView;
    @BindView(R.id.linearLayoutPlayingSong)
    View subPlayer;
    @BindView(R.id.playTrigger)
    ImageButton trigger;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    CheckInternetConnectivity checkInternetConnectivty;
    ProgressDialog pd;

    /**
     * Counts station taps that reach playback; every third one tries to show the interstitial.
     */
    int clicks = 0;

    RadiosDb database;

    /**
     * Stream and title of the last tapped station; they stay null until a tap, so until then the
     * play button does nothing.
     */
    String streamURL;
    String stationName;

    private InterstitialAd interstitial;

    private AdView adView;
    private FrameLayout adContainerView;


    RadioManager radioManager;
    CheckInternetConnectivity chk;

    private ShareActionProvider mShareActionProvider = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Locate MenuItem with ShareActionProvider
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.share_menu, menu);

        // Fetch and store ShareActionProvider
        MenuItem menuItem = menu.findItem(R.id.menu_share);
        // Must be stored before doShare runs, because doShare sets the intent on this provider.
        mShareActionProvider = (ShareActionProvider) MenuItemCompat
                .getActionProvider(menuItem);
        // Return true to display menu
        doShare();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // Call to update the share intent
    public void doShare() {

        // populate the share intent with data
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The share text is the getApp string followed by a store listing link built from this
        // app's package name.
        String sn = this.getResources().getString(R.string.getApp) + " http://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, sn);

        mShareActionProvider.setShareIntent(shareIntent);
    }

    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String sName = "nameKey";
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // URL must be read here, before LoadSubscriptions starts below, because the background
        // task fetches from it.
        URL = this.getResources().getString(R.string.url);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);



        radioManager = RadioManager.with(this);

        context = this;

        // Non-cancelable progress dialog that LoadSubscriptions shows while stations load; onPause
        // dismisses it and onPostExecute hides it.
        pd  = new ProgressDialog(context, R.style.MyTheme);
        pd.setCancelable(false);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

        database = new RadiosDb(context);

        jsonParser = new JSONParser();


        // The database must be created and opened before the loading task runs, since that task
        // reads and inserts stations; a failure to create it throws an Error instead of continuing
        // without stations.
        try
        {
            database.createDataBase();
        }
        catch (IOException ioe)
        {
            throw new Error("Unable to create database");
        }

        try
        {
            database.openDataBase();
        }
        catch(SQLException sqle)
        {
            throw sqle;
        }

        chk = new CheckInternetConnectivity(getApplicationContext());
        chk.checkConnectivity();

        // Fetching and seeding run off the main thread; the list appears only when the task's
        // onPostExecute runs.
        new LoadSubscriptions().execute();


         interstitial
                = new InterstitialAd(MainActivity.this);




        // The interstitial is requested only once, here; displayInterstitial shows it only after
        // this load has finished.
        interstitial.setAdUnitId(getString(R.string.admob_interstitial));
        AdRequest adRequest
                = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);


        MobileAds.initialize(this,
                        new OnInitializationCompleteListener() {
                            @Override
                            public void onInitializationComplete(InitializationStatus initializationStatus) {
                            }
                        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });


        // The banner view is built in code and added to the container before loadBanner sets its
        // size and requests an ad.
        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_adunit));
        adContainerView.addView(adView);
        loadBanner();



    }


    /**
     * The size must be set on the view before loadAd; getAdSize supplies it so the banner matches
     * the screen width.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();

        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);



        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);
    }



    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, and the cast truncates: 1080 pixels at
        // density 2.625 give 411.
        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void displayInterstitial() {

        // If the ad has not finished loading, nothing is shown and nothing here retries.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }


    private void init() {
        // This result is only logged; the list itself comes from a second getRadio call below.
        String[] data = database.getRadio();
        Log.d("data returned is", Arrays.toString(data));
        // SONGS_LIST is shared static state that is filled from the database only while it is
        // empty, so later init calls keep the existing list.
        if (PlayerConstants.SONGS_LIST.size() <= 0) {

            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongss(
                    getApplicationContext(), database.getRadio());

        }

        setListItems();
    }

    private void setListItems() {
        listView.setAdapter(new ShoutcastListAdapter(this, PlayerConstants.SONGS_LIST));
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means onEvent gets statuses only between
        // start and stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        radioManager.unbind();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds the radio manager each time the activity resumes; onDestroy unbinds it.
        radioManager.bind();
    }

    @Subscribe
    public void onEvent(String status) {
        // The status is compared with the PlaybackStatus strings; an error also shows a short
        // toast.
        if (status.equals(PlaybackStatus.ERROR)) {
            Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show();
        }
        // Only PLAYING shows the pause icon; any other status, error included, shows the play
        // icon.
        trigger.setImageResource(
                status.equals(PlaybackStatus.PLAYING)
                        ? R.drawable.ic_pause_black
                        : R.drawable.ic_play_arrow_black);
    }

    @OnClick(R.id.playTrigger)
    public void onClicked() {
        // Before any station has been tapped, streamURL is null, so the button does nothing.
        if (TextUtils.isEmpty(streamURL)) {
            return;
        }

        radioManager.playOrPause(streamURL, stationName);
    }

    /**
     * Static reference to this activity, set in onCreate and used to build the progress dialog and
     * the database.
     */
    static Context context;
    JSONArray subscriptions = null;
    private JSONParser jsonParser;

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clear takes effect only when commit runs in the online branch; after that, the
        // stored preferences hold just the tapped title under sName.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        // Connectivity is checked again on each tap; a tap while offline only shows the settings
        // dialog.
        checkInternetConnectivty = new CheckInternetConnectivity(MainActivity.this);
        checkInternetConnectivty.checkConnectivity();
        if (checkInternetConnectivty.isOnline) {
            // Items come from the list adapter as MediaItem objects; a null item ends the tap
            // without playing anything.
            MediaItem media = (MediaItem) parent.getItemAtPosition(position);
            if (media == null) {
                return;
            }
            Toast.makeText(MainActivity.this, "Starting..." + media.getTitle(), Toast.LENGTH_LONG).show();

           database.deletePlaying();
           database.insertPlaying(media.getTitle());


            editor.putString(sName, media.getTitle());
            editor.commit();


            clicks++;
            // Worked example: taps 1 and 2 leave remainders 1 and 2, tap 3 leaves 0 and shows the
            // interstitial, and so do taps 6, 9 and so on.
            if (clicks % 3 == 0) {
                displayInterstitial();
            }






                textView.setText(media.getTitle());

                subPlayer.setVisibility(View.VISIBLE);

                // These fields are set before playOrPause so that the play button later toggles
                // this same stream.
                streamURL = media.getPath();
                stationName = media.getTitle();



            // Playback state comes back later through onEvent, which updates the button icon.
            radioManager.playOrPause(streamURL, stationName);








        } else {


            showDialog();


        }
    }

    String URL;

    @Override
    protected void onPause() {
        // Dismisses the loading dialog when the activity pauses, even in the middle of a load;
        // onPostExecute later hides it again.
        if (pd!=null) {
            pd.dismiss();
        }

        super.onPause();
    }

    public void showDialog(){

        AlertDialog.Builder alertadd = new AlertDialog.Builder(this);

        alertadd.setTitle("No Network Connection");
        alertadd.setMessage("Please connect to a network and try again");

        // Settings opens the system wireless settings; Cancel only closes the dialog.
        alertadd.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dlg, int sumthin) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }

        });

        alertadd.setNegativeButton("Cancel", null);
        alertadd.setIcon(R.drawable.info);

        alertadd.show();
    }

    class LoadSubscriptions extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work starts.
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            JSONObject json = null;
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // getting JSON string from URL
            Log.d("URL", URL);
            // Fetches the station JSON, with an empty parameter list, from the address read in
            // onCreate.
            String responseBody = jsonParser.getJSONFromUrl(URL, params);
            Log.d("Response is ", responseBody);

            // If parsing fails, json stays null and the getBoolean call below throws; the
            // catch-all handler absorbs that, so only seeded and already stored stations get
            // listed.
            try {
                json = new JSONObject(responseBody);
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }

            // Each fixed station is inserted only when no row with its name exists, so repeated
            // launches add no duplicates; all of them use id 0 and N/A for unknown fields.
            if (database.getRadiosbyName("BBC Africa")==0)
                database.insertRadio(0, "BBC Africa", "N/A", "N/A", "http://bbcwssc.ic.llnwd.net/stream/bbcwssc_mp1_ws-enafw","N/A","N/A", "N/A", "N/A");
            if (database.getRadiosbyName("Africa No.1")==0)
            database.insertRadio(0, "Africa No.1", "N/A", "N/A", "http://african1paris.ice.infomaniak.ch/african1paris-128.mp3","N/A","N/A", "N/A", "N/A");

            if (database.getRadiosbyName("Radio Immaculée Conception-Bénin")==0)
            database.insertRadio(0, "Radio Immaculée Conception-Bénin", "N/A", "N/A", "http://37.187.90.196:8981/stream/;","N/A","N/A", "Cotonou", "N/A");
            if (database.getRadiosbyName("Radio Africa Musika")==0)
                database.insertRadio(0, "Radio Africa Musika", "N/A", "N/A", "http://37.59.28.208:8158/stream/;","N/A","N/A", "Cotonou", "N/A");

            if (database.getRadiosbyName("Radio Tokpa")==0)
                database.insertRadio(0, "Radio Tokpa", "N/A", "N/A", "http://str4uice.streamakaci.com/4uclassicrock.mp3","N/A","N/A", "Cotonou", "N/A");

            if (database.getRadiosbyName("CAPP FM 99.6")==0)
                database.insertRadio(0, "CAPP FM 99.6", "N/A", "N/A", "http://cappfm.ice.infomaniak.ch/cappfm-96.mp3","N/A","N/A", "Cotonou", "N/A");

            if (database.getRadiosbyName("Radio Maranatha")==0)
                database.insertRadio(0, "Radio Maranatha", "N/A", "N/A", "http://154.72.112.49:8000/live","N/A","N/A", "Cotonou", "N/A");
            if (database.getRadiosbyName("Radio Web Aximin")==0)
                database.insertRadio(0, "Radio Web Aximin", "N/A", "N/A", "http://www.radioking.com/play/aximin","N/A","N/A", "Cotonou", "N/A");

            if (database.getRadiosbyName("KultuRadio")==0)
                database.insertRadio(0, "KultuRadio", "N/A", "N/A", "http://kulturadio2019.radioca.st:8596/stream/;","N/A","N/A", "Cotonou", "N/A");


            try {



                // Expected shape: success is true and result is an array whose first element holds
                // a stations array; when success is false, nothing is added.
                if (json.getBoolean("success")) {
                    JSONArray provider = json.getJSONArray("result");

                    subscriptions = provider.getJSONObject(0).getJSONArray("stations");

                    for (int i = 0; i < subscriptions.length(); i++) {
                        JSONObject c = subscriptions.getJSONObject(i);

                        // A non-numeric station_id throws, and the catch-all below ends the loop;
                        // stations inserted before that point stay stored.
                        int id = Integer.parseInt(c.getString("station_id"));
                        String callsign = c.getString("callsign");


                        // Empty optional fields become N/A, matching the seeded rows; a missing
                        // key throws a JSONException, which also ends the loop.
                        String genre = (c.getString("genre").equals("")) ? "N/A" : c.getString("genre");

                        String language = (c.getString("language").equals("")) ? "N/A" : c.getString("language");

                        String website = (c.getString("websiteurl").equals("")) ? "N/A" : c.getString("websiteurl");

                        String imageUrl = (c.getString("imageurl").equals("")) ? "N/A" : c.getString("imageurl");

                        String description = (c.getString("description").equals("")) ? "N/A" : c.getString("description");
                        String city = (c.getString("city").equals("")) ? "N/A" : c.getString("city");




                        String slogan = (c.getString("slogan").equals("")) ? "N/A" : c.getString("slogan");

                        Log.d("Genre", genre);

                        // A station is stored only when its id is not already present, so existing
                        // rows are never overwritten by newer feed data.
                        if (database.getNumRadios(id)==0)
                            database.insertRadio(id, callsign, genre, language,website, imageUrl, description, city, slogan);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after loading the stations
            pd.hide();
            // Runs on the main thread once the database is up to date, then sets the list adapter.
            init();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }

            });

        }

    }

}
