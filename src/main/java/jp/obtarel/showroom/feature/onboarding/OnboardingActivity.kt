/*
 * Shows the onboarding screen: it inflates the layout, attaches OnboardingFragment into
 * R.id.container, and waits for the view model's navigate event. When that event fires, it opens
 * NavigationActivity and closes itself.
 */
package jp.obtarel.showroom.feature.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.showroom.shared.databinding.ActivityOnboardingBinding
import app.showroom.shared.feature.onboarding.OnboardingFragment
import app.showroom.shared.feature.onboarding.OnboardingViewModel
import jp.obtarel.showroom.R
import jp.obtarel.showroom.base.BaseActivity
import jp.obtarel.showroom.feature.navigation.NavigationActivity

class OnboardingActivity : BaseActivity() {
    lateinit var viewModel: OnboardingViewModel

    /**
     * Empty on purpose: this screen puts its fragment in place directly in onCreate, so fragments
     * passed here are not added.
     */
    override fun addSupportFragment(fragment: Fragment, tag: String) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityOnboardingBinding.inflate(LayoutInflater.from(this), null, false)
        setContentView(binding.root)

        // Scoped to this activity, so the same view model instance survives configuration changes
        // and keeps its pending navigate event.
        viewModel = ViewModelProviders.of(this).get(OnboardingViewModel::class.java)

        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, OnboardingFragment())
                    .commit()
        }

        viewModel.navigateEvent().observe(this, object : Observer<Unit> {
            override fun onChanged(t: Unit) {
                startActivity(Intent(this@OnboardingActivity, NavigationActivity::class.java))
                // Finishing removes onboarding from the back stack, so Back from
                // NavigationActivity does not return here.
                finish()
            }
        })
    }
}
