/*
 * Turns an integer difference into signed display text.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable

data class ShowGradeDiff(val value: Int) : Serializable {
    fun text(): String {
        // Positive values get "+" and zero gets "±", while negatives keep their own minus: 3 gives
        // "+3", 0 gives "±0" and -2 gives "-2".
        return if (value > 0) {
            "+$value"
        } else if (value == 0) {
            "±$value"
        } else {
            value.toString()
        }
    }
}
