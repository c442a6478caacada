/*
 * Holds one day's display values, its date, summary, int icon, sunrise, sunset and minimum and
 * maximum temperature strings, set once by the constructor and only read back through getters.
 */
package weather.world.accurateweather;

/**
 * One stored day as the daily list shows it.
 */
public class ModelClass_DayByDay {
    private String timeDays, summaryDays, sunriseTime, sunsetTime, minTemp, maxTemp;
    private int iconPathDays;

    /**
     * Stores each argument as given, with no null or format check, so any formatting happens
     * before construction.
     */
    public ModelClass_DayByDay(String timeDays, String summaryDays, int iconPathDays, String sunriseTime,
                               String sunsetTime, String minTemp, String maxTemp) {
        this.timeDays = timeDays;
        this.summaryDays = summaryDays;
        this.iconPathDays = iconPathDays;
        this.sunriseTime = sunriseTime;
        this.sunsetTime = sunsetTime;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
    }

    public String getTimeDays() {
        return timeDays;
    }

    public String getSummaryDays() {
        return summaryDays;
    }

    public int getIconPathDays() {
        return iconPathDays;
    }

    public String getSunriseTime() {
        return sunriseTime;
    }

    public String getSunsetTime() {
        return sunsetTime;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public String getMaxTemp() {
        return maxTemp;
    }
}
