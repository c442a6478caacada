/*
 * Holds one hour's time, summary, int icon, temperature and humidity as passed to the constructor,
 * never changed afterwards; the getters give back the time, icon and temperature.
 */
package weather.world.accurateweather;

/**
 * One stored hour as the hourly list shows it.
 */
public class ModelClass_HourByHour {
    private String time, summary, temperature, humidity;
    private int icon;

    public ModelClass_HourByHour(String time, String summary, int icon, String temperature, String humidity) {
        this.time = time;
        this.summary = summary;
        this.icon = icon;
        this.temperature = temperature;
        this.humidity = humidity;
    }

    public String getTime() {
        return time;
    }

    public int getIcon() {
        return icon;
    }

    public String getTemperature() {
        return temperature;
    }
}
