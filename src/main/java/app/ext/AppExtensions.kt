/*
 * Gives BattleProgressState an extension that returns AppInstance.getInstance() and ignores its
 * receiver.
 */
package app.ext

fun BattleProgressState.getDefaultInstance(): AppInstance {
    return AppInstance.getInstance()
}
