// Stand-in for the stream publisher SDK (camera capture, encoders and the RTMP streamer are a device
// and an outside SDK that the project does not hold): it keeps the settings it is given and encodes
// and sends nothing.
package stream.kit.sdk.publisher.pipeline.media.processing.video;

import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import stream.kit.sdk.publisher.pipeline.media.VideoConfig;

public class VideoRenderer {
    private VideoConfig videoConfig;
    private SurfaceHolder previewSurface;
    private final List<Object> sources = new ArrayList<>();

    public VideoRenderer(Looper looper, VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public void setPreviewSurface(SurfaceHolder previewSurface) {
        this.previewSurface = previewSurface;
    }

    public void clearSources() {
        sources.clear();
    }

    public void addSource(Object source) {
        sources.add(source);
    }

    public void close() {
        sources.clear();
        previewSurface = null;
    }
}
