package jp.obtarel.showroom.feature.login.twitter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Twitter sign-in over [TwitterOAuthClient]: takes a request token, opens the authorize page in the
 * browser, and on the callback deep link trades the verifier for an access token. The result goes
 * back as the extras oauth_token and oauth_token_secret, or error_message on failure.
 */
class TwitterAuthActivity : AppCompatActivity() {

    private lateinit var client: TwitterOAuthClient
    private var requestToken: TwitterOAuthClient.RequestToken? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        client = TwitterOAuthClient.createClient(this)
        lifecycleScope.launch {
            try {
                val token = client.requestToken()
                requestToken = token
                startActivity(Intent(Intent.ACTION_VIEW, client.buildAuthorizeUri(token)))
            } catch (e: IOException) {
                finishWithError(e)
            }
        }
    }

    /**
     * The browser comes back here through the callback scheme, with oauth_verifier on success or
     * denied when the user refused.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val token = requestToken
        val verifier = intent.data?.getQueryParameter("oauth_verifier")
        if (token == null || verifier == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        lifecycleScope.launch {
            try {
                val accessToken = client.accessToken(token, verifier)
                setResult(
                    Activity.RESULT_OK,
                    Intent()
                        .putExtra("oauth_token", accessToken.token)
                        .putExtra("oauth_token_secret", accessToken.tokenSecret),
                )
                finish()
            } catch (e: IOException) {
                finishWithError(e)
            }
        }
    }

    private fun finishWithError(e: IOException) {
        setResult(Activity.RESULT_FIRST_USER, Intent().putExtra("error_message", e.message))
        finish()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, TwitterAuthActivity::class.java)
    }
}
