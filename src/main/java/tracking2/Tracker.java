/*
 * Base for the tracker singletons. A single static delegate, set through setDelegate, is shared by
 * every subclass, so replacing it redirects all trackers at once. getLabel returns null unless a
 * subclass overrides it.
 */
package tracking2;

import karaoke.KaraokeState;

public class Tracker extends KaraokeState {

    public interface TrackerDelegate extends KaraokeState.StateListener {
        String getLabelText();
    }

    public static TrackerDelegate delegate = null;

    public static void setDelegate(TrackerDelegate current) {
        delegate = current;
    }

    public static TrackerDelegate getDelegate() {
        return delegate;
    }

    public String getLabel() {
        return null;
    }

}
