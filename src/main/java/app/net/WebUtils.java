/*
 * Static helpers shared by the HTTP stack and the in-app WebView. On the request side,
 * addRequestHeaders builds the header map that HeaderInterceptor applies: basic auth, user agent,
 * locale, timezone, device identifiers, network type, and a digest over the query or body plus the
 * user agent and device ID. On the WebView side, handleUrlLoad decides for each link whether the
 * app navigates itself, the WebView loads it, or an external app opens it. The advertising ID is
 * fetched on a background thread into a volatile field and then becomes part of the user agent,
 * and so of every later digest.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import analytics.AppLogger;
import analytics.ActivityEntryKt;
import analytics.EntrySource;
import analytics.PendingEntryHolder;

import app.dialog2.BackgroundDialogHelper;
import app.dialog2.DialogHelper;
import app.di2.AppHolder;
import app.navigation2.NavigationExtensionsKt;
import app.navigation2.PopUpToOption;
import app.remote.StopAppState;
import app.room.ui.ShowRoomFinderKt;
import app.util3.AndroidUtils;
import app.util3.DateTimeUtils;
import app.util3.ToastHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.ShowRoomFragment;
import jp.obtarel.showroom.navigation.Destination;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.RequestBody;
import okhttp3.HttpUrl;
import okio.Buffer;

public class WebUtils {

    /**
     * Null until fetchAdvertisingId succeeds with ad tracking not limited; volatile so a value
     * written by the fetch thread is seen by request threads.
     */
    public static volatile String advertisingId;

    public static String resolveIntentUrl(String url) {
        if (url.startsWith("intent:///")) {
            Uri intentUri = Uri.parse(url);
            String fragment = intentUri.getFragment();
            String scheme = "showroom";
            if (fragment != null) {
                String[] params = fragment.split(";");
                for (String param : params) {
                    if (param.startsWith("scheme=")) {
                        scheme = param.replaceFirst("scheme=", "");
                        break;
                    }
                }

            }
            url = url.replaceFirst("intent", scheme);
        }
        return url;
    }

    /**
     * Retry re-sends a clone of the call to the same callback, since a Retrofit Call can run only
     * once; Cancel calls cancelCallback, which must then be non-null.
     */
    public static <T> void retryOnNetworkError(final Call<T> call, final Callback<T> callback, Activity activity, final CancelCallback cancelCallback) {
        WebUtils.showNetworkErrorDialog(activity, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                call.clone().enqueue(callback);
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                cancelCallback.onCancel();
            }
        });
    }

    /**
     * The digested string is the encoded query for GET, otherwise the body or an empty string,
     * followed by buildUserAgent() and the Android ID when present. Because the user agent is
     * included, the digest of the same request changes once the advertising ID becomes known.
     */
    public static String computeRequestDigest(String method, HttpUrl url, String body) {
        String raw;
        if (method.equals("GET")) {
            raw = url.encodedQuery();
        } else if (body == null) {
            raw = "";
        } else {
            raw = body;
        }
        raw += buildUserAgent();
        String androidId = AndroidUtils.getAndroidId();
        if (androidId != null) {
            raw += androidId;
        }
        String digest = PlatformFunctions.digest(raw);
        return digest;
    }

    public static String emptyValue() {
        return "";
    }

    /**
     * Returns 1 for mobile and 2 for Wi-Fi, and 0 when there is no active network or for any other
     * type; sent as the x-network-status header.
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppHolder.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        } else {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return 1;
                case ConnectivityManager.TYPE_WIFI:
                    return 2;
            }
        }
        return 0;
    }

    /**
     * Returns true, after showing a cannot-leave dialog, only when the destination is none of the
     * five listed kinds and an attached ShowRoomFragment has a room fragment with its chat
     * visible; false lets the caller navigate.
     */
    public static boolean handleLeaveRoomBlocked(Activity activity, Destination destination) {
        if (destination instanceof Destination.Room || destination instanceof Destination.Broadcast || destination instanceof Destination.Web || destination instanceof Destination.DeepLinkEvent || destination instanceof Destination.None) {
            return false;
        }
        if (!(activity instanceof FragmentActivity)) return false;
        ShowRoomFragment srf = ShowRoomFinderKt.findShowRoomFragment((FragmentActivity) activity);
        if (srf == null || !srf.isAdded()) return false;
        jp.obtarel.showroom.feature.room.RoomFragment roomFragment = srf.getRoomFragment();
        if (roomFragment == null || !roomFragment.isChatVisible()) return false;
        BackgroundDialogHelper backgroundDialogHelper = BackgroundDialogHelper.create(activity);
        backgroundDialogHelper.showMessage(activity,
                activity.getString(R.string.L_CANNOT_LEAVE_ROOM_DIALOG_TITLE),
                activity.getString(R.string.L_CANNOT_LEAVE_ROOM_DIALOG_MESSAGE, activity.getString(R.string.L_OWNER_END_BROADCAST)),
                null);
        return true;
    }

    /**
     * The source query parameter is trimmed before it is recorded, so ?source=%20banner%20 records
     * banner. A missing or blank value, or no pending-entry holder on the activity, records
     * nothing.
     */
    public static void handleRoomSource(Activity activity, Destination.Room destination, Uri uri) {
        String source = uri.getQueryParameter("source");
        if (source == null || source.trim().isEmpty()) return;

        PendingEntryHolder holder = ActivityEntryKt.getPendingEntry(activity);
        if (holder != null) {
            holder.setPending(
                    destination.getRoomId(),
                    new EntrySource.WebView(source.trim())
            );
        }
    }

    /**
     * Returning true means the link was handled here and the WebView must not load it; returning
     * false lets the WebView load it.
     */
    public static boolean handleUrlLoad(Activity activity, WebView view, String url) {
        String _url = resolveIntentUrl(url);
        if (_url.startsWith("showroom:///")) {
            var router = NavigationExtensionsKt.findRouter(activity);
            var navigator = NavigationExtensionsKt.findNavigator(activity);
            var uri = Uri.parse(_url);
            var destination = router.resolve(uri);

            // A blocked destination still returns true, so the WebView stays on its page and no
            // navigation happens.
            if (handleLeaveRoomBlocked(activity, destination)) return true;

            PopUpToOption popUpTo = PopUpToOption.NoPopUp.INSTANCE;
            // Agreeing to the terms sets the app state to Stopping and clears the back stack to
            // the root.
            if (destination instanceof Destination.TermsAgreed) {
                App app = (App) activity.getApplication();
                app.appStateHolder.setState(StopAppState.Stopping.INSTANCE);
                popUpTo = PopUpToOption.PopUpToRoot.INSTANCE;
            }
            if (destination instanceof Destination.Room) {
                handleRoomSource(activity, (Destination.Room) destination, uri);
            }
            navigator.navigate(activity, destination, popUpTo);
            return true;
        }

        Uri parsed = Uri.parse(_url);
        // Internal URLs are passed to ToastHelper.loadUrl with this WebView instead of the default
        // load.
        if (isInternalUrl(parsed)) {
            ToastHelper.loadUrl(view, _url);
            return true;
        } else {
            if ("api.twitter.com".equals(parsed.getHost())) {
                return false;
            } else {
                // Any other URL goes to an external app; if the activity is null or finishing,
                // nothing is started and false is returned, so the WebView loads it.
                Intent intent = new Intent(Intent.ACTION_VIEW, parsed);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (activity != null && !activity.isFinishing()) {
                    activity.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    public static void fetchAdvertisingId(final Context context) {
        // The lookup runs on its own thread because AdvertisingIdClient.getAdvertisingIdInfo must
        // not be called on the main thread. Any failure is ignored and keeps the previous value,
        // and with ad tracking limited the field is not written.
        Thread thread = new Thread(() -> {
            AdvertisingIdClient.Info adInfo;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (!adInfo.isLimitAdTrackingEnabled()) {
                    advertisingId = adInfo.getId();
                }
            } catch (Exception ignore) {
            }
        });
        thread.start();
    }

    public static Boolean isWhitelistedHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) return Boolean.FALSE;

        for (String allowed : WebviewAllowlistFlag.INSTANCE.getPrefixes()) {
            if (host.endsWith(allowed)) return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * True for any allowlisted host whatever the scheme, or for an http or https URL whose host
     * equals the API base URL's host exactly.
     */
    public static boolean isInternalUrl(Uri uri) {
        Uri rootServerUri = Uri.parse(ServerConfig.getApiBaseUrl());

        if (isWhitelistedHost(uri.toString())) return true;

        return (uri.getHost() != null && uri.getScheme() != null &&
                uri.getHost().equals(rootServerUri.getHost()) &&
                (uri.getScheme().equals("http") || uri.getScheme().equals("https")));
    }

    public static boolean isInternalUrlString(String urlString) {
        return WebUtils.isInternalUrl(Uri.parse(urlString));
    }

    /**
     * Joins language and country with a hyphen, so ja and JP give ja-JP; with no country, only the
     * language is returned.
     */
    public static String getLocaleTag() {
        String locale = java.util.Locale.getDefault().getLanguage();
        String country = java.util.Locale.getDefault().getCountry();
        if (locale == null) {
            return "ja-JP";
        } else {
            if (country == null || country.isEmpty()) {
                return locale;
            } else {
                return locale + '-' + country;
            }
        }
    }

    /**
     * Credentials are used only as a pair with both parts non-empty: the defaults when the URL
     * string starts with the API base URL, otherwise the user and password embedded in the URL.
     * With neither, no Authorization header is added.
     */
    public static void addAuthHeader(Map<String, String> headers, String defaultUsername, String defaultPassword, HttpUrl url) {
        boolean isApiServer = url.toString().startsWith(ServerConfig.getApiBaseUrl());
        String authUsername = isApiServer ? defaultUsername : null;
        String authPassword = isApiServer ? defaultPassword : null;
        // the default credentials apply to the API server only, otherwise the credentials of the URL are used
        String username = (authUsername != null && !authUsername.isEmpty() && authPassword != null && !authPassword.isEmpty()) ? authUsername :
                ((url.username() != null && !url.username().isEmpty() && url.password() != null && !url.password().isEmpty()) ? url.username() : null);
        String password = (authUsername != null && !authUsername.isEmpty() && authPassword != null && !authPassword.isEmpty()) ? authPassword :
                ((url.username() != null && !url.username().isEmpty() && url.password() != null && !url.password().isEmpty()) ? url.password() : null);
        if (username != null && password != null) {
            // The header value is Basic followed by the Base64 of the UTF-8 bytes of
            // user:password, without line breaks.
            String auth = username + ':' + password;
            String basicAuth = null;
            try {
                basicAuth = Base64.encodeToString(auth.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                AppLogger.logError(e);
            }
            headers.put("Authorization", String.format("Basic %s", basicAuth));
        }
    }

    /**
     * The body is read by writing the RequestBody into an okio Buffer, so the digest covers the
     * bytes being sent; with no body, or if writing fails, the empty string is used.
     */
    public static void addRequestHeaders(Map<String, String> headers, HttpUrl url, String method, RequestBody requestBody) {
        String body = "";
        Buffer buffer = new Buffer();
        try {
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                body = buffer.readUtf8();
            }
        } catch (IOException e) {
            AppLogger.logError(e);
        }
        addAuthHeader(headers, jp.obtarel.showroom.net.ServerConfig.getBasicAuthUser(),
                jp.obtarel.showroom.net.ServerConfig.getBasicAuthPassword(), url);
        addCommonHeaders(headers);
        headers.put("x-network-status", String.valueOf(WebUtils.getNetworkType()));
        // The digest is null when it cannot be computed; the request then goes without it.
        String digest = WebUtils.computeRequestDigest(method, url, body);
        if (digest != null) {
            headers.put("x-sr-digest", digest);
        }
    }

    /**
     * The Android ID is sent as both x-idfv and x-idfv2, and both are left out when it is null;
     * x-market comes from a string resource.
     */
    public static void addCommonHeaders(Map<String, String> headers) {
        headers.put("User-Agent", WebUtils.buildUserAgent());
        headers.put("Accept-Language", WebUtils.getLocaleTag());
        headers.put("x-timezone", WebUtils.getTimezoneId());
        String androidId = AndroidUtils.getAndroidId();
        if (androidId != null) {
            headers.put("x-idfv", androidId);
            headers.put("x-idfv2", androidId);
        }
        headers.put("x-market", AppHolder.getApp().getString(R.string.SYSTEM_X_STORE));
    }

    /**
     * Standard offset from UTC in milliseconds, with daylight saving not included.
     */
    public static int getTimezoneOffset() {
        return TimeZone.getDefault().getRawOffset();
    }

    public static String getTimezoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Only a parseable Date header updates the server-time offset; when the header is missing the
     * offset is left unchanged.
     */
    public static void syncServerTime(Response<?> response, long requestTime) {
        Date date = response.headers().getDate("Date");
        AppLogger.logInfoObject("Server Date : " + date);
        if (date != null) {
            DateTimeUtils.setServerTimeOffset(date.getTime(), requestTime);
        }
    }

    /**
     * Produces SR_APP/<versionName>/Android/<model>/<release>, with /AD_ID/<id> appended once the
     * advertising ID is known; versionName is unknown if the package lookup fails. Used both as
     * the User-Agent header and inside the request digest.
     */
    public static String buildUserAgent() {
        StringBuffer userAgent = new StringBuffer();

        String versionName;
        try {
            versionName = AppHolder.getApp().getPackageManager().getPackageInfo(AppHolder.getApp().getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (Exception ignore) {
            versionName = "unknown";
        }
        userAgent.append("SR_APP/").append(versionName);
        userAgent.append("/Android").append("/").append(android.os.Build.MODEL);
        userAgent.append("/").append(android.os.Build.VERSION.RELEASE);
        if (advertisingId != null) {
            userAgent.append("/AD_ID/");
            userAgent.append(advertisingId);
        }
        return userAgent.toString();
    }

    public interface CancelCallback {
        void onCancel();
    }

    /**
     * Shows a dialog with an empty title and the network-error message; the retry and cancel
     * labels are passed along with drm and dcm, in that order.
     */
    public static void showNetworkErrorDialog(Activity activity, DialogInterface.OnClickListener drm,  DialogInterface.OnClickListener dcm) {
        BackgroundDialogHelper backgroundDialogHelper = BackgroundDialogHelper.create(activity);
        DialogHelper.buildAndShowDialog(activity, "",
                AndroidUtils.getLocalizedString(R.string.L_NETWORK_ERROR_MSG),
                AndroidUtils.getLocalizedString(R.string.L_RETRY), AndroidUtils.getLocalizedString(R.string.L_CANCEL),
                drm, dcm, false);
    }
}
