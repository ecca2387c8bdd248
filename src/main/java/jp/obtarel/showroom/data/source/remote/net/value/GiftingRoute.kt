/*
 * Gifting route whose toString returns the lowercase value, not the enum name.
 */
package jp.obtarel.showroom.data.source.remote.net.value

enum class GiftingRoute (private val value: String) {

    SUGGEST("suggest"),
    BULK("bulk");

    override fun toString(): String {
        return value
    }
}
