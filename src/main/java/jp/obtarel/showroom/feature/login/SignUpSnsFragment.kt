/*
 * Runs the SNS sign-up screen by observing SignUpViewModel LiveData streams and turning each into
 * a UI change, an SNS auth call through SnsLoginSingleton, or a navigation step. The regulation
 * stream starts startTwitterAuth, whose id and token go back to requestTwitterSignUp. The complete
 * stream starts logInWithFacebook, whose outcome arrives through callbackManager and
 * facebookCallback and, on success, calls requestFacebookSignUp. The view model then publishes a
 * SignUpState that handleNavigation acts on before calling resetState. The layout switches between
 * two forms keyed on the isPortrait flag.
 */
package jp.obtarel.showroom.feature.login

import analytics.AppLogger
import analytics.TimelineTab
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import app.login.signup.TalroToFragment
import app.login.signup.LoginEventListener
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import app.databinding.SignupSnsBinding
import dravavo.TwitterSignupRegulationDialog
import ext.gone
import app.ui.ext.isPortrait
import app.ui.ext.show
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.dialog.WebViewDialogFragment_
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toErrorMessage
import nav.UserSignupFragmentDirections
import app.net.ServerConfig
import app.util3.BirthdayDialogs
import app.util3.SnsLoginSingleton
import app.util3.ToastHelper

class SignUpSnsFragment : TalroToFragment() {

    companion object

    private lateinit var binding: SignupSnsBinding
    private var isWideLayout: Boolean = false
    private val viewModel: SignUpViewModel by viewModels()
    /**
     * Scoped to the nearest LoginEventListener parent when one exists, so the Success state's
     * onLoginRequested reaches the model shared with that parent; otherwise it falls back to this
     * fragment.
     */
    private val accountViewModel: SignUpAndLoginViewModel by viewModels(
        ownerProducer = { requireParentLoginOwner() ?: this },
    )

    private val facebookHelper: SnsLoginSingleton by lazy {
        SnsLoginSingleton.getInstance(requireContext())
    }

    /**
     * Routes Facebook SDK results to facebookCallback; it is registered with LoginManager in
     * onViewCreated and handed to logInWithFacebook.
     */
    private val callbackManager = CallbackManager.Factory.create()
    private val facebookCallback = object : FacebookCallback<LoginResult> {
        // Only this path continues sign-up; cancel and error just show a toast and leave the view
        // model state untouched.
        override fun onSuccess(result: LoginResult) {
            viewModel.requestFacebookSignUp()
        }

        override fun onCancel() {
            ToastHelper.show(getString(R.string.L_FACEBOOK_AUTH_CANCELED))
        }

        override fun onError(error: FacebookException) {
            AppLogger.logError(error)
            ToastHelper.show(getString(R.string.L_FACEBOOK_AUTH_FAIL))
        }
    }

    // Nearest parent fragment acting as LoginEventListener, used as the view model store owner.
    private fun requireParentLoginOwner(): ViewModelStoreOwner? =
        generateSequence(parentFragment) { it.parentFragment }
            .firstOrNull { it is LoginEventListener } as? ViewModelStoreOwner

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Relayouts only when the flag actually flips, so configuration changes that keep the same
        // orientation value leave the constraints alone.
        if (isWideLayout != newConfig.isPortrait) {
            isWideLayout = newConfig.isPortrait
            updateLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SignupSnsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isWideLayout = requireContext().resources.configuration.isPortrait
        // The inflated layout is used unchanged when the flag is true; only the false case calls
        // updateLayout to hide views and re-pin the content.
        if (!isWideLayout) {
            updateLayout()
        }
        TimelineTab.SIGN_UP.track()
        binding.apply {
            viewModel = this@SignUpSnsFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        viewModel
            .loadingView
            .observe(viewLifecycleOwner) { handleLoginState(it) }
        viewModel
            .error
            .observe(viewLifecycleOwner) { handleError(it) }
        viewModel
            .regulation
            .observe(viewLifecycleOwner) { handleFacebookLoginRequest(it) }
        viewModel
            .complete
            .observe(viewLifecycleOwner) { handleFacebookPermissionRequest(it) }
        viewModel
            .stateView
            .observe(viewLifecycleOwner) { handleNavigation(it) }

        // Without this registration, Facebook results passed to callbackManager would reach no
        // callback and sign-up would not continue.
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback)
    }

    /**
     * Shows the loading indicator while the flag is true and hides it otherwise.
     */
    private fun handleLoginState(isLoggedIn: Boolean) =
        if (isLoggedIn) {
            showLoading()
        } else {
            hideLoading()
        }

    private fun handleError(e: ApiError) =
        ToastHelper.show(e.toErrorMessage(requireContext()))

    private fun handleFacebookLoginRequest(unit: Unit) {
        // Despite the handler name, this starts startTwitterAuth; the returned sign-up id and
        // access token are forwarded to requestTwitterSignUp.
        facebookHelper.startTwitterAuth(requireActivity()) { signUpId, accessToken ->
            onFacebookLoginResult(signUpId, accessToken)
        }
    }

    private fun onFacebookLoginResult(
        signUpId: String,
        accessToken: String,
    ) {
        viewModel.requestTwitterSignUp(signUpId, accessToken)
    }

    private fun handleFacebookPermissionRequest(unit: Unit) {
        // The outcome comes back through callbackManager to facebookCallback, which is registered
        // in onViewCreated.
        facebookHelper.logInWithFacebook(null, this, callbackManager)
    }

    /**
     * Every branch except Idle calls resetState after acting, so LiveData re-delivering the last
     * state, for example when the view is recreated, does not navigate or open a dialog twice.
     */
    private fun handleNavigation(navigation: SignUpViewModel.SignUpState) =
        when (navigation) {
            is SignUpViewModel.SignUpState.IdSignUp -> {
                findNavController().navigate(UserSignupFragmentDirections.actionSignUpIdFragment())
                viewModel.resetState()
            }
            is SignUpViewModel.SignUpState.Cancel -> {
                findNavController().navigate(UserSignupFragmentDirections.actionLoginFragment())
                viewModel.resetState()
            }
            is SignUpViewModel.SignUpState.DravaVo -> {
                showTermsDialog()
                viewModel.resetState()
            }
            is SignUpViewModel.SignUpState.FacebookSignUp -> {
                // Only prepares the birthday dialog against the activity; this state triggers no
                // navigation.
                BirthdayDialogs
                    .prepare(requireActivity())
                viewModel.resetState()
            }
            is SignUpViewModel.SignUpState.Success -> {
                accountViewModel.onLoginRequested()
                viewModel.resetState()
            }
            is SignUpViewModel.SignUpState.Nickname -> {
                // Nickname and NicknameAndId go to the same destination; NicknameAndId also passes
                // the Facebook access token as an argument.
                findNavController().navigate(
                    UserSignupFragmentDirections.actionNicknameFragment()
                        .setDefaultNickname(navigation.defaultNickname),
                )
                viewModel.resetState()
            }
            is SignUpViewModel.SignUpState.NicknameAndId -> {
                findNavController().navigate(
                    UserSignupFragmentDirections.actionNicknameFragment()
                        .setDefaultNickname(navigation.defaultNickname)
                        .setFacebookAccessToken(navigation.facebookAccessToken),
                )
                viewModel.resetState()
            }
            is SignUpViewModel.SignUpState.Error -> {
                TwitterSignupRegulationDialog().showIfNotShown(childFragmentManager)
                viewModel.resetState()
            }
            is SignUpViewModel.SignUpState.Idle -> {}
        }

    private fun showTermsDialog() {
        // Opens the terms page built from ServerConfig in a WebView dialog under this fragment's
        // child fragment manager.
        WebViewDialogFragment_.builder()
            .url(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.TERMS))
            .showArrowAsCloseButton(true)
            .build()
            .show(childFragmentManager, "WebViewDialogFragment")
    }

    /**
     * Both branches clone footerLayout's current constraints, so only the top connection of
     * contentLayout changes: when true, the extra texts and dividers show and content is pinned to
     * the guideline; when false, they are gone and content starts at the footer's top edge.
     */
    fun updateLayout() {
        binding.apply {
            if (isWideLayout) {
                descriptionText.show()
                topDivider.show()
                bottomDivider.show()
                subtitleText.show()
                val constrainSet = ConstraintSet()
                constrainSet.clone(footerLayout)
                constrainSet.connect(
                    contentLayout.id, ConstraintSet.TOP,
                    guideline.id, ConstraintSet.TOP,
                )
                constrainSet.applyTo(footerLayout)
            } else {
                descriptionText.gone()
                topDivider.gone()
                bottomDivider.gone()
                subtitleText.gone()
                val constrainSet = ConstraintSet()
                constrainSet.clone(footerLayout)
                constrainSet.connect(
                    contentLayout.id, ConstraintSet.TOP,
                    footerLayout.id, ConstraintSet.TOP,
                )
                constrainSet.applyTo(footerLayout)
            }
        }
    }
}
