/*
 * Inflates the onboarding page and wires its start button to the shared view model.
 */
package app.showroom.shared.feature.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import jp.obtarel.showroom.R

/**
 * The onboarding page; its start button ends onboarding.
 */
class OnboardingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)
        // The view model is scoped to the activity, not the fragment. Any ViewModelProvider on the
        // same activity therefore returns this instance, so finishOnboarding reaches the
        // activity's observer.
        val viewModel = ViewModelProvider(requireActivity()).get(OnboardingViewModel::class.java)
        view.findViewById<View>(R.id.onboarding_start).setOnClickListener { viewModel.finishOnboarding() }
        return view
    }
}
