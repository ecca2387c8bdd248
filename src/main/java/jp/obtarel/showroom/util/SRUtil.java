/*
 * Static helpers for the room screens: a check that rejects comments made of a bare number, avatar
 * and gift image URLs, a host comparison against the configured server, WebView teardown, and one
 * shared DummyParam.
 */
package jp.obtarel.showroom.util;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.util.regex.Pattern;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.net.ServerConfig;
import jp.obtarel.showroom.net.value.DummyParam;

public class SRUtil {

    /**
     * Returns false when the comment is only a number from 0 to 50, in half- or full-width digits,
     * with spaces or ideographic spaces allowed around and between the digits. For example "２ ５"
     * and "07" give false, while "51" gives true. The pattern is compiled on the first call and
     * kept in countCommentPattern.
     */
    public static boolean isValidComment(String comment) {
        if (countCommentPattern == null) {
            countCommentPattern = Pattern
                    .compile("^[　\\s]*([0-4０-４]?[　\\s]*[0-9０-９]|[5５][　\\s]*[0０])[　\\s]*$");
        }

        return !countCommentPattern.matcher(comment).matches();

    }

    public static String getAvatarImageURL(int room_id) {
        // Returns null until the application has avatar server settings.
        if (App_.getInstance().getAvatarServerSettings() != null)
            return App_.getInstance().getAvatarServerSettings().getAvatarPath(room_id);
        else return null;
    }

    public static String getGiftImageUrl(String giftImageBaseUrl, int giftId, String giftVersion) {
        // For example, base b, id 3 and version "2" give b/3_s.png?v=2.
        return new StringBuilder(giftImageBaseUrl).append('/').append(giftId).append("_s.png?v=").append(giftVersion).toString();
    }

    public static boolean isShowroomUrl(String url) {
        StringBuilder sb = new StringBuilder(ServerConfig.getServerURL());
        Uri u = Uri.parse(url);
        Uri base = Uri.parse(sb.toString());
        // Only the hosts are compared; scheme, port and path are ignored. A URL with no host, such
        // as a relative one, gives false.
        return u.getHost() != null && u.getHost().equals(base.getHost());
    }

	public static DummyParam getDummyParam() {
        return dummyParam;
    }

    protected static Pattern countCommentPattern = null;
    /**
     * The single instance handed out by getDummyParam.
     */
    static DummyParam dummyParam = new DummyParam();

    /**
     * WebViewを完全に破棄します
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null){
            // Loading is stopped and both clients are detached before destroy; a null view is
            // ignored.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

    public static boolean isBackgroundPlaybackSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
