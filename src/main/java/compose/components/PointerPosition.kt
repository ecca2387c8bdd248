package compose.components

/** Bubble pointer positions, shared with the pointer bubble shape. */
typealias PointerPosition = shape.PointerAnchor
