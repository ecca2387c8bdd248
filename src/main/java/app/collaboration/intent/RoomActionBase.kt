/*
 * Sealed, so direct subtypes must share this module and package.
 */
package app.collaboration.intent

sealed interface RoomActionBase : RoomEvent
