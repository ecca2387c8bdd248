package jp.obtarel.showroom;

/**
 * The application class the manifest names; it keeps the instance for App_.getInstance().
 */
public final class App_ extends App {

    private static App_ INSTANCE_;

    public static App_ getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }
}
