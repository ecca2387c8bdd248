package screen

/** HORIZONTAL when a window is wider than it is high. */
enum class ScreenOrientation {
    HORIZONTAL, VERTICAL
}
