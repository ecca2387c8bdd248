/*
 * Tabs of the landscape event-and-support screen; Event is the default.
 */
package app.liveevent.landscape

enum class EventAndSupportTab { Event, Support }
