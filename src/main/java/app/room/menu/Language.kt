package app.room.menu

/**
 * The two languages the comment language toggle switches between.
 */
enum class Language {
    Japanese,
    Indonesia,
}
