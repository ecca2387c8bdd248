/*
 * Keeps one line-based TCP subscription to a broadcast server and hands received MSG events to
 * registered listeners. connectToBroadcastServer replaces the current connection under sSync and
 * starts a thread that opens the socket, sends a SUB line with the key, pings every 30 seconds and
 * reads lines until the stream ends. Events whose "t" field is 200 or more go to the seltaNix
 * listeners, and the rest go to the room listeners. An exception on an active, unpaused connection
 * schedules a reconnect to the same target after 3 seconds, and pause and resume reuse the last
 * host, port and key.
 */
package jp.obtarel.showroom.net;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.obtarel.showroom.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BCSVRConnection implements Runnable {
	/**
	 * Threshold on the "t" field of an event: values of 200 or more are delivered to the seltaNix
	 * listeners, and lower ones to the room listeners.
	 */
	private static final int FAN_ROOM_TYPE = 200;

	public static final int TYPE_COMMENT = 1;
	public static final int TYPE_GIFT = 2;
	public static final int TYPE_VOTING_START = 3;
	public static final int TYPE_VOTING_END = 4;
	public static final int TYPE_SUPPORT_GAUGE = 5;

	/** テロップ表示 */
	public static final int TYPE_TELOP_SHOW = 8;
	/** テロップ消去 */
	public static final int TYPE_TELOP_HIDE = 9;
	/** ライブウィンドウ表示指示通知 */
	public static final int TYPE_PUSH_LIVE_WINDOW = 10;

	/** ライブ終了 */
	public static final int TYPE_LIVE_FINISHED = 101;
	/** ルーム情報再取得 */
	public static final int TYPE_GET_ROOM_DATA = 102;
	/** Link URL変更 */
	public static final int TYPE_URL_CHANGED = 103;

	/** ギフトログ */
	public static final int TYPE_GIFT_LOG = 11;

	public static final int TYPE_PERFORMANCE_TIME_START = 12;
	/** ブラボータイム開始 */
	public static final int TYPE_BRAVO_TIME_START = 13;
	/** ブラボータイム終了 */
	public static final int TYPE_BRAVO_TIME_END = 14;
	/** ブラボータイム結果 */
	public static final int TYPE_BRAVO_TIME_RESULT = 15;

	public static final int TYPE_BRADARU_MESSAGE = 16;

	static BCSVRConnection sConnection = null;
	static boolean sPaused = false;
	static String sLastHost = null;
	static int sLastPort = 0;
	static String sLastKey = null;
	protected static final Object sSync = new Object();
	/** Pending reconnect timer, replaced under sSync. */
	private static Timer sReconnectTimer = null;

	private static List<MsgListener> seltaNixMsgListeners = new CopyOnWriteArrayList<MsgListener>();

	private static List<MsgListener> roomMsgListeners = new CopyOnWriteArrayList<MsgListener>();

	String mHost = null;
	int mPort = 0;
	String mKey = null;
	Socket mSocket = null;
	PrintWriter mWriter = null;
	BufferedReader mReader = null;
	Timer mTimer = null;
	Timer mReconnectTimer = null;
	/** True from creation until close(). */
	boolean mIsActive = true;

	BCSVRConnection(String host, int port, String key) {
		mHost = host;
		mPort = port;
		mKey = key;
	}

	public static void connectToBroadcastServer(String host, int port, String key) {
		sPaused = false;
		synchronized (sSync) {
			// Cancelling a pending reconnect first keeps an earlier failure from opening a second
			// connection after this one.
			if (sReconnectTimer != null) {
				sReconnectTimer.cancel();
				sReconnectTimer = null;
			}
			if (sConnection != null) {
				// disconnectFromBroadcastServer takes sSync again, which works because Java
				// monitors are reentrant.
				disconnectFromBroadcastServer();
			}
			sLastHost = host;
			sLastPort = port;
			sLastKey = key;
			BCSVRConnection connection = new BCSVRConnection(host, port, key);
			new Thread(connection).start();
			sConnection = connection;
		}
	}

	/**
	 * リスナーが一つも登録されていない場合のみ切断する
	 */
	public static void safeDisconnectFromBroadcastServer() {
		if (seltaNixMsgListeners.size() == 0 && roomMsgListeners.size() == 0) {
			disconnectFromBroadcastServer();
		}
	}

	public static void disconnectFromBroadcastServer() {
		synchronized (sSync) {
			if (sConnection != null) {
				BCSVRConnection connection = sConnection;
				sConnection = null;
				connection.close();
			}
		}
	}

	public static void safePauseBroadcastServer() {
		if (sConnection != null) {
			// sPaused is set even when listeners keep the connection open, so a later
			// resumeBroadcastServer replaces that live connection with a new one to the same
			// target.
			sPaused = true;
			safeDisconnectFromBroadcastServer();
		}
	}

	public static void pauseBroadcastServer() {
		if (sConnection != null) {
			sPaused = true;
			disconnectFromBroadcastServer();
		}
	}

	public static void resumeBroadcastServer() {
		if (sPaused) {
			if (sLastHost != null && sLastKey != null) {
				sPaused = false;
				connectToBroadcastServer(sLastHost, sLastPort, sLastKey);
			}
		}
	}

	@Override
	public void run() {
		messageLoop();
	}

	public void close() {
		try {
			synchronized (sSync) {
				if (this == sConnection) {
					sConnection = null;
				}
			}

			// The flag is cleared before the socket is closed. Closing the socket makes a blocked
			// readLine throw on the reader thread, and that thread's catch then sees the flag
			// false and schedules no reconnect.
			mIsActive = false;
			Timer pingTimer = mTimer;
			if (pingTimer != null) {
				pingTimer.cancel();
			}
			Socket socket = mSocket;
			if (socket != null) {
				socket.close();
			}
			Timer reconnectTimer = mReconnectTimer;
			if (reconnectTimer != null) {
				synchronized (reconnectTimer) {
					reconnectTimer.cancel();
					mReconnectTimer = null;
				}
			}
		} catch (Exception e) {
			Logger.errorf(e);
		}
	}

	private void messageLoop() {
		if (!mIsActive) return;
		try {
			InetAddress address = InetAddress.getByName(mHost);
			mSocket = new Socket(address, mPort);
			mWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream(), "UTF-8")), true);
			BufferedReader reader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
			mWriter.println("SUB" + "\t" + mKey);

			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			mTimer.schedule(new PingTask(this), 30 * 1000, 30 * 1000);

			for (;;) {
				String line = reader.readLine();
				if (line == null) break;
				if (!mIsActive) break;
				Logger.infof("[" + System.identityHashCode(this) + "]" + line + " : " + line.length());
				if (line.startsWith("MSG" + "\t")) {
					// Searching from index 4 skips the tab after MSG, so pos is the second tab.
					// For MSG, tab, "k1", tab, then the JSON, pos is 6 and room listeners receive
					// everything from index 7. A line with no second tab is dropped.
					int pos = line.indexOf("\t", 4);
					if (pos != -1) {
						try {
							// 行中のJSON部分を取り出し、種別でファンルーム宛てかを振り分ける
							int jsonPos = line.indexOf("{", 0);
							if (jsonPos != -1) {
								String json = line.substring(jsonPos);
								JSONObject event = new JSONObject(json);
								int roomType = event.getInt("t");
								// Fan-type events receive only the text from the first "{", while
								// room events receive everything after the second tab. A line with
								// no "{" reaches no listener.
								if (roomType >= FAN_ROOM_TYPE) {
									for (MsgListener listener : seltaNixMsgListeners) {
										listener.onMessageReceived(json);
									}
								} else {
									for (MsgListener listener : roomMsgListeners) {
										listener.onMessageReceived(line.substring(pos + 1));
									}
								}
							}
						} catch (JSONException e) {
							Logger.errorf("BCSVRConnection JSONException:" + e);
							for (MsgListener listener : roomMsgListeners) {
								listener.onMessageReceived(line.substring(pos + 1));
							}
						}
					}
				}
			}
			// On a normal end of stream the socket and ping timer are released and close() runs,
			// but no reconnect is scheduled on this path.
			mTimer.cancel();
			mTimer = null;
			mSocket.shutdownInput();
			mSocket.close();
			mSocket = null;
			close();
		} catch (Exception e) {
			// Read before close(), which clears the flag. A false value means close() was already
			// called elsewhere and this exception came from the closed socket.
			boolean wasActive = mIsActive;
			close();
			Logger.errorf(e);
			// A failure of an active connection, including a failed connect, retries after 3000 ms
			// unless paused; a closed connection stays closed. The timer is stored so close() can
			// cancel it.
			synchronized (sSync) {
				if (!sPaused && wasActive && sConnection == null) {
					Timer timer = new Timer();
					timer.schedule(new ReconnectTask(this), 3000);
					mReconnectTimer = timer;
					sReconnectTimer = timer;
				}
			}
		}
	}

	public static void addSeltaNixMsgListener(MsgListener listener) {
		// There is no duplicate check here, so a listener added twice receives each fan event
		// twice. addRoomMsgListener skips duplicates.
		seltaNixMsgListeners.add(listener);
	}

	public static void removeSeltaNixMsgListener(MsgListener listener) {
		seltaNixMsgListeners.remove(listener);
	}

	public static void addRoomMsgListener(MsgListener listener) {
		if (!roomMsgListeners.contains(listener)) {
			roomMsgListeners.add(listener);
		}
	}

	public static void removeRoomMsgListener(MsgListener listener) {
		roomMsgListeners.remove(listener);
	}

	static class PingTask extends TimerTask {
		final BCSVRConnection connection;

		PingTask(BCSVRConnection connection) {
			this.connection = connection;
		}

		@Override
		public void run() {
			connection.mWriter.println("PING");
		}
	}

	static class ReconnectTask extends TimerTask {
		final BCSVRConnection connection;

		ReconnectTask(BCSVRConnection connection) {
			this.connection = connection;
		}

		@Override
		public void run() {
			// Goes through the public connect method, which cancels this timer through
			// sReconnectTimer. Timer.cancel lets the already running task finish.
			connectToBroadcastServer(connection.mHost, connection.mPort, connection.mKey);
		}
	}

	public interface MsgListener {
		public void onMessageReceived(String map);
	}
}
