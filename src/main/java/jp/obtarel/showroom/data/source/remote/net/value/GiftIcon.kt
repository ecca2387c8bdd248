/*
 * Int codes for a gift's effects, where 3 is the sum of the animation code and the sound code,
 * plus a Type marker annotation kept at runtime.
 */
package jp.obtarel.showroom.data.source.remote.net.value

object GiftIcon {
    const val GIFT_TYPE_NONE = 0
    const val GIFT_TYPE_ONLY_ANIMATION = 1
    const val GIFT_TYPE_ONLY_SOUND = 2
    const val GIFT_TYPE_ANIMATION_SOUND = 3

    @kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
    annotation class Type
}
