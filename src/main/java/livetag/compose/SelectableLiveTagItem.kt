/*
 * Represents one tag the user can pick, with equality and hashing built only from type, name and
 * campaignUrl.
 */
package livetag.compose

import jp.obtarel.showroom.data.source.remote.net.value.LiveTagType

class SelectableLiveTagItem(val type: LiveTagType = LiveTagType.NONE, val name: String = "", val campaignUrl: String? = null) {
    /**
     * Left out of equals and hashCode, so toggling it never changes whether two items compare
     * equal.
     */
    var isSelected: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectableLiveTagItem) return false

        if (type != other.type) return false
        if (name != other.name) return false
        if (campaignUrl != other.campaignUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (campaignUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SelectableLiveTagItem(type=$type, name=$name, campaignUrl=$campaignUrl)"
    }
}
