/*
 * Fragment that shows the stored hourly forecast. Unlike the daily fragment, it does not read the
 * database when its view is created. It loads the hourBy table into the adapter on the first
 * setUserVisibleHint call that comes after the view exists. The loadPending flag is shared by
 * these two methods: onCreateView sets it, and the first load clears it.
 */
package weather.world.accurateweather;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class HourByHour extends Fragment {

    CustomAdapterHour customAdapterHour;
    Database database;
    SQLiteDatabase sqLiteDatabase;
    ListView listView;
    TextView city;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String hourStatus;
    /**
     * Starts true, so the first hint after the view is created triggers the load.
     */
    Boolean loadPending = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hour_by_hour, container, false);
        customAdapterHour = new CustomAdapterHour(getActivity(), R.layout.hour_listlayout);
        // A new view starts with an empty adapter, so the next visibility change loads it again.
        loadPending = true;
        database = new Database(getActivity());
        listView = view.findViewById(R.id.hour_listView);
        listView.setAdapter(customAdapterHour);
        city = view.findViewById(R.id.CityTitle2);

        return view;

    }
    /**
     * Loads at most once per view, and only after the view exists; a hint that arrives before
     * onCreateView loads nothing and leaves loadPending true for a later call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisibleToUser is not checked, so a hint of false also loads once the view exists.
        if (getView() != null && loadPending) {
            //only manipulate the view if it can be accessed
            getHourDb();
            // getHourDb appends to the adapter, so clearing the flag stops later hints from adding
            // the same rows again.
            loadPending = false;
        }
    }

    void getHourDb() {
        String time;
        String summary;
        String iconName;
        int iconPath;
        String temperature;
        String humidity;
        String cityName;
        sqLiteDatabase = database.getReadableDatabase();

        Cursor cursor = database.getHourWeather(sqLiteDatabase);
        while (cursor.moveToNext()) {
            time = cursor.getString(cursor.getColumnIndex("time"));
            summary = cursor.getString(cursor.getColumnIndex("summary"));
            iconName = cursor.getString(cursor.getColumnIndex("iconName"));
            iconPath = cursor.getInt(cursor.getColumnIndex("iconPath"));
            temperature = cursor.getString(cursor.getColumnIndex("temperature"));
            humidity = cursor.getString(cursor.getColumnIndex("humidity"));
            cityName = cursor.getString(cursor.getColumnIndex("cityName"));

            // The model takes summary and humidity, but the adapter displays only the time, icon
            // and temperature.
            ModelClass_HourByHour modelClass_hourByHour = new ModelClass_HourByHour(time, summary, iconPath, temperature, humidity);
            customAdapterHour.add(modelClass_hourByHour);
            // Each row overwrites the title, so the last row's city is shown.
            city.setText(cityName);
        }
        cursor.close();
        customAdapterHour.notifyDataSetChanged();
    }
}
