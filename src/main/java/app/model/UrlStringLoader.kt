package app.model

import coil.request.Options
import okhttp3.HttpUrl
class UrlStringLoader : Loader<HttpUrl, String> {
    /**
     * The string form comes from HttpUrl's toString; options are ignored.
     */
    override fun invoke(data: HttpUrl, options: Options): String = data.toString()
}
