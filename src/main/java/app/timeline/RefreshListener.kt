/*
 * Callback contract whose single method, onRetry, lets implementers react to retries.
 */
package app.timeline

interface RefreshListener {
    fun onRetry()
}
