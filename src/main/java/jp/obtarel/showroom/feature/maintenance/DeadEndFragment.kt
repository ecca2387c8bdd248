/*
 * Shows a dead-end screen chosen from the stopAppArgs navigation argument, as either a
 * non-cancelable dialog or a web view opened on its URL. onViewCreated reads the
 * Destination.DeadEnd once and takes one of four branches. Branches that use the web view run
 * setupWebView before the URL is handed to ToastHelper.loadUrl. The single dialog field is shared
 * by both dialog builders and by onDestroy.
 */
package jp.obtarel.showroom.feature.maintenance

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import app.fragment.autoCleared
import maintenance.DeadEndFragmentArgs
import maintenance.HiltDeadEndFragment
import jp.obtarel.showroom.R
import app.databinding.FragmentDeadendBinding
import jp.obtarel.showroom.navigation.Destination
import app.net.AuthWebViewClient
import app.net.WebUtils
import app.util3.ToastHelper

class DeadEndFragment : HiltDeadEndFragment() {
  private var binding: FragmentDeadendBinding by autoCleared()
  private val args: DeadEndFragmentArgs by navArgs()
  /**
   * Holds the most recently created dialog so onDestroy can dismiss it; each show method
   * overwrites it.
   */
  private var dialog: AlertDialog? = null

  @SuppressLint("SetJavaScriptEnabled")
  private fun setupWebView() {
    val requireActivity = requireActivity()
    val authWebViewClient = object : AuthWebViewClient(requireActivity) {
      override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (getView() != null) {
          binding.loadingIndicator.visibility = View.GONE
        }
      }

      override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (getView() != null) {
          binding.loadingIndicator.visibility = View.VISIBLE
        }
      }
    }
    binding.webView.run {
      webViewClient = authWebViewClient
      settings.run {
        userAgentString = WebUtils.buildUserAgent()
        javaScriptEnabled = true
      }
    }
  }

  /**
   * Opens the DeadEnd URL with ACTION_VIEW and then finishes the host activity, so the app closes
   * once the link is handed off.
   */
  private fun openLinkAndFinish(end: Destination.DeadEnd, fragment: DeadEndFragment, dialog: DialogInterface, id: Int) {
    val intent = Uri
      .parse(end.url)
      .let { Intent(Intent.ACTION_VIEW, it) }
    fragment.startActivity(intent)
    fragment.requireActivity().finish()
  }

  private fun showStopAppDialog() {
    val end: Destination.DeadEnd = args.stopAppArgs
    // The dialog is not cancelable, so OK is the only way out, and it leaves the app.
    dialog = AlertDialog.Builder(requireContext())
      .setMessage(end.message)
      .setPositiveButton(R.string.L_OK) { dialog2: DialogInterface, id: Int -> openLinkAndFinish(end, this, dialog2, id) }
      .setCancelable(false)
      .create()
    dialog!!.show()
  }

  // Loads the link in the web view
  private fun copyLinkToClipboard(fragment: DeadEndFragment, end: Destination.DeadEnd, dialog: DialogInterface?, id: Int) {
    ToastHelper.loadUrl(fragment.binding.webView, end.url)
  }

  private fun showCopyLinkDialog() {
    val end: Destination.DeadEnd = args.stopAppArgs
    // Configured before the dialog because the OK button later passes this web view to
    // ToastHelper.loadUrl.
    setupWebView()
    dialog = AlertDialog.Builder(requireContext())
      .setMessage(end.message)
      .setPositiveButton(R.string.L_OK) { dialog1: DialogInterface?, id: Int -> copyLinkToClipboard(this, end, dialog1, id) }
      .setCancelable(false)
      .create()
    dialog!!.show()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentDeadendBinding.inflate(LayoutInflater.from(requireContext()), null, false)
    return binding.root
  }

  /**
   * Dismissing here keeps a still-showing dialog from outliving the destroyed fragment.
   */
  override fun onDestroy() = super.onDestroy().also {
    if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
  }

  override fun onPause() = super.onPause().also {
    binding.webView.onPause()
  }

  override fun onResume() = super.onResume().also {
    binding.webView.onResume()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val end: Destination.DeadEnd = args.stopAppArgs
    // Branch order sets priority: a DeadEnd with both isForceUpdate and isMaintenance true gets
    // only the stop dialog. The maintenance branch and the final branch do the same thing.
    if (end.isForceUpdate) showStopAppDialog()
    else if (end.isMaintenance) {
      setupWebView()
      ToastHelper.loadUrl(binding.webView, end.url)
    } else if (end.isTermsAgreed) showCopyLinkDialog()
    else {
      setupWebView()
      ToastHelper.loadUrl(binding.webView, end.url)
    }
  }
}
