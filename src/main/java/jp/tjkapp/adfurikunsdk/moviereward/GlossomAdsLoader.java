// Stand-in for the Adfurikun SDK's HTTP loader base (the SDK core is not in the project): runs one request on a worker thread, hands the connection to the subclass's task and posts the response to the listener.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.os.Handler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.json.JSONObject;

/**
 * Subclasses set the URL, method and body fields and then call load. Each load runs one request on
 * a new thread and reports a GlossomAdsResponse whose body handling is left to task.
 */
public abstract class GlossomAdsLoader {
    public enum HttpMethod { GET, POST }

    public interface OnLoaderFinishListener {
        void finishLoad(GlossomAdsResponse response);
    }

    protected Handler mHandler;
    protected OnLoaderFinishListener mListener;
    protected String mUrl;
    protected HttpMethod mHttpMethod = HttpMethod.GET;
    protected String mParamsString;
    protected Map<String, String> mParams;
    protected JSONObject mJsonObject;
    protected int mReadTimeout = 15000;
    protected int mConnectionTimeout = 15000;
    protected int mBodyCompression;

    protected abstract void task(HttpURLConnection con, GlossomAdsResponse response, String paramString) throws IOException;

    /** Starts the request; false when there is no URL to ask. */
    public boolean load() {
        // A null or empty URL starts no thread, and no listener is called.
        if (mUrl == null || mUrl.isEmpty()) {
            return false;
        }
        new Thread(this::run, "GlossomAdsLoader").start();
        return true;
    }

    private void run() {
        GlossomAdsResponse response = new GlossomAdsResponse();
        response.setRequestUrl(mUrl);
        long start = System.currentTimeMillis();
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(mUrl).openConnection();
            con.setReadTimeout(mReadTimeout);
            con.setConnectTimeout(mConnectionTimeout);
            con.setRequestMethod(mHttpMethod.name());
            // The raw parameter string wins over the JSON object when both are set; with neither,
            // the body is null.
            String body = mParamsString != null ? mParamsString : mJsonObject != null ? mJsonObject.toString() : null;
            // A GET never writes a body, but task still receives the same string.
            if (mHttpMethod == HttpMethod.POST && body != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = con.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Runs on the worker thread after any body is written. Exceptions thrown by task land
            // in the catch blocks below, the same as connection errors.
            task(con, response, body);
        } catch (java.net.SocketTimeoutException e) {
            // A timeout is flagged apart from other failures; String.valueOf turns a null message
            // into the text "null".
            response.setTimeout(true);
            response.setErrorMessage(String.valueOf(e.getMessage()));
        } catch (Exception e) {
            response.setErrorMessage(String.valueOf(e.getMessage()));
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        // Converts milliseconds to seconds as a float and counts both the connection and task:
        // 1500 ms gives 1.5.
        response.setElapsedTime((System.currentTimeMillis() - start) / 1000f);
        // Read once, so the posted lambda calls the listener that was set when the request
        // finished.
        OnLoaderFinishListener listener = mListener;
        if (listener == null) {
            return;
        }
        // Without a handler, the listener runs on the worker thread itself.
        if (mHandler != null) {
            mHandler.post(() -> listener.finishLoad(response));
        } else {
            listener.finishLoad(response);
        }
    }
}
