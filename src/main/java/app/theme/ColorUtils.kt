package app.theme

import android.graphics.Color

// Parses a color string; null or unparsable input yields 0.
fun String?.parseColorOrZero(): Int {
    return if (this != null) {
        try {
            Color.parseColor(this)
        } catch (e: Exception) {
            // Unknown formats make parseColor throw; 0 is fully transparent black.
            0
        }
    } else 0
}
