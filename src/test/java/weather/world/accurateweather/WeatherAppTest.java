/*
 * Drives ViewPagerActivity under Robolectric against StandInServer, which each test starts on a
 * free port before and stops after. The app and the assertions meet in shared state: the
 * "MyWeather" preferences, the currentWeather, hourWeather and daysWeather tables read through
 * Database, and the server's static requests counter. Most tests call launch, then downloaded to
 * run the main looper until the first forecast and city have arrived, and then act through select
 * on toolbar menu items and show on pager positions. Requests are compared as counts before and
 * after an action, never as totals, which tells whether that action reached the network.
 */
package weather.world.accurateweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weather.world.accurateweather.Start.runUntil;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.IOException;
import java.time.Duration;

import weather.world.accurateweather.server.StandInServer;

/** The app's jobs, from the launcher activity, with the stand-in server as both services. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 takes a free port, and start points the forecast.url and geocode.url system
        // properties at it; this runs before each test so every launch reads them.
        server = StandInServer.start(0);
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server without waiting for exchanges in progress.
        server.stop(0);
    }

    @Test
    public void launchShowsThreePagesTheMenuAndTheSavedWallpaper() {
        // commit, not apply, writes the id before the launch so onCreate finds it.
        app.getSharedPreferences("MyWeather", Context.MODE_PRIVATE).edit().putInt("wallpaperID", R.drawable.green).commit();
        ViewPagerActivity activity = launch();

        assertEquals(R.drawable.green, shadowOf(activity.findViewById(R.id.relative).getBackground()).getCreatedFromResId());
        assertTrue(current(activity).isVisible());
        assertEquals(10, ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size());
        // Moving to the last page makes the pager create pages 1 and 2, so both fragments exist
        // for the type checks below.
        show(activity, 2);
        assertTrue(page(activity, 1) instanceof HourByHour);
        assertTrue(page(activity, 2) instanceof DayByDay);
        // Robolectric grants no permission by default, so onCreate asks, and fine location is
        // first in its array.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void tappingTheTemperatureShowsTheDetailPanelAndTappingThePanelHidesIt() {
        ViewPagerActivity activity = launch();
        View temperature = activity.findViewById(R.id.current_temp), panel = activity.findViewById(R.id.linearforclick);

        temperature.performClick();
        // Two simulated seconds let whatever the click started on the main looper, animations
        // included, run to the end before the alphas are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, temperature.getAlpha(), 0);
        assertEquals(1f, panel.getAlpha(), 0);

        panel.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, temperature.getAlpha(), 0);
        assertEquals(0f, panel.getAlpha(), 0);
    }

    @Test
    public void aWallpaperItemSetsTheBackgroundAndSavesIt() {
        ViewPagerActivity activity = launch();
        select(activity, R.id.blueWallpaper);

        assertEquals(R.drawable.blue3, shadowOf(activity.findViewById(R.id.relative).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.blue3, app.getSharedPreferences("MyWeather", Context.MODE_PRIVATE).getInt("wallpaperID", 0));
    }

    @Test
    public void theFirstLaunchDownloadsStoresAndShowsTheForecast() {
        ViewPagerActivity activity = launch();
        // The latest dialog shown, whether or not the download has already ended.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Downloading...", ((ShadowProgressDialog) shadowOf(dialog)).getMessage());

        downloaded(activity);
        assertFalse(dialog.isShowing());
        // The server sends 48 hours and 8 days, so the daily table holds one day fewer than the
        // answer.
        assertEquals(1, rows("currentWeather"));
        assertEquals(48, rows("hourWeather"));
        assertEquals(7, rows("daysWeather"));
        assertTrue(text(activity, R.id.current_temp).matches("-?\\d+°C"));
        assertTrue(text(activity, R.id.current_summary).matches("[A-Z][a-z ]+"));
        assertTrue(text(activity, R.id.current_feel).matches("Feels like: -?\\d+°"));
        assertTrue(text(activity, R.id.current_lastupdate).matches("Last update: \\d\\d \\w{3} \\d\\d:\\d\\d:[AP]M"));
        assertTrue(text(activity, R.id.current_humidity).matches("\\d{1,2} %"));
        assertTrue(text(activity, R.id.current_windspeed).matches("\\d+ Km/h"));
        assertTrue(text(activity, R.id.current_pressure).matches("\\d+\\.?\\d* hPa"));
        int icon = shadowOf(((ImageView) activity.findViewById(R.id.current_img)).getDrawable()).getCreatedFromResId();
        assertNotEquals(R.drawable.na, icon);
        String stored = DatabaseUtils.stringForQuery(new Database(app).getReadableDatabase(), "select icon from currentWeather", null);
        // getWeatherIconForCurrent maps the stored icon string to a drawable id, which must be the
        // one on screen.
        assertEquals(current(activity).getWeatherIconForCurrent(stored), icon);
    }

    @Test
    public void aLaterLaunchShowsTheStoredRowsWithoutARequest() throws InterruptedException {
        // The first launch finds no rows and downloads; the second must show the same temperature
        // from the table.
        String shown = text(downloaded(launch()), R.id.current_temp);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int requests = StandInServer.requests.get();

        ViewPagerActivity later = launch();
        // A real pause gives any background download time to reach the server, so an unchanged
        // counter means none was sent.
        Thread.sleep(500);
        assertEquals(requests, StandInServer.requests.get());
        // The latest dialog is still the first launch's, so the later launch opened no progress
        // dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(shown, text(later, R.id.current_temp));
    }

    @Test
    public void theHourAndDayPagesListTheStoredRows() {
        ViewPagerActivity activity = downloaded(launch());

        show(activity, 1);
        ListView hours = activity.findViewById(R.id.hour_listView);
        assertEquals(48, hours.getAdapter().getCount());
        View hour = hours.getAdapter().getView(0, null, hours);
        assertTrue(((TextView) hour.findViewById(R.id.text_temp)).getText().toString().matches("-?\\d+°"));
        assertTrue(((TextView) hour.findViewById(R.id.text_time)).getText().toString().matches("\\w{3}\n\\d\\d:\\d\\d:[AP]M"));
        // The pager detaches a page, which destroys its view, and attaches it again with a new one.
        HourByHour hourPage = (HourByHour) page(activity, 1);
        activity.getSupportFragmentManager().beginTransaction().detach(hourPage).attach(hourPage).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Leaving page 1 and coming back reads the list from the view built on re-attach; 48 rows
        // means that view loaded the stored hours again.
        show(activity, 0);
        show(activity, 1);
        assertEquals(48, ((ListView) activity.findViewById(R.id.hour_listView)).getAdapter().getCount());

        show(activity, 2);
        ListView days = activity.findViewById(R.id.listView_day);
        assertEquals(7, days.getAdapter().getCount());
        View day = days.getAdapter().getView(0, null, days);
        assertTrue(((TextView) day.findViewById(R.id.days_mintemp)).getText().toString().matches("-?\\d+°↓"));
        assertTrue(((TextView) day.findViewById(R.id.days_maxtemp)).getText().toString().matches("-?\\d+°↑"));
        assertTrue(((TextView) day.findViewById(R.id.days_sunrise)).getText().toString().matches("Sunrise: \\d\\d:\\d\\d:AM"));
        assertTrue(((TextView) day.findViewById(R.id.days_sunset)).getText().toString().matches("Sunset: \\d\\d:\\d\\d:PM"));
        assertNotEquals(R.drawable.na, shadowOf(((ImageView) day.findViewById(R.id.days_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refreshDownloadsThenRestartsTheActivityWhosePagesShowTheNewRowsWithTheCity() {
        ViewPagerActivity activity = downloaded(launch());
        int requests = StandInServer.requests.get();

        select(activity, R.id.refreshBtn);
        // A successful refresh finishes this activity and starts a new one; the loop runs the
        // looper until finish has been called.
        runUntil(activity::isFinishing);
        assertEquals(requests + 2, StandInServer.requests.get());
        // Robolectric records started activities without launching them, so the restart intent is
        // built into an activity by hand below.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), restart.getComponent().getClassName());

        ViewPagerActivity restarted = Robolectric.buildActivity(ViewPagerActivity.class, restart).setup().get();
        // Each page has its own title view, and all three carry the city from the geocoding
        // answer.
        assertEquals("Faisalabad", text(restarted, R.id.CityTitle));
        show(restarted, 1);
        assertEquals("Faisalabad", text(restarted, R.id.CityTitle2));
        assertEquals(48, ((ListView) restarted.findViewById(R.id.hour_listView)).getAdapter().getCount());
        show(restarted, 2);
        assertEquals("Faisalabad", text(restarted, R.id.CityTitle3));
    }

    @Test
    public void locationRequestsAFixStoresItAndDownloads() {
        // Granting fine location before launch lets the app take the path that asks for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ViewPagerActivity activity = downloaded(launch());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        int requests = StandInServer.requests.get();

        select(activity, R.id.Location);
        // LocationServices here registers on GPS only for high-accuracy requests, so one GPS
        // listener shows the app asked with that priority.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // Choosing the item also downloads at once, before any fix; the loop waits for both
        // answers and for the dialog to close.
        runUntil(() -> StandInServer.requests.get() == requests + 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(requests + 2, StandInServer.requests.get());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        shadowOf(locationManager).simulateLocation(fix);
        // The platform listener that LocationServices registers runs on the main looper, so idling
        // it delivers the fix to the app, which stores it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("51.5", app.getSharedPreferences("MyWeather", Context.MODE_PRIVATE).getString("Lat", null));
        assertEquals("-0.12", app.getSharedPreferences("MyWeather", Context.MODE_PRIVATE).getString("Long", null));
        // The app drops its listener after the first fix, so one request yields one fix.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withNoNetworkRefreshAndLocationOfferToTurnOnWifi() {
        ViewPagerActivity activity = downloaded(launch());
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // With no active network the app must not reach the server for either item.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int requests = StandInServer.requests.get();

        for (int item : new int[]{R.id.refreshBtn, R.id.Location}) {
            // Wi-Fi goes off before each item, so isWifiEnabled afterwards can only come from the
            // Turn On action.
            wifiManager.setWifiEnabled(false);
            select(activity, item);
            TextView message = activity.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals("No Internet Connection", message.getText().toString());
            // The Snackbar bar holds the message first and the action button second.
            TextView action = (TextView) ((ViewGroup) message.getParent()).getChildAt(1);
            assertEquals("Turn On", action.getText().toString());
            action.performClick();
            assertTrue(wifiManager.isWifiEnabled());
            // Pressing the action also removes the bar at once, so no message view is left for the
            // next item.
            assertNull(activity.findViewById(android.support.design.R.id.snackbar_text));
        }
        assertEquals(requests, StandInServer.requests.get());
    }

    @Test
    public void aFailedDownloadKeepsShowingTheStoredRows() {
        ViewPagerActivity activity = downloaded(launch());
        String shown = text(activity, R.id.current_temp);
        // With the server stopped the refresh cannot connect, so the download fails.
        server.stop(0);

        select(activity, R.id.refreshBtn);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        runUntil(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals(shown, text(activity, R.id.current_temp));
        assertEquals(48, rows("hourWeather"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aGeocodingAnswerWithFewerThanThreeResultsLeavesTheCity() {
        Current current = current(downloaded(launch()));

        // "latlng=north" has no numbers, so the server answers INVALID_REQUEST with no results,
        // while a good answer puts the city in the third of its four results; CityName must keep
        // the first launch's value.
        AsyncTask<String, Void, Void> lookup = current.new CityAsync().execute(System.getProperty("geocode.url") + "?latlng=north");
        runUntil(() -> lookup.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(AsyncTask.Status.FINISHED, lookup.getStatus());
        assertEquals("Faisalabad", current.CityName);
    }

    private static ViewPagerActivity launch() {
        return Robolectric.buildActivity(ViewPagerActivity.class).setup().get();
    }

    /** Runs the main looper until the first launch's forecast and city have arrived. */
    private static ViewPagerActivity downloaded(ViewPagerActivity activity) {
        Current current = current(activity);
        // CityName set and the dialog closed together mean both the forecast and the geocoding
        // answers have been handled.
        runUntil(() -> current.CityName != null && !current.progressDialog.isShowing());
        assertEquals("Faisalabad", current.CityName);
        return activity;
    }

    private static Current current(ViewPagerActivity activity) {
        return (Current) page(activity, 0);
    }

    private static Object page(ViewPagerActivity activity, int position) {
        // FragmentPagerAdapter tags each page fragment with "android:switcher:", the pager id and
        // the position, so this finds a page without the adapter; it is null for a page never
        // created.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    private static void show(ViewPagerActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        // One simulated second lets the page change, and any fragment it creates, finish on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void select(ViewPagerActivity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    private static String text(ViewPagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int rows(String table) {
        // Counts every row of the table through a new Database helper on the application context.
        return (int) DatabaseUtils.queryNumEntries(new Database(app).getReadableDatabase(), table);
    }
}
