/*
 * Turns a numeric resource id into an android.resource URI built from the context's package name
 * and the id; it returns null when the id names no resource.
 */
package app.model

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import coil.request.Options
class ResourceIdLoader  : Loader<Any, Uri?> {

    override fun invoke(data: Any, options: Options): Uri? {
        // Input that is not a Number throws ClassCastException, and a Long or Double is cut down
        // by toInt.
        return getResourceUri((data as Number).toInt(), options)
    }

    fun isValidResourceId(resId: Int, context: Context): Boolean {
        return try {
            context.resources.getResourceEntryName(resId) != null
        } catch (e: Resources.NotFoundException) {
            // getResourceEntryName throws Resources.NotFoundException if the resource id is invalid.
            false
        }
    }

    fun getResourceUri(resId: Int, options: Options): Uri? {
        return if (!isValidResourceId(resId, options.context))
            null
        else Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + options.context.packageName + '/' + resId
        )
    }

}
