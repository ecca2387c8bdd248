/*
 * Declares one callback, onSubmit, which takes no arguments and returns nothing.
 */
package app.login.signup

interface ReloadListener {
    fun onSubmit()
}
