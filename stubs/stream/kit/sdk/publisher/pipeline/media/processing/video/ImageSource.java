// Stand-in for the stream publisher SDK (camera capture, encoders and the RTMP streamer are a device
// and an outside SDK that the project does not hold): it keeps the settings it is given and encodes
// and sends nothing.
package stream.kit.sdk.publisher.pipeline.media.processing.video;

import android.graphics.Bitmap;

public class ImageSource {
    private Bitmap bitmap;
    private RendererConfiguration configuration;

    public void setConfiguration(RendererConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
