/*
 * Chooses whether EventLiveData keeps an unobserved value for its first observer.
 */
package app.livedata

enum class DispatchMode {
    Normal,
    PreferFirstObserver,
}
