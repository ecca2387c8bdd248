/*
 * Entry activity that picks where the app starts. It exits at once when the launcher delivers it
 * into an already running task; otherwise it records the launch and waits for LaunchViewModel to
 * emit a destination. An emission starts the matching activity, or none for other values, with a
 * fade, then finishes this one, so it does not stay in the back stack.
 */
package jp.obtarel.showroom.feature.launcher

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.core.common.AppTracker
import app.base.core.platform.support.AppState
import app.base.core.ui.launch.LaunchDestination
import app.base.core.ui.launch.LaunchViewModel
import jp.obtarel.showroom.base.BaseActivity
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import jp.obtarel.showroom.feature.onboarding.OnboardingActivity

class LauncherActivity : BaseActivity() {

    override fun addSupportFragment(fragment: Fragment, tag: String) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launcher tap can create a new instance on top of a running task; finishing here
        // returns the user to that task as it was instead of restarting the flow.
        if (!isTaskRoot &&
                intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                intent.action == Intent.ACTION_MAIN
        ) {
            finish()
            return
        }

        // The activity is the root of a task
        AppTracker.trackLaunch(this)

        val viewModel = ViewModelProviders.of(this).get(LaunchViewModel::class.java)
        viewModel.destination.observe(this, Observer {
            when (it) {
                LaunchDestination.NAVIGATION -> {
                    startActivity(Intent(this, NavigationActivity::class.java))
                }
                LaunchDestination.ONBOARDING -> {
                    AppState.instance.beginOnboarding()
                    startActivity(Intent(this, OnboardingActivity::class.java))
                }
                else -> {}
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        })
    }
}
