/*
 * Sets up the launcher screen in three steps: paints the wallpaper saved in the "MyWeather"
 * preferences, gives the pager an adapter for the Current, HourByHour and DayByDay pages, and asks
 * for location permission if fine location is not yet granted.
 */
package weather.world.accurateweather;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher activity: the Current, HourByHour and DayByDay pages on one ViewPager, over the saved
 * wallpaper.
 */
public class ViewPagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        // Current saves the chosen wallpaper's drawable id under "wallpaperID".
        SharedPreferences sharedPreferences = getSharedPreferences("MyWeather", MODE_PRIVATE);
        int wallpaperID = sharedPreferences.getInt("wallpaperID", 0);
        // Zero is the getInt default, so it means nothing was saved and the layout's own
        // background stays.
        if (wallpaperID != 0) {
            findViewById(R.id.relative).setBackgroundResource(wallpaperID);
        }

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter calls this only for a page the fragment manager does not already
                // hold, so each call makes a new fragment; any position past 1 gives DayByDay.
                if (position == 0) {
                    return new Current();
                }
                return position == 1 ? new HourByHour() : new DayByDay();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });

        // Current requests location updates only once one of these is granted.
        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }
}
