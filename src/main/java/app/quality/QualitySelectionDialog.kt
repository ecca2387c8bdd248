/*
 * Shows a bottom sheet where the user picks a streaming endpoint and toggles low-latency mode. A
 * Builder carries the current endpoint and the full endpoint list as a serialized argument, and
 * every list property re-reads and re-filters that argument on each access. The dialog builds one
 * row per HLS url, then an optional ABR row, then one row per WebRTC url; the position arithmetic
 * in the click listener and in updateItems relies on that order. Row clicks and switch changes
 * both go through applyEndpoint, which notifies the listener and saves type and quality unless the
 * choice equals the current endpoint.
 */
package app.quality

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.databinding.DialogQualitySelectionBinding
import app.dialog2.SystemUiBottomSheet
import app.fragment.autoCleared
import app.ui.ext.visible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dialogs.BottomSheetFragment
import kotlin.jvm.JvmStatic
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import java.io.Serializable
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.StreamingEndpoint
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrlHls
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrlHlsAbr
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrlLhls
import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrlWebRtc
import jp.obtarel.showroom.pref.StreamingPref

class QualitySelectionDialog : BottomSheetFragment() {

    interface SelectionListener {
        fun onEndpointSelected(streamingEndpoint: StreamingEndpoint)
    }

    override fun getDialogConfig(): SystemUiBottomSheet.SystemUiConfig =
        SystemUiBottomSheet.SystemUiConfig.createDefault()
            .withAppearanceLightStatusBars(false)
            .withAppearanceLightNavigationBars(false)

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private var binding: DialogQualitySelectionBinding by autoCleared()
    /**
     * Created in onViewCreated; the pick methods and applyEndpoint fail if they run before that.
     */
    private lateinit var streamingPref: StreamingPref
    /**
     * Starts as the Builder's endpoint and is replaced on each switch change; it decides both the
     * skip in applyEndpoint and which row is marked selected.
     */
    private var currentEndpoint: StreamingEndpoint? = null

    private var listener: SelectionListener? = null
    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    private val adapter = GroupAdapter<GroupieViewHolder>()
    private val items = mutableListOf<QualityItem>()

    /**
     * Uses the typed overload on API 33 and later; the !! throws if the argument is missing or has
     * another type.
     */
    private fun getBuilderArgs(): Builder {
        val args = requireArguments()
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(ARG_BUILDER, Builder::class.java)
        } else {
            args.getSerializable(ARG_BUILDER) as? Builder
        })!!
    }

    private val endpoints: List<StreamingEndpoint>
        get() {
            return getBuilderArgs().getEndpoints()
        }

    /**
     * Sorted from high to low quality, so row 0 is the highest HLS quality.
     */
    private val hlsUrls: List<StreamingUrlHls>
        get() {
            return endpoints.filterIsInstance<StreamingUrlHls>()
                .sortedByDescending { it.quality }
        }

    private val lhlsUrls: List<StreamingUrlLhls>
        get() {
            return endpoints.filterIsInstance<StreamingUrlLhls>()
                .sortedByDescending { it.quality }
        }

    /**
     * Kept in argument order, unlike the two sorted lists.
     */
    private val webRtcUrls: List<StreamingUrlWebRtc>
        get() {
            return endpoints.filterIsInstance<StreamingUrlWebRtc>()
        }

    private val itemListener = object : QualityItem.Listener {
        override fun onItemSelected(position: Int) {
            // Cases are tried in order. With the switch on, the position indexes lhlsUrls
            // directly. Otherwise the WebRTC range is tested first, then the HLS rows, then the
            // ABR row right after them. For example, with 3 HLS urls and an ABR url, webRtcStart
            // is 4, so position 5 picks webRtcUrls[1] and position 3 picks the ABR url.
            when {
                binding.lowLatency.isChecked -> {
                    if (position in 0 until lhlsUrls.size) {
                        applyEndpoint(lhlsUrls[position])
                    }
                }
                position - webRtcStart() in 0 until webRtcUrls.size -> {
                    applyEndpoint(webRtcUrls[position - webRtcStart()])
                }
                position in 0 until hlsUrls.size -> {
                    applyEndpoint(hlsUrls[position])
                }
                position == hlsUrls.size -> {
                    findAbrUrl()?.let { applyEndpoint(it) }
                }
            }
            // Dismisses even when no case matched or the endpoint was unchanged.
            dismiss()
        }
    }

    /**
     * Appends to items without clearing it; the append order here is the row order that every
     * position lookup assumes.
     */
    private fun buildItems() {
        hlsUrls.forEach { hls ->
            items.add(QualityItem(hls.quality, itemListener))
        }
        findAbrUrl()?.let {
            items.add(QualityItem(it.quality, itemListener))
        }
        webRtcUrls.forEach { rtc ->
            items.add(QualityItem(rtc.quality, itemListener))
        }
    }

    /**
     * Matches on type and quality only; a null current endpoint never matches.
     */
    private fun isSameEndpoint(endpoint: StreamingEndpoint, streamingEndpoint: StreamingEndpoint?): Boolean {
        return streamingEndpoint?.let { it.type == endpoint.type && it.quality == endpoint.quality } ?: false
    }

    private fun applyEndpoint(endpoint: StreamingEndpoint) {
        if (isSameEndpoint(endpoint, currentEndpoint)) {
            return
        }

        // The listener is told first, then the choice is saved; an equal choice does neither.
        listener?.onEndpointSelected(endpoint)
        streamingPref.save(endpoint.type, endpoint.quality)
    }

    private fun pickHlsEndpoint(): StreamingEndpoint? {
        // Prefers the saved quality and otherwise falls back to the ABR url, which may also be
        // null.
        return hlsUrls.firstOrNull { it.quality == streamingPref.getQuality() }
            ?: findAbrUrl()
    }

    private fun pickLhlsEndpoint(): StreamingEndpoint? {
        // The fallback is the first, and so the highest-quality, LHLS url.
        return lhlsUrls.firstOrNull { it.quality == streamingPref.getQuality() }
            ?: lhlsUrls.firstOrNull()
    }

    private fun pickWebRtcEndpoint(): StreamingEndpoint? {
        return webRtcUrls.firstOrNull { it.quality == streamingPref.getQuality() }
            ?: webRtcUrls.firstOrNull()
    }

    private fun findAbrUrl(): StreamingUrlHlsAbr? {
        // Find abr url
        return endpoints.filterIsInstance<StreamingUrlHlsAbr>().firstOrNull()
    }

    /**
     * Index of the first WebRTC row: the HLS rows plus one if an ABR row exists, e.g. 2 HLS urls
     * with ABR gives 2 + 1 = 3.
     */
    private fun webRtcStart(): Int = hlsUrls.size + if (findAbrUrl() != null) 1 else 0

    private fun updateItems(isLowLatency: Boolean) {
        // Nothing has been built yet, so there are no rows to refresh.
        if (items.isEmpty())
            return
        Log.d("TAG", "updateItems")
        items.forEachIndexed { index, item ->
            val streamingUrl = when {
                index - webRtcStart() in 0 until webRtcUrls.size -> webRtcUrls[index - webRtcStart()]
                index in 0 until hlsUrls.size -> {
                    if (isLowLatency) {
                        lhlsUrls.firstOrNull { it.quality == item.quality }
                    } else {
                        hlsUrls.firstOrNull { it.quality == item.quality }
                    }
                }
                index == hlsUrls.size -> findAbrUrl()
                else -> null
            }
            // A row is selected when its quality equals the current endpoint's quality, whatever
            // the type; the ABR row is disabled in low-latency mode.
            item.update(
                streamingUrl,
                streamingUrl?.quality == currentEndpoint?.quality,
                streamingUrl !is StreamingUrlHlsAbr || !isLowLatency
            )
            adapter.notifyItemChanged(index)
        }
    }

    fun showIfNotShown(manager: FragmentManager?) {
        // Shows only when a manager is given and no fragment with TAG is already attached.
        if (null != manager && null == manager.findFragmentByTag(TAG)) {
            super.show(manager, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setDismissWithAnimation(true)
        // Once shown, sets the peek height of both the sheet's parent and the inner container to
        // the sheet's measured height, then requests a new layout.
        dialog.setOnShowListener {
            val bottomSheet = binding.bottomSheet
            val container = binding.bottomSheetContainer
            val behaviorSheet = BottomSheetBehavior.from(container)
            BottomSheetBehavior.from(bottomSheet.parent as View).setPeekHeight(bottomSheet.height)
            behaviorSheet.setPeekHeight(bottomSheet.height)
            bottomSheet.parent.requestLayout()
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the container argument is not used.
        val binding = DialogQualitySelectionBinding.inflate(inflater, null, false)
        this.binding = binding
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        streamingPref = StreamingPref(context)
        currentEndpoint = getBuilderArgs().getCurrentEndpoint()

        buildItems()

        // Low-latency mode starts on only when the current endpoint is an LHLS url.
        var isLowLatency = currentEndpoint is StreamingUrlLhls
        val hasLowLatency = lhlsUrls.isNotEmpty()

        binding.let { binding ->
            if (webRtcUrls.isNotEmpty()) {
                binding.lowLatency.visible()
                binding.lowLatencyText.visible()
            }
            binding.lowLatencyText.isEnabled = hasLowLatency
            binding.lowLatency.isEnabled = hasLowLatency
            binding.lowLatency.isChecked = isLowLatency
            binding.lowLatency.setOnCheckedChangeListener { _, toggle ->
                Log.d("TAG", "QualityChanged in setOn")
                // Whenever WebRTC urls exist, the WebRTC pick wins regardless of the toggle; a
                // null pick returns early and changes nothing.
                val endpoint = when {
                    webRtcUrls.isNotEmpty() -> pickWebRtcEndpoint()
                    toggle -> pickLhlsEndpoint()
                    else -> pickHlsEndpoint()
                } ?: return@setOnCheckedChangeListener
                applyEndpoint(endpoint)
                // Updated before updateItems so that the selection mark follows the new endpoint.
                currentEndpoint = endpoint
                updateItems(toggle)
            }
            // Set once from the initial endpoint; later toggles leave the title as it is.
            binding.titleText.text = if (isLowLatency) {
                currentEndpoint?.label + getString(R.string.L_QUALITY_SELECTION_LOW_LATENCY)
            } else {
                currentEndpoint?.label
            }

            binding.qualityList.adapter = adapter
            // The adapter must hold the items before updateItems notifies changes by index.
            adapter.update(items)

            binding.closeIcon.setOnClickListener {
                dismiss()
            }
        }

        updateItems(isLowLatency)
    }

    companion object {
        private const val ARG_BUILDER = "arg_builder"

        private const val TAG = "QualitySelectionDialogFragment"

        @JvmStatic
        fun newBuilder(): Builder = Builder()

        /**
         * Reached only through Builder.build; the Builder itself becomes the serialized argument.
         */
        private fun create(builder: Builder): QualitySelectionDialog {
            return QualitySelectionDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_BUILDER, builder)
                }
            }
        }
    }

    /**
     * Must stay Serializable, and so must its endpoints, because it travels in the arguments
     * Bundle.
     */
    class Builder(
        private var currentEndpoint: StreamingEndpoint? = null,
        private var endpoints: List<StreamingEndpoint> = emptyList()
    ) : Serializable {
        fun build(): QualitySelectionDialog = create(this)

        fun getCurrentEndpoint(): StreamingEndpoint? = currentEndpoint
        fun getEndpoints(): List<StreamingEndpoint> = endpoints

        fun setCurrentEndpoint(currentStreamingEndpoint: StreamingEndpoint?): Builder {
            this.currentEndpoint = currentStreamingEndpoint
            return this
        }

        fun setEndpoints(streamingEndpoints: List<StreamingEndpoint>?): Builder {
            // A null list becomes empty, which leaves the dialog with no rows.
            this.endpoints = streamingEndpoints ?: emptyList()
            return this
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (currentEndpoint != other.currentEndpoint) return false
            if (endpoints != other.endpoints) return false

            return true
        }

        override fun hashCode(): Int {
            var result = currentEndpoint?.hashCode() ?: 0
            result = 31 * result + endpoints.hashCode()
            return result
        }

        override fun toString(): String {
            return "Builder(currentStreamingEndpoint=$currentEndpoint, streamingEndpoints=$endpoints)"
        }
    }
}
