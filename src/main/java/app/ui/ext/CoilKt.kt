package app.ui.ext

import ed.j_2
import ed.k_2
import kotlinx.coroutines.runBlocking
import sc.e_2

/**
 * Blocks the calling thread until the suspending call `a` returns its result.
 */
fun e_2.executeWithRunBlocking(imageRequest: j_2): k_2 {
    return runBlocking { a(imageRequest) }
}
