/*
 * Jackson reads each item's JSON "type" field to pick the class to build: "property", "group" or
 * "reset". An item with no type field becomes an XmagicBeautyProperty.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = XmagicBeautyProperty::class)
@JsonSubTypes(
    JsonSubTypes.Type(value = XmagicBeautyProperty::class, name = "property"),
    JsonSubTypes.Type(value = XmagicBeautyGroup::class, name = "group"),
    JsonSubTypes.Type(value = XmagicBeautyReset::class, name = "reset"))
interface XmagicBeautyItem {
    val displayName: String
    val icon: String
}
