/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package weather.world.accurateweather;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "weather.world.accurateweather.permission.C2D_MESSAGE";
    }
}
