/*
 * Builds the Twitter consumer key and secret at runtime by reading numbered string resources and
 * joining them in the order listed.
 */
package app.twitter

import android.content.Context
import androidx.annotation.StringRes
import jp.obtarel.showroom.R

// The consumer key and secret are split across several string resources and joined at runtime.
object TwitterKeys {
    fun getConsumerKey(context: Context): String {
        // Parts are joined with no separator, so the order of the IDs decides the result; the key
        // uses five parts.
        return listOf(
            R.string.twitter_consumer_key_1,
            R.string.twitter_consumer_key_2,
            R.string.twitter_consumer_key_3,
            R.string.twitter_consumer_key_4,
            R.string.twitter_consumer_key_5,
        ).joinToString(separator = "") { resolveKeyPart(context, it) }
    }

    private fun resolveKeyPart(
        context: Context,
        @StringRes resId: Int,
    ): CharSequence = context.getString(resId)

    fun getConsumerSecret(context: Context): String {
        // The secret is joined the same way from ten parts, in the order listed.
        return listOf(
            R.string.twitter_consumer_secret_1,
            R.string.twitter_consumer_secret_2,
            R.string.twitter_consumer_secret_3,
            R.string.twitter_consumer_secret_4,
            R.string.twitter_consumer_secret_5,
            R.string.twitter_consumer_secret_6,
            R.string.twitter_consumer_secret_7,
            R.string.twitter_consumer_secret_8,
            R.string.twitter_consumer_secret_9,
            R.string.twitter_consumer_secret_10,
        ).joinToString(separator = "") { resolveSecretPart(context, it) }
    }

    private fun resolveSecretPart(
        context: Context,
        @StringRes resId: Int,
    ): CharSequence = context.getString(resId)
}
