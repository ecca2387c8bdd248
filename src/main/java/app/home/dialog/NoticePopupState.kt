/*
 * Holds a notice's title, detail, link URL and image URL. The has checks treat blank strings as
 * absent, so that part of the popup is hidden.
 */
package app.home.dialog

data class NoticePopupState(
    val title: String,
    val detail: String,
    private val url: String,
    private val imageUrl: String
) {
    val titleText get() = title

    val detailText get() =  detail

    val urlText get() = url

    val imageUrlText get() = imageUrl

    fun hasUrl(): Boolean = url.isNotBlank()

    fun hasDetail(): Boolean = detail.isNotBlank()

    fun hasImageUrl(): Boolean = imageUrl.isNotBlank()
}
