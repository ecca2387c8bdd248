/*
 * A timeline item carrying a banner image URL and an optional destination URL, compared and hashed
 * by both values.
 */
package app.timeline

import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem

class TimelineBanner(
    val imageUrl: String,
    val destinationUrl: String?
) : TimelineItem() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimelineBanner) return false

        // Equal only when both URLs match, and two null destinations count as matching.
        return when {
            imageUrl != other.imageUrl -> false
            destinationUrl != other.destinationUrl -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = imageUrl.hashCode()
        // A null destination contributes 0.
        result = 31 * result + (destinationUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TimelineBanner(imageUrl=$imageUrl, destinationUrl=$destinationUrl)"
    }
}
