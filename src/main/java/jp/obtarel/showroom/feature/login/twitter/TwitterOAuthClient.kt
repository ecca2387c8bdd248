/*
 * Runs the three-step OAuth 1.0a sign-in against apiHost. requestToken gets a temporary
 * credential, and buildAuthorizeUri turns it into the browser login URI. accessToken then trades
 * that credential and the verifier from the callback for a lasting token. Both network calls go
 * through postSignedRequest, which adds the standard oauth_* fields, signs them with
 * createSignature, sends an empty POST and parses the form-encoded reply. The RequestToken must be
 * kept until the callback arrives, because its secret becomes part of the signing key for the
 * exchange.
 */
package jp.obtarel.showroom.feature.login.twitter

import android.content.Context
import android.net.Uri
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import jp.obtarel.showroom.R
import app.twitter.TwitterKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class TwitterOAuthClient(
    private val consumerKey: String,
    private val consumerSecret: String,
    private val callbackUrl: String,
    private val httpClient: OkHttpClient = OkHttpClient(),
) {

    /**
     * Because it subclasses IOException, callers can catch protocol failures from this class in
     * the same catch as OkHttp network errors.
     */
    class TwitterOAuthException(message: String) : IOException(message)

    data class RequestToken(val token: String, val tokenSecret: String)

    data class AccessToken(val token: String, val tokenSecret: String)

    /**
     * Request a temporary credential from Twitter.
     *
     * @return A temporary credential (oauth_token & oauth_token_secret)
     */
    suspend fun requestToken(): RequestToken {
        /**
         * Dispatchers.IO keeps the blocking execute call in postSignedRequest off the caller's
         * thread, so the suspend function can be called from the main thread.
         */
        return withContext(Dispatchers.IO) {
            // No token exists yet, so the secret is empty and the signing key becomes the encoded
            // consumer secret followed by a bare "&".
            val response = postSignedRequest(
                url = "$apiHost/oauth/request_token",
                oauthParams = mapOf("oauth_callback" to callbackUrl),
                tokenSecret = "",
            )
            // check "callback confirmed is true".
            val isConfirmed = response["oauth_callback_confirmed"] == "true"
            // If the reply lacks oauth_callback_confirmed=true, the flow stops here before any
            // token is returned.
            if (!isConfirmed) {
                throw TwitterOAuthException("oauth_callback_confirmed is not true")
            }
            val oauthToken = response["oauth_token"] ?: throw TwitterOAuthException("oauth_token is missing")
            val oauthTokenSecret = response["oauth_token_secret"] ?: throw TwitterOAuthException("oauth_token_secret is missing")
            RequestToken(oauthToken, oauthTokenSecret)
        }
    }

    /**
     * Create a URI to login with Twitter.
     * @param requestToken temporary credential from [requestToken]
     * @return A URI to login with Twitter
     */
    fun buildAuthorizeUri(requestToken: RequestToken): Uri {
        // Only oauth_token is added, and appendQueryParameter encodes it; the user signs in at
        // this URI.
        return Uri.parse("$apiHost/oauth/authorize")
            .buildUpon()
            .appendQueryParameter("oauth_token", requestToken.token)
            .build()
    }

    /**
     * Fetch an access token from Twitter.
     *
     * @param requestToken temporary credential from [requestToken]
     * @param oauthVerifier value sent as `oauth_verifier`
     */
    suspend fun accessToken(requestToken: RequestToken, oauthVerifier: String): AccessToken {
        return withContext(Dispatchers.IO) {
            // Signed with the secret of the given RequestToken, so the token and secret must come
            // from the same requestToken result.
            val response = postSignedRequest(
                url = "$apiHost/oauth/access_token",
                oauthParams = mapOf(
                    "oauth_token" to requestToken.token,
                    "oauth_verifier" to oauthVerifier
                ),
                tokenSecret = requestToken.tokenSecret,
            )
            val oauthToken = response["oauth_token"] ?: throw TwitterOAuthException("oauth_token is missing")
            val oauthTokenSecret = response["oauth_token_secret"] ?: throw TwitterOAuthException("oauth_token_secret is missing")
            AccessToken(oauthToken, oauthTokenSecret)
        }
    }

    /**
     * @param oauthParams Parameters other than `oauth_signature` of oauth1.0a authorization header.
     * @param tokenSecret Token secret for signature calculation. empty if acquiring temporary credential.
     */
    private fun postSignedRequest(
        url: String,
        oauthParams: Map<String, String>,
        tokenSecret: String,
    ): Map<String, String> {
        // The timestamp is whole seconds: 1700000000123 ms becomes "1700000000".
        val params = mutableMapOf(
            "oauth_consumer_key" to consumerKey,
            "oauth_nonce" to generateNonce(),
            "oauth_signature_method" to "HMAC-SHA1",
            "oauth_timestamp" to (System.currentTimeMillis() / 1000).toString(),
            "oauth_version" to "1.0",
        ).apply {
            // putAll runs after the defaults, so a caller entry with the same key as a default
            // replaces it.
            putAll(oauthParams)
        }
        // The signature is computed while params still lacks oauth_signature, then inserted so the
        // header carries it.
        params["oauth_signature"] = createSignature("POST", url, params, tokenSecret)
        // Builds "OAuth " plus key="value" pairs sorted by key and joined with ", ", with both
        // sides percent-encoded, e.g. oauth_callback="abc%3A%2F%2F".
        val authorization = params.entries
            .sortedWith(compareBy { it.key })
            .joinToString(prefix = "OAuth ", separator = ", ") { (k, v) ->
                "${percentEncode(k)}=\"${percentEncode(v)}\""
            }

        val request = Request.Builder()
            .url(url)
            .header("Authorization", authorization)
            .post(FormBody.Builder().build())
            .build()

        // use closes the response even when the status check throws.
        return FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
            val responseBody = response.body?.string() ?: ""
            if (!response.isSuccessful) {
                throw TwitterOAuthException("HTTP ${response.code}: $responseBody")
            }
            parseFormBody(responseBody)
        }
    }

    /**
     * HMAC-SHA1 signature of the request, Base64 encoded.
     */
    private fun createSignature(method: String, url: String, params: Map<String, String>, tokenSecret: String): String {
        // Pairs are encoded first, then sorted by encoded key and then value, because escaping can
        // change how two strings order.
        val paramString = params
            .map { percentEncode(it.key) to percentEncode(it.value) }
            .sortedWith(compareBy({ it.first }, { it.second }))
            .joinToString("&") { (k, v) -> "$k=$v" }

        val signatureBaseString = "${method}&${percentEncode(url)}&${percentEncode(paramString)}"

        // Both halves are encoded and joined with "&" even when tokenSecret is empty.
        val signingKey = "${percentEncode(consumerSecret)}&${percentEncode(tokenSecret)}"
        val mac = Mac.getInstance("HmacSHA1")
        val spec = SecretKeySpec(signingKey.toByteArray(), "HmacSHA1")
        mac.init(spec)

        val hash = mac.doFinal(signatureBaseString.toByteArray())
        return Base64.getEncoder().encodeToString(hash)
    }

    /**
     * Parse form-urlencoded string to a map. (id=0&name=a+b => [(id, 0), (name, a+b)])
     */
    private fun parseFormBody(body: String): Map<String, String> {
        // Only values are decoded, a pair without "=" maps to an empty value, and toMap keeps the
        // last value for a repeated key.
        return body.split("&")
            .filter { it.isNotEmpty() }
            .map { line ->
                val separator = line.indexOf('=')
                if (separator < 0) {
                    line to ""
                } else {
                    val key = line.substring(0, separator)
                    val value = Uri.decode(line.substring(separator + 1))
                    key to value
                }
            }
            .toMap()
    }

    /**
     * RFC 3986 percent encoding.
     */
    private fun percentEncode(value: String): String {
        // URLEncoder does form encoding, and these replacements turn it into RFC 3986 form: "a
        // b*~" becomes "a%20b%2A~". A literal "+" in the input was already encoded as %2B, so only
        // spaces turn into %20.
        return URLEncoder.encode(value, "UTF-8")
            .replace("+", "%20")
            .replace("*", "%2A")
            .replace("%7E", "~")
    }

    private fun generateNonce(): String {
        // 32 random bytes give a 43-character URL-safe Base64 string with no padding.
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    companion object {
        /**
         * Twitter's API host. A run on this machine points it at the API stand-in, which stands for Twitter's OAuth.
         */
        @JvmStatic
        var apiHost = "https://api.twitter.com"

        /**
         * deep link scheme
         */
        fun getCallbackScheme(context: Context): String {
            return context.getString(R.string.twitter_oauth_callback_scheme)
        }

        fun createClient(context: Context): TwitterOAuthClient {
            return TwitterOAuthClient(
                consumerKey = TwitterKeys.getConsumerKey(context),
                consumerSecret = TwitterKeys.getConsumerSecret(context),
                callbackUrl = "${getCallbackScheme(context)}://",
            )
        }
    }
}
