package profile.compose

/** The two resting places of the full-height bottom sheet: open, or dragged down (closed). */
internal enum class SheetValue {
    Expanded,
    Collapsed,
}
