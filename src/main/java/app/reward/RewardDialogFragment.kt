/*
 * Shows a reward as an alert dialog with a data-bound body, whose two buttons open the URLs of the
 * reward's first and second actions. newInstance stores the RewardItem in the arguments, and
 * onCreateDialog reads it back, binds it and builds the buttons. Every click goes through openUrl,
 * which resolves the URL with the router and hands the result to the navigator.
 */
package app.reward

import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.databinding.TitleIconBinding
import dialogs.BaseDialogFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.navigation.Destination
import navigator.findNavigator
import navigator.findRouter
import showroom.shop.ui.RewardItem

class RewardDialogFragment : BaseDialogFragment() {
    private lateinit var rewardItem: RewardItem
    private lateinit var binding: TitleIconBinding

    @Suppress("UNUSED_PARAMETER")
    fun onFirstActionClick(di: DialogInterface, which: Int) {
        // A null action URL just dismisses the dialog without navigating.
        rewardItem.dialog.actions[0].url?.let { openUrl(it) }
        di.dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onSecondActionClick(di: DialogInterface, which: Int) {
        rewardItem.dialog.actions[1].url?.let { openUrl(it) }
        di.dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onDescriptionClick(view: View) {
        openUrl(rewardItem.dialog.descriptionUrl)
    }

    /**
     * Null or blank URLs are ignored, and nothing happens if no router or navigator is found or
     * the URI cannot be resolved. Web destinations open with an arrow close button and back
     * history disabled.
     */
    private fun openUrl(url: String?) {
        if (!url.isNullOrBlank()) {
            findRouter()?.resolve(Uri.parse(url))?.let {
                if (it is Destination.Web) {
                    it.dialogArgs =
                        Destination.Web.DialogArgs(
                            showArrowAsCloseButton = true,
                            disableHistoryBack = true
                        )
                }
                findNavigator()?.navigate(requireActivity(), it)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // From API 33 the typed getSerializable overload is used; older versions use the
        // deprecated untyped call, so the type is checked again below. A missing argument throws,
        // so the fragment must be created with newInstance.
        val reward = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arguments?.getSerializable(
                REWARD_ITEM,
                RewardItem::class.java
            )

            else -> {
                @Suppress("DEPRECATION") arguments?.getSerializable(
                    REWARD_ITEM
                )
            }
        } ?: throw IllegalStateException()
        if (reward !is RewardItem) throw IllegalStateException()
        rewardItem = reward
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.dialog_reward, null, false
        )
        // The actions list must hold at least two entries, since both buttons index it directly.
        binding.item = rewardItem
        val title = binding.title
        // The title becomes accent-coloured and clickable only when the description URL is present
        // and not blank.
        rewardItem.dialog.descriptionUrl?.let {
            if (!it.isBlank()) {
                title.setTextColor(ContextCompat.getColor(requireActivity(), R.color.sr_accent))
                title.setOnClickListener { v -> onDescriptionClick(v) }
            }
        }
        // The two dialog buttons carry the first and second reward action.
        return AlertDialog.Builder(requireActivity()).setView(binding.root).setPositiveButton(
            rewardItem.dialog.actions[0].label
        ) { di, which -> onFirstActionClick(di, which) }.setNegativeButton(
            rewardItem.dialog.actions[1].label
        ) { di, which -> onSecondActionClick(di, which) }.create()
    }

    companion object {
        private const val REWARD_ITEM = "REWARD_ITEM"

        fun newInstance(rewardItem: RewardItem): RewardDialogFragment {
            val dialog = RewardDialogFragment()
            val args = Bundle()
            args.putSerializable(REWARD_ITEM, rewardItem)
            dialog.arguments = args
            return dialog
        }
    }
}
