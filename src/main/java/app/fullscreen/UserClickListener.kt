/*
 * Callback interface that is called with a user id when a user's row is tapped.
 */
package app.fullscreen

interface UserClickListener {
    fun onUserClicked(userId: Int)
}
