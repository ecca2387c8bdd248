/*
 * Shows a full-screen sign-up and login dialog that hosts its own inner navigation graph and
 * reports how the login ended. onViewCreated registers back handling on the dialog and takes the
 * inner NavController from the fragment container. It may then navigate to a start destination,
 * and it observes signUpState from the view model. Each emitted result goes through onLoginResult,
 * which stores it for the caller, hides the keyboard, dismisses the dialog and publishes it on the
 * injected LoginResultBus.
 */
package jp.obtarel.showroom.feature.login

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import app.databinding.SignupAndLoginBinding
import app.fragment.autoCleared
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.obtarel.showroom.R
import loginnav.DestinationBuilder
import navresult.putSavedValue
import signup.BaseLoginDialogFragment
import app.login.signup.LoginEventListener
import signup.SignupAndLoginArgs

@AndroidEntryPoint
class SignUpAndLoginDialogFragment : BaseLoginDialogFragment(), LoginEventListener {

    companion object {
        private fun navControllerOf(fragment: SignUpAndLoginDialogFragment) =
            fragment.internalNavController

        private fun viewModelOf(fragment: SignUpAndLoginDialogFragment) =
            fragment.resultViewModel

        /**
         * The result is written under resultKey only when that key is non-empty, and it is stored
         * before dismiss() runs. The keyboard is hidden with the window token of the view passed
         * in, and the result is emitted on the bus last.
         */
        private fun onLoginResult(
            fragment: SignUpAndLoginDialogFragment,
            view: View,
            result: LoginResultBus.LoginResult,
        ) {
            if (fragment.loginViewModel.resultKey.isNotEmpty()) {
                fragment.putSavedValue(
                    fragment.loginViewModel.resultKey,
                    result.isLoggedIn
                )
            }
            // If the InputMethodManager lookup returns null, the safe call skips hiding the
            // keyboard.
            fragment.requireContext().getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
            fragment.dismiss()
            fragment.loginDismissEvent.emitLoginResult(result)
        }
    }

    /**
     * These are assigned in onCreateView and onViewCreated; the back callback and the result
     * observer read them only after that.
     */
    private var binding by autoCleared<SignupAndLoginBinding>()
    private var internalNavHost by autoCleared<NavHostFragment>()
    private var internalNavController by autoCleared<NavController>()

    /**
     * Despite its name, this holds the navigation arguments: resultKey and isStartDestination.
     */
    private val loginViewModel: SignupAndLoginArgs by navArgs()
    private val resultViewModel: SignUpAndLoginViewModel by viewModels()

    @Inject
    lateinit var loginDismissEvent: LoginResultBus

    override fun getTheme(): Int = R.style.SRTheme_FullScreenTransparentDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // If the dialog has no window, the safe calls leave the default animation in place.
        dialog.window?.attributes?.windowAnimations = R.style.SlideInBottomWindowAnimation

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SignupAndLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * When the inner back stack has 3 entries, back pops one destination. At 2 or fewer, it
     * dismisses the dialog if this is not a first login, and otherwise it finishes the host
     * activity.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (navControllerOf(this@SignUpAndLoginDialogFragment).currentBackStack.value.size > 2) {
                navControllerOf(this@SignUpAndLoginDialogFragment).popBackStack()
            } else if (viewModelOf(this@SignUpAndLoginDialogFragment).isNotFirstLogin) {
                // 初回ログインでなければダイアログを閉じる
                this@SignUpAndLoginDialogFragment.dismiss()
            } else {
                // それ以外の場合はアプリを終了する
                requireActivity().finish()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as? OnBackPressedDispatcherOwner)
            ?.onBackPressedDispatcher
            ?.addCallback(backPressedCallback)

        // The container's fragment is taken as the NavHostFragment, and its controller is read
        // once per view.
        internalNavHost = binding.fragmentContainer.getFragment()
        internalNavController = internalNavHost.navController
        // Navigating with popUpTo(login_internal, inclusive) removes that entry, so the built
        // destination replaces it, and launchSingleTop avoids a duplicate on top.
        if (loginViewModel.isStartDestination) {
            internalNavController.navigate(
                DestinationBuilder
                    .create()
                    .setIsStartDestination(true),
                navOptions {
                    launchSingleTop = true
                    popUpTo(R.id.login_internal) { inclusive = true }
                }
            )
        }

        // The observer is tied to the view lifecycle, so results arriving after the view is
        // destroyed are not delivered.
        resultViewModel.signUpState.observe(viewLifecycleOwner) {
            onLoginResult(this, view, it)
        }
    }
}
