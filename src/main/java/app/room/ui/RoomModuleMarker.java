/*
 * Empty final class with no members, so it carries no state or behavior.
 */
package app.room.ui;

public final class RoomModuleMarker {
}
