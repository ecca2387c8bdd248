package app.timeline

/**
 * What the comment tab shows: the comments as sent, or their translations.
 */
enum class CommentLogView {
    COMMENT,
    TRANSLATED_COMMENT,
}
