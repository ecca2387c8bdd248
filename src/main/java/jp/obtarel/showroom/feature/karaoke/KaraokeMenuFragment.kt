/*
 * Shows a menu of three cells whose taps all go to the parent fragment as a view id, and a header
 * text that sends the home action to the same parent. onAttach requires the parent fragment to
 * implement both listener interfaces and fails fast otherwise. onCreateView stores the binding,
 * and onViewCreated then uses it to wire the clicks.
 */
package jp.obtarel.showroom.feature.karaoke

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.MusicMenuBinding
import dialogs.BaseFragment
import app.favorite.KaraokeToolbarListener

class KaraokeMenuFragment : BaseFragment() {

    /**
     * Implemented by the parent fragment, which gets the id of the tapped cell and so tells the
     * cells apart by view id.
     */
    interface OnIdClickListener {
        fun onButtonClick(id: Int)
    }

    private var binding: MusicMenuBinding? = null
    private var toolbarListener: KaraokeToolbarListener? = null

    var listener: OnIdClickListener? = null

    @Suppress("UNUSED_PARAMETER")
    private fun onToolbarBackClick(view: View) {
        toolbarListener?.onHomeClicked()
    }

    private fun onFirstButtonClick(view: View) {
        listener?.onButtonClick(view.id)
    }

    private fun onSecondButtonClick(view: View) {
        listener?.onButtonClick(view.id)
    }

    private fun onRefreshClick(view: View) {
        listener?.onButtonClick(view.id)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both listeners are taken from the parent fragment, not from the hosting activity, so
        // attaching under any other parent throws at once.
        val listener = parentFragment
        if (listener !is KaraokeToolbarListener) {
            throw RuntimeException("$listener must implement KaraokeToolbarListener")
        }
        toolbarListener = listener
        if (listener !is OnIdClickListener) {
            throw RuntimeException("$context must implement OnItemSelectedListener")
        }
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = MusicMenuBinding.inflateBinding(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.headerBinding?.textView?.setOnClickListener { onToolbarBackClick(it) }
        // secondCell goes to the first handler and firstCell to the second; both only pass
        // view.id, so the parent receives the same value either way.
        binding?.secondCell?.setOnClickListener { onFirstButtonClick(it) }
        binding?.firstCell?.setOnClickListener { onSecondButtonClick(it) }
        binding?.thirdCell?.setOnClickListener { onRefreshClick(it) }
    }

    companion object
}
