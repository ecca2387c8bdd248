/*
 * Declares an empty final class with no fields or methods.
 */
package app.room.ui;

public final class EmptyMarkerTwo {
}
