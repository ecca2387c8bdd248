/*
 * Declares a single callback, onRetry, which takes no arguments and returns nothing.
 */
package app.login.signup

interface ActionListener {
    fun onRetry()
}
