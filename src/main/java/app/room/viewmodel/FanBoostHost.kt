package app.room.viewmodel

/**
 * Marks the fragment whose view models the fan-boost dialogs share; they look it up among their
 * parent fragments.
 */
interface FanBoostHost
