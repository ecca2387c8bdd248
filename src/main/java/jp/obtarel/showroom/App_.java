package jp.obtarel.showroom;

/**
 * The application class the manifest names; it keeps the instance for App_.getInstance().
 */
public final class App_ extends App {

    private static App INSTANCE_;

    public static App getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }
}
