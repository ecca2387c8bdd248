/*
 * After onCommandDone stores the request number and user fields, fetchManifest runs on a private
 * HandlerThread: it requests an encrypted manifest, decrypts and parses it into a file list, and
 * reads the download host, path and signed-cookie values from the response headers. Each listed
 * file is then fetched on a four-thread pool, decoded, inflated when it is compressed font data,
 * and handed to the TelopOutput registered for its file type. When the shared downloadedCount
 * reaches the number of files, a counting request is sent and the inherited state is moved toward
 * playback through backgroundHandler. Every failure goes through notifyError, which stops the pool
 * and passes the negative code to state.setMute. cancelDownload, run from onReady, clears the
 * session fields so the next command starts from scratch.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;

import app.control.ChatControl;
import app.control.Dispatcher;
import app.control.PauseControl;
import app.control.PlayerControl;
import app.control.SeekControl;
import app.control.VolumeControl;
import app.net.ServerConfig;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import jp.co.dkkaraoke.spk.audioplayer.TmsApi;

import karaoke.ApiEnvironment;
import karaoke.EventListener;
import karaoke.KaraokeController;
import karaoke.KaraokeLog;
import karaoke.KaraokeState;

public class FileDownloader extends KaraokeController implements EventListener, Dispatcher.Listener, Thread.UncaughtExceptionHandler {

    /**
     * Capacity of the byte buffer that TmsApi fills with a page or counting token, so a token is
     * at most 64 bytes.
     */
    public final int bufferSize = 64;
    /**
     * Timeouts in milliseconds for every connection made by openConnection: 30 s to read, 60 s to
     * connect.
     */
    public final int readTimeout = 30000;
    public final int connectTimeout = 60000;
    /**
     * Matches the pool size that fetchManifest passes to Executors.newFixedThreadPool as a
     * literal.
     */
    public final int threadCount = 4;
    public final String scheme = "https://";
    public final String prodHost = "api.service.example";
    public final String stagingHost = "staging-api.service.example";
    public final String stagingPath = "cp/stg/api";
    public final String prodPath = "cp/api";
    /**
     * Response headers of the manifest request; their first values become host, path, policy,
     * signature and keyPairId.
     */
    public final String hostHeader = "X-Karaoke-Host";
    public final String pathHeader = "X-Karaoke-Path";
    public final String policyHeader = "X-Karaoke-Policy";
    public final String signatureHeader = "X-Karaoke-Signature";
    public final String keyPairIdHeader = "X-Karaoke-Key-Pair-Id";
    /**
     * Cookie names under which the three signed values from the manifest headers are sent with
     * each file request.
     */
    public final String policyCookie = "CloudFront-Policy";
    public final String signatureCookie = "CloudFront-Signature";
    public final String keyPairIdCookie = "CloudFront-Key-Pair-Id";

    /**
     * Chooses host and API path; create sets it to release, and any value other than stage also
     * falls to the production choices.
     */
    public ApiEnvironment environment;
    /**
     * Maps a file type string to the TelopOutput that receives files of that type; one output may
     * be registered under several types.
     */
    public Map listeners = new HashMap();
    public ControlFileParser manifest;
    /**
     * BattleType entries from manifest.listFiles; an entry's index is the task index used by
     * downloadFile and callListenerBlock.
     */
    public ArrayList files;
    /**
     * One pool per manifest; set back to null by notifyError and cancelDownload after shutdownNow.
     */
    public ExecutorService executor;
    public String requestNo;
    public String userId;
    public String company;
    public String reserved;
    /**
     * Set by fetchManifest and reused by requestCounting, so both tokens are built from the same
     * timestamp.
     */
    public String timestamp;
    public boolean countingDone;
    public boolean allFilesDone;
    /**
     * Handler of the "FileDownloader.downloader" thread, on which fetchManifest runs.
     */
    public Handler handler;
    public String host;
    public String path;
    public String policy;
    public String signature;
    public String keyPairId;
    /**
     * Passed to manifest.listFiles to select the file list; initialize sets it to 1.
     */
    public int mode;
    /**
     * Guarded by synchronized(this) because the pool threads increment it concurrently;
     * fetchManifest resets it to 0.
     */
    public int downloadedCount;

    /**
     * Returns null only if initialize fails, after quitting the worker thread that initialize may
     * already have started.
     */
    public static FileDownloader create(EventListener eventListener, Context context) {
        FileDownloader fileDownloader = new FileDownloader(eventListener, context);
        if (fileDownloader.initialize()) {
            fileDownloader.environment = ApiEnvironment.KCAPIEnvironmentRelease;
            return fileDownloader;
        }
        fileDownloader.quitWorker();
        return null;
    }

    public FileDownloader(EventListener listener, Context context) {
        super(listener, context);
    }

    /**
     * Copies the first pageTokenSize bytes written by TmsApi into a String using the platform
     * default charset; for example, a returned size of 20 yields a 20-character token from the
     * 64-byte buffer.
     */
    public final String getCountingToken() {
        byte[] pageBuffer = new byte[bufferSize];
        int pageTokenSize = TmsApi.getCountingPage(pageBuffer);
        ByteBuffer pageTokenBuffer = ByteBuffer.allocate(pageTokenSize);
        pageTokenBuffer.put(pageBuffer, 0, pageTokenSize);
        pageTokenBuffer.flip();
        return new String(pageTokenBuffer.array());
    }

    /**
     * Same steps as getCountingToken, but the token comes from TmsApi.getPage and names the
     * manifest endpoint.
     */
    public final String getPageToken() {
        byte[] pageBuffer = new byte[bufferSize];
        int pageTokenSize = TmsApi.getPage(pageBuffer);
        ByteBuffer pageTokenBuffer = ByteBuffer.allocate(pageTokenSize);
        pageTokenBuffer.put(pageBuffer, 0, pageTokenSize);
        pageTokenBuffer.flip();
        return new String(pageTokenBuffer.array());
    }

    public final String getApiPath() {
        switch (this.environment) {
            case KCAPIEnvironmentStage:
                return stagingPath;
            case KCAPIEnvironmentRelease:
            default:
                return prodPath;
        }
    }

    /**
     * The content API's scheme and host. While ServerConfig points the app at another server than
     * its own (a stand-in), the content API is asked there too.
     */
    public final String getBaseUrl() {
        if (ServerConfig.overrideServer != null || ServerConfig.overrideHost != null) {
            // Trailing slashes are removed because callers join the parts with "%s/%s/%s"; a base
            // ending in "/" would otherwise produce "//".
            return ServerConfig.getApiBaseUrl().replaceAll("/+$", "");
        }
        return scheme + getHost();
    }

    public final String getHost() {
        switch (this.environment) {
            case KCAPIEnvironmentStage:
                return stagingHost;
            case KCAPIEnvironmentRelease:
            default:
                return prodHost;
        }
    }

    /**
     * Registers this object as listener on the five control singletons and as the Dispatcher
     * instance, starts the downloader thread, and puts the state at the VolumeControl instance,
     * the same state cancelDownload returns to.
     */
    public final boolean initialize() {
        VolumeControl.getInstance().setListener(this);
        SeekControl.getInstance().setListener(this);
        PauseControl.getInstance().setListener(this);
        PlayerControl.getInstance().setListener(this);
        ChatControl.getInstance().setListener(this);
        Dispatcher.setInstance(this);
        this.requestNo = null;
        this.userId = null;
        this.company = null;
        this.reserved = null;
        this.countingDone = false;
        this.allFilesDone = false;
        this.state = VolumeControl.getInstance();
        HandlerThread thread = new HandlerThread("FileDownloader.downloader");
        // An uncaught exception on the downloader thread is only logged by uncaughtException
        // below.
        thread.setUncaughtExceptionHandler(this);
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.mode = 1;
        return true;
    }

    /**
     * isManifest picks the set of codes: true for the manifest request, false for file downloads. For
     * example, 404 gives -16 or -27. Codes 200 to 202 and 305 count as success, and any code not
     * listed also returns 0. If the status cannot be read, the result is -19 in both cases.
     */
    public final int checkResponseCode(HttpURLConnection httpURLConnection, boolean isManifest) {
        int responseCode = 0;
        try {
            responseCode = httpURLConnection.getResponseCode();
        } catch (Exception e) {
            return -19;
        }
        switch (responseCode) {
            case 200:
            case 201:
            case 202:
                return 0;
            case 305:
                return 0;
            case 400:
                if (isManifest) {
                    return -14;
                }
                return -25;
            case 403:
                if (isManifest) {
                    return -15;
                }
                return -26;
            case 404:
                if (isManifest) {
                    return -16;
                }
                return -27;
            case 405:
                if (isManifest) {
                    return -17;
                }
                return -28;
            // A timeout (408) and no content (204) give the same code whichever request is
            // checked.
            case 408:
                return -8;
            case 204:
                return -6;
            case 203:
            case 205:
            case 206:
            case 300:
            case 301:
            case 302:
            case 303:
            case 304:
            case 401:
            case 402:
            case 406:
            case 407:
            case 409:
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
            case 501:
            case 502:
            case 503:
            case 504:
            case 505:
                if (isManifest) {
                    return -19;
                }
                return -30;
            case 500:
                if (isManifest) {
                    return -18;
                }
                return -29;
        }
        return 0;
    }

    /**
     * Encrypts requestNo with the timestamp, Base64-encodes it on one line and drops trailing '='
     * padding; for "QUJD==" the loop stops at n = 4, giving "QUJD". Returns null when encryption
     * yields nothing or throws, which callers treat as code -10.
     */
    public final String buildToken(String timestamp) {
        String s = null;
        try {
            byte[] encryptedBytes = new TmsEncryptor().encryptPair(this.requestNo, timestamp);
            if (encryptedBytes != null && encryptedBytes.length != 0) {
                s = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
                // strip trailing '=' padding
                char[] charArray = s.toCharArray();
                int n = charArray.length;
                while (n > 0 && charArray[n - 1] == '=') {
                    --n;
                }
                if (n < charArray.length) {
                    s = s.substring(0, n);
                }
            }
        } catch (Exception e) {
            KaraokeLog.log("FileDownloader", e.toString());
        }
        return s;
    }

    /**
     * Only the first value of each header is used; a missing host or path header gives -20, and
     * host may already be set when path is missing.
     */
    public final int readRoutingHeaders(Map headers) {
        List list = (List) headers.get(hostHeader);
        if (list == null) {
            return -20;
        }
        this.host = (String) list.get(0);
        list = (List) headers.get(pathHeader);
        if (list == null) {
            return -20;
        }
        this.path = (String) list.get(0);
        return 0;
    }

    /**
     * The three values are reset to empty first, so a failure leaves the later ones empty; the
     * first missing header decides the code: -21 policy, -22 signature, -23 key pair id.
     */
    public final int readCookieHeaders(Map headers) {
        this.policy = "";
        this.signature = "";
        this.keyPairId = "";
        List list = (List) headers.get(policyHeader);
        if (list == null) {
            return -21;
        }
        this.policy = (String) list.get(0);
        list = (List) headers.get(signatureHeader);
        if (list == null) {
            return -22;
        }
        this.signature = (String) list.get(0);
        list = (List) headers.get(keyPairIdHeader);
        if (list == null) {
            return -23;
        }
        this.keyPairId = (String) list.get(0);
        return 0;
    }

    /**
     * Wraps the connection with Firebase Performance instrumentation and sets a GET request with
     * the timeouts above; the caller still has to connect.
     */
    public final HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setReadTimeout(readTimeout);
        httpURLConnection.setConnectTimeout(connectTimeout);
        return httpURLConnection;
    }

    /**
     * Reads the whole body into memory in 5120-byte chunks until read returns -1; an empty body
     * gives a zero-length array, which callers report as -6.
     */
    public final byte[] readResponseBytes(HttpURLConnection httpURLConnection) throws IOException {
        int n = 0;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InputStream inputStream = httpURLConnection.getInputStream();
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 5120);
        byte[] array = new byte[5120];
        while (-1 != n) {
            n = bufferedInputStream.read(array);
            if (n > 0) {
                byteArrayOutputStream.write(array, 0, n);
            }
        }
        bufferedInputStream.close();
        byteArrayOutputStream.flush();
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Inflates zlib data; returns null for empty input or on any failure.
     */
    public final byte[] inflateData(byte[] compressed) {
        byte[] array = new byte[1024];
        byte[] result = null;
        if (compressed.length == 0) {
            return null;
        }
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(compressed);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (!inflater.finished()) {
                int n = inflater.inflate(array);
                // Without this check a truncated stream would loop forever, since inflate keeps
                // returning 0 while the inflater waits for input it never gets.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException();
                }
                byteArrayOutputStream.write(array, 0, n);
            }
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            result = null;
        } finally {
            inflater.end();
        }
        return result;
    }

    /**
     * Longest total time from the parsed manifest in milliseconds, or -1 before a manifest has
     * been parsed.
     */
    public int getTotalLength() {
        int totalLength;
        if (this.manifest != null) {
            totalLength = this.manifest.maxTotalTime();
        } else {
            totalLength = -1;
        }
        KaraokeLog.log("FileDownloader", "TotalLength = " + totalLength + "msec!!");
        return totalLength;
    }

    public final void callListenerBlock(int fileIndex, byte[] data) {
        // Nothing is delivered while the inherited ready flag is set.
        if (!this.ready) {
            try {
                KaraokeLog.log("FileDownloader", String.format("callListenerBlock() filetype=%s filename=%s fileIndex=%d",
                        ((BattleType) this.files.get(fileIndex)).fileType,
                        ((BattleType) this.files.get(fileIndex)).fileName,
                        fileIndex));
                TelopOutput telopOutput = (TelopOutput) this.listeners.get(((BattleType) this.files.get(fileIndex)).fileType);
                if (telopOutput == null) {
                    notifyError(-1);
                    return;
                }
                // Counts the files that go to the same output: those of the same type, plus those
                // whose type maps to an equal output. For files [lyric, lyric, fontdata] with
                // fontdata on another output, a lyric file gets count 2; the third file is skipped
                // by the continue.
                int count = 0;
                for (int i = 0; i < this.files.size(); ++i) {
                    if (!((BattleType) this.files.get(fileIndex)).fileType.equals(((BattleType) this.files.get(i)).fileType)) {
                        TelopOutput otherOutput = (TelopOutput) this.listeners.get(((BattleType) this.files.get(i)).fileType);
                        if (otherOutput == null || !telopOutput.equals(otherOutput)) {
                            continue;
                        }
                    }
                    ++count;
                }
                telopOutput.onDownloadDone(
                        data, count,
                        ((BattleType) this.files.get(fileIndex)).fileType,
                        ((BattleType) this.files.get(fileIndex)).fileName,
                        fileIndex,
                        this.getTotalLength()
                );
            } catch (Exception e) {
                KaraokeLog.log("FileDownloader", e.toString());
                // Any exception from the output or the list lookups is reported as -1.
                notifyError(-1);
            }
        }
    }

    /**
     * Runs on a pool thread; skipped while ready is set or while the state is the PauseControl
     * instance.
     */
    public final void downloadFile(int fileIndex) {
        if (!this.ready && !this.state.equals(PauseControl.getInstance())) {
            int errorCode = -1;
            HttpURLConnection connection = null;
            try {
                // The parts are joined without separators, so the path header and file name must
                // carry any '/' between them.
                String format = String.format("%s%s%s%s", scheme, host, path, ((BattleType) this.files.get(fileIndex)).fileName);
                KaraokeLog.log("FileDownloader", "start download: fileType=" + ((BattleType) this.files.get(fileIndex)).fileType + ", Idx=" + fileIndex);
                URL url = new URL(format);
                String cookie = String.format("%s=%s; %s=%s; %s=%s", policyCookie, this.policy, signatureCookie, this.signature, keyPairIdCookie, this.keyPairId);
                connection = this.openConnection(url);
                connection.setDoInput(true);
                connection.setRequestProperty("Cookie", cookie);
                connection.connect();
                errorCode = this.checkResponseCode(connection, false);
                if (errorCode == 0) {
                    byte[] array = this.readResponseBytes(connection);
                    if (array.length == 0) {
                        if (!this.ready) {
                            notifyError(-6);
                        }
                        return;
                    }
                    // A null decode result ends this download without a report, and the file is
                    // not counted.
                    byte[] value = new TmsDecryptor().decode(array);
                    if (value == null) {
                        return;
                    }
                    // Only font data flagged with compress "1" is inflated; other files are passed
                    // on as decoded.
                    if (((BattleType) this.files.get(fileIndex)).fileType.equals("fontdata") && ((BattleType) this.files.get(fileIndex)).compress.equals("1")) {
                        value = this.inflateData(value);
                        if (value == null) {
                            if (!this.ready) {
                                notifyError(-7);
                            }
                            return;
                        }
                    }
                    this.callListenerBlock(fileIndex, value);

                    // The increment happens only after delivery, so a failed file keeps the count
                    // below files.size and the completion branch never runs for that manifest.
                    int count;
                    synchronized (this) {
                        count = ++this.downloadedCount;
                    }
                    // Only the download whose increment brings the count up to the number of files
                    // enters here; the counting request runs on this pool thread and the state
                    // changes are posted to backgroundHandler.
                    if (count >= this.files.size() && !this.ready) {
                        KaraokeLog.log("FileDownloader", String.format("postAtFrontOfQueue() all of files count=%d", count));
                        this.allFilesDone = true;
                        this.requestCounting(this.state);
                        this.backgroundHandler.post(new Runnable() {
                            public void run() {
                                FileDownloader.this.state.resume(0);
                                FileDownloader.this.setState(PlayerControl.getInstance());
                                FileDownloader.this.state.setSpeed(0);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                KaraokeLog.log("FileDownloader", e.toString());
                // an exception is reported as -24 only
                errorCode = 0;
                if (!this.ready) {
                    notifyError(-24);
                }
            } finally {
                // Errors are reported here only when errorCode is non-zero. Success, the silent early
                // returns and the catch block all leave it at zero, so each failure is reported
                // once.
                if (!this.ready && errorCode != 0) {
                    notifyError(errorCode);
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }
    }

    /**
     * Sends "ready" when state is the ChatControl instance and "play" otherwise; buildToken uses
     * the timestamp saved by fetchManifest, so this must follow a manifest request. Failures are
     * only logged, never passed to notifyError.
     */
    public final void requestCounting(final KaraokeState state) {
        HttpURLConnection httpURLConnection = null;
        try {
            final String format = String.format("%s/%s/%s", this.getBaseUrl(), this.getApiPath(), this.getCountingToken());
            final String encodedString = this.buildToken(this.timestamp);
            if (encodedString == null) {
                KaraokeLog.log("FileDownloader", "requestCounting() failed. ERR:-10");
                return;
            }
            final Uri.Builder appendQueryParameterBuilder = Uri.parse(format).buildUpon()
                    .appendQueryParameter("request_no", this.requestNo)
                    .appendQueryParameter("token", encodedString)
                    .appendQueryParameter("company", this.company)
                    .appendQueryParameter("uuid", this.userId)
                    .appendQueryParameter("state", state.equals(ChatControl.getInstance()) ? "ready" : "play")
                    .appendQueryParameter("params", this.reserved);

            final String string = appendQueryParameterBuilder.build().toString();
            // Only the URL without its query parameters is logged, so the token is not written
            // out.
            KaraokeLog.log("2661", "requestCounting URL: " + format);
            final URL url = new URL(string);
            httpURLConnection = this.openConnection(url);
            httpURLConnection.connect();
            final int responseCode = httpURLConnection.getResponseCode();

            if (responseCode == 200) {
                // A "ready" call never sets countingDone, so a later play count is still sent by
                // onStopped or cancelDownload.
                if (!state.equals(ChatControl.getInstance())) {
                    this.countingDone = true;
                }
            } else {
                KaraokeLog.log("FileDownloader", "Counting API failed. StatusCode:" + responseCode);
            }
        } catch (Exception ex) {
            KaraokeLog.log("FileDownloader", "requestCounting() failed. Err:" + ex.toString());
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Posted to backgroundHandler so the pool is stopped and the executor field cleared on that
     * thread; shutdownNow interrupts running downloads and drops queued ones before the code
     * reaches state.setMute.
     */
    private void notifyError(final int errorCode) {
        this.backgroundHandler.post(new Runnable() {
            public void run() {
                if (FileDownloader.this.executor != null) {
                    FileDownloader.this.executor.shutdownNow();
                    FileDownloader.this.executor = null;
                    KaraokeLog.log("FileDownloader", "ExecutorService shutdown");
                }
                FileDownloader.this.state.setMute(errorCode);
            }
        });
    }

    /**
     * Runs on the downloader thread, posted by onCommandDone.
     */
    public final void fetchManifest() {
        int errorCode = -1;
        HttpURLConnection connection = null;
        try {
            final String format = String.format("%s/%s/%s", getBaseUrl(), this.getApiPath(), this.getPageToken());
            // Saved in the field so requestCounting later builds its token from the same
            // timestamp.
            this.timestamp = currentTimestamp();
            final String encodedString = this.buildToken(this.timestamp);
            if (encodedString == null) {
                errorCode = -10;
                return;
            }
            // Only the first '/' of the encoded value is removed; an empty result gives -12.
            final String encode = CodeCalculator.encodeValue(this.requestNo).replaceFirst("/", "");
            if (encode.equals("")) {
                errorCode = -12;
                return;
            }
            final Uri.Builder appendQueryParameterBuilder = Uri.parse(format).buildUpon()
                    .appendQueryParameter("file", encode)
                    .appendQueryParameter("request_no", this.requestNo)
                    .appendQueryParameter("token", encodedString);
            final String string = appendQueryParameterBuilder.build().toString();
            final URL url = new URL(string);
            connection = this.openConnection(url);
            connection.connect();
            // Manifest codes are used here, e.g. 404 gives -16, and the finally block reports any
            // non-zero code.
            errorCode = this.checkResponseCode(connection, true);
            if (errorCode != 0) {
                return;
            }
            byte[] array = this.readResponseBytes(connection);
            if (array.length == 0) {
                notifyError(-6);
                return;
            }
            // Returning with errorCode already 0 here, and on a failed parse below, ends the
            // request without a report.
            byte[] array2 = new TmsDecryptor().decryptOnlyTail(array);
            if (array2 == null) {
                return;
            }
            // A byte order mark U+FEFF is removed before parsing.
            String string2 = new String(array2).replace("\ufeff", "");
            this.manifest = new ControlFileParser();
            if (!this.manifest.parseXml(string2)) {
                return;
            }
            // An empty list starts no downloads, so the completion branch in downloadFile is never
            // reached.
            this.files = this.manifest.listFiles(this.mode);
            this.downloadedCount = 0;
            Map headerFields = connection.getHeaderFields();
            int headerError = this.readRoutingHeaders(headerFields);
            if (headerError != 0) {
                notifyError(headerError);
                return;
            }
            headerError = this.readCookieHeaders(headerFields);
            if (headerError != 0) {
                notifyError(headerError);
                return;
            }
            // Disconnected and cleared before the pool starts so the finally block does not
            // disconnect it again.
            connection.disconnect();
            connection = null;
            this.executor = Executors.newFixedThreadPool(4);
            for (int i = 0; i < this.files.size(); ++i) {
                final int idx = i;
                this.executor.submit(new Runnable() {
                    public void run() {
                        // A task whose pool thread was interrupted, for example by shutdownNow,
                        // returns without downloading; the call also clears the flag.
                        if (Thread.interrupted()) {
                            KaraokeLog.log("FileDownloader", "Download thread is interrupted: Idx=" + idx);
                            return;
                        }
                        FileDownloader.this.downloadFile(idx);
                    }
                });
            }
            // shutdown lets every submitted download finish but refuses new tasks; notifyError and
            // cancelDownload use shutdownNow to stop them.
            this.executor.shutdown();
        } catch (Exception ex) {
            KaraokeLog.log("FileDownloader", ex.toString());
            // an exception is reported as -13 only
            errorCode = 0;
            notifyError(-13);
        } finally {
            // Same rule as in downloadFile: the catch block and the paths that already called
            // notifyError leave errorCode at zero, so no code is reported twice.
            if (errorCode != 0) {
                notifyError(errorCode);
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Fourteen digits in 24-hour form from the default time zone, with no separators, as passed to
     * buildToken.
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onRangeChanged(final int min, final int max) {
        // Posted to backgroundHandler; only pause(0) is called, without using the range values.
        this.backgroundHandler.post(new Runnable() {
            public void run() {
                FileDownloader.this.state.pause(0);
            }
        });
    }

    @Override
    public void quitWorker() {
        // Stops the downloader thread first, then lets the superclass stop its own worker.
        this.handler.getLooper().quit();
        super.quitWorker();
    }

    @Override
    public void onStarted() {
        // Runs before already queued work on backgroundHandler: the state becomes the SeekControl
        // instance, then stop() is called.
        this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
            public void run() {
                FileDownloader.this.setState(SeekControl.getInstance());
                FileDownloader.this.stop();
            }
        });
    }

    @Override
    public void onReady() {
        super.onReady();
        this.cancelDownload();
    }

    @Override
    public void onStopped() {
        // Runs on the calling thread, and only while no play count has succeeded.
        if (!this.countingDone) {
            this.requestCounting(this.state);
        }
    }

    @Override
    public void onLevelChanged(final int min, final int max) {
        // Placed at the front of backgroundHandler's queue so the range is set before other
        // pending state work.
        this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
            public void run() {
                FileDownloader.this.setRange(min, max);
            }
        });
    }

    @Override
    public void onFinished() {
        this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
            public void run() {
                FileDownloader.this.reset();
            }
        });
    }

    @Override
    public void onCommand(final String command, final Map<String, String> map) {
        // The state becomes the ChatControl instance before the command is sent, so a counting
        // request made meanwhile reports "ready".
        this.backgroundHandler.postAtFrontOfQueue(new Runnable() {
            public void run() {
                FileDownloader.this.setState(ChatControl.getInstance());
                FileDownloader.this.sendCommand(command, map);
            }
        });
    }

    @Override
    public void onCommandDone(final String requestNo, final Map<String, String> map) {
        super.onCommandDone(requestNo, map);
        // Hyphens are removed, so "12-34-56" becomes "123456" in both the token and the query
        // parameters.
        this.requestNo = requestNo.replace("-", "");
        this.userId = map.get("UserID");
        this.company = map.get("Company");
        this.reserved = map.get("Reserved");
        // fetchManifest is posted to the downloader thread so its network work stays off the
        // caller's thread.
        this.handler.post(new Runnable() {
            public void run() {
                FileDownloader.this.fetchManifest();
            }
        });
    }

    @Override
    public void onEvent(int what, Object source, int arg) {
    }

    /**
     * A second registration for the same type replaces the first.
     */
    public void registerListener(String fileType, TelopOutput telopOutput) {
        this.listeners.put(fileType, telopOutput);
    }

    /**
     * Stops any running pool, sends a pending play count only when every file has been delivered
     * and none was counted yet, then clears the session fields and returns the state to the
     * VolumeControl instance at position 0.
     */
    public final void cancelDownload() {
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
            KaraokeLog.log("FileDownloader", "download queue is canceled.");
        }
        if (!this.countingDone && this.allFilesDone) {
            this.requestCounting(this.state);
        }
        this.requestNo = null;
        this.userId = null;
        this.company = null;
        this.reserved = null;
        this.countingDone = false;
        this.allFilesDone = false;
        this.manifest = null;
        this.backgroundHandler.post(new Runnable() {
            public void run() {
                FileDownloader.this.setState(VolumeControl.getInstance());
                FileDownloader.this.state.seekTo(0);
            }
        });
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        // Only the thread name is logged; the downloader thread still ends, so later posts to
        // handler are not run.
        KaraokeLog.log("FileDownloader", thread.getName());
    }

}
