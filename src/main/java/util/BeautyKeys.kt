package util

/** The beauty keys used when none were saved yet: none, so nothing is applied. */
fun beautyKeys(): Set<String> = emptySet()
