/*
 * Runs the nickname registration screen. It binds a fragment-scoped SignUpNicknameViewModel and
 * logs a page view with that model's socialProvider. It also sets status and navigation bar
 * appearance when an insets controller is available. Loading and error streams drive the loading
 * indicator and a toast. When finishData emits, it requests login on a SignUpAndLoginViewModel
 * scoped to the nearest LoginEventListener ancestor, or to itself. While the view exists, a back
 * press in an enclosing ComponentDialog finishes the whole activity.
 */
package jp.obtarel.showroom.feature.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.activity.OnBackPressedCallback
import androidx.activity.ComponentDialog
import app.databinding.SignupNicknameBinding
import app.login.signup.BaseFormFragment
import app.login.signup.LoginEventListener
import app.login.signup.SignUpNicknameViewModel
import app.ui.ext.getInsetsController
import app.ui.ext.isNavigationBarTranslucent
import app.util3.ToastHelper
import analytics.PopupAccountInfoLog
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toErrorMessage

/**
 *  ニックネーム登録画面。
 *  [SignUpAndLoginViewModel]を利用している。
 */
class SignUpNicknameFragment : BaseFormFragment() {

    private lateinit var binding: SignupNicknameBinding
    val nicknameViewModel by viewModels<SignUpNicknameViewModel>()
    /**
     * Finds the nearest LoginEventListener ancestor once, on first access. Since every Fragment is
     * a ViewModelStoreOwner, the result is null only when there is no such ancestor.
     */
    private val loginOwner: ViewModelStoreOwner? by lazy(LazyThreadSafetyMode.NONE) {
        var parent = parentFragment
        while (parent != null && parent !is LoginEventListener) {
            parent = parent.parentFragment
        }
        return@lazy parent as? LoginEventListener as? ViewModelStoreOwner
    }
    /**
     * Falls back to this fragment as owner, in which case login requests reach a model no other
     * screen shares.
     */
    private val sharedViewModel by viewModels<SignUpAndLoginViewModel>(
        ownerProducer = { loginOwner ?: this },
    )

    companion object

    /**
     * Enabled from creation, this callback consumes the back press and finishes the activity
     * instead of dismissing the dialog or popping this screen.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    /**
     * Null when no ancestor is a DialogFragment, when its dialog is not yet created, or when the
     * dialog is not a ComponentDialog. The callback registration below is then skipped.
     */
    val parentDialog: ComponentDialog?
        get() {
            // As a getter, the walk runs again on every read, so the result reflects whether the
            // dialog exists at that moment.
            var parent = parentFragment
            while (parent != null && parent !is DialogFragment) {
                parent = parent.parentFragment
            }

            return (parent as? DialogFragment)?.dialog as? ComponentDialog
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // With a null parent, the layout_ attributes on the layout's root are not turned into
        // layout params at inflation.
        binding = SignupNicknameBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val insetsController = getInsetsController
        insetsController?.let {
            // Passing false asks for light-colored status bar icons, meant for a dark background.
            // Navigation bar icons get the same treatment only when that bar is translucent.
            it.setAppearanceLightStatusBars(false)

            if (isNavigationBarTranslucent()) {
                it.setAppearanceLightNavigationBars(false)
            }
        }

        // Registration is bound to viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and can be added again on recreation.
        parentDialog?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)

        PopupAccountInfoLog.logAccountPageView(nicknameViewModel.socialProvider)

        binding.viewModel = nicknameViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        nicknameViewModel.apiError.observe(viewLifecycleOwner) { nicknameError ->
            showApiError(nicknameError)
        }
        nicknameViewModel.registeringData.observe(viewLifecycleOwner) { isRegistering ->
            onLoadingChanged(isRegistering)
        }
        nicknameViewModel.finishData.observe(viewLifecycleOwner) {
            // The emitted value is ignored; every emission, including one redelivered to a new
            // observer, sends a login request.
            onSubmitRequested()
        }
    }

    /**
     * ApiErrorをToastに表示する。
     */
    private fun showApiError(nicknameError: ApiError) {
        val message = nicknameError.toErrorMessage(requireContext())
        ToastHelper.show(message)
    }

    /**
     * 非同期処理の途中状態の切り替え
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) showLoading() else hideLoading()
    }

    /**
     * [SignUpAndLoginViewModel]にログインを要求する。
     */
    private fun onSubmitRequested() {
        sharedViewModel.onLoginRequested()
    }
}
