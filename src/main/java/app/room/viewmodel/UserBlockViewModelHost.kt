package app.room.viewmodel

/** A fragment whose child dialogs share its UserBlockViewModel. */
interface UserBlockViewModelHost
