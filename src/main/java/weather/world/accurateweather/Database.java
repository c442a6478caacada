/*
 * Creates and reads the local SQLite database that holds the current, hourly and daily weather. On
 * first open of "MyDb", onCreate builds three tables, each with a cityName column. Each getter
 * runs an unfiltered query on one table and returns a cursor over all its rows, which the caller
 * must close.
 */
package weather.world.accurateweather;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper runs onCreate only when no database file with this name exists yet.
     */
    public static final String DATABASE_NAME = "MyDb";
    public static final int DATABASE_VERSION = 1;

    public Database(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The table and column names here must match the projections in the getters below and the
        // names the fragments pass to getColumnIndex.
        db.execSQL("create table currentWeather (time String,summary String,icon String,iconPath INTEGER,temperature String,apparentTemperature String," +
                "humidity String,windSpeed String,pressure String,cityName String);");

        db.execSQL("create table hourWeather (time String,summary String,iconName String,iconPath INTEGER,temperature String,humidity String,cityName String);");
        db.execSQL("create table daysWeather (time String,summary String,iconPath INTEGER,sunset String,sunrise String,mintemperature String,maxtemperature String,cityName String);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * All the null arguments mean no WHERE, GROUP BY or ORDER BY, so every row comes back in the
     * table's storage order.
     */
    public Cursor getCurrentWeather(SQLiteDatabase db) {
        String[] projections = {"time", "summary","icon","iconPath", "temperature","apparentTemperature","humidity","windSpeed","pressure","cityName"};
        Cursor cursor = db.query("currentWeather", projections, null, null, null, null, null);
        return cursor;
    }
    public Cursor getHourWeather(SQLiteDatabase db) {
        String[] projections = {"time", "summary","iconName","iconPath", "temperature","humidity","cityName"};
        Cursor cursor = db.query("hourWeather", projections, null, null, null, null, null);
        return cursor;
    }
    /**
     * The column order in the projection does not matter to callers, which look each column up by
     * name.
     */
    public Cursor getDaysWeather(SQLiteDatabase db) {
        String[] projections = {"time", "summary","iconPath", "sunset","sunrise","mintemperature","maxtemperature","cityName"};
        Cursor cursor = db.query("daysWeather", projections, null, null, null, null, null);
        return cursor;
    }


}
