/*
 * An empty marker interface that declares no members for implementers.
 */
package app.timeline

interface TimelineItemMarker
