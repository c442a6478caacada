/*
 * Stand-in for the two services the app fetches from, which can't be had here: the forecast
 * service (/forecast/<key>/<lat>,<lon>) and the geocoding service
 * (/maps/api/geocode/json?latlng=<lat>,<lon>). A JDK HttpServer on loopback whose answers are
 * computed from the request and the clock: temperatures follow the latitude and the local solar
 * hour, sunrise and sunset the latitude and the date, and the city is the nearest one in CITIES.
 */
package weather.world.accurateweather.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {
    /** City, country, latitude, longitude. */
    private static final Object[][] CITIES = {
            {"Faisalabad", "Pakistan", 31.42, 73.08},
            {"Lahore", "Pakistan", 31.55, 74.34},
            {"Karachi", "Pakistan", 24.86, 67.01},
            {"Delhi", "India", 28.61, 77.21},
            {"Cairo", "Egypt", 30.04, 31.24},
            {"London", "United Kingdom", 51.51, -0.13},
            {"Reykjavik", "Iceland", 64.15, -21.94},
            {"New York", "United States", 40.71, -74.01},
            {"Sao Paulo", "Brazil", -23.55, -46.63},
            {"Sydney", "Australia", -33.87, 151.21},
            {"Tokyo", "Japan", 35.68, 139.69},
    };

    /** Requests answered since the start, for callers that check whether the app asked. */
    public static final AtomicInteger requests = new AtomicInteger();

    /**
     * Starts on loopback, on the given port or a free one for 0, and points the app's
     * forecast.url and geocode.url settings at this server.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/forecast/", StandInServer::forecast);
        server.createContext("/maps/api/geocode/json", StandInServer::geocode);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("forecast.url", base + "/forecast/YOUR_API_KEY/");
        System.setProperty("geocode.url", base + "/maps/api/geocode/json");
        return server;
    }

    /**
     * Reads only the last path segment, so the key segment is ignored and any key gets an answer;
     * the real forecast service rejects a key it does not know.
     */
    private static void forecast(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        double[] point = coordinates(path.substring(path.lastIndexOf('/') + 1));
        if (point == null) {
            answer(exchange, 400, "{\"code\":400,\"error\":\"The given location is invalid.\"}");
            return;
        }
        try {
            answer(exchange, 200, forecast(point[0], point[1], System.currentTimeMillis() / 1000).toString());
        } catch (JSONException e) {
            answer(exchange, 500, "{\"code\":500,\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    /**
     * Takes only latlng and needs no key, whereas Google's geocoding API answers REQUEST_DENIED to
     * a request without a valid key.
     */
    private static void geocode(HttpExchange exchange) throws IOException {
        String latlng = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("latlng=")) {
                latlng = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
            }
        }
        double[] point = latlng == null ? null : coordinates(latlng);
        try {
            JSONObject body = new JSONObject();
            JSONArray results = new JSONArray();
            if (point == null) {
                body.put("status", "INVALID_REQUEST");
            } else {
                Object[] city = nearestCity(point[0], point[1]);
                body.put("status", "OK");
                // Each result has only formatted_address, types and address_components, with none
                // of the geometry and place_id that Google's results carry; the first two just
                // echo the query.
                results.put(address(latlng, "street_address"));
                results.put(address(latlng, "route"));
                results.put(address(city[0] + ", " + city[1], "locality")
                        .put("address_components", new JSONArray()
                                .put(component((String) city[0], "locality"))
                                .put(component((String) city[1], "country"))));
                results.put(address((String) city[1], "country"));
            }
            answer(exchange, 200, body.put("results", results).toString());
        } catch (JSONException e) {
            answer(exchange, 500, "{\"status\":\"UNKNOWN_ERROR\"}");
        }
    }

    private static JSONObject address(String name, String type) throws JSONException {
        return new JSONObject().put("formatted_address", name)
                .put("types", new JSONArray().put(type))
                .put("address_components", new JSONArray().put(component(name, type)));
    }

    private static JSONObject component(String name, String type) throws JSONException {
        return new JSONObject().put("long_name", name).put("short_name", name)
                .put("types", new JSONArray().put(type));
    }

    /** "lat,lon" within range, or null. */
    private static double[] coordinates(String text) {
        String[] parts = text.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lon = Double.parseDouble(parts[1].trim());
            return parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lon) <= 180 ? new double[]{lat, lon} : null;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    private static Object[] nearestCity(double lat, double lon) {
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double lat2 = Math.toRadians((Double) city[2]), lat1 = Math.toRadians(lat);
            double dLon = Math.toRadians((Double) city[3] - lon);
            // Central angle between the two points (spherical law of cosines).
            double angle = Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon)));
            if (angle < best) {
                best = angle;
                nearest = city;
            }
        }
        return nearest;
    }

    private static JSONObject forecast(double lat, double lon, long now) throws JSONException {
        JSONObject currently = weather(lat, lon, now)
                .put("apparentTemperature", round(temperature(lat, lon, now) - 0.3 * wind(lon, now)))
                .put("windSpeed", round(wind(lon, now)))
                .put("pressure", round(1013 + 20 * (0.62 - humidity(lat, lon, now))));
        JSONArray hours = new JSONArray();
        for (int i = 0; i < 48; i++) {
            hours.put(weather(lat, lon, now - now % 3600 + i * 3600L));
        }
        JSONArray days = new JSONArray();
        for (int i = 0; i < 8; i++) {
            long day = now - now % 86400 + i * 86400L;
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (int h = 0; h < 24; h++) {
                double temperature = temperature(lat, lon, day + h * 3600L);
                min = Math.min(min, temperature);
                max = Math.max(max, temperature);
            }
            // Solar noon in UTC, and half the day's length, in hours.
            double noon = 12 - lon / 15, halfDay = halfDay(lat, day);
            JSONObject daily = weather(lat, lon, day + (long) (noon * 3600));
            days.put(daily.put("sunriseTime", day + (long) ((noon - halfDay) * 3600))
                    .put("sunsetTime", day + (long) ((noon + halfDay) * 3600))
                    .put("temperatureMin", round(min)).put("temperatureMax", round(max)));
        }
        // The answer has no timezone, offset or flags field and no summary or icon on the hourly
        // and daily blocks, all of which the real forecast service sends.
        return new JSONObject().put("latitude", lat).put("longitude", lon).put("currently", currently)
                .put("hourly", new JSONObject().put("data", hours))
                .put("daily", new JSONObject().put("data", days));
    }

    /** time, summary, icon, temperature and humidity at a moment. */
    private static JSONObject weather(double lat, double lon, long time) throws JSONException {
        double temperature = temperature(lat, lon, time), humidity = humidity(lat, lon, time);
        boolean day = Math.abs(localHour(lon, time) - 12) < halfDay(lat, time);
        String icon;
        if (humidity >= 0.9) {
            icon = "fog";
        } else if (humidity >= 0.8) {
            icon = temperature <= 0 ? "snow" : temperature <= 3 ? "sleet" : "rain";
        } else if (wind(lon, time) >= 10) {
            icon = "wind";
        } else if (humidity >= 0.7) {
            icon = "cloudy";
        } else if (humidity >= 0.55) {
            icon = day ? "partly-cloudy-day" : "partly-cloudy-night";
        } else {
            icon = day ? "clear-day" : "clear-night";
        }
        String summary = icon.startsWith("clear") ? "Clear" : icon.startsWith("partly") ? "Partly Cloudy"
                : icon.equals("cloudy") ? "Overcast" : icon.equals("fog") ? "Foggy" : icon.equals("wind") ? "Windy"
                : Character.toUpperCase(icon.charAt(0)) + icon.substring(1);
        // Each data point has only time, summary, icon, temperature and humidity; the real service
        // also sends fields such as precipitation and cloud cover.
        return new JSONObject().put("time", time).put("summary", summary).put("icon", icon)
                .put("temperature", round(temperature)).put("humidity", Math.round(humidity * 100) / 100.0);
    }

    /** Warmer toward the equator, warmest at 15:00 local solar time, drifting over the days. */
    private static double temperature(double lat, double lon, long time) {
        return 28 - 0.4 * Math.abs(lat) + 6 * Math.cos(2 * Math.PI * (localHour(lon, time) - 15) / 24)
                + 3 * Math.sin(time / (3600 * 53.0) + lat);
    }

    /** A fraction between 0.32 and 0.92. */
    private static double humidity(double lat, double lon, long time) {
        return 0.62 + 0.3 * Math.sin(time / (3600 * 7.0) + lat + lon);
    }

    /** Metres a second, between 3 and 12. */
    private static double wind(double lon, long time) {
        return 3 + 9 * Math.abs(Math.sin(time / (3600 * 11.0) + lon));
    }

    private static double localHour(double lon, long time) {
        return ((time % 86400) / 3600.0 + lon / 15 + 48) % 24;
    }

    /** Half the length of the day at a latitude on a date, in hours, from the sun's declination. */
    private static double halfDay(double lat, long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time * 1000);
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (calendar.get(Calendar.DAY_OF_YEAR) + 10) / 365));
        double cosHourAngle = -Math.tan(Math.toRadians(lat)) * Math.tan(declination);
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle)))) / 15;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        requests.incrementAndGet();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
