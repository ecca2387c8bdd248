package karaoke.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * One event slot of KaraokeController: it records the events of its components. It opens on the
 * first record and stays closed after close() until reset().
 */
public class StateAccess {
    public final int index;
    public final ArrayList members;
    public final ArrayList recorded = new ArrayList();
    public int slot = -1;
    public boolean closed;

    public StateAccess(int index, List members) {
        this.index = index;
        this.members = new ArrayList(members);
    }

    public void record(karaoke.KaraokeController component, int value) {
        if (!this.recorded.contains(component)) {
            this.recorded.add(component);
        }
        this.slot = value;
    }

    public boolean isOpen() {
        return !this.closed && !this.recorded.isEmpty();
    }

    public void close() {
        this.closed = true;
    }

    public void reset() {
        this.recorded.clear();
        this.slot = -1;
        this.closed = false;
    }

    public int getSlot() {
        return this.slot;
    }

    public int count() {
        return this.recorded.size();
    }

    public boolean accepts(karaoke.KaraokeController component) {
        return this.members.contains(component) && this.recorded.contains(component);
    }
}
