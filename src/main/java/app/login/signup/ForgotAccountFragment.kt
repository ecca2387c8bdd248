/*
 * Dialog that lets the user request a login email for a forgotten account, driven entirely by
 * ForgotAccountViewModel. The view model is bound to the layout, and the dialog observes its four
 * LiveData streams. A dismiss signal shows a mail-sent toast and closes the dialog, while messages
 * and network errors become toasts. The loading flag switches the base class tracking on or off.
 */
package app.login.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.DialogForgotAccountBinding
import app.util3.ToastHelper
import app.util3.UiText
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.R

/**
 * Dialog to show to the user when they have forgotten their account.
 */
class ForgotAccountFragment : BaseDialogFragment() {

    private val viewModel: ForgotAccountViewModel by viewModels()
    lateinit var binding: DialogForgotAccountBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and not attached; the root returned here becomes the fragment's
        // view.
        binding = DialogForgotAccountBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.setViewModel(viewModel)
        // Without a lifecycle owner, the layout's LiveData bindings to the view model would not
        // update.
        binding.lifecycleOwner = this

        binding.cancelButton.setOnClickListener { onCloseClick(it) }

        viewModel.dismissData.observe(this) { onMailSent() }
        viewModel.messageData.observe(this) { showMessage(it) }
        viewModel.errorData.observe(this) { showNetworkError() }
        viewModel.loading.observe(this) { onLoadingChanged(it) }
    }

    /**
     * Closes this fragment.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onMailSent() {
        ToastHelper.showToast(R.string.L_MAIL_SENT)
        dismiss()
    }

    private fun showMessage(message: UiText) {
        ToastHelper.showToast(message.resolve(requireContext()))
    }

    private fun showNetworkError() {
        ToastHelper.showErrorToast(R.string.L_NETWORK_ERROR_MSG)
    }

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            trackHidden()
        } else {
            trackShown()
        }
    }

    companion object
}
