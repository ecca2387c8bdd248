/*
 * Low-latency HLS entry: same url handling, but reports type lhls and is not delayed.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class StreamingUrlLhls extends StreamingUrl {
    @Override
    public String getType() {
        return "lhls";
    }

    @Override
    public boolean isDelayed() {
        return false;
    }
}
