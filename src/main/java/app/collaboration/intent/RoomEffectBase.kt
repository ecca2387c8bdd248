/*
 * Sealed marker under RoomEvent, restricting direct implementors to this module and package.
 */
package app.collaboration.intent

sealed interface RoomEffectBase : RoomEvent
