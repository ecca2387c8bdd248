/*
 * Declares paired callbacks for a sign-up that succeeded or one that failed.
 */
package app.login.signup

interface SignUpCallbacks {

    fun onSuccess()
    fun onFailure()
}
