// Stand-in for the live broadcast SDK (camera filters, overlay drawing and the broadcaster session run
// on a device and an outside SDK that the project does not hold): it keeps the state it is given and
// captures and sends nothing.
package lib.common.app.live.broadcast.capture;

import android.content.Context;

import lib.common.app.live.broadcast.capture.filter.effect.Effect;

public class CameraFilter {
    private Effect effect;
    private float filterStrength;
    private String filter;

    public CameraFilter(Context context) {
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
