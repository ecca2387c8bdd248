/*
 * Shows an event result as a full-screen dialog, using a serialized EventResult passed through the
 * fragment arguments. create stores the result in a bundle. show adds the fragment under a fixed
 * tag unless one is already present. onCreateView nests the event view inside the shared
 * rank-result container, and onViewCreated reads the result back, fills both bindings and wires
 * the thumbnail and close icon. onDismiss returns the same data to the parent through the
 * home_dialog_result fragment result.
 */
package app.home.dialog

import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import app.dialog2.SystemUiDialog
import app.fragment.autoCleared
import app.databinding.DialogShowRankResultContainerBinding
import app.databinding.ViewEventResultBinding
import app.net.ServerConfig
import dialogs.FullScreenDialogFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EventResult
import jp.obtarel.showroom.data.source.remote.net.value.HomeDialogData
import jp.obtarel.showroom.navigation.openWebDialogFromFragment
import androidx.core.content.ContextCompat
import java.util.Locale

class EventResultDialog : FullScreenDialogFragment(), DialogShowable {

    /**
     * Both bindings are assigned in onCreateView, which runs before onViewCreated reads them.
     */
    private var containerBinding: DialogShowRankResultContainerBinding by autoCleared()
    private var contentsBinding: ViewEventResultBinding by autoCleared()

    /**
     * Stays null until onViewCreated runs, so a dismissal before then reports null as the dialog
     * data.
     */
    private var dialogData: HomeDialogData? = null

    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig {
        return SystemUiDialog.SystemUiConfig.createDefault()
            .withAppearanceLightNavigationBars(false)
            .withAppearanceLightStatusBars(false)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The typed getSerializable overload exists only from API 33, so older versions use the
        // deprecated untyped call with a safe cast.
        val eventResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(ARG_EVENT_RESULT, EventResult::class.java)
        } else {
            arguments?.getSerializable(ARG_EVENT_RESULT) as? EventResult
        }
        // A missing or mistyped argument throws here, and this also smart-casts eventResult to
        // non-null for the lines below.
        dialogData = requireNotNull(eventResult)

        contentsBinding.setEventResult(eventResult)
        // Tapping the thumbnail dismisses this dialog and opens the event page in a web dialog.
        contentsBinding.thumbnail.setOnClickListener { openEventPage(eventResult, this, it) }
        contentsBinding.rankIcon.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                rankIconResId(eventResult.rank)
            )
        )
        containerBinding.textRankResult.text = eventResult.resultMessage
        // The container's rank icon acts as the close button and only dismisses the dialog.
        containerBinding.imageRankIcon.setOnClickListener { onCloseClick(this, it) }
        (containerBinding.imageRankBadge.drawable as? AnimationDrawable)?.start()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, whether from the thumbnail, the close icon or elsewhere, and
        // sends the shown data under the home_dialog_data key.
        setFragmentResult("home_dialog_result", bundleOf("home_dialog_data" to dialogData))
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        containerBinding = DialogShowRankResultContainerBinding.inflate(inflater)
        contentsBinding = ViewEventResultBinding.inflate(inflater)
        // The event view sits inside the container's frame, and only the container root becomes
        // the dialog's view.
        containerBinding.frameContainer.addView(contentsBinding.root)
        return containerBinding.root
    }

    companion object Factory {
        private const val ARG_EVENT_RESULT = "arg_event_result"

        // 日本語ロケールでは順位共通の画像を使う
        @DrawableRes
        private fun rankIconResId(rank: Int): Int {
            // Only a default locale equal to Locale.JAPAN (language ja, country JP) takes the
            // shared image, so a plain ja locale still gets ordinals. Otherwise rank 1 gives 1st,
            // 2 gives 2nd, 3 gives 3rd, and any other rank, such as 4 or 0, gives the generic th
            // image.
            if (Locale.getDefault() != Locale.JAPAN) {
                return when (rank) {
                    1 -> R.drawable.event_rank_1st
                    2 -> R.drawable.event_rank_2nd
                    3 -> R.drawable.event_rank_3rd
                    else -> R.drawable.event_rank_th
                }
            }
            return R.drawable.event_rank_place
        }

        /**
         * Stores the result under the same key that onViewCreated reads, so the two must stay in
         * step.
         */
        fun create(eventResult: EventResult) = EventResultDialog().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_EVENT_RESULT, eventResult)
            }
        }

        fun openEventPage(eventResult: EventResult, dialog: EventResultDialog, view: View) {
            // The event key is appended after a slash to the event endpoint URL.
            val url = ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.EVENT) + "/" + eventResult.eventUrlKey
            dialog.dismiss()
            dialog.openWebDialogFromFragment(url)
        }

        fun onCloseClick(dialog: EventResultDialog, view: View) {
            dialog.dismiss()
        }
    }

    override fun show(fragmentManager: FragmentManager?) {
        if (fragmentManager == null)
            return
        // A null manager, or a fragment already under this tag, makes the call do nothing, so at
        // most one event result dialog is added per manager.
        val dialog = fragmentManager.findFragmentByTag("EventResultDialog")
        if (dialog != null)
            return
        super.show(fragmentManager, "EventResultDialog")
    }
}
