/*
 * Resolves which backend server the app talks to and builds URLs against it. The server table is
 * read once from the R.array.servers resource when the class loads. The active server is the
 * in-memory override if set. Otherwise it is the id saved under SR_SERVER_ID in the default shared
 * preferences, falling back to the default_server string. getApiBaseUrl adds a second override for
 * the API host alone, and each URL builder here prefixes paths with it.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import app.di2.AppHolder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.R;

public class ServerConfig {

    public static final Map<String, Server> servers;
    public static Server overrideServer;
    public static String overrideHost;

    static {
        // LinkedHashMap keeps resource order, and a duplicate id lets the later row replace the
        // earlier one.
        Map<String, Server> map = new LinkedHashMap<>();
        Resources resources = AppHolder.getApp().getResources();
        TypedArray arrays = resources.obtainTypedArray(R.array.servers);
        for (int i = 0; i < arrays.length(); i++) {
            int resId = arrays.getResourceId(i, 0);
            // A slot that isn't a resource yields the default 0 and is skipped.
            if (resId <= 0) {
                continue;
            }
            String[] values = resources.getStringArray(resId);
            Server server = new Server(values);
            map.put(server.id, server);
        }
        // The TypedArray is recycled once read, and the map is then exposed read-only.
        arrays.recycle();

        servers = Collections.unmodifiableMap(map);
    }

    public static String buildUrl(String subPath) {
        return getApiBaseUrl() + subPath;
    }

    public static String getWebHost() {
        return getCurrentServer().webHost;
    }

    public static String getChatHost() {
        return getCurrentServer().chatHost;
    }

    @NonNull
    public static Server getCurrentServer() {
        // The override wins even if its id has no row in the table.
        if (overrideServer != null) {
            return overrideServer;
        }
        return servers.get(getServerId());
    }

    public static String getServerId() {
        if (overrideServer != null) {
            return overrideServer.id;
        }
        App app = AppHolder.getApp();
        Context appContext = app.getApplicationContext();
        String defaultSettingValue = appContext.getResources().getString(R.string.default_server);
        // Any failure while reading preferences returns the resource default instead of
        // propagating.
        try {
            String defaultStringValue = defaultSettingValue;
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
            return pref.getString("SR_SERVER_ID", defaultStringValue);
        } catch (Exception e) {
            return defaultSettingValue;
        }
    }

    public static boolean isInspectorEnabled() {
        // This flag lives in the private "Setting" file, not in the default preferences that hold
        // the server id.
        SharedPreferences pref = getSettingsPrefs();
        return pref.getBoolean("SR_INSPECTOR", false);
    }

    public static String getApiBaseUrl() {
        // overrideHost replaces only the API host, while web and chat hosts still follow the
        // chosen server.
        if (overrideHost != null) {
            return overrideHost;
        }
        return getCurrentServer().apiHost;
    }

    public static String buildEndpointUrl(Endpoint point) {
        return getApiBaseUrl() + point.getPath();
    }

    /**
     * For example, GIFT_RANKING with suffix "abc" gives the base URL followed by
     * "/lp/gift_ranking/abc".
     */
    public static String buildEndpointUrlWithSuffix(Endpoint point, String suffix) {
        return getApiBaseUrl() + point.getPath() + suffix;
    }

    public static SharedPreferences getSettingsPrefs() {
        Context context = AppHolder.getApp();
        return context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * One server row of at least five strings, in the order id, name, API host, chat host, web
     * host, plus an optional sixth fallback host.
     */
    public static class Server {

        public final String id;
        public final String name;
        public final String apiHost;
        public final String webHost;
        public final String chatHost;
        public final String fallbackHost;

        public Server(String[] values) {
            String message = "Server constructor require >=5 String values ["
                    + values.length + "]";
            if (values.length < 5) {
                throw new IllegalArgumentException(message);
            }
            this.id = values[0];
            this.name = values[1];
            this.apiHost = values[2];

            // Index 3 is the chat host and index 4 the web host, the reverse of the field
            // declaration order.
            this.chatHost = values[3];
            this.webHost = values[4];

            // With only five values, the fallback is the API host itself.
            this.fallbackHost = values.length > 5 ? values[5] : this.apiHost;
        }
    }

    public enum Endpoint {
        SEARCH("/room/search"),
        TERMS("/s/terms"),
        PRIVACY_POLICY("/s/privacypolicy"),
        INQUIRY("/inquiry/"),
        SHOWGOLD_NOTICE("/s/showgold_notice"),

        MY_PROFILE("/user/my_profile"),
        AVATAR_CHANGE("/user_avatar/1"),

        EC_PAYMENT_START("/ec/payment/start"),
        EC_PAYMENT_CONFIRM("/ec/payment/confirm"),

        EVENT("/event"),
        EVENT_SEARCH("/event_search"),
        EVENT_MANAGE("/event_entry/admin"),
        LIVER_SUPPORT_MANAGE("/support/admin"),

        ROOM_EDIT("/user/edit_room"),
        ACCOUNT_SETTING("/user/account_setting"),
        RESET_PASSWORD_SMS("/reset_password/sms"),

        LOTTERY("/lottery"),
        LOTTERY_AD_REWARD("/lottery/ad_reward"),

        RANKING("/ranking"),
        SALON_RANKING("/salon_ranking"),
        GIFT_RANKING("/lp/gift_ranking/"),
        STANDARD_GIFT_RANKING("/gift_ranking/"),

        FOLLOW("/follow"),

        TIME_LIMITED_PACK("/payment/time_limited_pack"),
        NAVIGATOR_SETTING("/room/manage/navigator"),

        STREAM_TERM("/s/streaming_terms");

        public final String path;

        Endpoint(String path) {
            this.path = path;
        }

        /**
         * Returns a new array of all 26 constants in declaration order, so a new constant must be
         * added here by hand.
         */
        public static Endpoint[] allEndpoints() {
            return new Endpoint[]{
                    SEARCH, TERMS, PRIVACY_POLICY, INQUIRY, SHOWGOLD_NOTICE,
                    MY_PROFILE, AVATAR_CHANGE, EC_PAYMENT_START, EC_PAYMENT_CONFIRM, EVENT, EVENT_SEARCH, EVENT_MANAGE, LIVER_SUPPORT_MANAGE,
                    ROOM_EDIT, ACCOUNT_SETTING, RESET_PASSWORD_SMS, LOTTERY, LOTTERY_AD_REWARD, RANKING, SALON_RANKING,
                    GIFT_RANKING, STANDARD_GIFT_RANKING, FOLLOW, TIME_LIMITED_PACK, NAVIGATOR_SETTING, STREAM_TERM
            };
        }

        public String getPath() {
            return path;
        }
    }
}
