// Stand-in for the live broadcast SDK (camera filters, overlay drawing and the broadcaster session run
// on a device and an outside SDK that the project does not hold): it keeps the state it is given and
// captures and sends nothing.
package lib.common.app.live.broadcast.capture;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import stream.kit.sdk.publisher.pipeline.media.processing.video.RendererConfiguration;

public class OverlayRenderer {
    public enum SurfaceType {
        PREVIEW,
        STREAM,
    }

    private final List<Bitmap> bitmaps = new ArrayList<>();
    private RendererConfiguration configuration;

    public void setConfiguration(RendererConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * x and y are fractions of the frame.
     */
    public void drawBitmap(Bitmap bitmap, float x, float y, SurfaceType surfaceType) {
        bitmaps.add(bitmap);
    }

    public void clear() {
        bitmaps.clear();
    }
}
