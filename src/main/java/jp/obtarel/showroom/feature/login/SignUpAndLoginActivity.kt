/*
 * Hosts the sign-up and login screens in one container, with SignUpAndLoginViewModel driving
 * navigation through observed events. SNS sign-up is the first screen; ID sign-up and the combined
 * login screen are stacked over it with a slide animation and back-stack entries, so back returns
 * to the screen below. The caller gets RESULT_OK when the view model reports completion and
 * RESULT_CANCELED when back leaves the first screen.
 */
package jp.obtarel.showroom.feature.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.core.ui.login.IdSignUpFragment
import app.base.core.ui.login.SignUpAndLoginViewModel
import app.base.core.ui.login.SnsAndIdLoginFragment
import app.base.core.ui.login.SnsSignUpFragment
import app.base.core.util.ActivityUtils
import jp.obtarel.showroom.R
import jp.obtarel.showroom.base.BaseActionBarActivity

/**
 * This activity includes bellow functions.
 *  * SNS sign up
 *  * ID sign up
 *  * SNS login
 *  * ID login
 */
class SignUpAndLoginActivity : BaseActionBarActivity() {

    lateinit var viewModel: SignUpAndLoginViewModel

    companion object {

        private const val TAG_SNS_SIGN_UP_FRAGMENT = "TAG_SNS_SIGN_UP_FRAGMENT"
        private const val TAG_ID_SIGN_UP_FRAGMENT = "TAG_ID_SIGN_UP_FRAGMENT"
        private const val TAG_SNS_AND_ID_LOGIN_FRAGMENT = "TAG_SNS_AND_ID_LOGIN_FRAGMENT"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every activity result reaches the view model whatever its request code; the view model
        // decides which ones matter.
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        // When the back stack has entries, popBackStack handles back and no result is set.
        // Otherwise the caller receives RESULT_CANCELED before the activity closes.
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
        } else {
            setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_signup_and_login)
        // This runs only on the first onCreate, not on recreation from saved state, and records no
        // back-stack entry, unlike replaceFragment.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
            add(
                R.id.container_signup_login,
                SnsSignUpFragment(),
                TAG_SNS_SIGN_UP_FRAGMENT
            )
            i()
        }

        // Obtained through the activity's ViewModelProvider, so the same instance survives
        // recreation and is available to fragments scoped to this activity.
        viewModel = ViewModelProviders.of(this).get(SignUpAndLoginViewModel::class.java)
        viewModel.idSignUpEvent.observe(this, Observer {
            replaceFragment(
                IdSignUpFragment(),
                TAG_ID_SIGN_UP_FRAGMENT
            )
        })
        viewModel.loginEvent.observe(this, Observer {
            replaceFragment(
                SnsAndIdLoginFragment(),
                TAG_SNS_AND_ID_LOGIN_FRAGMENT
            )
        })
        viewModel.completedEvent.observe(this, Observer {
            setResult(Activity.RESULT_OK)
            finish()
        })
        viewModel.backEvent.observe(this, Observer {
            // Sends the view model's back request through the same logic as the system back
            // button, so it pops a stacked screen or cancels.
            onBackPressed()
        })
        viewModel.openEvent.observe(this, Observer {
            ActivityUtils.open(this, object : ActivityUtils.Listener {})
        })
    }

    private fun replaceFragment(fragment: Fragment, tag: String?) {
        supportFragmentManager.beginTransaction().run {
            // Enter and pop-exit slide from the bottom; exit and pop-enter are 0, so the screen
            // underneath does not animate.
            setCustomAnimations(R.anim.slide_in_bottom, 0, 0, R.anim.slide_out_bottom)
            addToBackStack(tag)
            // add rather than replace keeps earlier fragments in the container underneath; popping
            // the entry removes only the top one.
            add(R.id.container_signup_login, fragment, tag)
            i()
        }
    }
}
