package app.livedata

/**
 * Normal drops values set while nobody observes. PreferFirstObserver keeps one for the next
 * observe call.
 */
internal enum class DispatchMode {
    Normal,
    PreferFirstObserver,
}
