package app.model

import ed.n_2
import java.nio.ByteBuffer

class ByteArrayLoader : Loader<ByteArray, ByteBuffer> {
    override fun invoke(data: ByteArray, options: n_2): ByteBuffer {
        // The buffer shares the array without copying it, so later writes to the array show
        // through.
        return ByteBuffer.wrap(data)
    }

}
