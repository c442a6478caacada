/*
 * Shows the current weather for a stored latitude and longitude: a WeatherProvider task downloads
 * one forecast JSON document, splits it into the currentWeather, hourWeather and daysWeather
 * SQLite tables, and then DbCurrentWeather reads the current row back into the views. A CityAsync
 * task reverse-geocodes the same coordinates in parallel and leaves the place name in CityName,
 * which each later insert copies into its row. Coordinates live in the "MyWeather" shared
 * preferences: onLocationChanged writes them, and onCreateView reads them into latInPre and
 * lonInPre, which every fetch uses. The fused location client is rebuilt in onResume, and
 * onConnected creates mLocationRequest and starts updates; getCityLocation depends on both having
 * happened. The options menu triggers a location fetch, a refresh or a background change, and a
 * refresh restarts ViewPagerActivity once its download returns a body.
 */
package weather.world.accurateweather;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the connection callback, the failure listener and the LocationListener,
 * so it is passed as "this" both to the client builder and to every requestLocationUpdates and
 * removeLocationUpdates call.
 */
public class Current extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    TextView CurrentSummary, CurrentTemp, CurrentFeel, CurrentLastUpdate, cityNameText;
    TextView CurrentHumidity, CurrentWind, CurrentPressure;
    ImageView Current_img;
    View view;
    /**
     * Set only by CityAsync.onPostExecute and read by the three parse methods, so rows inserted
     * before a geocode finishes carry the previous name, or null on the first run.
     */
    String CityName;
    /**
     * Set to true in onPause after a disconnect; onResume reads it to decide whether to call
     * connect a second time.
     */
    private boolean pause;
    WifiManager wifiManager;
    /**
     * Starts as the writable database opened in onCreateView; DbCurrentWeather later replaces it
     * with the readable one, and the background parse methods write through whichever object the
     * field holds.
     */
    SQLiteDatabase sqLiteDatabase = null;
    Database database = null;
    LinearLayout linearLayout;


    /**
     * Read once from preferences in onCreateView, so a fix saved later by onLocationChanged
     * reaches a fetch only after the view is created again.
     */
    String latInPre, lonInPre, startStatus;
    /**
     * Each WeatherProvider creates a new dialog in this field in onPreExecute and dismisses it in
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * False only between a refresh menu tap and the next WeatherProvider.onPostExecute that gets a
     * body, which then restarts the activity and sets it back to true.
     */
    Boolean refreshBoolean = true;

    LocationManager locationManager;


    /**
     * Built anew in every onResume; mLocationRequest is only created once this client reports
     * onConnected.
     */
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;

    // Base addresses of the forecast and geocoding services; the system properties
    // "forecast.url" and "geocode.url" point them elsewhere.
    String forecastUrl = System.getProperty("forecast.url", "https://api.forecast.io/forecast/YOUR_API_KEY/");
    String geocodeUrl = System.getProperty("geocode.url", "http://maps.googleapis.com/maps/api/geocode/json");


    /**
     * Enabling the options menu here makes the host call onCreateOptionsMenu and route item taps
     * to onOptionsItemSelected.
     */
    public Current() {
        setHasOptionsMenu(true);
    }

    /**
     * Inflates the layout, opens the database, wires the views and toolbar, and then either
     * fetches from the network (first run) or shows the stored row.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_current, container, false);

        // One helper and one writable handle for the fragment; the parse methods need the handle
        // open before any WeatherProvider runs.
        database = new Database(getActivity());
        sqLiteDatabase = database.getWritableDatabase();


        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);


        linearLayout = view.findViewById(R.id.linearforclick);


//---initializing the views-------
        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/CaviarDreams.ttf");

        // The fields assigned from here on are read by DbCurrentWeather, so it must not run before
        // onCreateView has set them.
        Current_img = view.findViewById(R.id.current_img);
        CurrentSummary = view.findViewById(R.id.current_summary);
        CurrentTemp = view.findViewById(R.id.current_temp);
        CurrentFeel = view.findViewById(R.id.current_feel);
        CurrentLastUpdate = view.findViewById(R.id.current_lastupdate);
        CurrentHumidity = view.findViewById(R.id.current_humidity);
        CurrentWind = view.findViewById(R.id.current_windspeed);
        CurrentPressure = view.findViewById(R.id.current_pressure);


//--Setting font style for views
        CurrentSummary.setTypeface(typeface);
        CurrentTemp.setTypeface(typeface);
        CurrentFeel.setTypeface(typeface);
        CurrentLastUpdate.setTypeface(typeface);


//--animation

        CurrentTemp.setOnClickListener(new View.OnClickListener() {
            // Tapping the temperature fades the temperature, feel and last-update texts out over
            // 500 ms while fading linearLayout in over 1000 ms; the listener below reverses it.
            @Override
            public void onClick(View view) {

                CurrentTemp.animate().alpha(0f).setDuration(500).start();
                CurrentFeel.animate().alpha(0f).setDuration(500).start();
                CurrentLastUpdate.animate().alpha(0f).setDuration(500).start();
                linearLayout.animate().alpha(1f).setDuration(1000).start();
            }
        });

        // The reverse of the temperature tap: the three texts come back in over 1000 ms and
        // linearLayout fades out over 500 ms, so the two views swap on alternate taps.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentTemp.animate().alpha(1f).setDuration(1000).start();
                CurrentFeel.animate().alpha(1f).setDuration(1000).start();
                CurrentLastUpdate.animate().alpha(1f).setDuration(1000).start();
                linearLayout.animate().alpha(0f).setDuration(500).start();


            }
        });


//--------------------
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The city title lives inside the toolbar, not in the fragment body; DbCurrentWeather
        // writes the stored city into it.
        cityNameText = toolbar.findViewById(R.id.CityTitle);


        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);


//-----Initializing shared pref
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyWeather", getActivity().MODE_PRIVATE);
        // Without a saved fix, the defaults "31" and "73" are sent to both services as they stand.
        latInPre = sharedPreferences.getString("Lat", "31");
        lonInPre = sharedPreferences.getString("Long", "73");
        startStatus = sharedPreferences.getString("status", "first_time");


        // The first creation downloads and then marks status "onCreated", so every later creation
        // only shows what the database holds, by calling DbCurrentWeather on an unexecuted
        // WeatherProvider without a dialog.
        if (startStatus.equals("first_time")) {

            // Plain execute() runs on AsyncTask's default executor, while the geocode below gets
            // its own, so the two requests don't wait on each other.
            new WeatherProvider().execute(latInPre, lonInPre);

            // With the defaults the address is geocodeUrl + "?latlng=31,73&sensor=true".
            new CityAsync().executeOnExecutor(new ScheduledThreadPoolExecutor(0), geocodeUrl + "?latlng=" + latInPre + "," + lonInPre + "&sensor=true");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // commit() writes synchronously, so the flag is stored before the method returns.
            editor.putString("status", "onCreated");
            editor.commit();

        } else
            new WeatherProvider().DbCurrentWeather();
//---------------
        return view;
    }

    /**
     * Needs mGoogleApiClient connected and mLocationRequest created by onConnected; the fix
     * arrives later through onLocationChanged, not as a result of this call.
     */
    void getCityLocation() {


        // Either fine or coarse permission is enough; with neither, the request is silently
        // skipped.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }


    /**
     * Stores the latest fix as decimal strings under "Lat" and "Long" and then stops updates, so
     * one fix is kept per request.
     */
    @Override
    public void onLocationChanged(Location location) {
        String lat = String.valueOf(location.getLatitude());
        String lon = String.valueOf(location.getLongitude());
        if (!lat.isEmpty() || !lon.isEmpty()) {

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyWeather", getActivity().MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // These keys are the ones onCreateView reads into latInPre and lonInPre.
            editor.putString("Lat", lat);
            editor.putString("Long", lon);
            editor.commit();

            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Removing this listener ends both the updates started in onConnected and those
                // from getCityLocation, since both register the same listener on the same client.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);

            }
        }
    }


    /**
     * Adds the currentmenu items, whose ids onOptionsItemSelected matches.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.currentmenu, menu);
    }

    /**
     * Every branch returns true, so any item from this menu counts as handled here, including ones
     * that match no branch.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyWeather", getActivity().MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();


        // The location item asks for a new fix but fetches with the coordinates already in
        // latInPre and lonInPre, because the fix only lands in preferences when onLocationChanged
        // runs.
        if (item.getItemId() == R.id.Location) {
            if (isNetworkAvailable()) {

//--------------------------------------------------------------------------------------------//
getCityLocation();
                // Uses the default executor, unlike the refresh branch, and does not clear
                // refreshBoolean, so this fetch never restarts the activity.
                new WeatherProvider().execute(latInPre, lonInPre);

                new CityAsync().executeOnExecutor(new ScheduledThreadPoolExecutor(0), geocodeUrl + "?latlng=" + latInPre + "," + lonInPre + "&sensor=true");

            } else {
                // Without a connected network only the snackbar is shown; its "Turn On" action
                // enables Wi-Fi and does not retry the fetch.
                Snackbar snackbar = Snackbar
                        .make(view, "No Internet Connection", Snackbar.LENGTH_LONG)
                        .setAction("Turn On", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only switches Wi-Fi on; the user has to pick the menu item again
                                // once connected.
                                wifiManager.setWifiEnabled(true);
                            }
                        });

                snackbar.setActionTextColor(Color.YELLOW);

                View sbView = snackbar.getView();
                // The text view is found by the support library's snackbar_text id so its color
                // can be set to red.
                TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                textView.setTextColor(Color.RED);
                snackbar.show();

            }

        } else if (item.getItemId() == R.id.refreshBtn) {
            // Refresh starts both requests on fresh executors, then sets refreshBoolean to false;
            // onPostExecute runs on the main thread after this method returns, so it sees false.
            if (isNetworkAvailable()) {
                new WeatherProvider().executeOnExecutor(new ScheduledThreadPoolExecutor(0),latInPre, lonInPre);

                new CityAsync().executeOnExecutor(new ScheduledThreadPoolExecutor(0), geocodeUrl + "?latlng=" + latInPre + "," + lonInPre + "&sensor=true");
                // Read in WeatherProvider.onPostExecute, which relaunches ViewPagerActivity and
                // finishes this one when a body arrived.
                refreshBoolean = false;

            } else {
                Snackbar snackbar = Snackbar
                        .make(view, "No Internet Connection", Snackbar.LENGTH_LONG)
                        .setAction("Turn On", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                wifiManager.setWifiEnabled(true);
                            }
                        });

                snackbar.setActionTextColor(Color.YELLOW);

                View sbView = snackbar.getView();
                TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                textView.setTextColor(Color.RED);
                snackbar.show();

            }
        } else {

            // Holds the chosen drawable id, which is applied to the activity's "relative" view and
            // stored under "wallpaperID".
            int IdForBg;

            // Each wallpaper branch sets the background at once and commits the same drawable id
            // to preferences; an id that matches no branch changes nothing.
            if (item.getItemId() == R.id.orangeWallpaper) {
                this.getActivity().findViewById(R.id.relative).setBackgroundResource(R.drawable.orange2);
                IdForBg = R.drawable.orange2;
                editor.putInt("wallpaperID", IdForBg);
                editor.commit();
            } else if (item.getItemId() == R.id.blueWallpaper) {
                this.getActivity().findViewById(R.id.relative).setBackgroundResource(R.drawable.blue3);
                IdForBg = R.drawable.blue3;
                editor.putInt("wallpaperID", IdForBg);
                editor.commit();
            } else if (item.getItemId() == R.id.blurWallpaper) {
                this.getActivity().findViewById(R.id.relative).setBackgroundResource(R.drawable.blackone);
                IdForBg = R.drawable.blackone;
                editor.putInt("wallpaperID", IdForBg);
                editor.commit();
            } else if (item.getItemId() == R.id.pinkWallpaper) {
                this.getActivity().findViewById(R.id.relative).setBackgroundResource(R.drawable.pink);
                IdForBg = R.drawable.pink;
                editor.putInt("wallpaperID", IdForBg);
                editor.commit();
            } else if (item.getItemId() == R.id.purplepatternWallpaper) {
                this.getActivity().findViewById(R.id.relative).setBackgroundResource(R.drawable.purplepattern);
                IdForBg = R.drawable.purplepattern;
                editor.putInt("wallpaperID", IdForBg);
                editor.commit();
            } else if (item.getItemId() == R.id.bluedotsWallpaper) {
                this.getActivity().findViewById(R.id.relative).setBackgroundResource(R.drawable.bluedots);
                IdForBg = R.drawable.bluedots;
                editor.putInt("wallpaperID", IdForBg);
                editor.commit();
            } else if (item.getItemId() == R.id.pink2Wallpaper) {
                this.getActivity().findViewById(R.id.relative).setBackgroundResource(R.drawable.pinkpattern);
                IdForBg = R.drawable.pinkpattern;
                editor.putInt("wallpaperID", IdForBg);
                editor.commit();
            } else if (item.getItemId() == R.id.greenWallpaper) {
                this.getActivity().findViewById(R.id.relative).setBackgroundResource(R.drawable.green);
                IdForBg = R.drawable.green;
                editor.putInt("wallpaperID", IdForBg);
                editor.commit();
            }

//--------------------------------------------------------------------------------------------//
        }
        // Returned for every item, handled or not.
        return true;

    }

    /**
     * Downloads one forecast document, writes its three sections to the database in the
     * background, and shows the current row on the main thread.
     */
    class WeatherProvider extends AsyncTask<String, Void, Void> {

        /**
         * Stays null when the request throws, which onPostExecute uses to tell a failed download
         * from a received body.
         */
        String res;
        long dateTime;
        String summary, icon;
        String tempInC;

        String appTempInC;
        String updatedOn;
        String humidityInPercent;
        double windSpeed, humidity;
        String pressure, windSpeedInKM;
        int iconPathInDb, iconPathCurrent;


        /**
         * The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgress(0);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        /**
         * strings[0] is the latitude and strings[1] the longitude; the three parse methods run in
         * order on the worker thread against the same body.
         */
        @Override
        protected Void doInBackground(String... strings) {
            try {
                String latit = strings[0];
                String longi = strings[1];

                // With "31" and "73" this gives forecastUrl + "31,73?units=si".
                URL url = new URL(forecastUrl + latit + "," + longi + "?units=si");

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                Response response = client.newCall(request).execute();


                // OkHttp does not throw on HTTP error codes, so an error body is read too; each
                // parse method then catches its own JSONException.
                res = response.body().string();
                // Each method parses the body separately, so a failure in one section does not
                // stop the other two.
                CurrentWeatherMethod(res);

                HoursWeatherMethod(res);

                DaysWeatherMethod(res);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * Both branches show the stored current row, so a failed download still displays the last
         * saved weather.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Null means an IOException or a bad URL; the database is then unchanged by this run.
            if (res == null) {

                DbCurrentWeather();
                progressDialog.dismiss();
            } else {
                DbCurrentWeather();

                progressDialog.dismiss();
                // Only a refresh from the menu leaves this false, so only that path restarts
                // ViewPagerActivity and finishes the host.
                if (refreshBoolean == false) {

                    Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    refreshBoolean = true;
                }

            }


        }


//--------------------------------Current Weather Method----------------------------------------//


        void CurrentWeatherMethod(String res) {
            // Reads the "currently" object, converts its values, and replaces the single
            // currentWeather row.
            try {
                JSONObject result = new JSONObject(res);





                // "time" is in seconds and is multiplied by 1000 below to build a Date.
                dateTime = result.getJSONObject("currently").getLong("time");
                summary = result.getJSONObject("currently").getString("summary");
                icon = result.getJSONObject("currently").getString("icon");
                iconPathCurrent = getWeatherIconForCurrent(icon);
                tempInC = result.getJSONObject("currently").getString("temperature");
                appTempInC = result.getJSONObject("currently").getString("apparentTemperature");
                humidity = result.getJSONObject("currently").getDouble("humidity");
                windSpeed = result.getJSONObject("currently").getDouble("windSpeed");
                pressure = result.getJSONObject("currently").getString("pressure");


                // Humidity arrives as a fraction and is truncated to whole percent: 0.634 becomes
                // 63.4, then 63, stored as "63".
                Double humidityInDouble = humidity * 100;
                int humidityInInt = humidityInDouble.intValue();
                humidityInPercent = String.valueOf(humidityInInt);


                // The speed is multiplied by 1.60934 and truncated: 10.0 gives 16.0934, stored as
                // "16".
                Double windSpeedInDouble = windSpeed * 1.60934;
                int windSpeedInInt = windSpeedInDouble.intValue();
                windSpeedInKM = String.valueOf(windSpeedInInt);


                // Formatted in the fixed GMT+5 zone as day, short month, 12-hour time and an AM/PM
                // marker, whatever the device's zone.
                Date date = new Date(dateTime * 1000L);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM hh:mm:aa", Locale.ENGLISH);
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+5"));
                updatedOn = dateFormat.format(date);


//----------
                Double tempInDouble = Double.parseDouble(tempInC);
                // intValue truncates toward zero: "23.8" gives 23 and "-3.7" gives -3.
                int CtempInInt = tempInDouble.intValue();

                Double appTempInDouble = Double.parseDouble(appTempInC);
                int appCTempInInt = appTempInDouble.intValue();


                Log.d("CurrentWeather", updatedOn + "\n"
                        + summary + "\n"
                        + icon + "\n"
                        + CtempInInt + "\n"
                        + appCTempInInt + "\n"
                        + humidity + "\n"
                        + windSpeed + "\n"
                        + pressure);


//To save values from api in DB
                ContentValues cv = new ContentValues();
                cv.put("time", updatedOn);
                cv.put("summary", summary);
                cv.put("icon", icon);
                cv.put("iconPath", iconPathCurrent);
                cv.put("temperature", CtempInInt);
                cv.put("apparentTemperature", appCTempInInt);
                cv.put("humidity", humidityInPercent);
                cv.put("windSpeed", windSpeedInKM);
                cv.put("pressure", pressure);
                // Copies whatever CityName holds at this moment, which is set by the geocode task
                // running alongside.
                cv.put("CityName", CityName);
                // The old row is cleared only once every field has been read, so a missing
                // "currently" key keeps it.
                sqLiteDatabase.execSQL("DELETE FROM currentWeather");
                sqLiteDatabase.insert("currentWeather", null, cv);


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

//------------------------------------Hourly Weather Method----------------------------------------//

        void HoursWeatherMethod(final String result2) {

            // Unlike the current section, the hourly table is cleared before the array is read, so
            // a body without "hourly" leaves it empty.
            try {
                JSONObject hourResult = new JSONObject(result2);

                // Clearing first means the loop rebuilds the table from this response alone, in
                // array order.
                sqLiteDatabase.execSQL("DELETE FROM hourWeather");


                JSONArray hourData = hourResult.getJSONObject("hourly").getJSONArray("data");
                // One row per array entry, so the table size follows the array length.
                for (int i = 0; i < hourData.length(); i++) {

                    Long timeHour = hourData.getJSONObject(i).getLong("time");
                    String summaryHour = hourData.getJSONObject(i).getString("summary");

                    String iconHour = hourData.getJSONObject(i).getString("icon");
                    int iconPath = getWeatherIcon(iconHour);

                    String tempHour = hourData.getJSONObject(i).getString("temperature");
                    String humHour = hourData.getJSONObject(i).getString("humidity");


                    // The time of day is formatted in GMT+5, while the day name from "EE" uses the
                    // device's default zone and locale; the two are joined by a newline into one
                    // "time" value.
                    Date date2 = new Date(timeHour * 1000L);

                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:aa", Locale.ENGLISH);
                    timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+5"));
                    String dayInHour = new SimpleDateFormat("EE").format(date2);
                    String updatedOnHour = "";
                    updatedOnHour = updatedOnHour + dayInHour + "\n";
                    updatedOnHour += timeFormat.format(date2);


                    // Truncated like the current temperature, 21.9 gives 21; humidity is stored as
                    // the raw string from the JSON.
                    Double tempDouble = Double.parseDouble(tempHour);
                    int CtempInIntHour = tempDouble.intValue();


                    Log.d("hourWeather", updatedOnHour + "\n"
                            + summaryHour + "\n"
                            + iconHour + "\n"
                            + CtempInIntHour + "\n\n"
                            + humHour);


                    ContentValues cv2 = new ContentValues();
                    cv2.put("time", updatedOnHour);
                    cv2.put("summary", summaryHour);
                    cv2.put("iconName", iconHour);
                    cv2.put("iconPath", iconPath);
                    cv2.put("temperature", CtempInIntHour);
                    cv2.put("humidity", humHour);
                    cv2.put("CityName", CityName);
                    // Inserts as each entry is parsed, so an exception partway leaves the rows
                    // already written.
                    sqLiteDatabase.insert("hourWeather", null, cv2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

//---------------------------------------Daily Weather Method--------------------------------------//

        void DaysWeatherMethod(final String result3) {
            // Rebuilds daysWeather from the "daily" array, clearing the table before reading the
            // array.
            try {
                JSONObject daysForecast = new JSONObject(result3);

                sqLiteDatabase.execSQL("DELETE FROM daysWeather");



                JSONArray DaysData = daysForecast.getJSONObject("daily").getJSONArray("data");
                // Index 0 is skipped, so an array of 8 days stores 7 rows, from entry 1 onward.
                for (int j = 1; j < DaysData.length(); j++) {


                    long timeDays = DaysData.getJSONObject(j).getLong("time");
                    String summaryDays = DaysData.getJSONObject(j).getString("summary");
                    String iconNameDays = DaysData.getJSONObject(j).getString("icon");
                    int iconPathDays = getWeatherIcon(iconNameDays);

                    // Sunrise and sunset seconds become milliseconds here and are formatted in
                    // GMT+5 as 12-hour times.
                    long sunriseTime = DaysData.getJSONObject(j).getLong("sunriseTime") * 1000;


                    long sunsetTime = DaysData.getJSONObject(j).getLong("sunsetTime") * 1000;


                    double minTemp = DaysData.getJSONObject(j).getDouble("temperatureMin");
                    double maxTemp = DaysData.getJSONObject(j).getDouble("temperatureMax");


                    // The weekday name from "EEEE" uses the device's default zone and locale.
                    Date date3 = new Date(timeDays * 1000);
                    String updatedOnDays = new SimpleDateFormat("EEEE").format(date3);


// SimpleDateFormat for SunRise and SunSet Time
                    Date dateforsunrise = new Date(sunriseTime);
                    Date dateforsunset = new Date(sunsetTime);


                    SimpleDateFormat format = new SimpleDateFormat("hh:mm:aa");
                    format.setTimeZone(TimeZone.getTimeZone("GMT+5"));

                    String sunRiseIn12 = format.format(dateforsunrise);
                    String sunSetIn12 = format.format(dateforsunset);


                    // The cast truncates toward zero, so a minimum of -2.6 is stored as -2.
                    int minTempInInt = (int) minTemp;

                    int maxTempInInt = (int) maxTemp;


                    Log.d("daysWeather", updatedOnDays + "\n"
                            + summaryDays + "\n"
                            + iconNameDays + "\n"
                            + sunRiseIn12 + "\n\n"
                            + sunSetIn12 + "\n"
                            + minTempInInt + "\n"
                            + maxTempInInt);


                    ContentValues cv3 = new ContentValues();
                    cv3.put("time", updatedOnDays);
                    cv3.put("summary", summaryDays);
                    cv3.put("iconPath", iconPathDays);
                    cv3.put("sunset", sunSetIn12);
                    cv3.put("sunrise", sunRiseIn12);
                    cv3.put("mintemperature", minTempInInt);
                    cv3.put("maxtemperature", maxTempInInt);
                    cv3.put("CityName", CityName);
                    sqLiteDatabase.insert("daysWeather", null, cv3);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

//-------------To get data for Current Fragment from database-----------------------------------------------------//

        void DbCurrentWeather() {


            // Reads every row of the current table and keeps the last one; with no rows, every
            // string stays null and the views show text such as "null°C".
            String timeInDb = null, summaryInDb = null, tempInDb = null, appTempInDb = null, humInDb = null, windInDb = null, pressInDb = null, cityInDb = null;
            int iconPathInDb = 0;


            // Reassigns the shared database field, which the parse methods also write through.
            sqLiteDatabase = database.getReadableDatabase();

            Cursor cursor = database.getCurrentWeather(sqLiteDatabase);

            // The current table normally holds one row, since CurrentWeatherMethod deletes it
            // before each insert.
            while (cursor.moveToNext()) {


                timeInDb = cursor.getString(cursor.getColumnIndex("time"));
                summaryInDb = cursor.getString(cursor.getColumnIndex("summary"));
                iconPathInDb = cursor.getInt(cursor.getColumnIndex("iconPath"));
                tempInDb = cursor.getString(cursor.getColumnIndex("temperature"));
                appTempInDb = cursor.getString(cursor.getColumnIndex("apparentTemperature"));
                humInDb = cursor.getString(cursor.getColumnIndex("humidity"));
                windInDb = cursor.getString(cursor.getColumnIndex("windSpeed"));
                pressInDb = cursor.getString(cursor.getColumnIndex("pressure"));

                cityInDb = cursor.getString(cursor.getColumnIndex("cityName"));

            }
            cursor.close();

            // Adds the units in the view text only; the database keeps bare numbers as strings.
            CurrentTemp.setText(tempInDb + "\u00B0C");
            Current_img.setImageResource(iconPathInDb);
            CurrentSummary.setText(summaryInDb);
            CurrentFeel.setText("Feels like: " + appTempInDb + "\u00B0");
            CurrentLastUpdate.setText("Last update: " + timeInDb);
            cityNameText.setText(cityInDb);


            CurrentHumidity.setText(humInDb + " %");
            CurrentWind.setText(windInDb + " Km/h");
            CurrentPressure.setText(pressInDb + " hPa");

        }
    }


    /**
     * Fetches the reverse-geocode JSON on a worker thread and sets CityName on the main thread.
     */
    public class CityAsync extends AsyncTask<String, Void, Void> {
        String res = null;

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // strings[0] is the full request address built by the caller.
                String urlAddress = strings[0];
                URL url = new URL(urlAddress);
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                Response response = client.newCall(request).execute();


                // Logs the full body; res stays null if the request throws.
                res = response.body().string();
                Log.d("RESULTOFMAP", res);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Request failed, nothing to parse
            if (res == null) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(res);


                // Takes the first address component of the third result; with fewer than three
                // results the JSONException is caught and CityName keeps its earlier value.
                CityName = jsonObject.getJSONArray("results").getJSONObject(2).getJSONArray("address_components").getJSONObject(0).getString("long_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Maps a forecast icon name to the "_3" drawable set used for hourly and daily rows.
     */
    public int getWeatherIcon(String iconName) {
        // Any name outside the ten cases keeps this default.
        int iconId = R.drawable.na;
        switch (iconName) {

            case "clear-day":
                iconId = R.drawable.sun_3;
                break;

            case "clear-night":
                iconId = R.drawable.moon_3;
                break;

            case "snow":
                iconId = R.drawable.snow_3;
                break;

            case "rain":
                iconId = R.drawable.rain_3;
                break;

            case "sleet":
                iconId = R.drawable.sleet_3;
                break;

            case "wind":
                iconId = R.drawable.wind_3;
                break;

            case "fog":
                iconId = R.drawable.fog_3;
                break;

            case "cloudy":
                iconId = R.drawable.cloud_3;
                break;

            case "partly-cloudy-day":
                iconId = R.drawable.partlycloudyday_3;
                break;

            case "partly-cloudy-night":
                iconId = R.drawable.partlycloudynight_3;
                break;

        }
        return iconId;
    }




    /**
     * Same names as getWeatherIcon but mapped to the "_2" drawables used for the current
     * conditions.
     */
    public int getWeatherIconForCurrent(String iconName) {
        int iconId = R.drawable.na;
        switch (iconName) {

            case "clear-day":
                iconId = R.drawable.sun_2;
                break;

            case "clear-night":
                iconId = R.drawable.moon_2;
                break;

            case "snow":
                iconId = R.drawable.snow_2;
                break;

            case "rain":
                iconId = R.drawable.rain_2;
                break;

            case "sleet":
                iconId = R.drawable.sleet_2;
                break;

            case "wind":
                iconId = R.drawable.wind_2;
                break;

            case "fog":
                iconId = R.drawable.fog_2;
                break;

            case "cloudy":
                iconId = R.drawable.cloudy_2;
                break;

            case "partly-cloudy-day":
                iconId = R.drawable.cloudy_day_2;
                break;

            case "partly-cloudy-night":
                iconId = R.drawable.cloudy_night_2;
                break;
        }

        return iconId;
    }


    /**
     * False when no network is active, since getActiveNetworkInfo then returns null, or when the
     * active one is not connected.
     */
    private Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Stops updates and disconnects only when the client is connected, so a client that never
     * connected is left as it is.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
            pause = true;
        }
    }

    /**
     * A new client is built on every resume, replacing the field, and onConnected starts the
     * updates once the connect succeeds.
     */
    @Override
    public void onResume() {
        super.onResume();
        buildGoogleApiClient();
        mGoogleApiClient.connect();
        if (pause) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Registers this fragment for both connection callbacks and adds only the LocationServices
     * API.
     */
    synchronized protected void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * Creates mLocationRequest here, so getCityLocation works only after a connection has been
     * made.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mLocationRequest = new LocationRequest();
        // Asks for updates about every 5000 ms, accepts them as often as every 3000 ms, at high
        // accuracy; onLocationChanged removes them after the first fix.
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }


    /**
     * A suspended connection is ignored; nothing reconnects or clears mLocationRequest.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Only errors that offer a resolution start one, with request code 9000; others are dropped.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(getActivity(), 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
