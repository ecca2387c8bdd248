/*
 * Shows an external EC page in a dialog WebView, with a picture-in-picture player over it while a
 * live is on. show() passes the link in the arguments bundle and onCreate reads it back, so the
 * link is set before onViewCreated runs setupWebView. Each page the WebView starts is cached in
 * the view model under the original link, and a recreated view reloads that page instead of the
 * start URL; the close URL clears the entry. Back presses step through WebView history before
 * dismissing, and inset changes are forwarded to the PiP fragment.
 */
package app.shop

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.fragment.autoCleared
import insets.InsetsVisibilityListener
import app.net.WebUtils
import app.ui.ext.setVisible
import app.util3.UserHelper
import app.util3.applyDefaultStyle
import javax.inject.Inject
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink
import app.databinding.ExternalEcDialogBinding
import jp.obtarel.showroom.feature.room.LiveDataStore

class ExternalEcDialogFragment : HiltInjectableFragment() {

    private var binding: ExternalEcDialogBinding by autoCleared()
    private val viewModel: ExternalEcViewModel by viewModels()

    private lateinit var externalEcLink: ExternalEcLink
    private var pipFragment: PipFragment? = null

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var liveDataStore: LiveDataStore

    companion object {
        fun show(fragmentManager: FragmentManager, externalEcLink: ExternalEcLink) {
            // Flushing pending transactions makes a dialog committed just before visible to the
            // tag lookup, so two quick taps don't add two dialogs.
            fragmentManager.executePendingTransactions()
            // One dialog per manager: a call while one is showing does nothing, even for a
            // different link.
            if (fragmentManager.findFragmentByTag("ExternalEcDialogFragment") != null) {
                return
            }
            val dialog = ExternalEcDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("ARG_EXTERNAL_EC", externalEcLink)
                }
            }
            dialog.show(fragmentManager, "ExternalEcDialogFragment")
        }
    }

    private fun canGoBack(): Boolean {
        return binding.webView.canGoBack()
    }

    private fun showPipFragment() {
        // Reuses a PiP fragment already under this tag, such as one restored by the child manager,
        // so a second one isn't stacked on it.
        pipFragment = childFragmentManager.findFragmentByTag("PIPFragment") as? PipFragment
        if (pipFragment == null) {
            pipFragment = PipFragmentImpl.builder().build()
            childFragmentManager.beginTransaction()
                .add(R.id.pip_layout, pipFragment!!, "PIPFragment")
                .commit()
        }
    }

    /**
     * Registered on the dialog's dispatcher in onViewCreated. Back pops WebView history first and
     * dismisses only when there is nothing to go back to.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (canGoBack()) {
                binding.webView.goBack()
            } else {
                dismiss()
            }
        }
    }

    private fun isWhitelisted(url: String): Boolean {
        return ExternalEcWebViewWhitelist.matchesPrefix(url)
    }

    /**
     * An owner of the live room gets PiP only while streaming from this device; any other viewer
     * gets it whenever the room is live and live info exists.
     */
    private fun showPipIfNeeded() {
        val profile = liveDataStore.profile

        // A null profile and an is_onlive of null or false both stop here.
        if (profile?.is_onlive != true) {
            return
        }
        val liveInfo = liveDataStore.getLiveInfo()
        if (liveInfo == null) {
            return
        }
        if (userHelper.isRoomOwnerOf(liveInfo.room_id)) {
            if (liveDataStore.isStreamingFromThisDevice()) {
                showPipFragment()
            }
        } else {
            showPipFragment()
        }
    }

    private fun handleInsetsVisibility(visible: Boolean) {
        if (visible) {
            pipFragment?.onInsetsVisible()
        } else {
            pipFragment?.onInsetsHidden()
        }
    }

    private val insetsListener = InsetsVisibilityListener(::handleInsetsVisibility)

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // Page callbacks can still arrive after the view is destroyed; the guard keeps
                // them off the binding.
                if (viewDestroyed) {
                    return
                }
                binding.progressBar.setVisible(false)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                if (viewDestroyed) {
                    return
                }

                // Key is the original link URL and the value is the page now starting, so
                // redirects and in-page navigation keep updating it.
                viewModel.cacheUrl(externalEcLink.url, url)
                binding.progressBar.setVisible(true)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The close URL clears the cached page so the next load starts from the original
                // link; after dismissing, the URL still goes through the checks below.
                if (url.contains("showroom:///ec/external_ec_close")) {
                    viewModel.cacheUrl(externalEcLink.url, null)
                    dismiss()
                }
                // Whitelisted pages stay in this WebView; anything else is handed off
                if (isWhitelisted(url)) {
                    return false
                }
                // Non-whitelisted URLs go to WebUtils.handleUrlLoad, and its result tells the
                // WebView whether to skip loading them.
                return WebUtils.handleUrlLoad(activity, view, url)
            }
        }

        binding.webView.apply {
            this.webViewClient = webViewClient
            settings.run {
                javaScriptEnabled = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                // Appended to the default agent of this newly inflated WebView.
                userAgentString += " ${WebUtils.buildUserAgent()}"
                cacheMode = WebSettings.LOAD_DEFAULT
            }
        }

        binding.refreshLayout.applyDefaultStyle()
        // The refresh layout is styled but pull-to-refresh stays off.
        binding.refreshLayout.isEnabled = false

        // A non-whitelisted start link leaves the WebView empty.
        if (!isWhitelisted(externalEcLink.url)) {
            return
        }

        // Example: link A was opened and the user moved to page B, so the cache holds A to B and a
        // recreated view loads B; with no entry, A itself loads.
        val url = viewModel.getCachedUrl(externalEcLink.url) ?: externalEcLink.url
        binding.webView.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the argument is missing; show() is the path that sets it.
        externalEcLink = requireArguments().getSerializable("ARG_EXTERNAL_EC") as ExternalEcLink
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ExternalEcDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as? ComponentDialog)?.onBackPressedDispatcher?.addCallback(backPressedCallback)

        setupWebView()
        showPipIfNeeded()
        binding.toolbar.toolbar.run {
            setNavigationIcon(R.drawable.ic_close)
            setNavigationOnClickListener { dismiss() }
        }

        // Inset changes on the content layout reach handleInsetsVisibility and from there the PiP
        // fragment, if one was added.
        binding.contentLayout.setOnApplyWindowInsetsListener(insetsListener)
    }

    override fun createDialog(): Dialog {
        return super.createDialog().apply {
            // Sets the slide-in animation on the window of the dialog just created.
            window?.attributes?.windowAnimations = R.style.SlideInBottomWindowAnimation
        }
    }
}
