package jp.obtarel.showroom.feature.seltanix.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.TalkData

/**
 * The menu of a long-pressed fan-room post. It lists the entries whose flags newInstance gets (1 copy,
 * 2 report, 4 already reported, 8 delete) through ColorListAdapter, and hands the chosen flag to the
 * parent fragment's Listener.
 */
class TalkMenuDialogFragment : DialogFragment() {

    /** A menu entry: its text, its colour (0 for the primary text colour) and the flag it stands for. */
    class Item(@StringRes val titleRes: Int, @ColorRes val colorRes: Int, val flag: Int)

    interface Listener {
        fun onTalkMenuItemSelected(fragment: TalkMenuDialogFragment?, tag: String?, selectedMenuItem: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val flags = requireArguments().getInt(ARG_MENU_FLAGS)
        val items = ArrayList(MENU_ITEMS.filter { flags and it.flag != 0 })
        return AlertDialog.Builder(requireContext())
            .setAdapter(ColorListAdapter(items, this, requireActivity())) { _, which ->
                (parentFragment as? Listener)?.onTalkMenuItemSelected(this, tag, items[which].flag)
            }
            .create()
    }

    fun show(fragmentManager: FragmentManager) = show(fragmentManager, TAG)

    companion object {
        private const val TAG = "TalkMenuDialogFragment"
        private const val ARG_MENU_FLAGS = "ARG_MENU_FLAGS"
        private val MENU_ITEMS = listOf(
            Item(android.R.string.copy, 0, 1),
            Item(R.string.L_REPORT_DO, R.color.color_alert, 2),
            Item(R.string.L_REPORTED, 0, 4),
            Item(R.string.L_DELETE, R.color.color_alert, 8),
        )

        /** The talk and the room id go under the keys the parent reads back. */
        fun newInstance(menuFlags: Int, talk: TalkData, roomId: Int) = TalkMenuDialogFragment().apply {
            arguments = bundleOf(
                ARG_MENU_FLAGS to menuFlags,
                "ALERT_DIALOG_ARG_TALK" to talk,
                "ALERT_DIALOG_ARG_ROOM_ID" to roomId.toLong(),
            )
        }
    }
}
