/*
 * Parses any string into a Uri with Uri.parse; the options are not used.
 */
package app.model

import android.net.Uri
import coil.request.Options
class StringUriLoader : Loader<String, Uri> {
    override fun invoke(data: String, options: Options): Uri {
        return Uri.parse(data)
    }
}
