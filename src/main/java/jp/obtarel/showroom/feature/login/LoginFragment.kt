/*
 * Runs a login screen where the user signs in through Twitter or Facebook, passing each SDK result
 * to LoginViewModel and reacting to the LiveData it exposes. onViewCreated binds the layout, then
 * observes loading, errors, the two SDK triggers and screenState; each ScreenState case opens a
 * dialog, navigates, or reports success to a ViewModel shared with an enclosing
 * LoginEventListener. Facebook outcomes reach the view model through callbackManager and
 * loginCallback, which are registered with LoginManager at the end of onViewCreated. onSubmit
 * either dismisses the nearest enclosing DialogFragment or navigates up, depending on
 * rememberAccount.
 */
package jp.obtarel.showroom.feature.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AppLogger
import analytics.LoginLog
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.databinding.LoginFragmentBinding
import directions.SignUpArgs
import signup.BaseLoginFragment
import app.login.signup.ForgotAccountFragment
import app.login.signup.LoginEventListener
import app.login.signup.ReloadListener
import app.login.signup.SignUpSnsDirections
import app.net.ServerConfig
import dravavo.TwitterLoginRegulationDialog
import viewmodel.parentViewModels
import app.util3.SnsLoginSingleton
import app.util3.ToastHelper
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import nav.NavHelper
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.dialog.WebViewDialogFragment_
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.feature.login.LoginViewModel.ScreenState
import jp.obtarel.showroom.navigation.openWebPageFromFragment

class LoginFragment :
    BaseLoginFragment(),
    ReloadListener {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: LoginFragmentBinding
    /**
     * Scoped to this fragment, so it outlives view recreation and keeps its state when the view is
     * rebuilt.
     */
    private val loginViewModel: LoginViewModel by viewModels()

    // shared with the closest parent LoginEventListener that owns a ViewModelStore
    private val secondaryViewModel: SignUpAndLoginViewModel by parentViewModels(
        lazy(LazyThreadSafetyMode.NONE) {
            // Walks the parentFragment chain upward until it finds a LoginEventListener or runs
            // out of ancestors; NONE skips locking because the value is computed once.
            var parent = parentFragment
            while (parent != null && parent !is LoginEventListener) {
                parent = parent.parentFragment
            }
            (parent as? LoginEventListener) as? ViewModelStoreOwner
        }
    )

    /**
     * Lazy because requireActivity throws before the fragment is attached; it is first read inside
     * observers, which run only after the view exists.
     */
    val sdkHelper: SnsLoginSingleton by lazy {
        SnsLoginSingleton.getInstance(requireActivity().applicationContext)
    }

    private fun showTermsDialog() {
        WebViewDialogFragment_.builder()
            .url(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.TERMS))
            .disableHistoryBack(true)
            .build()
            .show(childFragmentManager, "WebViewDialogFragment")
    }

    /**
     * The token pair is captured by the positive-button lambda, so agreeing retries as a sign-up
     * with the same credentials. Standard AlertDialog buttons dismiss the dialog, so choosing to
     * read the terms closes this prompt.
     */
    private fun showSignUpConfirmDialog(oauthToken: String, oauthTokenSecret: String) {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.L_ERROR_MESSAGE_LOGIN_ACCOUNT_ID_FAILED)
            .setMessage(R.string.L_CONFIRM_AGREE_TERMS_AND_SIGN_UP)
            .setPositiveButton(R.string.L_MSG_SIGN_UP_AGREE_TERMS) { _, _ ->
                loginViewModel.requestTwitterSignUp(oauthToken, oauthTokenSecret)
            }
            .setNeutralButton(R.string.L_READ_TERMS) { _, _ ->
                showTermsDialog()
            }
            .setNegativeButton(R.string.L_CANCEL, null)
        builder.setCancelable(true)
        builder.create().show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class's returned view is discarded; the binding root below becomes the
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = LoginFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so returning from the back stack logs another start.
        LoginLog.logLoginStart()

        binding.setLoginViewModel(loginViewModel)
        // Lets layout binding expressions observe loginViewModel's LiveData for as long as the
        // view lives.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setListener(this@LoginFragment)
        binding.setText(getString(R.string.L_LOGIN))
        // ViewModel config
        loginViewModel.loading
            .observe(viewLifecycleOwner) { loading: Boolean ->
                if (loading) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        // Each ApiError emission becomes one toast message.
        loginViewModel.apiError
            .observe(viewLifecycleOwner) { error: ApiError ->
                // Show error
                ToastHelper.show(error.toErrorMessage(requireContext()))
            }

        // obtain the OAuth token and secret from the SDK, then log in with them
        loginViewModel.regulationDialog
            .observe(viewLifecycleOwner) {
                // The SDK calls back with the token and secret, which go unchanged to
                // requestTwitterLogin.
                sdkHelper.startTwitterAuth(requireActivity()) { oAuthToken: String, oAuthTokenSecret: String ->
                    loginViewModel.requestTwitterLogin(
                        oAuthToken,
                        oAuthTokenSecret
                    )
                }
            }
        loginViewModel.reset
            .observe(viewLifecycleOwner) {
                // Passing callbackManager routes the Facebook result to loginCallback, which is
                // registered at the end of this method.
                sdkHelper.logInWithFacebook(null, this, callbackManager)
            }
        loginViewModel.screenState
            .observe(viewLifecycleOwner) {
                when (it) {
                    is ScreenState.NoTwitterRegistration -> {
                        showSignUpConfirmDialog(it.oAuthToken, it.oAuthSecret)
                        // Every handled state except LoginSuccess hides the nickname input after
                        // starting its dialog or navigation.
                        loginViewModel.hideNicknameInput()
                    }
                    is ScreenState.TwitterLoginError -> {
                        ForgotAccountFragment().show(
                            childFragmentManager,
                            "TAG_FORGOT_ACCOUNT_DIALOG_FRAGMENT"
                        )
                        loginViewModel.hideNicknameInput()
                    }
                    is ScreenState.LoginSuccess -> {
                        // Success is handed to the shared view model rather than handled here, and
                        // the nickname input is left as it is.
                        secondaryViewModel.onLoginRequested()
                    }
                    is ScreenState.Nickname -> {
                        NavHelper.controllerOf(this)
                            .navigate(
                                SignUpArgs.builder()
                                    .setDefaultNickname(it.defaultNickname)
                            )
                        loginViewModel.hideNicknameInput()
                    }
                    is ScreenState.NicknameAndId -> {
                        // Same as Nickname but also carries the Facebook access token into
                        // sign-up.
                        NavHelper.controllerOf(this)
                            .navigate(
                                SignUpArgs.builder()
                                    .setDefaultNickname(it.defaultNickname)
                                    .setFacebookAccessToken(it.facebookAccessToken)
                            )
                        loginViewModel.hideNicknameInput()
                    }
                    is ScreenState.SignUpError -> {
                        NavHelper.controllerOf(this)
                            .navigate(
                                SignUpSnsDirections.actionSignUpSnsFragment()
                            )
                        loginViewModel.hideNicknameInput()
                    }
                    is ScreenState.ShowRegulation -> {
                        // showNicknameInput is passed as the dialog's callback; showIfNotShown
                        // keeps repeated emissions from stacking copies of it.
                        TwitterLoginRegulationDialog(
                            loginViewModel::showNicknameInput
                        ).showIfNotShown(childFragmentManager)
                        loginViewModel.hideNicknameInput()
                    }
                    is ScreenState.ShowNicknameInput -> {
                        openWebPageFromFragment(
                            this,
                            ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.RESET_PASSWORD_SMS),
                            false,
                            true
                        )
                        loginViewModel.hideNicknameInput()
                    }
                    else -> {}
                }
            }

        // register facebook callback
        LoginManager.getInstance()
            .registerCallback(callbackManager, loginCallback)
    }

    /**
     * Created at construction, so it already exists when onViewCreated registers it and when reset
     * starts a Facebook login.
     */
    private val callbackManager = CallbackManager.Factory.create()
    private val loginCallback: FacebookCallback<LoginResult> =
        object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // The LoginResult is not passed on; requestFacebookLogin takes no arguments.
                loginViewModel.requestFacebookLogin()
            }

            override fun onCancel() {
                ToastHelper.show(getString(R.string.L_FACEBOOK_AUTH_CANCELED))
            }

            override fun onError(error: FacebookException) {
                // Only errors are logged; a cancel shows a toast without logging.
                AppLogger.logError(error)
                ToastHelper.show(getString(R.string.L_FACEBOOK_AUTH_FAIL))
            }
        }

    override fun onSubmit() {
        // Comparing with true treats a null value like false, which leads to navigating up.
        if (loginViewModel.rememberAccount.value == true) {
            // dismiss the closest enclosing dialog
            var parent = parentFragment
            // Same upward walk as the ViewModel lookup, but stopping at a DialogFragment; if none
            // is found, the safe cast is null and nothing is dismissed.
            while (parent != null && parent !is DialogFragment) {
                parent = parent.parentFragment
            }
            (parent as? DialogFragment)?.dismiss()
        } else {
            // Pops this destination from the current navigation graph.
            NavHelper.controllerOf(this)
                .navigateUp()
        }
    }

    /**
     * Empty; it declares no members.
     */
    companion object
}
