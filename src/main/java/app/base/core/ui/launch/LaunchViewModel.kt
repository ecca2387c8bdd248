package app.base.core.ui.launch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.core.platform.support.AppState

/**
 * Picks the first screen: onboarding on the first start, the navigation shell afterwards.
 */
class LaunchViewModel : ViewModel() {

    val destination: LiveData<LaunchDestination> = MutableLiveData(
        if (AppState.instance.isOnboardingBegun) LaunchDestination.NAVIGATION else LaunchDestination.ONBOARDING
    )
}
