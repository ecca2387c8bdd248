/*
 * Keeps a line-based TCP subscription to one channel, running each connection attempt on its own
 * thread. open() starts the first thread. connectAndRead connects, sends "SUB", a tab and the
 * channel, starts a 30-second PING timer, and passes each MSG line's payload to the message
 * listener until the stream ends or throws. After an exception it starts a new thread 3 seconds
 * later unless close() has been called. close() clears the listeners and cancels the timer and
 * socket for good.
 */
package app.net;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import analytics.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketConnection implements Runnable {

    public PrintWriter writer = null;
    public Socket socket = null;

    public String host;
    public int port;

    public String channel;

    public Timer pingTimer = null;
    public Timer retryTimer = null;

    /**
     * started and closed each change only once, so an instance can be opened once and closed once.
     */
    public boolean started = false;
    public boolean closed = false;

    public StateListener stateListener;
    public MessageListener messageListener;

    public SocketConnection(String bcsvrHost, int bcsvrPort, String bcsvrKey) {
        this.host = bcsvrHost;
        this.port = bcsvrPort;
        this.channel = bcsvrKey;
    }

    public final void connectAndRead() {
        if (closed) {
            return;
        }
        Socket s = null;
        try {
            InetAddress addr = InetAddress.getByName(host);

            s = new Socket(addr, port);
            socket = s;
            // Autoflush makes each println go out at once, which the SUB and PING lines depend on.
            writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8")), true);
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));

            writer.println("SUB" + "\t" + channel);

            if (stateListener != null) {
                stateListener.onStateChanged(true);
            }
            if (pingTimer != null) {
                pingTimer.cancel();
            }
            pingTimer = new Timer();
            // Cancelling the earlier timer first keeps one ping schedule per instance across
            // reconnects; the first PING goes out 30 seconds after subscribing.
            pingTimer.schedule(new PingTask(), 30000, 30000);

            while (true) {
                String data = reader.readLine();
                if (data == null) {
                    break;
                }
                // A line that arrives after close() is dropped; close() also closes the socket,
                // which ends a blocked read.
                if (closed) {
                    break;
                }
                AppLogger.logInfoObject("[" + System.identityHashCode(this) + "]" + data + " : " + data.length());

                // Only lines that start with "MSG" and a tab are handled. indexOf from 4, just
                // past that prefix, requires a second tab, otherwise the line is skipped.
                if (!data.startsWith("MSG" + "\t")) {
                    continue;
                }
                int sepIndex = data.indexOf("\t", 4);
                if (sepIndex == -1) {
                    continue;
                }
                try {
                    // The JSON is taken from the first '{' to the end of the line. If it fails to
                    // parse, the text after the second tab is delivered instead.
                    int startIndex = data.indexOf("{", 0);
                    if (startIndex != -1) {
                        String jsondata = data.substring(startIndex);
                        JSONObject json = new JSONObject(jsondata);

                        if (json.getInt("t") < 200) {
                            messageListener.onMessage(jsondata);
                        } else {
                            messageListener.onMessage(jsondata);
                        }
                    }
                } catch (JSONException e) {
                    AppLogger.logObject("BcsvrConnection JSONException:" + e);
                    messageListener.onMessage(data.substring(sepIndex + 1));
                }
            }
            // A clean end of stream cleans up and reports the disconnect but schedules no retry;
            // only the exception path below does.
            pingTimer.cancel();
            pingTimer = null;
            s.shutdownInput();
            s.close();
            onDisconnected();
        } catch (Exception e) {
            if (pingTimer != null) {
                pingTimer.cancel();
                pingTimer = null;
            }
            if (s != null) {
                try {
                    s.close();
                } catch (Exception closeError) {
                    AppLogger.logError(closeError);
                }
            }
            onDisconnected();
            AppLogger.logError(e);

            // The retry runs on a fresh Timer, and closed is rechecked inside the lock. retryTimer
            // is kept so that onDisconnected, also called from close(), can cancel it.
            if (!closed) {
                Timer timer = new Timer();
                synchronized (timer) {
                    if (!closed) {
                        timer.schedule(new ReconnectTask(), 3000);
                    }
                    retryTimer = timer;
                }
            }
        }
    }

    /**
     * Each reconnect runs connectAndRead on a new thread, which returns at once if the connection
     * is closed.
     */
    public static void reconnect(SocketConnection thiz) {
        thiz.startThread();
    }

    /**
     * Tells the state listener about the disconnect, then cancels and clears any pending retry
     * timer.
     */
    public final void onDisconnected() {
        if (stateListener != null) {
            stateListener.onStateChanged(false);
        }
        try {
            if (retryTimer != null) {
                synchronized (retryTimer) {
                    retryTimer.cancel();
                    retryTimer = null;
                }
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    public final void startThread() {
        new Thread(this).start();
    }

    public void close() {
        if (closed) {
            throw new AssertionError("This connection is already closed."
                    + " Connection is not reusable");
        }
        closed = true;

        // onDisconnected runs while the state listener is still set, so the listener hears this
        // disconnect. The listeners are then cleared, and the reading thread's own final
        // onDisconnected reaches no one.
        onDisconnected();

        messageListener = null;
        stateListener = null;
        if (pingTimer != null) {
            pingTimer.cancel();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    public void open() {
        if (started) {
            throw new AssertionError("This connection is already opened."
                    + " Connection is not reusable");
        }
        started = true;
        startThread();
    }

    @Override
    public void run() {
        connectAndRead();
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public interface StateListener {
        void onStateChanged(boolean connected);
    }

    public interface MessageListener {
        void onMessage(String message);
    }

    /**
     * Writes PING through whichever writer the latest connection set up.
     */
    public class PingTask extends TimerTask {

        @Override
        public void run() {
            PrintWriter writer = getWriter(SocketConnection.this);
            writer.println("PING");
        }

    }

    public class ReconnectTask extends TimerTask {
        @Override
        public void run() {
            reconnect(SocketConnection.this);
        }
    }

    public static PrintWriter getWriter(SocketConnection thiz) {
        return thiz.writer;
    }
}
