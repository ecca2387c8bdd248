package app.ellelor

/**
 * Gives the base URL of the comment-translation server, used by TranslatedCommentClient and the
 * translate Retrofit.
 */
interface ElleLorUrlProvider {
    fun url(): String
}
