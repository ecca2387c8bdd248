// Stand-in for the live broadcast SDK (camera filters, overlay drawing and the broadcaster session run
// on a device and an outside SDK that the project does not hold): it keeps the state it is given and
// captures and sends nothing.
package lib.common.app.live.broadcast.session;

import android.content.Context;
import android.graphics.Bitmap;

import lib.common.app.live.broadcast.capture.filter.effect.Effect;

public class Broadcaster {
    public interface Listener {
    }

    private Listener listener;
    private BroadcastConfig config;
    private boolean streaming;
    private boolean live;
    private boolean background;
    private boolean mirrored;
    private boolean muted;
    private boolean commercial;
    private Bitmap stillImage;
    private Object partyPreview;
    private Object partyToken;
    private Effect effect;
    private float filterStrength;
    private String filter;

    public Broadcaster(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start(BroadcastConfig config) {
        this.config = config;
        streaming = true;
        live = true;
    }

    public void stop() {
        streaming = false;
        live = false;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isLive() {
        return live;
    }

    public void onEnterBackground() {
        background = true;
    }

    public void onEnterForeground() {
        background = false;
    }

    public void onCameraSwitched() {
    }

    public void setPartyPreview(Object partyPreview) {
        this.partyPreview = partyPreview;
    }

    public void setPartyToken(Object partyToken) {
        this.partyToken = partyToken;
    }

    public void setStillImage(Bitmap stillImage) {
        this.stillImage = stillImage;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setCommercial(boolean commercial) {
        this.commercial = commercial;
    }

    public void applyEffect(Effect effect) {
        this.effect = effect;
    }

    public void setFilterStrength(float filterStrength) {
        this.filterStrength = filterStrength;
    }

    public void applyFilter(String filter) {
        this.filter = filter;
    }
}
