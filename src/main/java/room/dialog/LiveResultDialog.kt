/*
 * Shows a full-screen result screen after a live stream ends, built from a LiveResult passed in
 * the fragment arguments. onCreateView picks one of two contents: a Compose screen for rooms
 * excluded from the show rank, or a data-binding layout with optional Compose sections for grade
 * and battle details. onViewCreated then fills the shared container and, in the second case only,
 * the bound contents. Period and duration texts come from the start and end timestamps, which are
 * treated as seconds.
 */
package room.dialog

import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.fragment.autoCleared
import app.databinding.DialogShowRankResultContainerBinding
import app.databinding.LiveResultBinding
import java.util.Calendar
import java.util.Date
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.LiveResult
import app.profile.compose.RoomProfileShowRankSection
import app.dialog2.SystemUiDialog.SystemUiConfig
import dialogs.FullScreenDialogFragment
import app.theme.Theme

/**
 * 配信終了時に表示するダイアログ
 */
class LiveResultDialog : FullScreenDialogFragment() {

    /**
     * Both light-appearance flags are off, so the status and navigation bars use light icons over
     * the dialog's content.
     */
    override fun getDialogBuilder(): SystemUiConfig =
        SystemUiConfig.createDefault()
            .withAppearanceLightNavigationBars(false)
            .withAppearanceLightStatusBars(false)

    private var containerBinding by autoCleared<DialogShowRankResultContainerBinding>()
    /**
     * Assigned only in the non-excluded branch of onCreateView, so it may be read only when
     * isShowRankExcludedRoom is false, as onViewCreated checks.
     */
    private var contentsBinding by autoCleared<LiveResultBinding>()

    /**
     * Resolved on first use in onCreateView; requireNotNull throws IllegalArgumentException if the
     * argument is missing or not a LiveResult, so instances must come from newInstance.
     */
    private val liveResult: LiveResult by lazy {
        requireNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The typed overload exists from API 33; older versions fall back to the
                // deprecated call with a safe cast.
                arguments?.getSerializable("arg_live_result", LiveResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable("arg_live_result") as? LiveResult
            }
        ) {
            "Required value was null."
        }
    }

    /**
     * A null manager shows nothing.
     */
    fun showIfNotShown(fragmentManager: FragmentManager?) {
        if (fragmentManager == null) {
            return
        }
        // The tag lookup keeps a second copy from stacking when this is called again while one is
        // already added; it must match the tag passed to show below.
        if (fragmentManager.findFragmentByTag("BroadcastResultDialog") != null) {
            return
        }
        super.show(fragmentManager, "BroadcastResultDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        containerBinding = DialogShowRankResultContainerBinding.inflate(inflater)

        // Excluded rooms get a single ComposeView with the period and duration texts, and
        // contentsBinding stays unset.
        if (liveResult.isShowRankExcludedRoom) {
            val view = ComposeView(requireContext())
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view detaches.
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                Theme {
                    LiveResultExcludedContent(liveResult, formatPeriod(liveResult), formatTime(liveResult))
                }
            }
            containerBinding.frameContainer.addView(view)
        } else {
            // Inflated without a parent and left unattached, then added to the container once its
            // Compose sections are set.
            contentsBinding = DataBindingUtil.inflate(inflater, R.layout.view_live_result, null, false)

            if (liveResult.showGradeData.isDisplayed) {
                contentsBinding.composeStatus.let {
                    it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    it.setContent {
                        Theme {
                            RoomProfileShowRankSection(grade = liveResult.showGradeData)
                        }
                    }
                }
            }

            if (liveResult.hasBattled) {
                contentsBinding.compose.let {
                    it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    it.setContent {
                        Theme {
                            BattleDetailSection(liveResult)
                        }
                    }
                }
            }

            containerBinding.frameContainer.addView(contentsBinding.root)
        }

        return containerBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(containerBinding) {
        textRankResult.text = liveResult.resultMessage
        (imageRankBadge.drawable as? AnimationDrawable)?.start()
        // Tapping the rank icon is the way shown here to close the dialog.
        imageRankIcon.setOnClickListener { dismiss() }
        if (!liveResult.isShowRankExcludedRoom) {
            bindContents()
        }
    }

    private fun bindContents() {
        contentsBinding.setResult(liveResult)
        contentsBinding.titleText.text = formatPeriod(liveResult)
        if (liveResult.hasBattled) {
            // With a battle, the whole header, including its time text, is hidden.
            contentsBinding.includedHeader.root.isVisible = false
        } else {
            contentsBinding.includedHeader.timeText.text = formatTime(liveResult)
        }
        // A non-empty reason shows the frame with the text; an empty one hides the frame.
        liveResult.forcedTerminationReasonText
            .takeIf { reason -> reason.isNotEmpty() }
            ?.let { reason ->
                contentsBinding.valueText.text = reason
                contentsBinding.valueText.isVisible = true
                contentsBinding.frame.isVisible = true
            }
            ?: run {
                contentsBinding.frame.isVisible = false
            }
    }

    private fun formatPeriod(liveResult: LiveResult): String {
        // Timestamps are seconds, multiplied to milliseconds as a Long, so 1000 becomes 1,000,000.
        val start = Calendar.getInstance().apply { time = Date(liveResult.liveStartAt * 1000L) }
        val end = Calendar.getInstance().apply { time = Date(liveResult.liveEndAt * 1000L) }
        val startText = DateUtils.formatDateTime(requireContext(), start.timeInMillis, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_24HOUR or DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_ABBREV_ALL)
        // If start and end share a day of the month, the end shows only the time, e.g. 21:00 to
        // 23:30; otherwise it also shows the weekday and date.
        val endFlags = if (start[Calendar.DAY_OF_MONTH] == end[Calendar.DAY_OF_MONTH]) DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_24HOUR or DateUtils.FORMAT_NUMERIC_DATE else DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_24HOUR or DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_ABBREV_ALL
        val endText = DateUtils.formatDateTime(requireContext(), end.timeInMillis, endFlags)
        return getString(R.string.L_PERIOD, startText, endText)
    }

    private fun formatTime(liveResult: LiveResult): String {
        // Passes the raw difference, in the same seconds as formatPeriod uses, e.g. 5400 for a
        // 90-minute stream.
        return formatDuration(liveResult.liveEndAt - liveResult.liveStartAt)
    }

    companion object {
        fun newInstance(liveResult: LiveResult, roomId: Int): LiveResultDialog = LiveResultDialog().apply {
            arguments = Bundle().apply {
                // Stored under the key that liveResult reads back.
                putSerializable("arg_live_result", liveResult)
                putInt("arg_room_id", roomId)
            }
        }
    }
}
