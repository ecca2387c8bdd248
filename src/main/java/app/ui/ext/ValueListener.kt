package app.ui.ext

/**
 * The type parameter is chosen per call, so an implementation cannot rely on one fixed value type.
 */
interface ValueListener {

    fun <T> onChanged(value: T)
}
