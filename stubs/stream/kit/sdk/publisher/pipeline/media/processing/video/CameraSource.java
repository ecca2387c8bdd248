// Stand-in for the stream publisher SDK (camera capture, encoders and the RTMP streamer are a device
// and an outside SDK that the project does not hold): it keeps the settings it is given and encodes
// and sends nothing.
package stream.kit.sdk.publisher.pipeline.media.processing.video;

public class CameraSource {
    private int cameraId;
    private int displayRotation;
    private RendererConfiguration configuration;

    public void setConfiguration(RendererConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setDisplayRotation(int displayRotation) {
        this.displayRotation = displayRotation;
    }

    public void resume() {
    }
}
