/*
 * Marks a destination class with the path its deep link uses.
 */
package app.navigation2

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DeepLink(val path: AppPath)
