/*
 * Runs the user ID step of sign-up. It inflates a data-bound layout and wires it to a
 * SignUpViewModel scoped to this fragment, then reacts to three of that model's streams. The
 * loading stream toggles the loading indicator, and the error stream shows a toast. The state
 * stream either opens the terms dialog or forwards success to a shared SignUpAndLoginViewModel.
 * After each handled state, the view model's state is reset.
 */
package jp.obtarel.showroom.feature.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.FragmentSignupIdBinding
import app.login.signup.BaseFragment
import app.login.signup.LoginEventListener
import app.login.signup.ReloadListener
import app.net.ServerConfig
import app.util3.ToastHelper
import analytics.PasswordSignUpLog
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.dialog.WebViewDialogFragment_
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toErrorMessage
import androidx.navigation.fragment.NavHostFragment

/**
 * ログイン/サインアップのうちのサインアップの流れでユーザーIDの登録を行う
 */
class SignUpIdFragment : BaseFragment(), ReloadListener {

    private lateinit var binding: FragmentSignupIdBinding
    val signUpIdViewModel by viewModels<SignUpViewModel>()
    /**
     * Walks up the parent chain to the nearest ancestor implementing LoginEventListener. Every
     * Fragment is a ViewModelStoreOwner, so the result is null only when no ancestor implements
     * the interface. Because it is lazy, the walk runs once, on first access, and its answer is
     * then kept.
     */
    private val loginOwner: ViewModelStoreOwner? by lazy(LazyThreadSafetyMode.NONE) {
        var parent = parentFragment
        while (parent != null && parent !is LoginEventListener) {
            parent = parent.parentFragment
        }
        return@lazy parent as? LoginEventListener as? ViewModelStoreOwner
    }
    /**
     * Without a LoginEventListener ancestor, the owner falls back to this fragment, so the model
     * is then private to this screen rather than shared.
     */
    private val sharedViewModel by viewModels<SignUpAndLoginViewModel>(
        ownerProducer = { loginOwner ?: this },
    )

    companion object {}

    override fun onSubmit() {
        // Pops one destination off the navigation graph that hosts this fragment.
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        binding = FragmentSignupIdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PasswordSignUpLog.logSignUpPageView()
        binding.viewModel = signUpIdViewModel
        // Layout expressions bound to LiveData only update while the binding has a lifecycle
        // owner.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.userId = getString(R.string.L_MEMBER_REGISTRATION)
        binding.formState = this
        // Observers are tied to the view lifecycle, so they are dropped when the view is destroyed
        // and re-added in the next onViewCreated.
        signUpIdViewModel.loadingView.observe(viewLifecycleOwner) { isLoading ->
            onLoadingChanged(isLoading)
        }
        signUpIdViewModel.error.observe(viewLifecycleOwner) { error ->
            showApiError(error)
        }
        signUpIdViewModel.stateView.observe(viewLifecycleOwner) { signUpState ->
            handleUiEvent(signUpState)
        }
    }

    /**
     * 非同期処理の途中状態の切り替え
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) showLoading() else hideLoading()
    }

    /**
     * ApiErrorをToastに表示する。
     */
    private fun showApiError(error: ApiError) {
        val message = error.toErrorMessage(requireContext())
        ToastHelper.show(message)
    }

    private fun handleUiEvent(event: SignUpViewModel.SignUpState) {
        when (event) {
            is SignUpViewModel.SignUpState.IdSignUp -> {
                // 利用規約のダイアログを表示する
                showTermsDialog()
                // Resetting keeps a re-attached observer from receiving IdSignUp again, which
                // would reopen the dialog after view recreation.
                signUpIdViewModel.resetState()
            }

            is SignUpViewModel.SignUpState.Success -> {
                // Hands the login request to the shared model, owned by the LoginEventListener
                // ancestor when one exists.
                sharedViewModel.onLoginRequested()
                signUpIdViewModel.resetState()
            }

            else -> {}
        }
    }

    /**
     * 利用規約のダイアログを表示する
     */
    private fun showTermsDialog() {
        val dialog = WebViewDialogFragment_.builder()
            .url(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.TERMS))
            .showArrowAsCloseButton(true)
            .build()
        // The dialog is shown via childFragmentManager, which ties its lifecycle to this fragment.
        dialog.show(childFragmentManager, "WebViewDialogFragment")
    }
}
