/*
 * Builds a deep link Uri for a Destination by reflection. The class's DeepLink annotation supplies
 * the path, and each field marked with QueryParam whose value is non-null and non-blank becomes a
 * query pair. The result is null when the class has no DeepLink annotation.
 */
package app.navigation2

import android.net.Uri
import jp.obtarel.showroom.navigation.Destination
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField

fun Destination.toUri(): Uri? {
    val annotation =
        this::class.annotations.firstOrNull { it is DeepLink } as? DeepLink ?: return null
    val queries = this::class.memberProperties.mapNotNull { property ->
        property.javaField?.getAnnotation(QueryParam::class.java)?.let { annotation ->
            val value = property.call(this)?.toString() ?: return@mapNotNull null
            if (value.isBlank()) {
                return@mapNotNull null
            }
            // Only the url parameter of a Web destination is percent-encoded; every other value is
            // appended as it stands.
            if (this is Destination.Web && annotation.name == "url") {
                annotation.name to Uri.encode(value)
            } else {
                annotation.name to value
            }
        }
    }.toMap()
    val deeplink = buildString {
        append("showroom://${annotation.path.route}")
        var index = 0
        queries.forEach { (name, value) ->
            if (index == 0) {
                append("?")
            } else {
                append("&")
            }
            append("$name=$value")
            index++
        }
    }
    return Uri.parse(deeplink)
}
