/*
 * Fragment that shows the stored daily forecast as a list. When its view is created, it builds a
 * fresh adapter, reads every daysWeather row synchronously into that adapter, and then attaches
 * the adapter to the list view. The city title is filled from the rows as they are read.
 */
package weather.world.accurateweather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class DayByDay extends Fragment{
    CustomAdapterDays customAdapterDays;
    Database database ;
    SQLiteDatabase sqLiteDatabase ;
    ListView listView;
    TextView city;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day_by_day, container, false);
        customAdapterDays = new CustomAdapterDays(getActivity(),R.layout.days_listlayout);
        database = new Database(getActivity());
        city = view.findViewById(R.id.CityTitle3);



        // Must run after the adapter, database and city view are set up, since getDaysDb uses all
        // three.
        getDaysDb();

        listView = view.findViewById(R.id.listView_day);
        listView.setAdapter(customAdapterDays);
        return view;
    }

    void getDaysDb() {
        String time;
        String summary;
        int iconPath;
        String sunset;
        String sunrise;
        String mintemperature;
        String maxtemperature;
        String cityName;
        // Opening the database here creates its tables through onCreate if this is the first open.
        sqLiteDatabase=database.getReadableDatabase();

        Cursor cursor = database.getDaysWeather(sqLiteDatabase);
        // With an empty table the loop never runs, so the adapter stays empty and the title keeps
        // its layout text.
        while (cursor.moveToNext()) {
            time = cursor.getString(cursor.getColumnIndex("time"));
            summary = cursor.getString(cursor.getColumnIndex("summary"));
            iconPath = cursor.getInt(cursor.getColumnIndex("iconPath"));
            sunset = cursor.getString(cursor.getColumnIndex("sunset"));
            sunrise = cursor.getString(cursor.getColumnIndex("sunrise"));
            mintemperature = cursor.getString(cursor.getColumnIndex("mintemperature"));
            maxtemperature = cursor.getString(cursor.getColumnIndex("maxtemperature"));
            cityName = cursor.getString(cursor.getColumnIndex("cityName"));
            // The constructor takes sunrise before sunset, so the two locals are passed in that
            // order.
            ModelClass_DayByDay modelClass_dayByDay = new ModelClass_DayByDay(time,summary,iconPath,sunrise,sunset,mintemperature,maxtemperature);
            customAdapterDays.add(modelClass_dayByDay);
            // Every row overwrites the title, so the city of the last row read is shown.
            city.setText(cityName);

        }
        cursor.close();
        customAdapterDays.notifyDataSetChanged();

    }
}
