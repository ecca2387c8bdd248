package screen

/** The width class of a window: under 600dp compact, under 840dp medium, else expanded. */
enum class ScreenSizeClass {
    COMPACT, MEDIUM, EXPANDED
}
