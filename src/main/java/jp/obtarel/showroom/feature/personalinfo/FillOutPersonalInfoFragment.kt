/*
 * Hosts the personal-info form as Compose content inside a fragment. The view model's uiState is
 * collected with lifecycle awareness and passed to FillOutPersonalInfoScreen, while user input
 * goes back through view-model method references. One-shot effects from viewModel.events are
 * collected while the view is started, and EventHandler turns them into dialogs, toasts, web
 * dialogs or navigation. Registering a birthday takes two steps: the register click emits an
 * effect that opens a confirm dialog, and only its Yes button calls registerBirthday, whose
 * success effect navigates up. Back presses are swallowed while the view exists.
 */
package jp.obtarel.showroom.feature.personalinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialogFromFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.net.ServerConfig
import personalinfo.BaseHiltFragment
import personalinfo.FillOutPersonalInfoScreen
import personalinfo.FillOutPersonalInfoUiState
import app.theme.Theme
import app.util3.ToastHelper
import androidx.navigation.fragment.NavHostFragment

class FillOutPersonalInfoFragment : BaseHiltFragment() {

  private val viewModel: FillOutPersonalInfoViewModel by viewModels()
  /**
   * Assigned in onViewCreated and left enabled for the whole view lifetime.
   */
  private lateinit var backCallback: OnBackPressedCallback

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
    // Disposes the composition when the view lifecycle is destroyed, rather than when the view
    // detaches from its window.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
    setContent {
      val uiState by viewModel.uiState.collectAsStateWithLifecycle()
      Theme {
        PersonalInfoContent(
          this@FillOutPersonalInfoFragment,
          viewState = uiState
        )
      }
    }
    viewLifecycleOwner.lifecycleScope.launch {
      // Collection runs only between start and stop and restarts on each start, so EventHandler is
      // not invoked while the fragment is stopped.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.events.collect(EventHandler(this@FillOutPersonalInfoFragment))
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    backCallback = BackCallback()
    // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed, and a
    // fresh one is added for each new view.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
  }

  /**
   * Feeds the state to the screen and hands each input back to the view model. The birthday is
   * read-only once the account already has one.
   */
  @Composable
  private fun PersonalInfoContent(fragment: FillOutPersonalInfoFragment, viewState: FillOutPersonalInfoUiState) {
    val viewModel = fragment.viewModel
    // isLegalRepresentative comes from calling isSkipYearInput on every recomposition, not from
    // uiState. enabled is bound to needsLegalRepresentativeAgreement.
    FillOutPersonalInfoScreen(
      isLegalRepresentative = viewModel.isSkipYearInput(),
      isUnder13 = viewState.isUnder13,
      selectedBirthday = viewState.selectedBirthday,
      selectedGender = viewState.selectedGender,
      checkedLegalRepresentativeAgreed = viewState.checkedLegalRepresentativeAgreed,
      loading = viewState.loading,
      enabled = viewState.needsLegalRepresentativeAgreement,
      onRegisterBirthdayClick = viewModel::onRegisterBirthdayClick,
      onPrivacyPolicyClick = viewModel::onPrivacyPolicyClick,
      onInquiryClick = viewModel::onInquiryClick,
      onGenderSelect = viewModel::setGender,
      onBirthdaySelect = viewModel::updateBirthday,
      onCheckLegalRepresentativeAgreed = viewModel::setChecked
    )
  }

  /**
   * Enabled from construction and handling every back press, so while this view is alive a back
   * press never reaches the activity's default back handling.
   */
  private class BackCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() { // Do nothing...
    }
  }

  /**
   * Maps each PersonalInfoEffect to one fragment action. It runs inside the collecting coroutine
   * launched from lifecycleScope, so the UI calls here happen on the main thread.
   */
  private class EventHandler(private val fragment: FillOutPersonalInfoFragment) : FlowCollector<PersonalInfoEffect> {
    override suspend fun emit(value: PersonalInfoEffect) {
      when (value) {
        PersonalInfoEffect.PrivacyPolicyClickEffect -> fragment.openPrivacyPolicy()
        PersonalInfoEffect.InquiryClickEffect -> fragment.openInquiry()
        PersonalInfoEffect.RegisterBirthdayClickEffect -> fragment.showRegisterConfirm()
        // Leaves the form through the fragment's NavController once registration succeeds.
        PersonalInfoEffect.RegisterBirthdaySuccessEffect -> NavHostFragment.findNavController(fragment).navigateUp()
        is PersonalInfoEffect.Error -> fragment.showError(value.apiError)
      }
    }
  }

  private fun showError(apiError: ApiError) {
    ToastHelper.showToast(apiError.toErrorMessage(requireContext()))
  }

  private fun showRegisterConfirm() {
    // Only Yes reaches the view model; No has no listener, so it just closes the dialog and
    // nothing is registered.
    AlertDialog.Builder(requireContext(), R.style.SRTheme_Dialog_Alert)
      .setMessage(getString(R.string.L_REGISTER_CONFIRM_MESSAGE))
      .setPositiveButton(getString(R.string.L_YES)) { _, _ -> viewModel.registerBirthday() }
      .setNegativeButton(getString(R.string.L_NO), null)
      .show()
  }

  private fun openPrivacyPolicy() {
    // The !! throws if buildEndpointUrl returns null, so this endpoint must resolve to a URL. The
    // web dialog opens with default DialogArgs, and openInquiry does the same for the inquiry
    // endpoint.
    ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.PRIVACY_POLICY)!!.let {
      openWebDialogFromFragment(it, Destination.Web.DialogArgs())
    }
  }

  private fun openInquiry() {
    ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.INQUIRY)!!.let {
      openWebDialogFromFragment(it, Destination.Web.DialogArgs())
    }
  }
}
