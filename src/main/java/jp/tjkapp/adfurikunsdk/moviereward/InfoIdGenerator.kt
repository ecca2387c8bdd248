/*
 * Builds identifiers shaped "xx-<time><random>" from one shared SecureRandom. A random byte gives
 * two hex digits, then a hyphen, then the current milliseconds in unpadded hex, then six random
 * bytes as twelve hex digits.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import java.security.SecureRandom

internal object InfoIdGenerator {
    val random = SecureRandom()

    fun generate(): String {
        val firstByte = ByteArray(1)
        random.nextBytes(firstByte)
        val id1 = String.format("%02x", firstByte[0].toInt() and 0xFF)
        // The time part is not zero-padded, so its length follows the clock and nothing marks
        // where the random tail begins.
        val id2 = System.currentTimeMillis().toString(16)

        val randomByteArray = ByteArray(6)
        random.nextBytes(randomByteArray)
        val id3 = randomByteArray.joinToString(""){ byte -> byte.formatHexByte() }

        return "$id1-$id2$id3"
    }

    private fun Byte.formatHexByte() = String.format("%02x", toInt() and 0xFF)
}
