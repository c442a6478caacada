package weather.world.accurateweather;

/**
 * One stored day as the daily list shows it.
 */
public class ModelClass_DayByDay {
    private String timeDays, summaryDays, sunriseTime, sunsetTime, minTemp, maxTemp;
    private int iconNameDays;

    public ModelClass_DayByDay(String timeDays, String summaryDays, int iconNameDays, String sunriseTime,
                               String sunsetTime, String minTemp, String maxTemp) {
        this.timeDays = timeDays;
        this.summaryDays = summaryDays;
        this.iconNameDays = iconNameDays;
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

    public int getIconNameDays() {
        return iconNameDays;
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
