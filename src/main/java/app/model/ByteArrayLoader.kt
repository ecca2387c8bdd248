/*
 * Wraps the bytes in a ByteBuffer that shares the array instead of copying it.
 */
package app.model

import coil.request.Options
import java.nio.ByteBuffer

class ByteArrayLoader : Loader<ByteArray, ByteBuffer> {
    override fun invoke(data: ByteArray, options: Options): ByteBuffer {
        return ByteBuffer.wrap(data)
    }

}
