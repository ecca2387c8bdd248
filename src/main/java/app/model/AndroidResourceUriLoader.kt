package app.model

import android.content.ContentResolver
import android.net.Uri
import coil.request.Options
/** Resolves an android.resource [Uri] given by type and name to one given by resource id. */
class AndroidResourceUriLoader : Loader<Uri, Uri?> {
    override fun invoke(data: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(data)) {
            return null
        }
        // URI format: android.resource://{packageName}/{ResType}/{ResName}
        val packageName = data.authority ?: ""
        // Throws PackageManager.NameNotFoundException when no installed package has this name.
        val res = options.context.packageManager.getResourcesForApplication(packageName)
        // getIdentifier takes the name before the type, so segment 1 comes before segment 0.
        val id = res.getIdentifier(data.pathSegments[1], data.pathSegments[0], packageName)
        // getIdentifier returns 0 when nothing matches, and that case becomes an
        // IllegalStateException.
        check(!(id == 0)) { "Invalid android.resource URI: $data" }

        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + packageName + '/' + id)

    }
    /** Returns true if [uri] is an android.resource URI with a package, a type and a name.  */
    private fun isAndroidResourceUri(uri: Uri): Boolean {
        // Scheme is android.resource, authority is the package name,
        // uri.pathSegments[0] is the resource type and uri.pathSegments[1] the resource name.
        return (ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme
                && null != uri.authority
                && !uri.authority!!.isBlank()
                && uri.pathSegments.size == 2)
    }
}
