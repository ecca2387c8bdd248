package app.showroom.shared.feature.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by OnboardingActivity and OnboardingFragment; the fragment ends onboarding and the
 * activity moves on when navigateEvent fires.
 */
class OnboardingViewModel : ViewModel() {
    private val navigate = MutableLiveData<Unit>()

    fun navigateEvent(): LiveData<Unit> = navigate

    fun finishOnboarding() {
        navigate.value = Unit
    }
}
