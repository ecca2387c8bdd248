/*
 * Builds the request headers the app attaches to HTTP calls, and handles related network tasks.
 * putHeaders with a RequestBody turns the body into text and hashes it into a digest with
 * generateDigest. It then hands off to putHeaders with a digest, which fills the map in order:
 * Basic auth, device headers, network status, then the digest. The other helpers report
 * connectivity, gunzip a byte array, decide whether a URI belongs to the configured server, and
 * send WebView navigations to the app router, the WebView or an external activity.
 */
package jp.obtarel.showroom.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;
import android.webkit.WebView;

import okio.Buffer;

import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.PlatformFunctions;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.UiUtil;

public class NetworkUtil {

    /**
     * リクエストヘッダをセットする
     *
     * @param headers
     * @param authUsername
     * @param authPassword
     * @param url
     * @param method
     * @param body
     */
    public static void putHeaders(Map<String, String> headers, String authUsername, String authPassword, URL url, String method, RequestBody body) {
        // The body is copied into a scratch buffer so its bytes can be read back as UTF-8 text;
        // the digest is computed over this text.
        Buffer buffer = new Buffer();
        String bodyText = "";
        try {
            if (body != null) {
                body.writeTo(buffer);
                bodyText = buffer.readUtf8();
            }
        } catch (IOException e) {
            // A failed copy is only logged, and the digest is then computed as if the request had
            // no body.
            Logger.errorf(e);
        }
        String digest = generateDigest(method, url, bodyText);
        putHeaders(headers, authUsername, authPassword, url, digest);
    }

    /**
     * ダイジェストを指定してヘッダーをセットする
     *
     * @param headers
     * @param authUsername
     * @param authPassword
     * @param url
     * @param digest
     */
    public static void putHeaders(Map<String, String> headers, String authUsername, String authPassword, URL url, String digest) {
        // These four steps write different header names, so they never overwrite each other; any
        // entry the caller already put under one of these names is replaced.
        putAuthHeaders(headers, authUsername, authPassword, url);
        putUserStatusHeaders(headers);
        // ネットワークステータスのセット
        headers.put("x-network-status", String.valueOf(getNetworkStatus()));
        // digestを追加; null when it cannot be computed, and the request then goes without it, as in WebUtils
        if (digest != null) {
            headers.put("x-sr-digest", digest);
        }
    }


    /**
     * basic認証
     *
     * @param headers
     * @param username
     * @param password
     * @param url
     */
    public static void putAuthHeaders(Map<String, String> headers, String username, String password, URL url) {

        String credentials = null;

        if (url.toString().startsWith(ServerConfig.getServerURL())
                && username != null && !username.isEmpty()
                && password != null && !password.isEmpty()) {
            credentials = username + ":" + password;
        } else if (url.getUserInfo() != null && !url.getUserInfo().isEmpty()) {
            credentials = url.getUserInfo();
        }

        if (credentials != null) {
            String base64Credentials = null;
            try {
                // NO_WRAP keeps the encoded text on one line, so the header value has no line
                // breaks; for example "a:b" encodes to "YTpi" and the header reads "Basic YTpi".
                base64Credentials = Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                Logger.errorf(e);
            }
            headers.put("Authorization", String.format("Basic %s", base64Credentials));
        }
    }

    /**
     * 端末ステータスをセットする
     *
     * @param headers
     */
    public static void putUserStatusHeaders(Map<String, String> headers) {
        headers.put("User-Agent", userAgent());
        headers.put("Accept-Language", language());
        headers.put("x-timezone", timeZoneString());
        // MacAddress
        String macAddress = CommonUtil.getMacAddress();
        // x-idfv is left out when no MAC address is available, and x-idfv2 is left out when the
        // Android ID is null, so the server cannot count on either being present.
        if (macAddress != null) {
            headers.put("x-idfv", macAddress);
        }
        // AndroidId の送信
        String andId = CommonUtil.getAndroidId();
        if(andId != null) {
            headers.put("x-idfv2", andId);
        }
        // Market の送信
        String marketName = App_.getInstance().getString(R.string.market_name);
        headers.put("x-market", marketName);
    }

    /**
     * Sends the zone ID, such as "Asia/Tokyo", rather than a numeric offset.
     */
    public static String timeZoneString() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Raw offset from UTC in milliseconds, with daylight saving ignored; Asia/Tokyo gives
     * 32400000.
     */
    public static int timeZoneOffset() {
        return TimeZone.getDefault().getRawOffset();
    }

    /**
     * Builds a language tag: language "ja" with country "JP" gives "ja-JP", and an empty country
     * leaves just "ja".
     */
    public static String language() {
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        if (lang == null) {
            lang = "ja-JP";
        } else if (!(country == null || country.isEmpty())) {
            lang += '-' + country;
        }
        return lang;
    }

    /**
     * The result has the form SR_APP/<versionName>/Android/<device model>/<OS release>.
     */
    public static String userAgent() {
        StringBuffer strBuff = new StringBuffer();
        String appVer = "unknown";
        try {
            PackageInfo pInfo = App_.getInstance().getPackageManager().getPackageInfo(App_.getInstance().getPackageName(), PackageManager.GET_ACTIVITIES);
            // Any failure while looking up the package info leaves the version as "unknown"
            // instead of failing the request.
            appVer = pInfo.versionName;
        } catch (Exception e) {
        }
        return strBuff.append("SR_APP").append("/")
                .append(appVer)
                .append("/").append("Android")
                .append("/").append(Build.MODEL).append("/")
                .append(Build.VERSION.RELEASE).toString();
    }

    /**
     * リクエスト内容からダイジェストを生成する
     *
     * @param method
     * @param url
     * @param body
     * @return ダイジェスト
     */
    public static String generateDigest(String method, URL url, String body) {
        String str = "";

        // The digest input is the query string for GET and the body text for every other method,
        // with empty text when the body is null. The user agent is appended, then the Wi-Fi MAC
        // address when available, so one request can give different digests on different devices.
        // The method is compared case-sensitively, so "get" takes the body branch.
        if (method.equals("GET")) {
            str = url.getQuery();
        } else {
            str = (body != null ? body : str);
        }

        str += userAgent();

        String macAddress = getMackAddress();
        if (macAddress != null) str += macAddress;

        return PlatformFunctions.digest(str);
    }

    /**
     * Reads the MAC address from the current Wi-Fi connection info; generateDigest appends it only
     * when it is non-null.
     */
    private static String getMackAddress() {
        WifiManager manager = (WifiManager) App_.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Inflates a whole gzip payload held in memory, reading 4096 bytes at a time until the stream
     * returns -1, and returns the joined bytes. Input that is not valid gzip raises an
     * IOException, which is passed on to the caller.
     */
    public static byte[] decompressResponse(byte[] body) throws IOException {

        ByteArrayOutputStream bos = null;
        GZIPInputStream gzis = null;
        try {
            gzis = new GZIPInputStream(new ByteArrayInputStream(body));
            byte[] buffer = new byte[4096];
            int bytesRead = 0;

            bos = new ByteArrayOutputStream();

            while (-1 != (bytesRead = gzis.read(buffer, 0, buffer.length))) {
                bos.write(buffer, 0, bytesRead);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            throw e;
        } finally {
            // Both streams are closed even when decompression fails; an error while closing is
            // only logged, so it does not replace the result or the original exception.
            try {
                if (bos != null)
                    bos.close();
                if (gzis != null)
                    gzis.close();
            } catch (IOException e2) {
                Logger.errorf(e2);
            }
        }
    }

    /**
     * SHOWROOMのサーバのデータかどうか
     *
     * @param uri
     * @return SHOWROOMのサーバのURIならtrue
     */
    public static boolean isShowroomUri(final Uri uri) {
        Uri showroomUri = Uri.parse(ServerConfig.getServerURL());
        return uri != null &&
                uri.getHost() != null &&
                uri.getScheme() != null &&
                uri.getHost().equals(showroomUri.getHost()) &&
                (uri.getScheme().equals("http") || uri.getScheme().equals("https"));
    }

    /**
     * ネットワーク接続状態
     *
     * @return 0:切断 1:キャリア 2:WiFi
     */
    public static int getNetworkStatus() {
        // Starts at 0, so both "no active network" and any type other than mobile or Wi-Fi, such
        // as Ethernet, report 0.
        int result = 0;

        ConnectivityManager cm = (ConnectivityManager) App_.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info == null) {
            result = 0;
        } else {

            int type = info.getType();

            switch (type) {
                case ConnectivityManager.TYPE_MOBILE:
                    result = 1;
                    break;

                case ConnectivityManager.TYPE_WIFI:
                    result = 2;
                    break;
            }
        }
        return result;
    }

    /**
     * WebViewClient:shouldOverrideUrlLoading用
     *
     * @param activity
     * @param view          WebView(from WebViewClient)
     * @param url
     * @return 読み込みを横取りした場合true
     */
    public static boolean shouldOverrideUrlLoading(Activity activity, WebView view, String url) {
        boolean result = true;
        url = changeSchemeIfNeed(url);
        if (url.startsWith("showroom:///")) {
            App_.getInstance().getRouter().open(url, activity);
        } else {
            Uri uri = Uri.parse(url);
            if (isShowroomUri(uri)) {
                UiUtil.loadUrl(view, url);
            } else if ("api.twitter.com".equals(uri.getHost())) {
                // api.twitter.com は WebView 内でそのまま読み込む
                result = false;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Starting an activity needs a live activity; when there is none, or it is
                // finishing, the URL is left to the WebView instead.
                if (activity != null && !activity.isFinishing()) {
                    activity.startActivity(intent);
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    protected static String changeSchemeIfNeed(String url) {
        if (url.startsWith("intent:///")) {
            String scheme = "showroom";
            Uri uri = Uri.parse(url);
            String fragment = uri.getFragment();
            if (fragment != null) {
                String[] araay = fragment.split(";");
                for(String text : araay) {
                    if(text.startsWith("scheme=")) {
                        scheme = text.replaceFirst("scheme=", "");
                        break;
                    }
                }
            }
            // replaceFirst replaces only the first match of "intent", which is the leading scheme,
            // because the URL was checked to start with it.
            url = url.replaceFirst("intent", scheme);
        }
        return url;
    }

    public static Response preParseResponse(Response response) {
        return response;
    }

    public static String getCsrfToken() {
        return "";
    }

}
