/*
 * Marks a field whose value becomes the named deep-link query parameter.
 */
package app.navigation2

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryParam(val name: String)
