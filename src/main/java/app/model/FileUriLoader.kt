package app.model

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
import java.io.File

/** Maps a local file [Uri] to a [File]. */
class FileUriLoader : Loader<Uri, File?> {
    override fun invoke(
        data: Uri,
        options: Options
    ): File? {
        // Any URI failing isLocalFileUri yields null, including URIs that are empty or have no
        // slash in the path.
        if (!isLocalFileUri(data)) {
            return null
        }
        // Drop the scheme so that only the path part is turned into the file name.
        val uri = if (data.scheme != null) data.buildUpon().scheme(null).build() else data
        return File(uri.toString())
    }

    /** Returns true if [uri] points to a local file.  */
    fun isLocalFileUri(uri: Uri): Boolean {
        // Check both empty scheme case and "file" scheme case.
        return (!(uri.scheme == ContentResolver.SCHEME_FILE && uri.pathSegments.firstOrNull() == "android_asset")
                && (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE)
                && (uri.path ?: "").contains('/')
                && uri.pathSegments.firstOrNull() != null)
    }

}
