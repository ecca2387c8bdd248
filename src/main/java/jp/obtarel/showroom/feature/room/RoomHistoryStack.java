/*
 * Keeps the rooms a viewer left as a last-in, first-out stack on an ArrayDeque, with the newest
 * entry at the head, and logs the whole stack before each push or pop.
 */
package jp.obtarel.showroom.feature.room;

import java.util.ArrayDeque;

import analytics.AppLogger;

import jp.obtarel.showroom.data.source.remote.net.value.RoomType;

public class RoomHistoryStack {
    public ArrayDeque<RoomHistoryEntry> stack = new ArrayDeque<>();

    public void clear() {
        stack.clear();
    }

    public class RoomHistoryEntry {
        public int roomId;
        @RoomType.Type
        public int roomType;

        public RoomHistoryEntry(int roomId, @RoomType.Type int roomType) {
            this.roomId = roomId;
            this.roomType = roomType;
        }

        @Override
        public String toString() {
            return "roomId : " + this.roomId + ", type : " + this.roomType;
        }
    }

    public void logStack() {
        String work = "";
        // Iterates from the head, so the newest entry is logged first, one entry per line.
        for (RoomHistoryEntry entry : stack) {
            if (!work.isEmpty()) {
                work += "\n";
            }
            work += entry.toString();
        }
        AppLogger.logInfoObject(work);
    }

    public boolean hasRooms() {
        return stack.size() > 0;
    }

    /**
     * ArrayDeque.peek returns null when the stack is empty.
     */
    public RoomHistoryEntry peekTop() {
        return stack.peek();
    }

    /**
     * ArrayDeque.pop throws NoSuchElementException when the stack is empty; the log shows the
     * stack before the removal.
     */
    public RoomHistoryEntry popTop() {
        logStack();
        return stack.pop();
    }

    public void push(int roomId, @RoomType.Type int type) {
        pushEntry(new RoomHistoryEntry(roomId, type));
    }

    public void pushEntry(RoomHistoryEntry entry) {
        logStack();
        stack.push(entry);
    }
}
