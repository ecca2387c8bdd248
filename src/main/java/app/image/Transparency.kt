package app.image

/** The transparency of an entire Bitmap. */
enum class Transparency {
    /** The operation did not alter the Bitmap. */
    UNCHANGED,
    /** A hint that the Bitmap is likely to be transparent. */
    TRANSLUCENT,
    /** A hint that the Bitmap is likely to be completely opaque. */
    OPAQUE,
}
