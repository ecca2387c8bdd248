package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable

/**
 * Pairs a price value with its display label.
 */
class LivePrice(val value: Int = 0, val label: String = "") : Serializable
