package app.hilt.menu

/**
 * The window shown on the right of the landscape room screen; NONE when it is closed.
 */
enum class RightWindowType {
    NONE,
    COMMENT_LOG,
    TRANSLATED_COMMENT_LOG,
    TRANSLATED_COMMENT_DISCONNECTED,
    SHOP_ITEM,
    EXTERNAL_EC,
}
