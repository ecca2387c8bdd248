/*
 * Serializable holder for the state of one live room: room lists, live and stream endpoint info,
 * ranking, event data, settings, a text master and radio-mode data. It only stores and returns
 * what callers set. The one exception is setBradaruTexts, which turns a text list into an
 * id-to-text map that getBradaruText reads. reset clears the per-live fields but keeps the
 * settings, the radio data, the stream-source and video-delay flags, the performance time and the
 * text master.
 */
package jp.obtarel.showroom.feature.room;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import jp.obtarel.showroom.net.value.BradaruText;
import jp.obtarel.showroom.net.value.BradaruTexts;
import jp.obtarel.showroom.net.value.CurrentPerformanceTime;
import jp.obtarel.showroom.net.value.EventAndSupport;
import jp.obtarel.showroom.net.value.LiveInfo;
import jp.obtarel.showroom.net.value.OriginEndpoint;
import jp.obtarel.showroom.net.value.RoomInfo;
import jp.obtarel.showroom.net.value.RoomProfile;
import jp.obtarel.showroom.net.value.RoomSettings;
import jp.obtarel.showroom.net.value.SummaryRanking;
import jp.obtarel.showroom.util.SerializableBitmap;

/**
 * This class holds a live data.
 */
public class LiveData implements Serializable {
	protected ArrayList<RoomInfo> onlives;

	protected LiveInfo liveInfo;
	protected OriginEndpoint originEndpoint;

	protected boolean isStreamFromThisDevice;

	protected String telop;

	// Master for BradaruTexts
	private HashMap<Integer, String> bradaruMessageMaster;
	private CurrentPerformanceTime currentPerformanceTime;

	private EventAndSupport eventAndSupport;
	private boolean isRadioModeEnabled;
	/**
	 * The wrapper is created up front so getRadioImage and setRadioImage never hit a null holder;
	 * its bitmap stays null until it is set.
	 */
	private SerializableBitmap radioImage = new SerializableBitmap();

	/**
	 * Starts true; only setIsVideoDelayed changes it, and reset leaves it alone.
	 */
	private boolean isVideoDelayed = true;

	private RoomProfile profile = null;

	public void reset() {
		profile = null;
		// The balloon flag returns to its default of true rather than being cleared.
		isShowRoomEventBalloon = true;
		eventAndSupport = null;
		onlives = null;
		summaryRanking = null;
		liveInfo = null;
		originEndpoint = null;
		telop = null;
	}

	public void setIsVideoDelayed(boolean isVideoDelayed) {
		this.isVideoDelayed = isVideoDelayed;
	}

	protected SummaryRanking summaryRanking;
	private RoomSettings roomSettings;
	private boolean isShowRoomEventBalloon = true;

	public RoomProfile getProfile() {
		return profile;
	}

	public boolean isShowRoomEventBalloon() {
		return isShowRoomEventBalloon;
	}

	public EventAndSupport getEventAndSupport() {
		return eventAndSupport;
	}

	public ArrayList<RoomInfo> getOnlives() {
		return onlives;
	}

	public SummaryRanking getSummaryRanking() {
		return summaryRanking;
	}

	public boolean isStreamFromThisDevice() {
		return isStreamFromThisDevice;
	}

	public LiveInfo getLiveInfo() {
		return liveInfo;
	}

	public OriginEndpoint getOriginEndpoint() {
		return originEndpoint;
	}

	public String getTelop() {
		return telop;
	}

	public CurrentPerformanceTime getCurrentPerformanceTime() {
		return currentPerformanceTime;
	}
	
	public RoomSettings getRoomSettings() {
		return roomSettings;
	}
	
	public String getBradaruText(int key) {
		// Returns null both before setBradaruTexts has run and for ids it does not know.
		return bradaruMessageMaster == null ? null : bradaruMessageMaster.get(key);
	}
	
	public boolean isVideoDelayed() {
		return isVideoDelayed;
	}

	public void setProfile(RoomProfile profile) {
		this.profile = profile;
	}

	public void setIsShowRoomEventBalloon(Boolean isShowRoomEventBalloon) {
		// Auto-unboxing means that passing null throws a NullPointerException.
		this.isShowRoomEventBalloon = isShowRoomEventBalloon;
	}

	public void setEventAndSupport(EventAndSupport eventAndSupport) {
		this.eventAndSupport = eventAndSupport;
	}

	public void setOnlives(ArrayList<RoomInfo> onlives) {
		this.onlives = onlives;
	}

	public void setSummaryRanking(SummaryRanking summaryRanking) {
		this.summaryRanking = summaryRanking;
	}

	public void setIsStreamFromThisDevice(boolean isStreamFromThisDevice) {
		this.isStreamFromThisDevice = isStreamFromThisDevice;
	}

	public void setLiveInfo(LiveInfo liveInfo) {
		this.liveInfo = liveInfo;
	}

	public void setOriginEndpoint(OriginEndpoint originEndpoint) {
		this.originEndpoint = originEndpoint;
	}

	public void setTelop(String telop) {
		this.telop = telop;
	}

	public void setCurrentPerformanceTime(CurrentPerformanceTime currentPerformanceTime) {
		this.currentPerformanceTime = currentPerformanceTime;
	}
	
	public void setRoomSettings(RoomSettings settings) {
		roomSettings = settings;
	}
	
	public void setBradaruTexts(BradaruTexts texts) {
		// A fresh map replaces any earlier one, so stale ids do not survive a reload. texts and
		// texts.texts must not be null.
		bradaruMessageMaster = new HashMap<Integer, String>();

		for (BradaruText text : texts.texts) {
			// If two entries share an id, the later one wins.
			bradaruMessageMaster.put(text.id, text.text);
		}
	}
	
	public HashMap<Integer, String> getBradaruMessageMaster() {
		// Returns the map itself, so changes made by callers show up in getBradaruText.
		return bradaruMessageMaster;
	}
	
	public boolean isRadioModeEnabled() {
		return isRadioModeEnabled;
	}
	
	public void setRadioModeEnabled(boolean enabled) {
		isRadioModeEnabled = enabled;
	}
	
	public Bitmap getRadioImage() {
		return radioImage.raw;
	}
	
	public void setRadioImage(Bitmap bitmap) {
		this.radioImage.raw = bitmap;
	}
}
