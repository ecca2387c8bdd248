package app.model

import android.net.Uri
import ed.n_2

class StringUriLoader : Loader<String, Uri> {
    override fun invoke(data: String, options: n_2): Uri {
        // Never returns null, and malformed strings still yield a Uri.
        return Uri.parse(data)
    }
}
